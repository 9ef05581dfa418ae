/*
 * Reports whether the device has a network that is both available and connected. getInstance hands
 * out one shared instance and stores the given context in a static field, while isOnline uses the
 * context passed to it.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
	boolean connected = false;
	ConnectivityManager connectivityManager;

	private static ConnectivityChecker instance = new ConnectivityChecker();
	static Context appContext;

	public static ConnectivityChecker getInstance(Context ctx) {
	    appContext = ctx;
	    return instance;
	}
public boolean isOnline(Context context) {
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			connected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
			return connected;


		} catch (Exception e) {
			System.out
					.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("connectivity", e.toString());
		}
		// If any step above throws, the result of the last successful check is returned instead,
		// which is false until a check succeeds.
		return connected;
	}
}
