/*
 * Runs one operator step synchronously on the calling thread and delivers the outcome on the main
 * thread. Callers set the app credentials, the callback and, for the SMS steps, the phone and
 * code, then call send with a step id. A number step returns a masked number as "securityPhone",
 * and a login step returns "token". Any exception, including an unknown step, goes to the
 * callback's error method instead.
 */
package cn.sharesdk.cmcc.core;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.cmcc.utils.CmccCallback;

import com.mob.MobSDK;

import org.json.JSONObject;

import operator.NumberVerification;

/**
 * The login request to the operator, shared by LoginPage and SmsVerificationPage. send(step) runs
 * a step and hands its JSON answer, or the failure, to the callback on the UI thread.
 */
public class CmccLoginRequest {

	/**
	 * Bound to the main Looper, so every answer reaches the callback on the UI thread, whichever
	 * thread called send.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appId;
	private String appKey;
	private CmccCallback<String> callback;
	private String phone;
	private String code;

	public void setAuthParams(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setCallback(CmccCallback<String> callback) {
		this.callback = callback;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param step "3" 网关取号, "4" 短信取号, "5" 一键登录, "6" 发送验证码, "7" 验证码登录
	 */
	public void send(String step) {
		// The callback is captured up front, so a setCallback during this send does not change who
		// receives its answer.
		final CmccCallback<String> target = callback;
		Runnable answer;
		try {
			// A fresh service is built for each step. MobSDK.init must have run beforehand so that
			// getContext returns a Context.
			NumberVerification service = new NumberVerification(MobSDK.getContext(), appId, appKey);
			final JSONObject result = new JSONObject();
			if ("3".equals(step) || "4".equals(step)) {
				String number = "3".equals(step) ? service.gatewayNumber() : service.smsNumber();
				// The number keeps its first 3 and last 4 digits: "13812345678" becomes "138" +
				// "****" + "5678", which is "138****5678". A number shorter than 4 characters, or
				// a null one, throws, and the catch turns that into error.
				result.put("securityPhone", number.substring(0, 3) + "****"
						+ number.substring(number.length() - 4));
			} else if ("5".equals(step)) {
				result.put("token", service.token());
			} else if ("6".equals(step)) {
				// Sending the code puts nothing into result, so complete receives "{}".
				service.sendCode(phone);
			} else if ("7".equals(step)) {
				result.put("token", service.login(phone, code));
			} else {
				throw new IllegalArgumentException("Unknown step " + step);
			}
			answer = new Runnable() {
				public void run() {
					target.complete(result.toString());
				}
			};
		} catch (final Throwable t) {
			answer = new Runnable() {
				public void run() {
					target.error(t);
				}
			};
		}
		// The answer is posted even when send already runs on the main thread, so the callback
		// always fires after send has returned.
		handler.post(answer);
	}

}
