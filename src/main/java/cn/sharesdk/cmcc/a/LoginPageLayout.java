/*
 * Fills the login page body with a title row, the masked phone number, a rounded login button
 * holding its own spinner, an "other number" button and an underlined agreement line. The owning
 * page reads the public view fields to set the number and attach click handlers, so those fields
 * are set only after createView has run createBody. The close control reports a cancel to the
 * callback at most once and then finishes the Activity. hideBody hides the whole body while the
 * number loads.
 */
package cn.sharesdk.cmcc.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.cmcc.gui.AgreementPage;
import cn.sharesdk.cmcc.utils.CmccCallback;
import cn.sharesdk.framework.utils.i;
import cn.sharesdk.framework.utils.l;

import com.mob.tools.utils.ResHelper;

/**
 * Builds the one-tap login page: title row with a close control, the masked number, the login
 * button with its spinner, "use another number" and the agreement line. LoginPage reads the
 * public fields after createView() has run.
 */
public class LoginPageLayout extends BasePageLayout {

	/**
	 * Left empty here. The owning page sets the masked number into it.
	 */
	public TextView phoneNumberView;//脱敏手机号
	public Button otherNumberButton;//使用其他号码
	public RelativeLayout loginButton;//登录button
	/**
	 * This is a separate field from the base class's private loadingView. showLoading toggles the
	 * page-wide spinner, not this one inside the button.
	 */
	public LinearLayout loadingView;//登录时转圈 View
	private LinearLayout bodyLL;
	private CmccCallback<String> callback;

	public LoginPageLayout(Activity activity) {
		super(activity, false);
	}

	/**
	 * The close control tells this callback that the user cancelled.
	 */
	public void setCallback(CmccCallback<String> callback) {
		this.callback = callback;
	}

	/**
	 * 加载号码时隐藏页面内容
	 */
	public void hideBody(boolean hide) {
		// INVISIBLE rather than GONE keeps the body's space, so the layout does not jump when the
		// body reappears.
		bodyLL.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected void createBody(LinearLayout parentLL) {
		int dp_5 = i.b(5);
		int dp_15 = i.b(15);
		int dp_18 = i.b(18);
		int dp_20 = i.b(20);
		int dp_25 = i.b(25);
		int dp_30 = i.b(30);
		int dp_45 = i.b(45);
		int dp_65 = i.b(65);
		int dp_75 = i.b(75);
		// Keeps the body container that the base class supplies, so hideBody can toggle it.
		bodyLL = parentLL;

		LinearLayout titleLL = new LinearLayout(context);
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		titleLL.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams titleLLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLLLP.setMargins(dp_45, dp_20, dp_15, 0);
		//标志
		ImageView shieldIV = new ImageView(context);
		shieldIV.setBackgroundResource(ResHelper.getBitmapRes(context, "ssdk_identify_icon"));
		titleLL.addView(shieldIV, new LinearLayout.LayoutParams(dp_30, dp_30));

		TextView title = new TextView(context);
		title.setText(ResHelper.getStringRes(context, "ssdk_cmcc_auth"));
		title.setTextColor(Color.parseColor("#959595"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_18);
		title.setPadding(dp_5, 0, 0, 0);
		// A width of 0 with weight 1 lets the title take the spare width, which pushes the close
		// control to the right edge.
		titleLL.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		//关闭，同返回键
		TextView closeTV = new TextView(context);
		closeTV.setText(ResHelper.getStringRes(context, "ssdk_cmcc_close"));
		closeTV.setTextColor(Color.parseColor("#0080cc"));
		closeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_18);
		closeTV.setPadding(dp_15, dp_5, dp_15, dp_5);
		closeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.cancel();
					// Clearing the callback after the first cancel means a second tap reports
					// nothing more, while the Activity is still finished each time.
					callback = null;
				}
				activity.finish();
			}
		});
		titleLL.addView(closeTV);
		parentLL.addView(titleLL, titleLLLP);

		phoneNumberView = new TextView(context);
		phoneNumberView.setTextColor(Color.parseColor("#323232"));
		phoneNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, i.b(32));
		phoneNumberView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams phoneLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneLP.setMargins(0, i.b(60), 0, 0);
		parentLL.addView(phoneNumberView, phoneLP);

		//登入
		loginButton = new RelativeLayout(context);
		// The corner radius of 25 * 2f = 50 is passed in raw pixels. It is not converted from dp,
		// unlike the button's 65dp height.
		loginButton.setBackgroundDrawable(l.a(25 * 2f, Color.parseColor("#0080CC")));
		LinearLayout.LayoutParams loginButtonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp_65);
		loginButtonLP.setMargins(dp_75, i.b(55), dp_75, dp_15);
		parentLL.addView(loginButton, loginButtonLP);

		TextView loginText = new TextView(context);
		loginText.setText(ResHelper.getStringRes(context, "ssdk_cmcc_quick_login"));
		loginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_25);
		loginText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams loginTextRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loginTextRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		loginButton.addView(loginText, loginTextRLP);

		LoadingSpinner spinner = new LoadingSpinner(activity);
		// The button's spinner is a second LoadingSpinner instance, independent of the page-wide
		// one in the base class.
		loadingView = spinner.createView();
		RelativeLayout.LayoutParams spinnerRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinnerRLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		spinnerRLP.addRule(RelativeLayout.CENTER_VERTICAL);
		// The spinner is pinned to the button's right edge, centred vertically, with a 15dp gap,
		// so it sits beside the centred label.
		spinnerRLP.setMargins(0, 0, dp_15, 0);
		loginButton.addView(loadingView, spinnerRLP);
		spinner.start();
		// The rotation is started now but the spinner is hidden. The page shows it by making
		// loadingView visible while a login runs.
		loadingView.setVisibility(View.INVISIBLE);

		otherNumberButton = new Button(context);
		otherNumberButton.setText(ResHelper.getStringRes(context, "ssdk_cmcc_other_number"));
		otherNumberButton.setTextColor(Color.parseColor("#0080cc"));
		otherNumberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_20);
		otherNumberButton.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams otherLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		otherLP.gravity = Gravity.CENTER_HORIZONTAL;
		parentLL.addView(otherNumberButton, otherLP);

		//隐私协议
		TextView agreementTV = new TextView(context);
		agreementTV.setText(ResHelper.getStringRes(context, "ssdk_cmcc_agreement_line"));
		agreementTV.setTextColor(Color.parseColor("#0080cc"));
		// setFlags replaces all of the paint's flags, so only anti-aliasing and underlining
		// remain.
		agreementTV.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
		agreementTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, i.b(14));
		agreementTV.setGravity(Gravity.CENTER);
		agreementTV.setPadding(dp_30, dp_25, dp_30, dp_25);
		agreementTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the agreement page with this Activity as the context and no extra Intent.
				new AgreementPage().show(activity, null);
			}
		});
		parentLL.addView(agreementTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

}
