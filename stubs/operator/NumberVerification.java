package operator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Stand-in for the mobile operator's number-verification service, a sign-in service that can't be
 * had here. It knows the SIM's line number, sees it through its gateway only on mobile data,
 * issues a new token at each login and "sends" an SMS code by writing it to Android's log.
 * Failures are Exceptions whose message starts with the operator's result code.
 */
public class NumberVerification {

	private static final SecureRandom random = new SecureRandom();
	private static final HashMap<String, String> codes = new HashMap<String, String>();
	private final Context context;

	public NumberVerification(Context context, String appId, String appKey) throws Exception {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			throw new Exception("102203 app id or key missing");
		}
		this.context = context;
	}

	/** The SIM's number as the operator's gateway sees it: only over mobile data. */
	public String gatewayNumber() throws Exception {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || network.getType() != ConnectivityManager.TYPE_MOBILE) {
			throw new Exception("103111 not on mobile data");
		}
		return smsNumber();
	}

	/** The SIM's number as an SMS sent from it shows it. */
	public String smsNumber() throws Exception {
		String number = ((TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE)).getLine1Number();
		if (TextUtils.isEmpty(number)) {
			throw new Exception("103102 no line number");
		}
		return number;
	}

	public String token() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	public void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		Log.i("Operator", "SMS to " + phone + ": your code is " + code);
	}

	public String login(String phone, String code) throws Exception {
		if (code == null || !code.equals(codes.remove(phone))) {
			throw new Exception("103203 wrong code");
		}
		return token();
	}

}
