package cn.sharesdk.framework.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the ShareSDK framework's drawable helper: a solid shape with rounded corners.
 */
public class l {

	public static Drawable a(float radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setColor(color);
		return drawable;
	}

}
