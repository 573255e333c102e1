/*
 * Builds a vertical form with a title row, a phone-number field, a code field beside a get-code
 * link, and a login button holding a label and a loading spinner. Two text watchers copy the
 * trimmed field text into the public phone and code fields. They enable the login button only
 * while the phone holds 11 characters and the code holds 6. The public view fields are filled only
 * by createBody, so the owning page can read them only after it has run. The spinner is started at
 * build time but kept invisible until the page shows it.
 */
package cn.sharesdk.cmcc.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.utils.i;
import cn.sharesdk.framework.utils.l;

import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

/**
 * Builds the phone-number and SMS-code login form. The public fields are read by
 * SmsVerificationPage after createView() has run; phone and code stay null until the user types.
 */
public class SmsVerificationLayout extends BasePageLayout {

	private UIHandler uiHandler;
	public String phone;
	public TextView getVerCodeView;//获取验证码 View
	public RelativeLayout loginButton;//登录button
	public LinearLayout loadingView;//登陆时转圈 View
	public String code;//输入的验证码
	private TextView loginText;//登录 text

	public SmsVerificationLayout(Activity activity, boolean showErrorBar) {
		super(activity, showErrorBar);
	}

	@SuppressLint("NewApi")
	@Override
	protected void createBody(LinearLayout parentLL) {

		// Every size below is the result of i.b for the number in the variable's name. All
		// margins, paddings and text sizes (given in COMPLEX_UNIT_PX) use these results, so the
		// whole form scales together.
		int dp_10 = i.b(10);
		int dp_25 = i.b(25);
		int dp_30 = i.b(30);
		int dp_45 = i.b(45);
		int dp_75 = i.b(75);
		int dp_65 = i.b(65);
		int dp_55 = i.b(55);
		int dp_180 = i.b(180);
		int dp_20 = i.b(20);
		int dp_3 = i.b(3);
		int dp_15 = i.b(15);
		int dp_5 = i.b(5);
		int dp_1 = i.b(1);
		int dp_18 = i.b(18);

		if (uiHandler == null) {
			uiHandler = new UIHandler();
		}

		LinearLayout verificationLL = new LinearLayout(context);
		verificationLL.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleLL = new LinearLayout(context);
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams titleLLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLLLP.setMargins(dp_45, dp_20, 0, 0);
		// The weight of 1 applies along the main axis of verificationLL, which is vertical.
		titleLLLP.weight = 1;
		//标志
		ImageView shieldIV = new ImageView(context);
		shieldIV.setBackgroundResource(ResHelper.getBitmapRes(context, "ssdk_identify_icon"));
		LinearLayout.LayoutParams shieldIVLP = new LinearLayout.LayoutParams(dp_30, dp_30);
		shieldIVLP.gravity = Gravity.CENTER_VERTICAL;
		titleLL.addView(shieldIV, shieldIVLP);

		TextView title = new TextView(context);
		title.setText(ResHelper.getStringRes(context, "ssdk_cmcc_auth"));

		title.setTextColor(Color.parseColor("#959595"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_18);
		title.setGravity(Gravity.CENTER);

		title.setPadding(dp_5, dp_3, 0, dp_3);
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLP.gravity = Gravity.CENTER_HORIZONTAL;
		titleLL.addView(title, titleLP);

		verificationLL.addView(titleLL, titleLLLP);

		LinearLayout phoneLL = new LinearLayout(context);
		phoneLL.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams phoneLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneLP.setMargins(dp_45, dp_25, dp_45, 0);
		// The row background comes from l.a with 80f (40 * 2f) and #F2F2F2. The code box below
		// uses the same pair, so both input rows look alike.
		phoneLL.setBackgroundDrawable(l.a(40 * 2f, Color.parseColor("#F2F2F2")));

		TextView phoneTo = new TextView(context);
		phoneTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_20);
		phoneTo.setTextColor(Color.parseColor("#323232"));
		phoneTo.setPadding(dp_30, dp_18, 0, dp_18);
		phoneTo.setText(ResHelper.getStringRes(context, "ssdk_cmcc_phone_number"));
		LinearLayout.LayoutParams phoneToLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneLL.addView(phoneTo, phoneToLP);

		ImageView phoneLine = new ImageView(context);
		phoneLine.setBackgroundColor(Color.parseColor("#C7C7C7"));
		// A separator 1 unit wide and full row height between the label and the input. Its top and
		// bottom margins of dp_15 make it shorter than the row.
		LinearLayout.LayoutParams phoneIVLP = new LinearLayout.LayoutParams(dp_1, LinearLayout.LayoutParams.MATCH_PARENT);
		phoneIVLP.setMargins(dp_20, dp_15, 0, dp_15);
		phoneLL.addView(phoneLine, phoneIVLP);

		EditText phoneNumberET = new EditText(context);
		phoneNumberET.setPadding(dp_30, dp_18, dp_25, dp_18);
		phoneNumberET.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_20);
		phoneNumberET.setBackgroundColor(Color.TRANSPARENT);
		phoneNumberET.setInputType(InputType.TYPE_CLASS_NUMBER);
		// With a number keyboard and a cap of 11 characters, phone.length() can never exceed 11.
		// The == 11 check in the watcher therefore means the field is full.
		phoneNumberET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		phoneNumberET.setTextColor(Color.parseColor("#323232"));
		phoneNumberET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				// trim() drops leading and trailing spaces, so the stored value can be shorter
				// than what is shown. TextUtils.isEmpty also covers code still being null before
				// any code is typed.
				phone = sequence.toString().trim();
				if (!TextUtils.isEmpty(phone) && phone.length() == 11 &&
						!TextUtils.isEmpty(code) && code.length() == 6) {
					// loginButton is read only when text changes, which is after createBody has
					// assigned it further down. Example: with an 11-digit phone and a 5-digit code
					// the button is disabled with #60A0C6. Typing the sixth code digit enables it
					// with #0080CC.
					loginButton.setEnabled(true);
					loginButton.setBackgroundDrawable(l.a(25 * 2f, Color.parseColor("#0080CC")));
				} else {
					loginButton.setEnabled(false);
					loginButton.setBackgroundDrawable(l.a(25 * 2f, Color.parseColor("#60A0C6")));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		// The input fills the rest of the row after the label and the separator.
		phoneLL.addView(phoneNumberET, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


		verificationLL.addView(phoneLL, phoneLP);

		LinearLayout verificationCodeLL = new LinearLayout(context);
		verificationCodeLL.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams verificationCodeLLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		verificationCodeLLLP.setMargins(dp_45, dp_25, dp_45, 0);

		LinearLayout verificationCodeInputLL = new LinearLayout(context);
		verificationCodeInputLL.setOrientation(LinearLayout.HORIZONTAL);
		verificationCodeInputLL.setBackgroundDrawable(l.a(40 * 2f, Color.parseColor("#F2F2F2")));
		LinearLayout.LayoutParams verificationCodeInputLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView verificationCode = new TextView(context);//验证码
		verificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_20);
		verificationCode.setTextColor(Color.parseColor("#323232"));
		verificationCode.setPadding(dp_30, dp_18, 0, dp_18);
		verificationCode.setText(ResHelper.getStringRes(context, "ssdk_cmcc_ver_code"));
		LinearLayout.LayoutParams verificationCodeLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		verificationCodeInputLL.addView(verificationCode, verificationCodeLP);

		ImageView verificationLine = new ImageView(context);//验证码的 line
		verificationLine.setBackgroundColor(Color.parseColor("#C7C7C7"));
		LinearLayout.LayoutParams verificationLineIVLP = new LinearLayout.LayoutParams(dp_1, LinearLayout.LayoutParams.MATCH_PARENT);
		verificationLineIVLP.setMargins(dp_20, dp_15, 0, dp_15);
		verificationCodeInputLL.addView(verificationLine, verificationLineIVLP);

		EditText verificationCodeET = new EditText(context);//验证码的 editview
		verificationCodeET.setPadding(dp_30, dp_18, dp_25, dp_18);
		verificationCodeET.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_20);
		verificationCodeET.setBackgroundColor(Color.TRANSPARENT);
		verificationCodeET.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The 6-character cap matches the code.length() == 6 check in the watcher below.
		verificationCodeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		verificationCodeET.setTextColor(Color.parseColor("#323232"));
		verificationCodeET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				// This uses the same rule as the phone watcher, so the button state is the same
				// whichever field was edited last.
				code = sequence.toString().trim();
				if (!TextUtils.isEmpty(code) && code.length() == 6 &&
						!TextUtils.isEmpty(phone) && phone.length() == 11) {
					loginButton.setEnabled(true);
					loginButton.setBackgroundDrawable(l.a(25 * 2f, Color.parseColor("#0080CC")));
				} else {
					loginButton.setEnabled(false);
					loginButton.setBackgroundDrawable(l.a(25 * 2f, Color.parseColor("#60A0C6")));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		// The fixed width of dp_180 keeps the code box from taking the whole row, leaving the rest
		// for the get-code link.
		LinearLayout.LayoutParams verificationLP = new LinearLayout.LayoutParams(dp_180, LinearLayout.LayoutParams.MATCH_PARENT);
		verificationCodeInputLL.addView(verificationCodeET, verificationLP);

		verificationCodeLL.addView(verificationCodeInputLL, verificationCodeInputLP);

		//获取验证码
		getVerCodeView = new TextView(context);
		getVerCodeView.setTextColor(Color.parseColor("#0080cc"));
		// setFlags replaces all paint flags with anti-aliasing plus underline, which gives the
		// text a link look.
		getVerCodeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
		getVerCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_18);
		getVerCodeView.setPadding(dp_20, dp_20, 0, dp_20);
		getVerCodeView.setText(ResHelper.getStringRes(context, "ssdk_cmcc_get_vercode"));
		LinearLayout.LayoutParams verificationCodeViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		verificationCodeLL.addView(getVerCodeView, verificationCodeViewLP);

