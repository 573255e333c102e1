package com.weldevik.community;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.cmcc.gui.LoginPage;
import cn.sharesdk.cmcc.utils.CmccCallback;

import com.mob.MobSDK;
import com.mob.tools.ShellActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The example: an app opens the one-tap login page on a phone with an operator SIM on mobile
 * data, and the user taps "Log in". Run it with: mvn -B test -Dtest=LoginExample
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

	@Test
	public void run() {
		// Android's part: the device.
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		// "46000" is in CmccHelper's operator list, so the SIM counts as the operator's.
		sim.setSimOperator("46000");
		// The page shows this number masked, as 138****5678.
		sim.setLine1Number("13812345678");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

		// The app's part.
		MobSDK.init(app);
		LoginPage page = new LoginPage();
		page.setAuthParams("example-app-id", "example-app-key");
		page.setCallback(new CmccCallback<String>() {
			public void complete(String result) {
				System.out.println("complete: " + result);
			}

			public void error(Throwable t) {
				System.out.println("error: " + t.getMessage());
			}

			public void cancel() {
				System.out.println("cancel");
			}
		});
		page.show(app, null);

		// Android starts the shell Activity; the user reads the number and taps "Log in".
		Activity shell = Robolectric.buildActivity(ShellActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Runs posted work, including the number lookup's answer, so the number is on screen.
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> number = new ArrayList<View>();
		// Finds the masked number by its four stars. FIND_VIEWS_WITH_TEXT matches any text that
		// contains them.
		shell.getWindow().getDecorView().findViewsWithText(number, "****", View.FIND_VIEWS_WITH_TEXT);
		System.out.println("the page shows: " + ((TextView) number.get(0)).getText());
		ArrayList<View> login = new ArrayList<View>();
		shell.getWindow().getDecorView().findViewsWithText(login, "Log in", View.FIND_VIEWS_WITH_TEXT);
		((View) login.get(0).getParent()).performClick();
		// Runs the posted answer, so complete prints before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
