package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Stand-in for the MobTools page library: a page that ShellActivity hosts. show() starts the
 * shell, which hands the page its Activity; when that Activity finishes, what the page set with
 * setResult reaches the page that called showForResult, through onResult.
 */
public class FakeActivity {

	private static final HashMap<String, FakeActivity> waiting = new HashMap<String, FakeActivity>();
	private static int count;
	protected Activity activity;
	private FakeActivity resultReceiver;
	private HashMap<String, Object> result;

	public void show(Context context, Intent intent) {
		showForResult(context, intent, null);
	}

	public void showForResult(Context context, Intent intent, FakeActivity resultReceiver) {
		this.resultReceiver = resultReceiver;
		String key = String.valueOf(++count);
		waiting.put(key, this);
		Intent shell = intent == null ? new Intent() : new Intent(intent);
		shell.setClass(context, ShellActivity.class);
		shell.putExtra(ShellActivity.PAGE, key);
		if (!(context instanceof Activity)) {
			shell.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(shell);
	}

	static FakeActivity take(String key) {
		return waiting.remove(key);
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void onCreate() {
	}

	public void requestPortraitOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void requestPermissions(String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public Context getContext() {
		return activity;
	}

	public void runOnUIThread(Runnable runnable, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
	}

	public void setResult(HashMap<String, Object> result) {
		this.result = result;
	}

	public void onResult(HashMap<String, Object> data) {
	}

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	public void finish() {
		activity.finish();
	}

	/** Called by the shell as its Activity finishes: hands the result on, once. */
	void onFinished() {
		FakeActivity receiver = resultReceiver;
		resultReceiver = null;
		if (receiver != null) {
			receiver.onResult(result);
		}
	}

}
