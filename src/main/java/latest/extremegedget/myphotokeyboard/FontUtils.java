/*
 * Checks drawability with a fresh default Paint on each call: through hasGlyph from Android M on,
 * and below M any text with a positive measured width counts as drawable.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

public class FontUtils {

    /**
     * True when the device's default font can draw the text, so the fancy letters are shown
     * instead of the plain ones.
     */
    public static boolean hasFont(Context context, String text) {
        Paint paint = new Paint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return paint.hasGlyph(text);
        }
        // Below M only the width is checked, so e.g. an empty string measures 0 and counts as not
        // drawable.
        return paint.measureText(text) > 0;
    }
}
