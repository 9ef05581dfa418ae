/*
 * Shows a modal dialog that asks the user to rate the app in its store listing and routes each of
 * its three buttons to a listener. init must run first, because it fills the static app name,
 * package name and fonts that showRateDialog reads, and it then shows the dialog. The rate button
 * records the choice in two preference stores and opens the store page. The remind button only
 * closes the dialog. The third button closes it, starts StartActivity and finishes the calling
 * activity.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class RateDialog {
    private static long oneDayMillis = 86400l;
    private static String appName;
    private static String packageName;
    /**
     * These stay null until a RateClickListener is built, which happens inside showRateDialog.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private static String dontShowPrefKey = "dont_show_pref";
    private static String firstLaunchPrefKey = "first_launch_pref";
    private static String lastLaunchPrefKey = "last_launch_pref";

    static Typeface bodyFont;
    static Typeface headerFont;

    static String getPackageName() {
        return packageName;
    }

    /**
     * Writes to the preferences file named after the package, which is a different store from the
     * default preferences that hold the "israted" flag; commit writes synchronously.
     */
    public static void setDontShowAgain(Context context, boolean dontShow) {
        SharedPreferences defaultPrefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        defaultPrefs.edit().putBoolean(dontShowPrefKey, dontShow).commit();
    }

    public static void init(Context context) {
        appName = context.getResources().getString(R.string.app_name);
        packageName = context.getPackageName();
        // Both fonts load from the app's assets, and showRateDialog applies them to the body and
        // header text.
        bodyFont = Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Medium.otf");
        headerFont = Typeface.createFromAsset(context.getAssets(), "heavy.otf");
        showRateDialog(context);

    }

    public static void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set dialog layout
        dialog.setContentView(R.layout.lockunlock_dialog);

        /*
         * dialog cannot be dismissed without making a choice
         */
        dialog.setCanceledOnTouchOutside(false);
        // Back presses are ignored as well, so the three buttons are the only way to close the
        // dialog.
        dialog.setCancelable(false);

        TextView txt_dg = (TextView) dialog.findViewById(R.id.txt_dialog_string);
        TextView txt_Hr = (TextView) dialog.findViewById(R.id.textdilaogheader);

        // appName is null here unless init ran first.
        txt_dg.setText("Rate 5 star to " + appName + "\n" + "For UNLOCK remains TextArt!!");
        txt_dg.setGravity(Gravity.CENTER);

        txt_dg.setTypeface(bodyFont);
        txt_Hr.setTypeface(headerFont);
        // rate button click listener
        Button rateBtn = (Button) dialog.findViewById(R.id.btn_dialog_rate);
        rateBtn.setOnClickListener(new RateClickListener(context, dialog));

        // remind later button click listener
        Button remindBtn = (Button) dialog.findViewById(R.id.btn_dialog_remind);
        remindBtn.setOnClickListener(new DismissListener(dialog));

        Button btn_nothanks = (Button) dialog.findViewById(R.id.btn_dialog_nothanks);
        btn_nothanks.setOnClickListener(new StartActivityListener(context, dialog));

        dialog.show();
    }


    // click listeners below

    static class StartActivityListener implements OnClickListener {
        final Context context;
        final Dialog dialog;

        StartActivityListener(Context context, Dialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        /**
         * The dialog is dismissed before the activity finishes, so it isn't left attached to a
         * closing window. The cast requires the context given to showRateDialog to be an Activity.
         */
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            context.startActivity(new Intent(context, StartActivity.class));
            ((Activity) context).finish();
        }
    }

    /**
     * Closes the dialog without saving anything, so a later call can show the prompt again.
     */
    static class DismissListener implements OnClickListener {
        final Dialog dialog;

        DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    static class RateClickListener implements OnClickListener {
        final Context context;
        final Dialog dialog;

        RateClickListener(Context context, Dialog dialog) {
            this.context = context;
            this.dialog = dialog;
            // Each dialog built replaces the shared static prefs and editor, and onClick writes
            // through that editor.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();
        }

        @Override
        public void onClick(View v) {
            editor.putBoolean("israted", true);
            // apply writes in the background and commit blocks until the write is done;
            // KeyboardHelper.honeycombOrLater chooses which one runs.
            if (KeyboardHelper.honeycombOrLater) editor.apply();
            else editor.commit();

            setDontShowAgain(context, true);
            try {
                // Tries the store app's market scheme first; if no activity handles it, the same
                // listing opens over https.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + getPackageName())));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName())));
            }
            // Reached only after one of the store intents has started.
            dialog.dismiss();
        }
    }
}
