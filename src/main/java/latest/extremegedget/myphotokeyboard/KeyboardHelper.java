/*
 * Holds the keyboard's process-wide settings and working data in static fields, plus helpers that
 * fill and use them. loadPreferences copies the SharedPreferences file named by themePrefsName
 * into these fields, creates the storage folders, and rebuilds the phrase templates, font lists,
 * heart symbols and theme names; the JSON-array loaders it calls fall back to defaults when a key
 * is absent or cannot be parsed. filterSuggestions and searchWords scan dictionaryWords, which
 * loadContacts extends with contact names and user-dictionary words. The save*Image methods decode
 * an asset or theme image at a reduced sample size, scale it to the screen width and keyboard
 * height, and write it to fixed file names in the app's files directory. Since all state is
 * static, every caller in the process reads and changes one shared copy.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.UserDictionary;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public class KeyboardHelper {

    public static List<String>[] quoteLists;
    //Saved Files Path
    public static String filesPath, storePath, dictionaryPath;
    /**
     * Set to true by loadPreferences on API 11 and later and never reset to false; it decides
     * whether the templates are read as a string set or as one comma-joined string.
     */
    public static boolean honeycombOrLater;
    public static List<String> stringList;
    public static Map<String,String> translatorLanguageCodes;
    public static String[][] stringTable;
    /**
     * Read from "onlineSelectedThemePackageName" and used as the folder prefix of the theme image
     * methods; with the default "" and selectedTheme 0 the source path becomes
     * "/theme0/keyboard_image.webp".
     */
    public static String onlineThemePackage;
    public static boolean onlineThemeSelected;
    public static PopupWindow previewPopup;
    public static PopupWindow charPickerPopup;
    public static int counter;
    public static int folderPosition;
    public static boolean colorCodeChanged;
    public static boolean stateFlag;
    public static TextView keyPreviewText;
    public static String[] words;

    public static ArrayList<String> userWords = new ArrayList<String>();
    public static ArrayList<String> downloadedGifThumbs = new ArrayList<String>();
    /**
     * The same "en" is the fallback loadPreferences uses for "ChangeLangName", so the value is
     * unchanged when nothing was stored.
     */
    public static String changeLangCode = "en";
    public static List<String> selectedQuotes = null;
    public static int fontStyle = 0;
    public static int homeTapCount = 0;
    public static int previousLength = 0;
    public static int currentLang = 0;
    /**
     * loadPreferences also falls back to -1 when "keyboardHeight" is absent, so -1 here means no
     * stored height has been read; keyboardHeightLand follows the same rule.
     */
    public static int keyboardHeight = -1;
    public static int keyboardHeightLand = -1;
    public static File tempFile = null;
    public static int maxSuggestions = 20;
    public static int reminderMinute = 59;
    public static int seedValue = 1193131;
    public static int stepValue = 1;
    public static String sdPath = "";
    public static int reminderSecond = 59;
    public static int changeLangPosition = 0;
    public static int fancyFontIndex = 0;
    public static String tempText = "";
    public static String gifPath = "";
    public static int speakLangPosition = 0;
    /**
     * Holds the result of the latest filterSuggestions call, and the next call with a longer
     * prefix narrows this list instead of the whole dictionary; the list is handed out to callers
     * as it is, so changes they make carry into the next narrowing.
     */
    public static ArrayList<String> filteredSuggestions = null;
    public static boolean suggestionEnabled = true;
    /**
     * Word list scanned by filterSuggestions and searchWords and extended by loadContacts, which
     * appends at the end without sorting; 25000 is only the starting capacity, and the list grows
     * past it.
     */
    public static ArrayList<String> dictionaryWords = new ArrayList<String>(25000);
    public static String swipeLetters = null;
    public static String themePrefsName = "THEME_PREFS";
    public static int quoteTabIndex = 0;
    public static ArrayList<String> onlineGifThumbs = new ArrayList<String>();
    public static ArrayList<String> pendingWords = new ArrayList<String>();
    public static ArrayList<String> templates = new ArrayList<String>();
    /**
     * Holds the same five entries, in the same order, as quoteCategories, in lower case rather
     * than capitalised.
     */
    public static ArrayList<String> quoteFileNames = new ArrayList<String>(Arrays.asList("love", "friendship", "life", "motivation", "attitude"));
    public static ArrayList<String> blockedWords = new ArrayList<String>();
    /**
     * Taken once, when the class is first initialised, not each time loadPreferences runs.
     */
    public static long startTime = System.currentTimeMillis();
    public static int columnCount = 4;

    /**
     * Built-in phrases that addDefaultPhrases merges into templates; loadPreferences merges them
     * only when templates is empty, and stored templates then replace the whole list.
     */
    public static String[] defaultPhrases = new String[]
            {"Hello! How are you?", "Very well thank you., and you?", "I am fine.", "I am glad to see you.",
                    "Come in please.", "Please have something cold.", "Come for a walk please.",
                    "I\ufffdll be glad to do so.", "I have heard a lot about you.", "Look who is it?",
                    "Are you surprised to see me?", "Ok see you again.", "Must you go now?", "Have a pleasant journey.",
                    "God bless you.", "May luck be with you.", "Please convey my regards to father.",
                    "I was there but returned last week.", "Its been a long time since we met.", "Thanks a lot.",
                    "Thanks for your advice.", "Thanks for your invitation.", "I\ufffdm very grateful to you.",
                    "Thanks for the gift.", "This is very costly.", "You are very kind.",
                    "Not at all, it\ufffds my pleasure.", "Wish you a happy new year.",
                    "Hartley felicitation on your birthday.", "Many many happy returns of the day.",
                    "Congratulations on your success.", "Congratulations on your wedding.", "Wish you all the best.",
                    "I won\ufffdt be able to come.", "I don\ufffdt want to come.", "I am sorry to refuse.",
                    "They won\ufffdt agree to this.", "It\ufffds not possible.", "It can\ufffdt be arranged.",
                    "She does not like it.", "How can I disobey you?", "I won\ufffdt be able to do as you wish.",
                    "You don\ufffdt agree with me, would you?", "How to Make other people believe.",
                    "Don\ufffdt you believe it?", "It\ufffds impossible.", "It\ufffds only a rumour.",
                    "It\ufffds only a hearsay rumour.", "You can fully rely on them.", "I have full faith in him.",
                    "Please wait.", "Please come back.", "Let it be.", "Please come here.", "Please reply.",
                    "Please wake him up.", "Hope to hear from you.", "Will you do me a favour?", "Let me work",
                    "Let them relax.", "Will you please open the door?", "Please give me a pencil and paper.",
                    "Can you see me day after tomorrow?", "Could I ask you to move a little?",
                    "You don\ufffdt forget to write me, will you?", "All are requested to reach in time.",
                    "Please do come day after tomorrow."};

    /**
     * Read from "backgroundColorsetid"; the landscape index below comes from
     * "backgroundColorsetidLand".
     */
    public static int bgColorIndex = 0;
    public static int bgColorIndexLand = 0;
    public static boolean languageChanged = false;
    public static int selectedIndex = 0;
    public static String imagePath = null;
    public static int defaultBgColor = Color.BLACK;
    public static boolean keyPressed = false;
    public static boolean consumeLongPress = false;

    public static String errorText1 = "";
    public static String errorText2 = "";
    public static String errorText3 = "";
    public static String errorText4 = "";
    public static String errorText5 = "";
    public static String errorText6 = "";
    public static String errorText7 = "";
    public static String errorText8 = "";
    public static String errorText9 = "";

    public static boolean ready = false;
    public static boolean emojiSupport = false;
    public static int clickCount = 0;
    public static boolean hasSuggestion = false;
    public static int langChangeFlag = 0;
    public static ArrayList<String> allFontNames = new ArrayList<String>();

    /**
     * Entry 0 is the word "Default" rather than a file; entries 1 to 32 are asset-relative paths,
     * so index n (n at least 1) names style n, with a .ttf or .otf extension as listed.
     */
    public static String fontFiles[] = { "Default","font/style1.ttf", "font/style2.ttf", "font/style3.ttf",
            "font/style4.ttf", "font/style5.ttf", "font/style6.ttf", "font/style7.ttf",
            "font/style8.ttf", "font/style9.ttf", "font/style10.ttf", "font/style11.ttf", "font/style12.ttf",
            "font/style13.otf", "font/style14.ttf", "font/style15.ttf", "font/style16.ttf",
            "font/style17.ttf", "font/style18.ttf", "font/style19.otf", "font/style20.ttf",
            "font/style21.ttf", "font/style22.ttf", "font/style23.ttf", "font/style24.ttf",
            "font/style25.ttf", "font/style26.otf", "font/style27.otf", "font/style28.ttf",
            "font/style29.ttf", "font/style30.ttf", "font/style31.ttf", "font/style32.ttf",
    };

    public static int screenHeight = 0;
    public static int previewTextColor = Color.WHITE;
    /**
     * 86400000 ms is 24 hours (24 × 60 × 60 × 1000); reminderDelay starts at the same value.
     */
    public static long nextReminderTime = 86400000L;
    public static boolean fancyFontOn = false;
    public static boolean autoSpellEnabled = true;
    public static boolean capsEnabled = true;
    public static boolean searchBoxOpen = false;
    public static boolean gifEnabled = false;
    public static boolean landPhotoSet = false;
    public static boolean capitalPreviewEnabled = false;
    public static boolean photoSet = false;
    public static boolean previewEnabled = true;
    public static boolean customKeyUpDown = false;
    public static boolean soundEnabled = true;
    public static boolean staticTheme = true;
    public static boolean isDownloading = false;
    public static boolean vibrateEnabled = false;
    public static boolean landBgColorChanged = false;
    public static boolean portraitBgColorChanged = false;
    public static int keypadTextSize = 0;
    /**
     * Replaced by loadPreferences with the parsed "SelectedLanguages" array; each entry has the
     * form name + "." + number, for example "English(AZERTY).1".
     */
    public static ArrayList<String> selectedLanguages = new ArrayList<String>();
    public static int menuIndex = 0;
    public static float soundLevel = 0.3f;
    /**
     * Left null until createSuggestionAdapter runs with at least one selected language.
     */
    public static com.adapter.SuggestionAdapter suggestionAdapter = null;
    public static long reminderDelay = 86400000L;
    public static boolean isConnected = false;

    /**
     * Package names of chat apps, copied once into the chatApps list below when the class
     * initialises.
     */
    static String[] chatAppPackages = {"com.whatsapp", "com.facebook.orca", "com.snapchat.android",
            "com.google.android.talk", "jp.naver.line.android", "com.viber.voip", "com.skype.raider", "com.twitter.android"};

    public static int soundProgress = 10;
    public static int heightProgress = 1;
    public static int landHeightProgress = 2;
    public static ArrayList<String> translatorLanguages = null;
    public static String changeLangName = "English";
    public static String selectLangName = "English";
    public static String speakLangSelected = "English";
    public static int selectLangIndex = 0;
    public static String selectedLangName = "English";
    public static int selectedTheme = 0;
    public static int builtInThemePosition = 0;
    public static int lastKeyCode = -1;
    public static int backAction = -1;
    /**
     * 518400000 ms is six days: 6 × 86400000.
     */
    public static long sixDaysMillis = 518400000L;
    /**
     * Wrapping the Arrays.asList view in a new ArrayList gives a list that can grow or shrink,
     * which the fixed-size view cannot.
     */
    public static ArrayList<String> chatApps = new ArrayList<String>(Arrays.asList(chatAppPackages));
    public static boolean isProcessing = false;
    public static String speakLangName = "English";
    public static int suggestionTextSize = 18;
    /**
     * Same default loadPreferences applies when "swipeColorCode" is absent.
     */
    public static int swipeColor = -14521120;
    public static boolean swipeEnabled = false;
    public static String suggestionString = "";
    public static boolean shiftOn = false;
    public static int textColor = Color.WHITE;
    public static int timerTicks = 0;
    /**
     * Created when the class initialises; java.util.Timer starts its worker thread in the
     * constructor, so the thread exists from then on.
     */
    public static Timer timer = new Timer();
    public static int backKeyPressCount = 0;
    public static boolean keysInitialized = false;
    public static int totalOnlineThemes = 7;
    /**
     * These three alpha values default to 255, which loadPreferences also uses when
     * "transparentBlackbg", "KeyTrans" and "transparentTopbg" are absent.
     */
    public static int blackBgAlpha = 255;
    public static int keyAlpha = 255;
    public static int topBgAlpha = 255;
    public static String viewerHeader = "";
    public static int screenWidth = 0;
    /**
     * Written by filterSuggestions, true when its last call returned at least one word; its loops
     * also stop early if it turns false while they run.
     */
    public static boolean suggestionsAvailable = true;
    // Set while the dictionary is loaded (StartActivity, DictionaryCopyTask).
    public static boolean dictionaryLoaded = false;
    public static boolean swiping = false;
    // Swipe typing: set when a swipe ends and leaves its letters in swipeLetters.
    public static boolean swipeWordPending = false;
    public static boolean unusedFlag = false;
    public static boolean firstReminderShown = false;
    public static boolean ttsEnabled = false;
    public static int notificationId = 0;
    public static int themeTapCount = 0;
    // Quotes and jokes: the list shown by ViewQuotesActivity and the position it opens at.
    public static String[] viewerQuotes;
    public static int viewerStartIndex = 0;
    public static String selectedTab = null;
    public static String currentSelection = null;
    public static List<String> quoteCategories = new ArrayList<String>(Arrays.asList("Love", "Friendship", "Life", "Motivation", "Attitude"));
    public static String[][] phraseTable;
    // GIF backgrounds: the downloaded ones, and the download in progress.
    public static ArrayList<String> downloadedGifPaths = new ArrayList<String>();
    public static File downloadFile = null;
    public static String catno = null;


    /**
     * Refreshes nearly all the static settings from the "THEME_PREFS" file, then derives paths,
     * creates folders and replaces several shared lists. Each call overwrites the fields from
     * storage, so values changed in memory but never saved are lost. Keys are read exactly as
     * spelled; a key renamed on only one side makes the stored value unreachable and the default
     * is used instead. The order matters at the end: templates must already hold the defaults
     * before the stored set is read, because they form its fallback value.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadPreferences(Context context){
        // Only ever raises the flag, so on older systems it keeps its initial false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            honeycombOrLater = true;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // MODE_MULTI_PROCESS makes the platform reload the file when another process of the app
        // has changed it, instead of serving a cached copy.
        SharedPreferences settings = context.getSharedPreferences(themePrefsName, Context.MODE_MULTI_PROCESS);
        languageChanged = settings.getBoolean("chnagelangu", false);
        // When nothing is stored the name falls back to "Hindi", while SelectLangName further down
        // falls back to "English".
        selectedLangName =settings.getString("SelectedLangName", "Hindi");
        speakLangName = settings.getString("speakLangName", "hi");

        // Read again from resources on every call, so the texts follow the current locale
        // configuration.
        errorText1=context.getResources().getString(R.string.error_text1);
        errorText2=context.getResources().getString(R.string.error_text2);
        errorText3=context.getResources().getString(R.string.error_text3);
        errorText4=context.getResources().getString(R.string.error_text4);
        errorText5=context.getResources().getString(R.string.error_text5);
        errorText6=context.getResources().getString(R.string.error_text6);
        errorText7=context.getResources().getString(R.string.error_text7);
        errorText8=context.getResources().getString(R.string.error_text8);
        errorText9=context.getResources().getString(R.string.error_text9);
        //------Speak Lang-------------------//
        speakLangPosition = settings.getInt("SelectspeakLangPosition", 0);
        speakLangSelected = settings.getString("selectSpeakLangName", "English");
        //------Change Keyboard Lang-------------------//
        changeLangCode = settings.getString("ChangeLangName","en");
        changeLangPosition = settings.getInt("SelectChangeLangPosition", 0);
        changeLangName = settings.getString("selectChangeLangName", "English");
        gifEnabled = settings.getBoolean("isGifOn", false);
        gifPath = settings.getString("SelectedGifPath", "file:///android_asset/gif/rain.gif");

        bgColorIndex=settings.getInt("backgroundColorsetid",0);
        bgColorIndexLand=settings.getInt("backgroundColorsetidLand",0);


        swipeEnabled = settings.getBoolean("swipeEnable", false);
        defaultBgColor=settings.getInt("defaultBgColor", Color.BLACK);
        portraitBgColorChanged= settings.getBoolean("ispotraitbgcolorchange", false);
        landBgColorChanged=settings.getBoolean("islandscapebgcolorchange", false);
        emojiSupport = settings.getBoolean("emojisupport", false);

        swipeColor = settings.getInt("swipeColorCode", -14521120);

        filesPath = context.getFilesDir().getAbsolutePath();
        // Without a stored value this is a hidden folder under the internal files directory, with
        // a trailing slash.
        sdPath  = settings.getString("sdpath",context.getFilesDir().getAbsolutePath()+"/.MyPhotoKeyboardFolder/");

        suggestionEnabled = settings.getBoolean("suggestionEnable",true);
        soundEnabled = settings.getBoolean("soundEnable",true);
        vibrateEnabled = settings.getBoolean("vibEnable",false);
        // The current field value is the fallback, so with no stored theme the in-memory choice
        // (initially 0) is kept.
        selectedTheme = settings.getInt("selectedThemeNoOnline",selectedTheme);
        previewEnabled = settings.getBoolean("prevEnable",true);
        capsEnabled = settings.getBoolean("capsEnable",true);
        soundProgress=settings.getInt("progress",10);
        fancyFontIndex=settings.getInt("SelectedFancyFont",0);
        autoSpellEnabled = settings.getBoolean("isAutoSpellEnable",true);
        keypadTextSize =settings.getInt("keypadtextSize",0);
        // dictionaryPath is derived from storePath on each call; with the default,
        // "<files>/gifdata" gives "<files>/gifdata/Dictionary/".
        storePath = settings.getString("storePath",context.getFilesDir().getAbsolutePath().toString()+"/gifdata");
        dictionaryPath = storePath + "/Dictionary/";
        // mkdirs also creates missing parent folders, so making the Dictionary folder first
        // normally makes storePath exist too, and the second check then finds it present.
        File f2 = new File(dictionaryPath);
        if(!f2.exists())
            f2.mkdirs();
        File f3 = new File(storePath);
        if (!f3.exists()) {
            f3.mkdirs();
        }
        soundLevel = settings.getFloat("soundLevel",0.3f);

        keyboardHeight =settings.getInt("keyboardHeight",-1);
        heightProgress=settings.getInt("progressDefault",1);

        keyboardHeightLand =settings.getInt("keyboardHeightLand",-1);
        landHeightProgress=settings.getInt("progressDefaultLand",2);

        totalOnlineThemes=settings.getInt("totalOnlineThemes",7);
        onlineThemeSelected = settings.getBoolean("onlineThemeSelected",false);
        photoSet=settings.getBoolean("isPhotoSet",false);
        staticTheme = settings.getBoolean("staticTheme",true);
        onlineThemePackage =  settings.getString("onlineSelectedThemePackageName","");
        textColor =settings.getInt("textColorCode",Color.WHITE);
        previewTextColor =settings.getInt("hintColorCode",Color.WHITE);

        fontStyle = settings.getInt("CurrFontStyle",0) ;


        selectedLanguages = new ArrayList<String>();
        // The list created just above is replaced right away by the loader's result, which is the
        // three default English layouts when nothing valid is stored.
        selectedLanguages = loadSelectedLanguages("SelectedLanguages",settings);
        Log.e("VDDDDD"," "+selectedLanguages);
        currentLang = settings.getInt("CurrLang",0);
        selectLangIndex = settings.getInt("SelectLang",0);




        folderPosition = settings.getInt("folderPosition",0);
        keyAlpha  = settings.getInt("KeyTrans", 255);
        topBgAlpha = settings.getInt("transparentTopbg", 255);
        blackBgAlpha =  settings.getInt("transparentBlackbg", 255);
        selectLangName = settings.getString("SelectLangName","English");

        // The set is the fallback for the stored templates: the current templates, topped up with
        // the default phrases when the list is empty.
        Set<String> set = new HashSet<String>();
        if(templates.size()<=0)
            addDefaultPhrases();
        colorCodeChanged = settings.getBoolean("isColorCodeChange",false);
        // Copying into a HashSet drops duplicates and loses the list order, so the rebuilt
        // templates follow the set's iteration order.
        set.addAll(templates);


        // API 11 and later store the templates as a string set; older versions store one string
        // joined with commas and split it again on every comma.
        if (honeycombOrLater) {
            Set<String> templatesSet = settings.getStringSet("templates", set);
            templates=null;
            templates = new ArrayList(templatesSet);
        } else {
            String templatesString = settings.getString("templates", TextUtils.join(",", set));
            templates=null;
            templates = new ArrayList(Arrays.asList(TextUtils.split(templatesString, ",")));
        }

        landPhotoSet=settings.getBoolean("isLandScapePhotoSet",false);
        suggestionTextSize=settings.getInt("suggetiontextsize",18);
        langChangeFlag=settings.getInt("flg_lang_change",0);
        // On a missing or unreadable key the loader returns FancyFonts.fancyFontList itself, so
        // this assignment then leaves the field as it was.
        FancyFonts.fancyFontList = loadFancyFontList("FancyFontList",settings);

        // Yields a new empty list when "allfonts" is absent or not a JSON array.
        allFontNames = loadStringList("allfonts",settings);
        // The fallback string is made from the current FancyFonts.fancyList; when deserialising
        // throws IOException the trace is printed and the list keeps its old value.
        try {
            FancyFonts.fancyList = (ArrayList) ObjectCodec.deserialize(
                    settings.getString("FancyList", ObjectCodec.serialize(FancyFonts.fancyList)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Falls back to a fresh list copied from UnicodeData.defaultHeartUnicodes.
        UnicodeData.heartUnicodes = loadHeartUnicodes("heart_unicode",settings);

        Set<String> set1 = new HashSet<String>();
        // The current theme names form the fallback set, so with nothing stored the list keeps the
        // same names, minus duplicates and in set order.
        set1.addAll(Themes.themeList);
        Set<String> t1 = settings.getStringSet("allthemeName", set1);
        // clear() empties the old list object itself before the field points at the new one, so
        // any other holder of the old reference now sees it empty.
        Themes.themeList.clear();
        Themes.themeList = new ArrayList(t1);

    }

    /**
     * Parses a string preference holding a JSON array into a list of strings. The text
     * "NOPREFSAVED" stands for an absent key; absent keys and text that is not a JSON array both
     * give a new empty list. Example: a stored value of ["a","b"] gives [a, b]; a stored value of
     * abc throws JSONException and gives []. When an exception is thrown partway through the loop,
     * the entries already added are discarded.
     */
    public static ArrayList<String> loadStringList(String prefName,
                                                   SharedPreferences settings) {
        ArrayList<String> list = new ArrayList<String>();
        String pref=settings.getString(prefName,"NOPREFSAVED");
        // matches() tests the whole string against a pattern; the sentinel holds only letters, so
        // this acts as an exact comparison, and a stored value that is literally NOPREFSAVED
        // counts as absent.
        if(pref.matches("NOPREFSAVED")){
            Log.d("main", "lang: "+" No prefs");
            return defaultEmptyList();
        }
        try {
            JSONArray jArray = new JSONArray(pref);

            // JSONArray.getString converts non-string elements to their text, so [1,true] gives
            // "1" and "true".
            for (int i = 0; i < jArray.length(); i++) {
                list.add(jArray.getString(i));
                Log.d("main", "lang: "+jArray.getString(i));
            }
        } catch (JSONException e1) {
            Log.d("main", "Json exception");
            return defaultEmptyList();
        }
        return list;
    }

    /**
     * Returns a new list on each call, so a caller that edits its result does not affect another
     * caller's.
     */
    private static ArrayList<String> defaultEmptyList() {
        return new ArrayList<String>();
    }
    /**
     * Returns the shared list rather than a copy, so any edits to the result change
     * FancyFonts.fancyFontList itself.
     */
    private static ArrayList<String> defaultFancyFonts() {
        return FancyFonts.fancyFontList;
    }
    /**
     * Same parsing as loadStringList, but the fallback is the FancyFonts.fancyFontList object
     * itself, not a copy.
     */
    public static ArrayList<String> loadFancyFontList(String prefName,
                                                      SharedPreferences settings) {
        ArrayList<String> list = new ArrayList<String>();
        String pref=settings.getString(prefName,"NOPREFSAVED");
        if(pref.matches("NOPREFSAVED")){
            Log.d("main", "lang: "+" No prefs");
            return defaultFancyFonts();
        }
        try {
            JSONArray jArray = new JSONArray(pref);

            for (int i = 0; i < jArray.length(); i++) {
                list.add(jArray.getString(i));
                Log.d("main", "lang: "+jArray.getString(i));
            }
        } catch (JSONException e1) {
            Log.d("main", "Json exception");
            return defaultFancyFonts();
        }
        return list;
    }
    /**
     * Same parsing as loadStringList; when the key is absent or unparsable it returns
     * defaultLanguages, the three English layouts.
     */
    public static ArrayList<String> loadSelectedLanguages(String prefName,
                                                          SharedPreferences settings) {
        ArrayList<String> list = new ArrayList<String>();
        String pref=settings.getString(prefName,"NOPREFSAVED");
        if(pref.matches("NOPREFSAVED")){
            Log.d("main", "lang: "+" No prefs");
            return defaultLanguages();
        }
        try {
            JSONArray jArray = new JSONArray(pref);

            for (int i = 0; i < jArray.length(); i++) {
                list.add(jArray.getString(i));
                Log.d("main", "lang: "+jArray.getString(i));
            }
        } catch (JSONException e1) {
            Log.d("main", "Json exception");
            return defaultLanguages();
        }
        return list;
    }
    /**
     * The copy is a separate ArrayList, so edits to it never write back into the UnicodeData
     * array.
     */
    private static ArrayList<String> defaultHeartUnicodes() {
        return new ArrayList<String>(Arrays.asList(UnicodeData.defaultHeartUnicodes));
    }
    /**
     * Same parsing as loadStringList; the fallback is a fresh copy of
     * UnicodeData.defaultHeartUnicodes.
     */
    public static ArrayList<String> loadHeartUnicodes(String prefName,
                                                      SharedPreferences settings) {
        ArrayList<String> list = new ArrayList<String>();
        String pref=settings.getString(prefName,"NOPREFSAVED");
        if(pref.matches("NOPREFSAVED")){
            Log.d("main", "lang: "+" No prefs");
            return defaultHeartUnicodes();
        }
        try {
            JSONArray jArray = new JSONArray(pref);

            for (int i = 0; i < jArray.length(); i++) {
                list.add(jArray.getString(i));
                Log.d("main", "lang: "+jArray.getString(i));
            }
        } catch (JSONException e1) {
            Log.d("main", "Json exception");
            return defaultHeartUnicodes();
        }
        return list;
    }
    /**
     * Each entry is a layout name, a dot, then its number, for example "English.0"; the number is
     * the text after the last dot, because the names themselves may hold brackets.
     */
    private static ArrayList<String> defaultLanguages() {
        //language logic no & id
        ArrayList<String> language = new ArrayList<String>();
        language.add("English" + "." + 0);
        language.add("English(AZERTY)" + "." + 1);
        language.add("English(QWERTZ)" + "." + 2);
        return language;



    }

    /**
     * Returns the largest power of two whose division still leaves both half-dimensions above the
     * target, reading the bounds that a decode with inJustDecodeBounds put into options. Example:
     * 4000 wide and 3000 high with target 1080 × 300 gives halves 2000 and 1500; at 1 both exceed
     * the target, so it becomes 2; at 2 the width test is 1000 > 1080, which fails, so the result
     * is 2 and the decode is 2000 × 1500, still at least the target. When neither dimension
     * exceeds the target the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }



    /**
     * Looks up the row for a content URI and returns its MediaStore DATA column from the first
     * row; when the resolver returns no cursor, the URI's own path part is returned instead, as
     * with a file URI.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null,
                null, null);
        if (cursor == null)
            return contentUri.getPath();
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }
    /**
     * Asks only for the DATA column and reads it from the first row; getColumnIndexOrThrow throws
     * IllegalArgumentException when the provider has no such column.
     */
    public static String getDataColumnPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
        int columnIndex = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /**
     * With no selected language, nothing is created and suggestionAdapter keeps whatever it held,
     * null at first.
     */
    public static void createSuggestionAdapter(Context ctx)
    {
        if(selectedLanguages.size()>=1) {
            suggestionAdapter = new com.adapter.SuggestionAdapter(ctx, selectedLanguages);
        }
    }
    /**
     * Returns the dictionary words that start with the given text, ignoring case, and keeps that
     * list for the next call. A prefix of length 0 or 1 scans the whole dictionary; a longer
     * prefix first narrows the previous result and falls back to a full scan only when the
     * narrowing finds nothing. Example: "h" gives every word starting with h, and "he" then
     * filters that list; for "hez" both steps find nothing, the method returns an empty list and
     * suggestionsAvailable becomes false. Any exception returns a new empty list; a null argument
     * does this after suggestionsAvailable has been set to true, leaving filteredSuggestions
     * untouched.
     */
    public static ArrayList<String> filterSuggestions(String wordStarting)
    {
        try
        {
            // A call that found nothing leaves the flag false; set here, the scans below run whole.
            suggestionsAvailable = true;
            // An empty prefix matches every word, because any string starts with "", so the result
            // is the whole dictionary.
            if(wordStarting.length()==1 || wordStarting.equals(""))
            {
                filteredSuggestions = null;
                filteredSuggestions = new ArrayList<String>();
                for (int x = 0; x < dictionaryWords.size(); x++) {
                    if (dictionaryWords.get(x).toLowerCase().startsWith(wordStarting.toLowerCase())) {
                        filteredSuggestions.add(dictionaryWords.get(x));
                    }
                    if (!suggestionsAvailable)
                        break;
                }
            }
            else
            {
                // Whenever the previous result still yields at least one match, it is the whole
                // search space: after a result for "abc", a call with "ab" returns only those same
                // "abc" words.
                ArrayList<String> tempFilteredSuggestions = filteredSuggestions;
                filteredSuggestions = null;
                filteredSuggestions = new ArrayList<String>();
                if(tempFilteredSuggestions!=null){
                    for (int x = 0; x < tempFilteredSuggestions.size(); x++) {
                        if (tempFilteredSuggestions.get(x).toLowerCase().startsWith(wordStarting.toLowerCase())) {
                            filteredSuggestions.add(tempFilteredSuggestions.get(x));
                        }
                        if (!suggestionsAvailable)
                            break;
                    }
                }
                // Reached when there was no previous list or none of it matched, for example after
                // the prefix changed to text unrelated to the previous one.
                if(filteredSuggestions.size()<=0)
                {
                    for (int x = 0; x < dictionaryWords.size(); x++) {
                        if (dictionaryWords.get(x).toLowerCase().startsWith(wordStarting.toLowerCase())) {
                            filteredSuggestions.add(dictionaryWords.get(x));
                        }
                        if (!suggestionsAvailable)
                            break;
                    }
                }
            }

            // The flag records whether this call found anything.
            if(filteredSuggestions.size()<=0)
                suggestionsAvailable = false;
            else
                suggestionsAvailable = true;

            return filteredSuggestions;
        }
        catch(Exception e)
        {
            return new ArrayList<String>();
        }

    }

    public static com.adapter.GridAdapter createGridAdapter(Context ctx, ArrayList<String> initialSuggestions, int w, int h)
    {
        return new com.adapter.GridAdapter(ctx,initialSuggestions,w,h);
    }

    /**
     * Returns the public method with that name and exact parameter types, inherited ones included,
     * or null when the class is null, the name is null or empty, or the lookup throws
     * SecurityException or NoSuchMethodException. Callers must check for null before calling
     * invoke.
     */
    public static Method getMethodOrNull(Class<?> targetClass, String methodName, Class<?>... parameterTypes){

        if(targetClass != null && !TextUtils.isEmpty(methodName)){

            try {
                return targetClass.getMethod(methodName, parameterTypes);
            } catch (SecurityException e){
                return null;
            } catch (NoSuchMethodException e){
                return null;
            }
        }
        return null;
    }


    /**
     * Cancels the alarm first, then writes two images of the asset background at position bgId in
     * the "background" asset folder: one for portrait and one for landscape. Each pass decodes the
     * bounds only, picks a sample size with calculateInSampleSize, decodes again, scales to an
     * exact size and compresses. The two passes have separate try blocks, so a failure in the
     * portrait pass still lets the landscape pass run. Every exception is swallowed, including an
     * out-of-range bgId, and leaves that file as it was.
     */
    public static void saveBackgroundImages(Context context,int bgId) {
        cancelNotification(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The file is named .webp, but the bytes written below are PNG; PNG is lossless, so the
        // quality argument 100 has no effect.
        File photoFile = new File(context.getFilesDir().getAbsolutePath()+"/keyboard_image.webp");
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            InputStream assetInputStream2=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);

            // The Rect only receives the image padding and is thrown away; the bounds decode reads
            // the stream, which is why a fresh asset stream is opened for the pixel decode.
            BitmapFactory.decodeStream(assetInputStream2, new Rect(0,0,0,0), bmOptions);
            assetInputStream2.close();
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = (int) (context.getResources().getDimension(
                    R.dimen.keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth,REQUIRED_SIZE);
            bmOptions.inJustDecodeBounds = false;

            InputStream assetInputStream=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);
            Bitmap b = BitmapFactory.decodeStream(
                    assetInputStream, new Rect(0,0,0,0), bmOptions);
            assetInputStream.close();
            // Scaling to exactly the screen width by the keyboard height ignores the source aspect
            // ratio; the false flag turns off bilinear filtering.
            b= Bitmap.createScaledBitmap(b, screenWidth, (int)context.getResources().getDimension(R.dimen.keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {

        }
        File photoFileland = new File(context.getFilesDir().getAbsolutePath()+"/keyboard_image_land.webp");
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            InputStream assetInputStream2=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);

            BitmapFactory.decodeStream(assetInputStream2, new Rect(0,0,0,0), bmOptions);
            assetInputStream2.close();
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = (int) (context.getResources().getDimension(
                    R.dimen.land_keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth,REQUIRED_SIZE);
            bmOptions.inJustDecodeBounds = false;

            InputStream assetInputStream=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);
            Bitmap b = BitmapFactory.decodeStream(
                    assetInputStream, new Rect(0,0,0,0), bmOptions);
            assetInputStream.close();
            // screenHeight, the current display height, becomes the landscape image width; in
            // portrait that is the long side, which becomes the width after rotation.
            b= Bitmap.createScaledBitmap(b, screenHeight, (int)context.getResources().getDimension(R.dimen.land_keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFileland);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {

        }
    }

    /**
     * Writes only the landscape image of asset background bgId, using the same steps as the second
     * pass of saveBackgroundImages, but without cancelling the alarm first; exceptions leave the
     * old file in place.
     */
    public static void saveLandBackgroundImage(Context context,int bgId) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        File photoFile = new File(context.getFilesDir().getAbsolutePath()+"/keyboard_image_land.webp");
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            InputStream assetInputStream2=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);

            BitmapFactory.decodeStream(assetInputStream2, new Rect(0,0,0,0), bmOptions);
            assetInputStream2.close();
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = (int) (context.getResources().getDimension(
                    R.dimen.land_keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth,REQUIRED_SIZE);
            bmOptions.inJustDecodeBounds = false;

            InputStream assetInputStream=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);
            Bitmap b = BitmapFactory.decodeStream(
                    assetInputStream, new Rect(0,0,0,0), bmOptions);
            assetInputStream.close();
            b= Bitmap.createScaledBitmap(b, screenHeight, (int)context.getResources().getDimension(R.dimen.land_keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {

        }


    }
    /**
     * Writes only the portrait image of asset background bgId to keyboard_image.webp, using the
     * steps of the first pass of saveBackgroundImages, without cancelling the alarm; exceptions
     * leave the old file in place.
     */
    public static void savePortraitBackgroundImage(Context context,int bgId) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        File photoFile = new File(context.getFilesDir().getAbsolutePath()+"/keyboard_image.webp");
        try {

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            InputStream assetInputStream2=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);

            BitmapFactory.decodeStream(assetInputStream2, new Rect(0,0,0,0), bmOptions);
            assetInputStream2.close();
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = (int) (context.getResources().getDimension(
                    R.dimen.keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth,REQUIRED_SIZE);
            bmOptions.inJustDecodeBounds = false;

            InputStream assetInputStream=context.getAssets().open(
                    "background/" + context.getAssets().list("background")[bgId]);
            Bitmap b = BitmapFactory.decodeStream(
                    assetInputStream, new Rect(0,0,0,0), bmOptions);
            assetInputStream.close();
            b= Bitmap.createScaledBitmap(b, screenWidth, (int)context.getResources().getDimension(R.dimen.keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {

        }

    }

    /**
     * Cancels the alarm, then builds both keyboard images from one downloaded theme file,
     * onlineThemePackage + "/theme" + selectedTheme + "/keyboard_image.webp"; for selectedTheme 3
     * that is ".../theme3/keyboard_image.webp". Both outputs sit in one try block, so a failure in
     * the portrait part also skips the landscape file. IOException is dropped without output,
     * while other exceptions, such as the null bitmap that decodeFile returns for a missing file
     * reaching createScaledBitmap, are printed.
     */
    public static void saveThemeImages(Context context) {
        cancelNotification(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {

            File photoFile = new File(context.getFilesDir().getAbsolutePath() + "/keyboard_image.webp");
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(onlineThemePackage+"/theme"+selectedTheme+"/keyboard_image.webp",
                    bmOptions);
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = (int) (context.getResources().getDimension(
                    R.dimen.keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth,REQUIRED_SIZE);
            bmOptions.inJustDecodeBounds = false;

            Bitmap b = BitmapFactory.decodeFile(onlineThemePackage+"/theme"+selectedTheme+"/keyboard_image.webp", bmOptions);
            b= Bitmap.createScaledBitmap(b, screenWidth, (int)context.getResources().getDimension(R.dimen.keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();



            // The same options object is reused: inJustDecodeBounds is set again and inSampleSize
            // is recomputed for the landscape target height.
            File photoFileland = new File(context.getFilesDir().getAbsolutePath() + "/keyboard_image_land.webp");

            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(onlineThemePackage + "/theme" + selectedTheme + "/keyboard_image.webp",
                    bmOptions);
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE2 = (int) (context.getResources().getDimension(
                    R.dimen.land_keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth,REQUIRED_SIZE2);
            bmOptions.inJustDecodeBounds = false;

            Bitmap b2 = BitmapFactory.decodeFile(onlineThemePackage + "/theme" + selectedTheme + "/keyboard_image.webp", bmOptions);
            // As with the asset backgrounds, the landscape image is screenHeight wide and
            // land_keyboard_height tall.
            b2= Bitmap.createScaledBitmap(b2, screenHeight, (int)context.getResources().getDimension(R.dimen.land_keyboard_height), false);
            FileOutputStream outLand = new FileOutputStream(photoFileland);
            b2.compress(Bitmap.CompressFormat.PNG, 100, outLand);
            outLand.close();
        } catch (IOException e2) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    /**
     * Writes only the landscape image from the current theme's keyboard_image.webp, sized
     * screenHeight by land_keyboard_height, without cancelling the alarm.
     */
    public static void saveThemeLandImage(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            File photoFileland = new File(context.getFilesDir().getAbsolutePath()+"/keyboard_image_land.webp");
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(onlineThemePackage+"/theme"+selectedTheme+"/keyboard_image.webp",
                    bmOptions);
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE2 = (int) (context.getResources().getDimension(
                    R.dimen.land_keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth,REQUIRED_SIZE2);
            bmOptions.inJustDecodeBounds = false;

            Bitmap b2 = BitmapFactory.decodeFile(onlineThemePackage+"/theme"+selectedTheme+"/keyboard_image.webp", bmOptions);
            b2= Bitmap.createScaledBitmap(b2, screenHeight, (int)context.getResources().getDimension(R.dimen.land_keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFileland);
            b2.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (IOException e2) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes only the portrait image from the current theme's keyboard_image.webp, sized
     * screenWidth by keyboard_height, without cancelling the alarm.
     */
    public static void saveThemePortraitImage(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            File photoFile = new File(context.getFilesDir().getAbsolutePath() + "/keyboard_image.webp");
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(onlineThemePackage + "/theme" + selectedTheme + "/keyboard_image.webp",
                    bmOptions);
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = (int) (context.getResources().getDimension(
                    R.dimen.keyboard_height));

            // Decode to the nearest power of 2.
            bmOptions.inSampleSize = KeyboardHelper.calculateInSampleSize(
                    bmOptions, screenWidth, REQUIRED_SIZE);
            bmOptions.inJustDecodeBounds = false;

            Bitmap b = BitmapFactory.decodeFile(onlineThemePackage + "/theme" + selectedTheme + "/keyboard_image.webp", bmOptions);
            b = Bitmap.createScaledBitmap(b, screenWidth, (int) context.getResources().getDimension(R.dimen.keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e2) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * At density 2.0, 48 dp gives 96 px, truncated to int.
     */
    public static int dpToPx(Context context, int dp) {
        return
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Appends, in array order, each default phrase not already in templates; contains() compares
     * with equals, so calling this again adds nothing.
     */
    public static void addDefaultPhrases(){
        for(int n=0;n<defaultPhrases.length;n++){
            if(!templates.contains(defaultPhrases[n]))
                templates.add(defaultPhrases[n]);
        }
    }
    /**
     * Returns, in dictionary order, the words matching a prefix, a suffix or both, ignoring case.
     * When both are non-empty a word must satisfy both; with only a prefix just startsWith is
     * tested; every other case tests only the suffix, and since every word ends with "", two empty
     * arguments return the whole dictionary. Example: prefix "c" and suffix "t" match "cat" and
     * "Chart". A null argument throws inside the per-word try, which logs and moves on, so the
     * result is empty.
     */
    public static ArrayList<String> searchWords(String prefix,String suffix)
    {
        ArrayList<String> matches=new ArrayList<String>();
        for (int x = 0; x < dictionaryWords.size(); x++) {
            try
            {
                if((prefix.length()>=1) && (suffix.length()>=1))
                {
                    if((dictionaryWords.get(x).toLowerCase().startsWith(prefix.toLowerCase())) && (dictionaryWords.get(x).toLowerCase().endsWith(suffix.toLowerCase())))
                    {
                        matches.add(dictionaryWords.get(x));
                    }
                }
                else if((prefix.length()>=1) && (suffix.length()<=0))
                {
                    if((dictionaryWords.get(x).toLowerCase().startsWith(prefix.toLowerCase())))
                    {
                        matches.add(dictionaryWords.get(x));
                    }
                }
                else
                {
                    if((dictionaryWords.get(x).toLowerCase().endsWith(suffix.toLowerCase())))
                    {
                        matches.add(dictionaryWords.get(x));
                    }
                }
            }
            catch(Exception e)
            {
                Log.d("main", "Exxxxxxxxxxxxxxxxxx");
            }
        }
        return matches;
    }
    /**
     * True for the 33 language indices listed and false for any other, for example 3, 13 or
     * anything above 42.
     */
    public static boolean isLanguageWithSuggestions() {
        return currentLang == 0
                || currentLang == 1
                || currentLang == 2
                || currentLang == 4
                || currentLang == 5
                || currentLang == 6
                || currentLang == 7
                || currentLang == 8
                || currentLang == 9
                || currentLang == 10
                || currentLang == 11
                || currentLang == 12
                || currentLang == 14
                || currentLang == 15
                || currentLang == 18
                || currentLang == 19
                || currentLang == 20
                || currentLang == 24
                || currentLang == 25
                || currentLang == 26
                || currentLang == 28
                || currentLang == 29
                || currentLang == 30
                || currentLang == 31
                || currentLang == 32
                || currentLang == 33
                || currentLang == 34
                || currentLang == 35
                || currentLang == 36
                || currentLang == 38
                || currentLang == 39
                || currentLang == 40
                || currentLang == 42
                ;
    }

    /**
     * Languages with the autocorrect feature
     * @return
     */
    public static boolean isLanguageWithAutoCorrect(){
        // Every index accepted here is also accepted by isLanguageWithSuggestions, while 4, 8 and
        // 12, for example, get suggestions but not this.
        return currentLang == 0
                || currentLang == 1
                || currentLang == 2
                || currentLang == 5
                || currentLang == 6
                || currentLang == 7
                || currentLang == 9
                || currentLang == 10
                || currentLang == 11
                || currentLang == 18
                || currentLang == 19
                || currentLang == 20
                || currentLang == 24
                || currentLang == 25
                || currentLang == 28
                || currentLang == 29
                || currentLang == 33
                || currentLang == 30
                || currentLang == 34
                || currentLang == 36
                || currentLang == 42
                ;
    }

    /**
     * Deletes everything in the app cache directory and then the directory itself; exceptions and
     * a false result are both ignored.
     */
    public static void clearCache(Context context) {

        try {
            deleteRecursive(context.getCacheDir());
        }
        catch (Exception ex) {}

    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // If the fileOrDirectory is a directory, recurse until we find a file or there are no more files
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // Children are deleted first because File.delete only removes an empty directory; the
            // first failure returns false at once and leaves the remaining entries in place.
            for (String fileName : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory, fileName));
                if (!success) return false;
            }
            return fileOrDirectory.delete();
        }
        else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        // Reached for null and for a path that is neither a file nor a directory, such as one that
        // does not exist.
        return false;
    }

    /**
     * Reports whether the active network exists and is connected; it reads ConnectivityManager,
     * which requires the ACCESS_NETWORK_STATE permission, and does not update the isConnected
     * field.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null && activeNetworkInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Returns a builder without showing it, so the caller must call show(); pressing Ok finishes
     * the given activity.
     */
    public static AlertDialog.Builder buildNoInternetDialog(final Activity activity){
        AlertDialog.Builder prompts = new AlertDialog.Builder(activity);
        prompts.setTitle("No Internet Connection");
        prompts.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");
        prompts.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        return prompts;
    }
    /**
     * The Ok listener does nothing; AlertDialog buttons close the dialog on their own, so pressing
     * Ok just dismisses it.
     */
    public static AlertDialog.Builder buildOnlineThemesDialog(final Activity activity){
        AlertDialog.Builder prompts = new AlertDialog.Builder(activity);
        prompts.setTitle("No Internet Connection");
        prompts.setMessage("Please Connect Internet to get Online Themes..");
        prompts.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return prompts;
    }

    /**
     * Adds 0.5 so a caller that casts to int rounds rather than truncates: 11 dp at density 1.5 is
     * 16.5, plus 0.5 gives 17.0, then 17, where dpToIntPixels gives 16.
     */
    public static float dpToPixels(Resources res, float dp) {
        return ( dp * res.getDisplayMetrics().density) + 0.5f;
    }
    /**
     * scaledDensity includes the user's font size setting, so the same sp value gives more pixels
     * when the system text size is larger.
     */
    public static float spToPixels(Resources res, float sp) {
        return sp * res.getDisplayMetrics().scaledDensity;
    }

    /**
     * Checks the editor's privateImeOptions for "prefix.option", or for the option alone when
     * prefix is null; for example prefix "pkg" and option "opt" look for "pkg.opt". A null
     * EditorInfo gives false.
     */
    public static boolean hasPrivateOption(String prefix, String option, EditorInfo attr) {
        if (attr == null) return false;
        return containsOption(prefix != null ? prefix + "." + option : option,
                attr.privateImeOptions);
    }
    /**
     * Splits on commas and compares each piece exactly, without trimming: in "a, b" the option "a"
     * is found, but "b" is not, because the piece is " b".
     */
    public static boolean containsOption(String name, String privateImeOptions) {
        if (privateImeOptions == null) return false;
        String[] options = privateImeOptions.split(",");
        for (String option : options) {
            if (option.equals(name)) return true;
        }
        return false;
    }
    /**
     * Truncates instead of rounding: 11 dp at density 1.5 gives 16.
     */
    public static int dpToIntPixels(Context context,float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a PendingIntent for the ShowPhotoNotification service with request code 0;
     * AlarmManager.cancel removes only an alarm whose intent matches this one by filterEquals, so
     * the schedule side must use the same component and request code.
     */
    public static void cancelNotification(Context ctx) {
        AlarmManager alarmManager=(AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx,ShowPhotoNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(ctx, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram","cancelling notification");
    }

    /**
     * Appends contact display names, then user-dictionary words, to dictionaryWords, skipping
     * entries already present; contains() is a linear, case-sensitive scan, so "ann" and "Ann" are
     * both kept. Each source has its own try block, so a contacts query that fails, for example
     * without permission, still lets the user-dictionary pass run.
     */
    public static void loadContacts(Context context) {
        try {
            //Query to get contact names

            Cursor cur=context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);

            if(cur.getCount() > 0)
            {
                while(cur.moveToNext())
                {
                    String name=cur.getString(cur.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));
                    // Names are split on single spaces, so "Ann Lee" adds "Ann" and "Lee" as
                    // separate words; a name without spaces is added whole.
                    if(name.contains(" ")){
                        String[] temp = name.split(" ");
                        for (int n=0;n<temp.length;n++){
                            if(!dictionaryWords.contains(temp[n]))
                                dictionaryWords.add(temp[n]);
                        }
                    }
                    else{
                        if(!dictionaryWords.contains(name))
                            dictionaryWords.add(name);
                    }
                }
            }
            cur.close();

        }
        catch (Exception e){

        }
        try {

            Cursor cursor = context.getContentResolver().
                    query(UserDictionary.Words.CONTENT_URI, null, null, null, null);

            // No count check is needed here, because moveToNext returns false at once on an empty
            // cursor.
            while (cursor.moveToNext()) {
                String word = cursor.getString(cursor.
                        getColumnIndex(UserDictionary.Words.WORD));
                // Multi-word entries are split on spaces the same way as contact names, so each
                // part becomes its own dictionary word.
                if(word.contains(" ")){
                    String[] temp = word.split(" ");
                    for (int n=0;n<temp.length;n++){
                        if(!dictionaryWords.contains(temp[n]))
                            dictionaryWords.add(temp[n]);
                    }
                }
                else{
                    if(!dictionaryWords.contains(word))
                        dictionaryWords.add(word);
                }
            }
            cursor.close();
        }
        catch (Exception e){

        }
    }

}
