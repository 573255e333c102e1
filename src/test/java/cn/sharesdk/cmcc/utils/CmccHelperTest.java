/*
 * Checks CmccHelper's rules one after another in a single test: the phone-number pattern, the SIM
 * classification, the network classification and the asked-permission record. SIM and network
 * states are set through Robolectric shadows before each read. The steps depend on their order,
 * because the SIM operator and the stored preference carry over from one step to the next.
 */
package cn.sharesdk.cmcc.utils;

import static android.Manifest.permission.SEND_SMS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CmccHelperTest {

	@Test
	public void rules() {
		Application app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
		CmccHelper helper = CmccHelper.getInstance();
		assertTrue(helper.isPhoneNumber("13812345678"));
		// These rejected inputs cover 10 digits, a letter in the last place, a leading 2 and null.
		// Only the first case, 1 followed by ten digits, passes.
		assertFalse(helper.isPhoneNumber("1381234567"));
		assertFalse(helper.isPhoneNumber("1381234567a"));
		assertFalse(helper.isPhoneNumber("23812345678"));
		assertFalse(helper.isPhoneNumber(null));

		ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
		sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// A SIM that is not ready gives 0 before the operator is even looked at.
		assertEquals(0, helper.getSimType());
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		sim.setSimOperator("46000");
		assertEquals(1, helper.getSimType());
		// "46001" is not in the helper's operator list, so a ready SIM with it gives 2, while
		// "46000" gave 1.
		sim.setSimOperator("46001");
		assertEquals(2, helper.getSimType());

		ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
		int[] kinds = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
		for (int kind = 0; kind < 2; kind++) {
			network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					kinds[kind], 0, true, NetworkInfo.State.CONNECTED));
			// Index 0 is TYPE_MOBILE and expects 1. Index 1 is TYPE_WIFI and expects 2, which is
			// why the expected value is kind + 1.
			assertEquals(kind + 1, helper.getNetworkType());
		}
		network.setActiveNetworkInfo(null);
		assertEquals(0, helper.getNetworkType());

		assertFalse(CmccHelper.askedBefore(SEND_SMS));
		// The first call returns false and records the ask. The second call finds the stored true.
		assertTrue(CmccHelper.askedBefore(SEND_SMS));
	}

}
