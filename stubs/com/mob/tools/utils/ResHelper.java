package com.mob.tools.utils;

import android.content.Context;

/**
 * Stand-in for the MobTools resource helper: resource ids by name in the app's package, 0 when
 * there is none.
 */
public class ResHelper {

	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getBitmapRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

}
