/*
 * Lists the theme names and keeps a separate resizable list built from the same array.
 */
package latest.extremegedget.myphotokeyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class Themes {

    public static String[] themeNames = {"car", "city", "colorfull", "flower", "gradient","movie","natural","rainy","space","wood"};

    public static ArrayList<String> themeList = new ArrayList<String>(Arrays.asList(themeNames));
}
