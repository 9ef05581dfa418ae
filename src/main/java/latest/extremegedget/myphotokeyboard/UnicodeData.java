/*
 * Keeps the default heart symbols and a shared static list seeded from them.
 */
package latest.extremegedget.myphotokeyboard;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Heart symbols. loadPreferences fills heartUnicodes from the pref "heart_unicode", or from the
 * defaults when nothing is stored.
 */
public class UnicodeData {
    public static String[] defaultHeartUnicodes = {"\u2764", "\u2665", "\u2661", "\u2763", "\u2766",
            "\u2767", "\uD83D\uDC93", "\uD83D\uDC95", "\uD83D\uDC96", "\uD83D\uDC97", "\uD83D\uDC98",
            "\uD83D\uDC99", "\uD83D\uDC9A", "\uD83D\uDC9B", "\uD83D\uDC9C", "\uD83D\uDC9D"};
    /**
     * Copying into a new ArrayList lets the list grow or shrink, and changes to it leave
     * defaultHeartUnicodes untouched.
     */
    public static ArrayList<String> heartUnicodes = new ArrayList<String>(Arrays.asList(defaultHeartUnicodes));
}
