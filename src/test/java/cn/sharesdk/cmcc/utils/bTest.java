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
public class bTest {

	@Test
	public void rules() {
		Application app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
		b helper = b.a();
		assertTrue(helper.g("13812345678"));
		assertFalse(helper.g("1381234567"));
		assertFalse(helper.g("1381234567a"));
		assertFalse(helper.g("23812345678"));
		assertFalse(helper.g(null));

		ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
		sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(0, helper.n());
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		sim.setSimOperator("46000");
		assertEquals(1, helper.n());
		sim.setSimOperator("46001");
		assertEquals(2, helper.n());

		ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
		int[] kinds = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
		for (int kind = 0; kind < 2; kind++) {
			network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					kinds[kind], 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(kind + 1, helper.m());
		}
		network.setActiveNetworkInfo(null);
		assertEquals(0, helper.m());

		assertFalse(b.b(SEND_SMS));
		assertTrue(b.b(SEND_SMS));
	}

}
