/*
 * Assembles a white page in a fixed order: a tip bar on top, a body that the subclass's createBody
 * fills, and a loading spinner centred over both. Subclasses supply only the body. createView must
 * run before showLoading or showTipBar, because it is the only place that assigns tipBar and
 * loadingView. The spinner is visible and turning as soon as the view is built, so callers hide it
 * with showLoading(false).
 */
package cn.sharesdk.cmcc.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.utils.i;

import com.mob.tools.utils.ResHelper;

/**
 * Base of the page layouts: a white page with a tip bar on top, the body that
 * createBody(LinearLayout) fills, and a loading spinner over it.
 */
public abstract class BasePageLayout {

	protected Activity activity;
	protected Context context;
	private boolean showErrorBar;
	private TextView tipBar;//顶部提示条
	private LinearLayout loadingView;

	public BasePageLayout(Activity activity, boolean showErrorBar) {
		this.activity = activity;
		// The same Activity object serves as the Context for every view that is built.
		this.context = activity;
		this.showErrorBar = showErrorBar;
	}

	public View createView() {
		int dp_10 = i.b(10);

		FrameLayout rootFL = new FrameLayout(context);
		rootFL.setBackgroundColor(Color.WHITE);

		LinearLayout pageLL = new LinearLayout(context);
		pageLL.setOrientation(LinearLayout.VERTICAL);
		rootFL.addView(pageLL, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		//一键登录失败，提示使用验证码登录
		tipBar = new TextView(context);
		tipBar.setBackgroundColor(Color.parseColor("#FFF1D6"));
		tipBar.setTextColor(Color.parseColor("#8A5300"));
		tipBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, i.b(16));
		tipBar.setPadding(dp_10, dp_10, dp_10, dp_10);
		tipBar.setGravity(Gravity.CENTER);
		tipBar.setText(ResHelper.getStringRes(context, "ssdk_cmcc_error_bar"));
		// The constructor flag sets only the tip bar's initial visibility. showTipBar can still
		// reveal it later.
		tipBar.setVisibility(showErrorBar ? View.VISIBLE : View.GONE);
		pageLL.addView(tipBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout bodyLL = new LinearLayout(context);
		bodyLL.setOrientation(LinearLayout.VERTICAL);
		// createBody runs inside createView, so any fields a subclass assigns there stay null
		// until createView has been called.
		createBody(bodyLL);
		pageLL.addView(bodyLL, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		LoadingSpinner spinner = new LoadingSpinner(activity);
		loadingView = spinner.createView();
		// The spinner sits in the root FrameLayout after the page, so it draws on top, centred at
		// its wrapped size.
		rootFL.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Starts the rotation immediately, so the spinner is turning from the moment the page
		// appears until showLoading(false) hides it.
		spinner.start();
		return rootFL;
	}

	protected abstract void createBody(LinearLayout parentLL);

	/**
	 * 显示或隐藏加载中
	 */
	public void showLoading(boolean show) {
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 用指定文字显示顶部提示条
	 */
	public void showTipBar(int resId) {
		// Takes a string resource id, not text. The bar is shown even if the constructor hid it.
		tipBar.setText(resId);
		tipBar.setVisibility(View.VISIBLE);
	}

}
