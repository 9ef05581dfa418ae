/*
 * Shares one wrapper around the system vibrator. The first getInstance call fetches the vibrator
 * from its context, and later calls reuse that vibrator.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Method;

public class VibratorHelper {
    private static final Method hasVibratorMethod = KeyboardHelper.getMethodOrNull(Vibrator.class, "hasVibrator");
    private static final VibratorHelper INSTANCE = new VibratorHelper();

    private Vibrator vibrator;

    private VibratorHelper() {
    }

    public static VibratorHelper getInstance(Context context) {
        // Once the vibrator is set, contexts passed in later calls are ignored.
        if (INSTANCE.vibrator == null) INSTANCE.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return INSTANCE;
    }

    public void vibrate(long milliseconds) {
        vibrator.vibrate(milliseconds);
    }
}
