package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Stand-in for the MobTools shell Activity that hosts a FakeActivity page: it hands the page its
 * Activity, permission results and key events, and tells it when it finishes.
 */
public class ShellActivity extends Activity {

	static final String PAGE = "page";
	private FakeActivity page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = FakeActivity.take(getIntent().getStringExtra(PAGE));
		if (page == null) {
			super.finish();
			return;
		}
		page.setActivity(this);
		page.onCreate();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		page.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return page.onKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		page.onFinished();
	}

}
