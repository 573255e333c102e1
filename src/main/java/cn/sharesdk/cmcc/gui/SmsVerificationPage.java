/*
 * Runs login by phone number and SMS code on the CmccLoginRequest handed over by LoginPage.
 * onCreate builds SmsVerificationLayout, wires the get-code link and login button, and installs
 * its own insideCallback on that request, so setRequestObj must be called before the page is
 * shown. The get-code link sends "6" with the entered number and starts a countdown that keeps the
 * link disabled. The login button sends "7" with the entered code. A result with a token, or any
 * error, goes to the caller, and the page finishes with an isFinish result that makes LoginPage
 * close too.
 */
package cn.sharesdk.cmcc.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.cmcc.a.SmsVerificationLayout;
import cn.sharesdk.cmcc.core.CmccLoginRequest;
import cn.sharesdk.cmcc.utils.CmccCallback;
import cn.sharesdk.cmcc.utils.CmccHelper;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerificationPage extends FakeActivity implements View.OnClickListener {

	/**
	 * This is the number of seconds the get-code link stays disabled after a send. time counts
	 * down from it and is reset to it on reaching 0.
	 */
	private static final int RETRY_INTERVAL = 60;
	private SmsVerificationLayout smsVerificationLayout;
	private String phone;
	private String code;
	private TextView getVerCode;
	private RelativeLayout loginRelative;
	private LinearLayout lineaLoadImg;
	private String token;
	private int time = RETRY_INTERVAL;
	private CmccHelper helper;
	private boolean isShowErrorBar = false;
	private CmccLoginRequest request;
	private CmccCallback<String> insideCallback;
	private CmccCallback<String> callback;

	public void setCallback(CmccCallback<String> callback) {
		this.callback = callback;
	}

	public void setRequestObj(CmccLoginRequest request) {
		this.request = request;
	}

	public void setIsShowErrorBar(boolean isShowErrorBar) {
		this.isShowErrorBar = isShowErrorBar;
	}

	//	手机验证码登录页面
	@Override
	public void onCreate() {
		requestPortraitOrientation();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		smsVerificationLayout = new SmsVerificationLayout(activity, isShowErrorBar);
		activity.setContentView(smsVerificationLayout.createView());
		smsVerificationLayout.showLoading(false);
		getVerCode = smsVerificationLayout.getVerCodeView;
		getVerCode.setOnClickListener(this);
		loginRelative = smsVerificationLayout.loginButton;
		loginRelative.setOnClickListener(this);
		lineaLoadImg = smsVerificationLayout.loadingView;
		phone = smsVerificationLayout.phone;
		// Both copies are null at this point because nothing has been typed yet. onClick reads the
		// layout fields again before using them.
		code = smsVerificationLayout.code;
		helper = CmccHelper.getInstance();
		insideCallback = new CmccCallback<String>() {
			@Override
			public void complete(String result) {
				// A result without a token is ignored here: the spinner stays visible and the page
				// stays open.
				if (parseResult(result)) {
					if (callback != null) {
						callback.complete(result);
						callback = null;
					}
					finishAndCloseLoginPage();
				}
			}

			@Override
			public void error(Throwable t) {
				// On error the page is closed before the caller is told, the reverse of the
				// success order above.
				finishAndCloseLoginPage();
				if (callback != null) {
					callback.error(t);
					callback = null;
				}
			}

			@Override
			public void cancel() {
				if (callback != null) {
					callback.cancel();
					callback = null;
				}
			}
		};
		// This replaces LoginPage's insideCallback on the shared request, which is why LoginPage
		// sets its own again before sending "5".
		request.setCallback(insideCallback);
	}

	/**
	 * 解析获取到的参数，获得 token 时返回 true
	 */
	private boolean parseResult(String result) {
		boolean flag = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("token")) {
				token = (String) jsonObject.get("token");
				if (!TextUtils.isEmpty(token)) {
					flag = true;
				}
			}
		} catch (JSONException e) {
		}
		return flag;
	}

	private void countDown() {
		// Each tick runs on the UI thread one second after the last. Example: the first tick turns
		// time from 60 to 59 and shows the send-again text with (59). The 60th tick brings time to
		// 0, resets it to 60 and re-enables the link with its original text.
		runOnUIThread(new Runnable() {
			public void run() {
				int retry = ResHelper.getStringRes(getContext(), "ssdk_cmcc_get_vercode");
				time--;
				if (time == 0) {
					time = RETRY_INTERVAL;
					// The label and enabled state change only when the get-code string resource
					// resolves to a nonzero id.
					if (retry > 0) {

						getVerCode.setText(retry);
						getVerCode.setTextColor(Color.parseColor("#0080cc"));
						getVerCode.setEnabled(true);
					}
				} else {
					if (retry > 0) {
						int resIdFormName = ResHelper.getStringRes(getContext(), "ssdk_cmcc_send_again");
						getVerCode.setText(resIdFormName);
						getVerCode.setTextColor(Color.GRAY);
						getVerCode.setEnabled(false);
						// This reads back the text just set from the resource and appends the
						// seconds left, such as (42).
						getVerCode.setText(getVerCode.getText().toString() + "(" + time + ")");
					}
					// Only this branch reschedules, so the loop stops by itself once time reaches
					// 0.
					runOnUIThread(this, 1000);
				}
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		if (v == getVerCode) {
			// This reads the latest trimmed number stored by the layout's watcher;
			// helper.isPhoneNumber decides whether it is accepted.
			phone = smsVerificationLayout.phone;

			if (helper.isPhoneNumber(phone)) {
				// The link is disabled at once, because the first countdown tick only comes a
				// second later.
				getVerCode.setEnabled(false);
				countDown();
				request.setPhone(phone);
				request.send("6");
			} else {//输入手机号格式不对
				Toast.makeText(getContext(), ResHelper.getStringRes(getContext(), "ssdk_sms_dialog_error_title"), Toast.LENGTH_SHORT).show();
			}
		} else if (v == loginRelative) {
			hiddenInput();
			lineaLoadImg.setVisibility(View.VISIBLE);
			// The button is enabled only while the layout holds a 6-character code and an
			// 11-character phone, so code has been set by its watcher.
			code = smsVerificationLayout.code;
			request.setCode(code);
			// The callback is set again before sending so this page's handler receives the login
			// result.
			request.setCallback(insideCallback);
			request.send("7");
		}
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Leaving by back hands the caller over to LoginPage.onResult, so a request still in flight
		// must not answer it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callback = null;
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}

	// 关闭当前页面，并通知上一页面一起关闭
	private void finishAndCloseLoginPage() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		// LoginPage.onResult reads isFinish as true and finishes itself, so both pages close.
		result.put("isFinish", true);
		setResult(result);
		activity.finish();
	}

	//隐藏软键盘
	private void hiddenInput() {
		try {
			// Any failure while hiding the keyboard is swallowed, so the login request still goes
			// out.
			InputMethodManager inputMethodManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				View view = activity.getWindow().getDecorView();
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Throwable e) {
		}
	}

}
