/*
 * Builds seven letter maps from Unicode block starts, one per style, when none are loaded. It then
 * points fontMap at the style chosen by KeyboardHelper.fancyFontIndex, falling back to the first
 * style. SimpleGreenIME looks typed letters up in fontMap in fancy mode, so init must run before
 * the first key is typed.
 */
package latest.extremegedget.myphotokeyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fancy letter styles for the keyboard's fancy-font mode. fancyList holds one map per style
 * (letter code to fancy text), fancyFontList a sample of each style; both are saved in the prefs
 * ("FancyList", "FancyFontList"). fontMap is the style chosen by KeyboardHelper.fancyFontIndex.
 */
public class FancyFonts {
    // First code point of 'A' and of 'a' in each style: circled, fullwidth, bold, bold script,
    // bold fraktur, sans-serif bold, monospace.
    static final int[][] styleStarts = {{0x24B6, 0x24D0}, {0xFF21, 0xFF41}, {0x1D400, 0x1D41A},
            {0x1D4D0, 0x1D4EA}, {0x1D56C, 0x1D586}, {0x1D5D4, 0x1D5EE}, {0x1D670, 0x1D68A}};

    /**
     * Keys are int letter codes ('A' is 65), the same values as the key codes the IME looks up.
     */
    public static Map<Integer, String> fontMap = new HashMap<Integer, String>();
    /**
     * A raw list whose elements are Map<Integer, String>, cast back when a style is picked.
     */
    public static ArrayList fancyList = new ArrayList();
    public static ArrayList<String> fancyFontList = new ArrayList<String>();

    /**
     * Builds the styles when none are loaded yet, then picks the selected one.
     */
    public static void init() {
        // A list that already has styles is kept as it is, and only the selection below runs.
        if (fancyList == null || fancyList.isEmpty()) {
            fancyList = new ArrayList();
            fancyFontList = new ArrayList<String>();
            for (int[] start : styleStarts) {
                HashMap<Integer, String> map = new HashMap<Integer, String>();
                // Letters run consecutively from each start, e.g. in style 0 'C' is 0x24B6 + 2 =
                // 0x24B8.
                for (int i = 0; i < 26; i++) {
                    // toChars gives two chars for code points above 0xFFFF, so most styles map a
                    // letter to a two-char String.
                    map.put('A' + i, new String(Character.toChars(start[0] + i)));
                    map.put('a' + i, new String(Character.toChars(start[1] + i)));
                }
                fancyList.add(map);
                // The sample is "Abc" drawn in this style, taken from the map just built.
                fancyFontList.add(map.get((int) 'A') + map.get((int) 'b') + map.get((int) 'c'));
            }
        }
        int index = KeyboardHelper.fancyFontIndex;
        // An index outside the list, e.g. 9 with 7 styles, falls back to style 0.
        if (index < 0 || index >= fancyList.size()) {
            index = 0;
        }
        fontMap = (Map<Integer, String>) fancyList.get(index);
    }
}