		verificationLL.addView(verificationCodeLL, verificationCodeLLLP);

		//登入
		loginButton = new RelativeLayout(context);
		loginButton.setBackgroundDrawable(l.a(25 * 2f, Color.parseColor("#60A0C6")));
		// The button starts disabled in the paler colour; only the two watchers above can enable
		// it.
		loginButton.setEnabled(false);
		LinearLayout.LayoutParams loginButtonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp_65);
		loginButtonLP.setMargins(dp_75, dp_55, dp_75, dp_10);
		verificationLL.addView(loginButton, loginButtonLP);

		loginText = new TextView(context);
		loginText.setText(ResHelper.getStringRes(context, "ssdk_cmcc_quick_login"));
		loginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_25);
		loginText.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams loginTextRLP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The label is centred in the button, while the spinner below is pinned to its right edge.
		loginTextRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		loginButton.addView(loginText, loginTextRLP);

		// LoadingSpinner builds the spinner. It is created from activity, not context, and start() is
		// called only after the view is attached to the button.
		LoadingSpinner spinner = new LoadingSpinner(activity);
		loadingView = spinner.createView();
		RelativeLayout.LayoutParams spinnerRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinnerRLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		spinnerRLP.addRule(RelativeLayout.CENTER_VERTICAL);
		spinnerRLP.setMargins(0, 0, dp_15, 0);
		loginButton.addView(loadingView, spinnerRLP);
		spinner.start();

		// INVISIBLE rather than GONE keeps the spinner's space in the button. SmsVerificationPage
		// makes it VISIBLE when a login is sent.
		loadingView.setVisibility(View.INVISIBLE);

		// Pins the form to the top of the parent passed in, centred horizontally.
		parentLL.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		parentLL.addView(verificationLL);
	}

}
