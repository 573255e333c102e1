package cn.sharesdk.cmcc.utils;

/**
 * What a login page hands back: the operator's JSON answer, a failure, or the user's cancel.
 */
public interface CmccCallback<T> {

	/**
	 * From CmccLoginRequest, each of these runs on the UI thread.
	 */
	void complete(T result);

	void error(Throwable t);

	void cancel();

}
