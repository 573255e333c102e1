package com.mob;

import android.content.Context;

/**
 * Stand-in for the MobSDK core library: keeps the application Context that the calling app
 * hands to init() before it opens a page.
 */
public class MobSDK {

	private static Context context;

	public static void init(Context context) {
		MobSDK.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

}
