package cn.sharesdk.cmcc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the SIM, the network and the phone-number format, and remembers asked permissions.
 */
public class CmccHelper {

	// MCC-MNC codes of the operator that one-tap login goes through.
	private static final List<String> OPERATOR = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static CmccHelper instance;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized CmccHelper getInstance() {
		if (instance == null) {
			instance = new CmccHelper();
		}
		return instance;
	}

	/**
	 * @return 0 no SIM ready, 1 the operator's SIM, 2 another operator's
	 */
	public int getSimType() {
		TelephonyManager manager = (TelephonyManager) MobSDK.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than READY, such as absent, locked or unknown, counts as no SIM.
		if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return 0;
		}
		// getSimOperator gives MCC followed by MNC: "46000" gives 1, "46001" gives 2.
		return OPERATOR.contains(manager.getSimOperator()) ? 1 : 2;
	}

	/**
	 * @return 0 no network, 1 mobile data, 2 Wi-Fi
	 */
	public int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) MobSDK.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return 0;
		}
		if (network.getType() == ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		// A connected network that is neither Wi-Fi nor mobile gives 0, the same as no network.
		return network.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
	}

	/**
	 * 手机号格式：1 开头的 11 位数字
	 */
	public boolean isPhoneNumber(String phone) {
		// matches tests the whole string: "13812345678" passes, but ten digits or a "+86" prefix
		// fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * @return true when the permission was asked for before; this ask is recorded
	 */
	public static boolean askedBefore(String permission) {
		SharedPreferences preferences = MobSDK.getContext()
				.getSharedPreferences("ssdk_cmcc", Context.MODE_PRIVATE);
		boolean asked = preferences.getBoolean(permission, false);
		// Recorded on every call. The in-memory value updates at once, so a second call straight
		// after returns true.
		preferences.edit().putBoolean(permission, true).apply();
		return asked;
	}

}
