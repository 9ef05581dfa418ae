/*
 * A ProgressDialog preset with a message and made non-cancelable, so back presses and outside taps
 * leave it open.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Showing Ad..." wait shown for two seconds before an interstitial: a plain progress dialog
 * with the message, which the caller dismisses.
 */
public class AdDialog extends ProgressDialog {

    public AdDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
