/*
 * Drives the login pages end to end under Robolectric. Each test fakes the SIM, network and line
 * number with device(), opens LoginPage through open(), and walks the ShellActivity instances that
 * the pages start. The tests then assert on the visible texts, on the ordered list of callback
 * events in heard, and on whether each Activity is finishing. Answers from the operator arrive
 * only when the main Looper is idled, so the helpers idle after each step that posts.
 */
package cn.sharesdk.cmcc.gui;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.SEND_SMS;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.cmcc.utils.CmccCallback;

import com.mob.MobSDK;
import com.mob.tools.ShellActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * What the login pages do, from the caller's LoginPage.show through the shell Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

	/**
	 * The expected callback line for a successful login: a JSON object whose only entry is a
	 * 32-character lowercase hex token.
	 */
	private static final String TOKEN = "complete \\{\"token\":\"[0-9a-f]{32}\"\\}";
	private static final String ERROR_BAR = "One-tap login failed. Log in with an SMS code.";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Records every callback event as a string, in the order it arrives, so the tests can compare
	 * the whole sequence at once.
	 */
	private final List<String> heard = new ArrayList<String>();

	/**
	 * The operator code is always "46000", which CmccHelper counts as the supported operator. A
	 * null line number gives the page no number to read. READ_PHONE_STATE is granted on every
	 * call.
	 */
	private void device(int simState, int network, String line) {
		ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
		sim.setSimState(simState);
		sim.setSimOperator("46000");
		sim.setLine1Number(line);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
	}

	private Activity open() {
		MobSDK.init(app);
		LoginPage page = new LoginPage();
		page.setAuthParams("app-id", "app-key");
		page.setCallback(new CmccCallback<String>() {
			public void complete(String result) {
				heard.add("complete " + result);
			}

			public void error(Throwable t) {
				heard.add("error " + t.getMessage());
			}

			public void cancel() {
				heard.add("cancel");
			}
		});
		page.show(app, null);
		// page.show receives the Application, not an Activity, so the shell intent carries
		// FLAG_ACTIVITY_NEW_TASK.
		return next();
	}

	private Activity next() {
		Activity shell = Robolectric.buildActivity(ShellActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// Idling runs the answers that were posted during setup, such as number lookups, before
		// the test inspects the page.
		shadowOf(Looper.getMainLooper()).idle();
		return shell;
	}

	private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		// The instanceof check sits in the loop condition, so a leaf view ends the loop before
		// getChildCount is reached.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	private static TextView text(Activity shell, String text) {
		for (TextView view : views(shell.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		// Only an exact, whole-text match counts. A missing text fails the test here rather than
		// returning null.
		throw new AssertionError("no text " + text);
	}

	private static void tap(View view) {
		assertTrue(view.isEnabled());
		view.performClick();
		// Idling after the click lets any posted operator answer reach the callback before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void oneTapLoginShowsTheNumberAndGivesAToken() {
		device(TelephonyManager.SIM_STATE_READY, TYPE_MOBILE, "13812345678");
		Activity login = open();
		assertTrue(text(login, "138****5678").isShown());
		// The "Log in" label sits inside the RelativeLayout button, so the click goes to its
		// parent.
		tap((View) text(login, "Log in").getParent());
		assertEquals(1, heard.size());
		assertTrue(heard.get(0), heard.get(0).matches(TOKEN));
		assertTrue(login.isFinishing());
	}

	@Test
	public void noSimIsAnErrorAndBackWhileLoggingInIsOneCancel() {
		device(TelephonyManager.SIM_STATE_ABSENT, TYPE_MOBILE, "13812345678");
		// With no SIM, the page finishes at once. The error recorded here is checked later, as the
		// first entry in heard.
		assertTrue(open().isFinishing());
		device(TelephonyManager.SIM_STATE_READY, TYPE_MOBILE, "13812345678");
		Activity login = open();
		((View) text(login, "Log in").getParent()).performClick();
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[error SIM card is not installed on the phone, cancel]", heard.toString());
		assertTrue(login.isFinishing());

		// A null line number leaves one-tap login without a number, so a second shell, the SMS
		// page, follows.
		device(TelephonyManager.SIM_STATE_READY, TYPE_MOBILE, null);
		open();
		Activity sms = next();
		List<EditText> fields = views(sms.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
		fields.get(0).setText("13812345678");
		fields.get(1).setText("123456");
		((View) text(sms, "Log in").getParent()).performClick();
		sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// Both the down and the up events of the back key are sent, yet the SMS page adds only one
		// more cancel.
		assertEquals("[error SIM card is not installed on the phone, cancel, cancel]", heard.toString());
	}

	@Test
	public void wifiAsksToSendAnSmsAndARefusalOpensTheSmsPage() {
		device(TelephonyManager.SIM_STATE_READY, TYPE_WIFI, "13812345678");
		Activity login = open();
		assertEquals(SEND_SMS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
		// The request code is 2, matching the request that the page makes for SEND_SMS.
		login.onRequestPermissionsResult(2, new String[]{SEND_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(login, "138****5678").isShown());

		// SEND_SMS has now been asked for before, so the second page shows an explanation before
		// it asks again.
		Activity again = open();
		assertTrue(text(again, "Allow sending an SMS so that your number can be verified.").isShown());
		again.onRequestPermissionsResult(2, new String[]{SEND_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
		assertTrue(again.isFinishing());
		assertTrue(text(next(), ERROR_BAR).isShown());
		// Refusing the permission opens the SMS page with the error bar and reports nothing to the
		// callback.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void smsCodeLoginAfterAFailedOneTap() {
		device(TelephonyManager.SIM_STATE_READY, TYPE_MOBILE, null);
		assertTrue(open().isFinishing());
		Activity sms = next();
		TextView getCode = text(sms, "Get code");
		View login = (View) text(sms, "Log in").getParent();
		List<EditText> fields = views(sms.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
		tap(getCode);
		// Tapping "Get code" with an empty phone field only shows a toast.
		assertEquals("Enter an 11-digit phone number.", ShadowToast.getTextOfLatestToast());

		fields.get(0).setText("13812345678");
		tap(getCode);
		Matcher sent = Pattern.compile("SMS to 13812345678: your code is (\\d{6})")
				.matcher(ShadowLog.getLogsForTag("Operator").get(0).msg);
		assertTrue(sent.matches());
		// After one second the resend label counts down from 60 to 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Send again(59)", getCode.getText().toString());
		// Dropping the first digit leaves a five-digit code, and the login button must stay
		// disabled.
		fields.get(1).setText(sent.group(1).substring(1));
		assertFalse(login.isEnabled());
		fields.get(1).setText(sent.group(1));
		tap(login);
		assertEquals(1, heard.size());
		assertTrue(heard.get(0), heard.get(0).matches(TOKEN));
		assertTrue(sms.isFinishing());
	}

	@Test
	public void anotherNumberOpensTheSmsPageWhereAWrongCodeIsAnError() {
		device(TelephonyManager.SIM_STATE_READY, TYPE_MOBILE, "13812345678");
		Activity login = open();
		tap(text(login, "Use another number"));
		Activity sms = next();
		assertFalse(text(sms, ERROR_BAR).isShown());
		List<EditText> fields = views(sms.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
		fields.get(0).setText("13812345678");
		fields.get(1).setText("123456");
		tap((View) text(sms, "Log in").getParent());
		// Any code that does not match ends in this error. Both the SMS page and the login page
		// behind it finish.
		assertEquals("[error 103203 wrong code]", heard.toString());
		assertTrue(sms.isFinishing() && login.isFinishing());
	}

	@Test
	public void theAgreementLineOpensTheAgreement() {
		device(TelephonyManager.SIM_STATE_READY, TYPE_MOBILE, "13812345678");
		tap(text(open(), "By logging in you accept the Privacy Agreement."));
		Activity agreement = next();
		assertTrue(text(agreement, "Privacy Agreement").isShown());
		assertTrue(text(agreement, app.getString(app.getResources().getIdentifier(
				"ssdk_cmcc_agreement", "string", app.getPackageName()))).isShown());
	}

}
