/*
 * Provides a 25dp spinning image wrapped in a LinearLayout. createView builds the image and keeps
 * a reference to it, and start() attaches an endless rotation to that image, so start() needs
 * createView to have run first.
 */
package cn.sharesdk.cmcc.a;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.utils.i;

import com.mob.tools.utils.ResHelper;

/**
 * The loading spinner: an image in a LinearLayout that turns once start() is called.
 */
public class LoadingSpinner {

	private Context context;
	private ImageView loadingIV;

	public LoadingSpinner(Context context) {
		this.context = context;
	}

	public LinearLayout createView() {
		int dp_25 = i.b(25);
		LinearLayout loadingLL = new LinearLayout(context);
		loadingIV = new ImageView(context);
		loadingIV.setImageResource(ResHelper.getBitmapRes(context, "ssdk_cmcc_loading"));
		// i.b(25) converts 25dp to pixels, so the square image stays the same physical size at any
		// screen density.
		loadingLL.addView(loadingIV, new LinearLayout.LayoutParams(dp_25, dp_25));
		return loadingLL;
	}

	public void start() {
		// The pivot at 0.5 of the image's own width and height makes it spin about its centre.
		// Each turn of 0 to 360 degrees takes 1000 ms, repeats without end, and keeps a constant
		// speed because the interpolator is linear.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		loadingIV.startAnimation(rotate);
	}

}
