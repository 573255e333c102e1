/*
 * Runs one-tap login. onCreate shows a loading state, reports an error when getSimType() is 0, and
 * otherwise checks the phone-state permission before start() builds a CmccLoginRequest. Depending
 * on network and SIM type, start() sends "3" directly, or first checks the SMS permission and then
 * sends "4". A result with a token finishes the page and hands the JSON to the caller; otherwise
 * the body shows securityPhone and a login button that sends "5". Errors, a denied SMS permission
 * or the other-number button open SmsVerificationPage, which shares the same request and callback
 * and reports back through onResult.
 */
package cn.sharesdk.cmcc.gui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.cmcc.a.LoginPageLayout;
import cn.sharesdk.cmcc.core.CmccLoginRequest;
import cn.sharesdk.cmcc.utils.CmccCallback;
import cn.sharesdk.cmcc.utils.CmccHelper;
import cn.sharesdk.framework.utils.SSDKLog;

import com.mob.MobSDK;
import com.mob.tools.FakeActivity;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPage extends FakeActivity implements View.OnClickListener {

	private LoginPageLayout loginPageLayout;
	private CmccHelper helper;
	private CmccCallback<String> callback;
	private RelativeLayout loginRelative;
	private LinearLayout lineaLoadImg;
	private Button excNumber;
	private TextView phNumber;
	private String appId;
	private String appKey;
	private String token;
	private String securityPhone;
	private CmccLoginRequest cmccLoginRequest;
	private CmccCallback<String> insideCallback;

	/**
	 * These must be set before onCreate's flow reaches start(), which passes them to each new
	 * request.
	 */
	public void setAuthParams(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/**
	 * This must be set before onCreate. It is handed to the layout there and used without a null
	 * check when there is no SIM.
	 */
	public void setCallback(CmccCallback<String> callback) {
		this.callback = callback;
	}

	//	一键登入页面
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		requestPortraitOrientation();
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		helper = CmccHelper.getInstance();
		loginPageLayout = new LoginPageLayout(activity);
		loginPageLayout.setCallback(callback);
		activity.setContentView(loginPageLayout.createView());
		loginPageLayout.showLoading(true);
		// Loading stays on and the body stays hidden until initView receives a result without a
		// token.
		loginPageLayout.hideBody(true);
		// If getSimType() returns 0, the page reports an error, finishes, and never asks for
		// permissions.
		if (helper.getSimType() == 0) {
			callback.error(new Throwable("SIM card is not installed on the phone"));
			callback = null;
			activity.finish();
			return;
		}
		checkPermission(1);
	}

	/**
	 * 检测权限
	 *
	 * @param requestCode 1: 读取手机状态权限, 2: 发送短信权限
	 */
	private void checkPermission(int requestCode) {
		// Runtime checks run only above API 22 (LOLLIPOP_MR1). On older systems the matching step
		// runs directly, because permissions there are granted at install.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			try {
				DeviceHelper instance = DeviceHelper.getInstance(getContext());
				if (requestCode == 1) {
					if (!instance.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
						requestPermissions(new String[]{Manifest.permission
								.READ_PHONE_STATE}, requestCode);
					} else {
						start();
					}
				} else if (requestCode == 2) {
					if (!instance.checkPermission(Manifest.permission.SEND_SMS)) {
						//检测是否之前已经拒绝过了一次
						if (CmccHelper.askedBefore(Manifest.permission.SEND_SMS)) {
							int resIdFormName = ResHelper.getStringRes(getContext(), "ssdk_cmcc_send_sms_bar");
							// The tip bar appears before the repeated request, so the user sees it
							// while the system prompt is open.
							loginPageLayout.showTipBar(resIdFormName);
						}
						requestPermissions(new String[]{Manifest.permission.SEND_SMS},
								requestCode);
					} else {
						startRequestSMS();
					}
				}
			} catch (Throwable e) {
				SSDKLog.b().a(e);
			}
		} else {
			if (requestCode == 1) {
				start();
			} else if (requestCode == 2) {
				startRequestSMS();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Code 1 moves on to start() whether or not READ_PHONE_STATE was granted.
		if (requestCode == 1) {
			start();
		} else if (requestCode == 2) {
			// Only an explicit denial in the first result falls back to the SMS page. A null or
			// empty array is treated like a grant.
			if (grantResults != null && grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
					//用户拒绝了权限，展示手机验证码页
					showSmsPage(true);
					activity.finish();
				} else {
					startRequestSMS();
				}
			} else {
				startRequestSMS();
			}
		}
	}

	/**
	 * 初始化一键登录请求
	 */
	private void start() {
		// A new request is built each time start() runs, replacing any earlier one and its
		// callback.
		cmccLoginRequest = new CmccLoginRequest();
		cmccLoginRequest.setAuthParams(appId, appKey);
		insideCallback = new CmccCallback<String>() {
			@Override
			public void complete(String result) {
				initView(result);
			}

			@Override
			public void error(Throwable t) {
				SSDKLog.b().c(t);
				String string = t.getMessage();
				// Only an error message containing "103111" moves on to the SMS-permission path.
				// Any other error, including one with no message, opens the SMS page with the
				// error bar and finishes this page.
				if (!TextUtils.isEmpty(string) && string.contains("103111")) {
					checkPermission(2);
				} else {
					//展示一键登入失败手机验证码页
					showSmsPage(true);
					activity.finish();
				}
			}

			@Override
			public void cancel() {
				// The null check makes a cancel after another report do nothing. The page is
				// finished before the caller is told.
				if (callback != null) {
					activity.finish();
					callback.cancel();
					callback = null;
				}
			}
		};
		cmccLoginRequest.setCallback(insideCallback);
		// When getNetworkType() returns 2 and getSimType() returns 1, the SMS permission path is
		// taken instead of request "3".
		if (helper.getNetworkType() == 2 && helper.getSimType() == 1) {
			checkPermission(2);
		} else {
			cmccLoginRequest.send("3");
		}
	}

	/**
	 * 开始请求验证码
	 */
	private void startRequestSMS() {
		// This reuses the request built in start(), so start() must have run first.
		cmccLoginRequest.send("4");
	}

	/**
	 * 初始化界面
	 *
	 * @param result 登录请求返回的 JSON 数据
	 */
	private void initView(String result) {
		// Example: {"token":"abc"} finishes the page and passes the whole JSON string to the
		// caller. A result holding only securityPhone shows the body with that number instead.
		if (parseResult(result)) {
			activity.finish();
			if (callback != null) {
				callback.complete(result);
				callback = null;
			}
		} else {
			loginPageLayout.showLoading(false);
			loginPageLayout.hideBody(false);
			loginRelative = loginPageLayout.loginButton;
			lineaLoadImg = loginPageLayout.loadingView;
			loginRelative.setOnClickListener(this);
			excNumber = loginPageLayout.otherNumberButton;
			excNumber.setOnClickListener(this);
			phNumber = loginPageLayout.phoneNumberView;
			// If this result had no securityPhone, the field keeps a value from an earlier parse,
			// or stays null.
			phNumber.setText(securityPhone);
		}
	}

	/**
	 * 解析获取到的数据，获得 token 时返回 true
	 */
	private boolean parseResult(String result) {
		// Input that is not valid JSON returns false. securityPhone is stored even when no token
		// is present, so initView can show it.
		boolean flag = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("securityPhone")) {
				securityPhone = (String) jsonObject.get("securityPhone");
			}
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

	@Override
	public void onClick(View v) {
		if (v == loginRelative) {
			lineaLoadImg.setVisibility(View.VISIBLE);
			// The callback is set again because SmsVerificationPage installs its own callback on
			// this shared request in its onCreate.
			cmccLoginRequest.setCallback(insideCallback);
			cmccLoginRequest.send("5");
		} else if (v == excNumber) {
			//打开手机验证码登入页
			showSmsPage(false);
		}
	}

	@Override
	public void onResult(HashMap<String, Object> data) {
		// isFinish comes from SmsVerificationPage.finishAndCloseLoginPage. On that path the SMS
		// page has already reported to the caller, so only the reference is dropped here. A value
		// that is not "true" counts as false.
		if (data != null && data.containsKey("isFinish")) {
			boolean isFinish = false;
			try {
				isFinish = Boolean.valueOf(data.get("isFinish").toString());
			} catch (Throwable e) {
			}
			if (isFinish) {
				activity.finish();
				if (this.callback != null) {
					this.callback = null;
				}
			}
		} else if (activity.isFinishing()) {
			// The user left the SMS page after this page began closing, so the caller is told
			// the login was cancelled.
			if (callback != null) {
				callback.cancel();
				callback = null;
			}
		}
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press cancels once. Returning true consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (callback != null) {
				callback.cancel();
				callback = null;
			}
			finish();
			return true;
		}
		return false;
	}

	// 跳转手机验证码页
	private void showSmsPage(boolean isShowErrorBar) {
		// The same callback and request go to the SMS page. Passing this page as the receiver
		// routes that page's result to onResult.
		SmsVerificationPage smsVerificationPage = new SmsVerificationPage();
		smsVerificationPage.setIsShowErrorBar(isShowErrorBar);
		smsVerificationPage.setCallback(callback);
		smsVerificationPage.setRequestObj(cmccLoginRequest);
		smsVerificationPage.showForResult(MobSDK.getContext(), null, this);
	}

}
