package cn.sharesdk.framework.utils;

import android.util.Log;

/**
 * Stand-in for the ShareSDK framework's log: a() writes an error, c() a warning, to Android's log.
 */
public class SSDKLog {

	private static final SSDKLog log = new SSDKLog();

	public static SSDKLog b() {
		return log;
	}

	public void a(Throwable t) {
		Log.e("ShareSDK", "", t);
	}

	public void c(Throwable t) {
		Log.w("ShareSDK", t);
	}

}
