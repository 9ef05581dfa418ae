/*
 * Turns each menu choice into an intent and starts it. The store methods try a market: link first
 * and fall back to the web link, shareApp wraps a plain-text send in a chooser, and every launch
 * goes through start, which adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can launch it.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The links behind the screens' overflow popups (pop_window): keyboard settings, rate, more apps
 * and share. Callers pass the application context, so every intent starts a new task.
 */
public class AppUtils {

    public static void openSettings(Context context) {
        start(context, new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    /**
     * Same as openSettings: the system input method settings screen.
     */
    public static void openKeyboardSettings(Context context) {
        openSettings(context);
    }

    /** Opens this app's store page: the market: scheme first, the web page when nothing handles it. */
    public static void rateApp(Context context) {
        String query = "details?id=" + context.getPackageName();
        openStore(context, "market://" + query, "https://play.google.com/store/apps/" + query);
    }

    /** Opens the store's list of apps by this app's publisher. */
    public static void showMoreApps(Context context) {
        // Uri.encode keeps spaces and symbols of the app name intact in the query, e.g. "My App"
        // becomes My%20App.
        String query = "search?q=pub:" + Uri.encode(context.getString(R.string.app_name));
        openStore(context, "market://" + query, "https://play.google.com/store/" + query);
    }

    /**
     * Same as showMoreApps.
     */
    public static void moreApps(Context context) {
        showMoreApps(context);
    }

    public static void shareApp(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The body holds the store link built from the package name, with blank lines around it.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Let me recommend you this application" + "\n\n"
                + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
        // The chooser intent is the one that gets started, so it is the one start gives the
        // new-task flag.
        start(context, Intent.createChooser(sendIntent, "Choose one"));
    }

    private static void openStore(Context context, String marketUri, String webUri) {
        // startActivity throws ActivityNotFoundException when nothing handles market:, and that is
        // when the web link is tried; an exception from the web link is not caught here.
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    private static void start(Context context, Intent intent) {
        // Without this flag, startActivity from a non-activity context such as the application
        // context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
