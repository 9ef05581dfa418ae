/*
 * Keeps the art strings as static arrays that the tabs read directly. It offers three actions on
 * one string: put it on the clipboard, send it through the system chooser, or send it straight to
 * one app by its package name. The last action reports when that app is missing. The arrays are
 * public and mutable, and every tab shares them.
 */
package com.my.stylsihtext.fencyart.fencyfont.fencytext;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

/**
 * The built-in text art of the art tabs, and the copy and share actions of their share dialog.
 * The tabs that also read an asset show these entries first.
 */
public class ShareUtils {

    /** Nature tab. */
    public static String[] natureItems = new String[]{
            "🌳🌲🌳🌲🌳\n🌼 🌼 🌼 🌼\n🌱🌱🌱🌱🌱",
            "☀️\n⛰️  ⛰️\n🌊🌊🌊🌊",
            "🍃 ~ 🍂 ~ 🍁 ~ 🍃",
            "🌙 ✨ ⭐ ✨ 🌙",
            "🌈\n🌧️ 🌧️\n🌷🌷🌷"
    };

    /** Mood tab, before the entries of Mood.json. */
    public static String[] moodItems = new String[]{
            "(^_^)",
            "(T_T)",
            "(>_<)",
            "(-_-) zzZ",
            "\\(^o^)/"
    };

    /** Love tab. */
    public static String[] loveItems = new String[]{
            "❤️ I ❤️ U ❤️",
            "💕💕💕\n💕 (^3^) 💕\n💕💕💕",
            "♥ ♡ ♥ ♡ ♥",
            "💌 → 💘"
    };

    /** Fun tab, before the entries of Fun.json. */
    public static String[] funItems = new String[]{
            "😂😂😂",
            "🤡 🎈 🤡",
            "(o_O) ?!",
            "🙃 🙂 🙃"
    };

    /** Food tab, before the entries of Food.json. */
    public static String[] foodItems = new String[]{
            "🍕🍔🍟",
            "🍩 + ☕ = 😋",
            "🍎🍌🍇\n🍓🍒🍍"
    };

    /** Celebration tab. */
    public static String[] celebrationItems = new String[]{
            "🎉🎊🎉🎊",
            "🎂\n🕯️🕯️🕯️",
            "🥳 Party Time 🥳",
            "🎆 🎇 🎆"
    };

    /** Easter tab. */
    public static String[] easterItems = new String[]{
            "🐣 🥚 🐰",
            "🐰\n🥚🥚🥚",
            "🌷 Happy Easter 🌷"
    };

    /**
     * Called when the home screen opens. The art above is constant data, so there is nothing to
     * load.
     */
    public static void init(Context context) {
    }

    /**
     * Replaces the primary clip. "text art" is only the clip's label; the copied text is its
     * content.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text art", text));
    }

    /**
     * Sends plain text with ACTION_SEND. Wrapping the intent in a chooser makes the user pick the
     * target every time.
     */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share with"));
    }

    /**
     * getPackageInfo throws when WhatsApp is not installed, which is reported as "App not
     * Installed".
     */
    public static void shareToWhatsApp(Activity activity, String text) {
        try {
            // This call is used only as a presence check. It throws NameNotFoundException when the
            // package is not installed, and the catch below handles that.
            activity.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Setting the package sends the intent straight to that app, so no chooser appears.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Every failure, including a missing app or no handler for startActivity, is logged
            // and shown with the same toast.
            Log.e("Error on sharing", e + " ");
            Toast.makeText(activity, "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }
}
