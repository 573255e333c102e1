package cn.sharesdk.framework.utils;

import android.content.res.Resources;

/**
 * Stand-in for the ShareSDK framework's size helper: dp to pixels.
 */
public class i {

	public static int b(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

}
