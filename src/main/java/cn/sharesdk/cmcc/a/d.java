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
 * The loading spinner: an image in a LinearLayout that turns once b() is called.
 */
public class d {

	private Context a;
	private ImageView loadingIV;

	public d(Context context) {
		this.a = context;
	}

	public LinearLayout a() {
		int dp_25 = i.b(25);
		LinearLayout loadingLL = new LinearLayout(a);
		loadingIV = new ImageView(a);
		loadingIV.setImageResource(ResHelper.getBitmapRes(a, "ssdk_cmcc_loading"));
		loadingLL.addView(loadingIV, new LinearLayout.LayoutParams(dp_25, dp_25));
		return loadingLL;
	}

	public void b() {
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		loadingIV.startAnimation(rotate);
	}

}
