/*
 * Reads and writes PrefKey integers in one private preferences file. init must run before getValue
 * or setValue, and later init calls keep the first store.
 */
package latest.extremegedget.myphotokeyboard.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static SharedPreferences prefs;

    public static void init(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("shared_file", Context.MODE_PRIVATE);
        }
    }

    public static int getValue(PrefKey key) {
        // A key that was never set returns its enum default.
        return prefs.getInt(key.keyName(), key.getDefaultValue());
    }

    public static void setValue(PrefKey key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key.keyName(), value);
        // apply saves asynchronously, while the in-memory value updates at once.
        editor.apply();
    }
}
