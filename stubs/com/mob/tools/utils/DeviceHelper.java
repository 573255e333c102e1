package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the MobTools device helper: tells whether the app holds a permission.
 */
public class DeviceHelper {

	private final Context context;

	private DeviceHelper(Context context) {
		this.context = context;
	}

	public static DeviceHelper getInstance(Context context) {
		return new DeviceHelper(context);
	}

	public boolean checkPermission(String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

}
