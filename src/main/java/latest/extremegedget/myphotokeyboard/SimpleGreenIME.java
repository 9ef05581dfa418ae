/*
 * An input method service that builds its view once in onCreateInputView and refreshes
 * preferences, layout and theme for each field in onStartInputView. Every key ends in onKey, where
 * committed text then drives updateShift and updateSuggestions. Much state lives in static fields
 * of this class and KeyboardHelper, shared with MyKeypadKeyboardView, so the order of writes
 * matters: preferences are reloaded before the theme is applied, and a pending swipe word is taken
 * before any key is handled. Suggestions fill a grid whose taps replace the current word, while
 * space runs autoCorrect and then next-word predictions from PredictionStore.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dictionary.DictionaryCopyTask;
import com.example.prediction.PredictionLoadTask;
import com.example.prediction.PredictionStore;
import com.example.prediction.WordMatcher;
import com.sparkle.Star;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The input method service: it joins MyKeypadKeyboardView to the text field being edited, under a
 * top bar with close, menu (the language chooser), emoji, search and the suggestions, over the
 * photo or colour background. It gives suggestions, next-word predictions, autocorrect on space
 * and swipe words.
 */
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Set in onCreate so other classes can reach the running service.
     */
    public static SimpleGreenIME imeService;
    // The shift state (the view draws the shift key and upper-cases previews from it).
    public static boolean shiftOn = false;
    // Fancy-font mode: letters are typed and drawn in FancyFonts.fontMap's style.
    public static boolean fancyFontMode = false;
    // The swipe trail is drawn only while this is false.
    public static boolean autoCapOverride = false;
    // Suggestions and autocorrect for the current field (off in password and non-text fields).
    public static boolean suggestionsEnabled = true;
    // Key text colour for each built-in theme, by theme position.
    public static int[] themeTextColors = {0xFFFFFFFF, 0xFFECEFF1, 0xFFE3F2FD, 0xFFE0F2F1, 0xFFF3E5F5,
            0xFFFCE4EC, 0xFFFFF3E0, 0xFFE8F5E9, 0xFFEFEBE9, 0xFFE8EAF6};

    // Key and preview backgrounds of the built-in themes, by the theme position saved as "tmpPos".
    static final int[] keyImageIds = {R.drawable.key_unpresed10, R.drawable.key_unpresed20,
            R.drawable.key_unpresed30, R.drawable.key_unpresed40, R.drawable.key_unpresed50,
            R.drawable.key_unpresed60, R.drawable.key_unpresed70, R.drawable.key_unpresed80,
            R.drawable.key_unpresed90, R.drawable.key_unpresed100};
    /**
     * In the same order as keyImageIds, so one tmpPos picks both; each array has ten entries,
     * positions 0 to 9.
     */
    static final int[] previewImageIds = {R.drawable.preview_bg10, R.drawable.preview_bg20,
            R.drawable.preview_bg30, R.drawable.preview_bg40, R.drawable.preview_bg50,
            R.drawable.preview_bg60, R.drawable.preview_bg70, R.drawable.preview_bg80,
            R.drawable.preview_bg90, R.drawable.preview_bg100};

    MyKeypadKeyboardView keyboardView;
    View inputView;
    View topBar;
    ImageView keyboardBg;
    GridView suggestionGrid;
    ListView languageList;
    /**
     * Filled by the PredictionLoadTask started in onCreate.
     */
    PredictionStore predictionStore;
    /**
     * Registered in onCreate and unregistered in onDestroy, so theme broadcasts reach the service
     * only in between.
     */
    BroadcastReceiver themeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        imeService = this;
        // FancyFonts.init and loadDictionary below read KeyboardHelper fields, so the preferences
        // are loaded before them.
        KeyboardHelper.loadPreferences(this);
        FancyFonts.init();
        predictionStore = new PredictionStore(this);
        new PredictionLoadTask(this, predictionStore).execute();
        // The word list is static, so a service created again in the same process reuses it
        // instead of loading it again.
        if (KeyboardHelper.dictionaryWords.isEmpty()) {
            loadDictionary();
        }
        themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onThemeChanged(intent);
            }
        };
        registerReceiver(themeReceiver, new IntentFilter("KEYBOARD_THEME_CHANGED"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // Inflated without a parent; the service attaches the returned view itself.
        inputView = getLayoutInflater().inflate(R.layout.keyboard_input_view, null);
        keyboardView = inputView.findViewById(R.id.keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        // The framework's key preview stays off; MyKeypadKeyboardView shows its own through
        // handleKey in onPress.
        keyboardView.setPreviewEnabled(false);
        topBar = inputView.findViewById(R.id.topBar);
        keyboardBg = inputView.findViewById(R.id.keyboardBg);
        suggestionGrid = inputView.findViewById(R.id.suggestionGrid);
        languageList = inputView.findViewById(R.id.languageList);
        suggestionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickSuggestion((String) parent.getItemAtPosition(position));
            }
        });
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLanguage(position);
            }
        });
        inputView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHideSelf(0);
            }
        });
        inputView.findViewById(R.id.MenuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageList.getVisibility() == View.VISIBLE) {
                    languageList.setVisibility(View.GONE);
                } else {
                    // The adapter is rebuilt each time the chooser opens, so it reflects the
                    // current language list.
                    KeyboardHelper.createSuggestionAdapter(SimpleGreenIME.this);
                    languageList.setAdapter(KeyboardHelper.suggestionAdapter);
                    languageList.setVisibility(View.VISIBLE);
                }
            }
        });
        View emojiButton = inputView.findViewById(R.id.emojiButton);
        // Shown only when emoji support is on at the time the view is created.
        emojiButton.setVisibility(KeyboardHelper.emojiSupport ? View.VISIBLE : View.GONE);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 for the emoji and symbol layouts and 0 for letters, handed on to
                // ScaledKeyboard.
                setLayout("emoji", 1);
            }
        });
        inputView.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A service has no task of its own, so the activity needs FLAG_ACTIVITY_NEW_TASK
                // to start.
                startActivity(new Intent(SimpleGreenIME.this, SearchGoogleActivityGreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        showLetters();
        applyTheme();
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Variations are values inside TYPE_MASK_VARIATION, not separate flags, so each password
        // variation is compared whole.
        int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
        // e.g. a password field is TYPE_CLASS_TEXT with a password variation, so suggestions go
        // off; a number field already fails the class test.
        suggestionsEnabled = (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                && (attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == 0;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Settings, language and theme may have changed in the app since the last field.
        KeyboardHelper.loadPreferences(this);
        // Number, phone and date fields open the symbols layout at once.
        int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME) {
            setLayout("symbols", 1);
        } else {
            showLetters();
        }
        // The language chooser is closed for every new field.
        languageList.setVisibility(View.GONE);
        applyTheme();
        // The connection is null when no field is bound; shift and suggestions are then left as
        // they were.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            updateShift(ic);
            updateSuggestions(ic);
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        // Null until the input view has been created.
        if (keyboardView != null) {
            keyboardView.dismissPreview();
            keyboardView.dismissPopup();
        }
    }

    /**
     * Called after a character of the long-press picker was committed: the word goes on.
     */
    public void handleWordCommit(int primaryCode, InputConnection ic) {
        // A one-shot shift ends after the committed character, as it does for letters typed in
        // onKey.
        if (shiftOn) {
            setShift(false);
        }
        updateSuggestions(ic);
    }

    @Override
    public void onPress(int primaryCode) {
        // The preview (none with the setting off: -1), and the connection the long-press picker types into.
        keyboardView.handleKey(KeyboardHelper.previewEnabled ? primaryCode : -1, getCurrentInputConnection());
        // A long press on this key is the view's to consume (MyKeypadKeyboardView.onLongPress).
        KeyboardHelper.consumeLongPress = true;
        if (KeyboardHelper.vibrateEnabled) {
            VibratorHelper.getInstance(this).vibrate(40);
        }
        if (KeyboardHelper.soundEnabled) {
            // Delete, space (code 32) and done get their own click sounds, other keys the standard
            // one, all played at soundLevel.
            int effect = AudioManager.FX_KEYPRESS_STANDARD;
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                effect = AudioManager.FX_KEYPRESS_DELETE;
            } else if (primaryCode == 32) {
                effect = AudioManager.FX_KEYPRESS_SPACEBAR;
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                effect = AudioManager.FX_KEYPRESS_RETURN;
            }
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(effect, KeyboardHelper.soundLevel);
        }
        // Adds a sparkle Star above the pressed key, e.g. key x 100 and width 60 give x 100 + 30 -
        // 15 = 115 at the key's top y; only the first key with this code gets one.
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == primaryCode) {
                MyKeypadKeyboardView.stars.add(new Star(key.x + key.width / 2 - 15, key.y));
                keyboardView.invalidate();
                break;
            }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // A swipe word left pending by the view is typed in place of this key, and the key itself
        // is dropped.
        if (ic == null || takeSwipeWord(ic)) {
            return;
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                setShift(!shiftOn);
                break;
            case Keyboard.KEYCODE_DELETE:
                // TextUtils.isEmpty also covers null: with no selection one character before the
                // cursor goes, otherwise the selection is replaced with nothing.
                if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                    ic.deleteSurroundingText(1, 0);
                } else {
                    ic.commitText("", 1);
                }
                updateShift(ic);
                // The shorter word is looked up in the whole word list again.
                KeyboardHelper.filteredSuggestions = null;
                updateSuggestions(ic);
                break;
            case Keyboard.KEYCODE_DONE:
                // In the search box, enter starts a web search instead of the editor action.
                if (KeyboardHelper.searchBoxOpen) {
                    search(ic);
                } else if (!sendDefaultEditorAction(true)) {
                    ic.commitText("\n", 1);
                    updateShift(ic);
                }
                break;
            case 32:
                // autoCorrect may replace the word before the space goes in; the word it returns,
                // changed or not, seeds the predictions.
                String word = autoCorrect(ic, currentWord(ic));
                ic.commitText(" ", 1);
                showPredictions(word);
                updateShift(ic);
                break;
            // The layouts' own key codes: -978901 symbols, -9789020 second symbols, -978902 back
            // to letters, -6002 fancy font on or off.
            case -978901:
                setLayout("symbols", 1);
                break;
            case -9789020:
                setLayout("symbols2", 1);
                break;
            case -978902:
                showLetters();
                break;
            case -6002:
                // Fancy-font mode on or off; the view draws the letters from FancyFonts in it.
                fancyFontMode = !fancyFontMode;
                KeyboardHelper.fancyFontOn = fancyFontMode;
                keyboardView.applyStyle();
                showLetters();
                break;
            default:
                // toChars turns code points above 0xFFFF, e.g. emoji keys, into two chars.
                String text = new String(Character.toChars(primaryCode));
                if (shiftOn) {
                    text = text.toUpperCase();
                }
                // Fancy letters are used only for a language with autocorrect and only when both
                // fancy flags are on.
                if (KeyboardHelper.isLanguageWithAutoCorrect() && fancyFontMode && KeyboardHelper.fancyFontOn) {
                    // With shift on a lowercase code becomes its capital, e.g. 'a' 97 gives 'A'
                    // 65; codes the map lacks keep the text as typed.
                    int fancyCode = shiftOn ? primaryCode - 32 : primaryCode;
                    if (FancyFonts.fontMap.containsKey(fancyCode)) {
                        text = FancyFonts.fontMap.get(fancyCode);
                    }
                }
                ic.commitText(text, 1);
                // Shift lasts for one character.
                if (shiftOn) {
                    setShift(false);
                }
                updateSuggestions(ic);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    @Override
    public void swipeLeft() {
        // A swipe gesture only finishes a pending swipe word; with none pending it does nothing.
        takeSwipeWord(getCurrentInputConnection());
    }

    @Override
    public void swipeRight() {
        takeSwipeWord(getCurrentInputConnection());
    }

    @Override
    public void swipeDown() {
        takeSwipeWord(getCurrentInputConnection());
    }

    @Override
    public void swipeUp() {
        takeSwipeWord(getCurrentInputConnection());
    }

    /**
     * After a swipe the view leaves the letters it crossed in KeyboardHelper.swipeLetters: they are
     * typed as the word WordFinder finds, and its other matches are offered.
     */
    boolean takeSwipeWord(InputConnection ic) {
        if (!KeyboardHelper.swipeWordPending || KeyboardHelper.swipeLetters == null || ic == null) {
            return false;
        }
        // The letters are lower-cased and cleared before the lookup, so a later key or swipe
        // cannot type the same path twice.
        String path = KeyboardHelper.swipeLetters.toLowerCase();
        KeyboardHelper.swipeLetters = null;
        KeyboardHelper.swipeWordPending = false;
        WordFinder finder = new WordFinder(new String[]{path});
        // predict gets the word list, the path length and its letters, and whatever it returns is
        // committed as the word.
        ic.commitText(finder.predict(KeyboardHelper.dictionaryWords, path.length(), path.toCharArray()), 1);
        // The finder's other matches fill the suggestion strip.
        showSuggestions(finder.uniqueMatches());
        return true;
    }

    void setShift(boolean on) {
        // The view reads the shift state under both names.
        shiftOn = on;
        KeyboardHelper.shiftOn = on;
        // Every key is redrawn, so anything the view draws from the shift state is refreshed.
        keyboardView.invalidateAllKeys();
    }

    /**
     * Capitalises where the field asks for it (sentence start), when the caps setting is on.
     */
    void updateShift(InputConnection ic) {
        EditorInfo info = getCurrentInputEditorInfo();
        // getCursorCapsMode is non-zero where the field's caps flags apply at the cursor, e.g. at
        // a sentence start in a sentence-caps field; inputType 0 keeps shift off.
        setShift(KeyboardHelper.capsEnabled && info != null && info.inputType != 0
                && ic.getCursorCapsMode(info.inputType) != 0);
    }

    void showLetters() {
        // e.g. currentLang 3 loads res/xml/lang3 in mode 0.
        setLayout("lang" + KeyboardHelper.currentLang, 0);
    }

    /**
     * Loads a layout of res/xml at the keyboard height of the settings (-1: a third of the screen
     * height, or half of its width in landscape).
     */
    void setLayout(String name, int mode) {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int height = landscape ? KeyboardHelper.keyboardHeightLand : KeyboardHelper.keyboardHeight;
        // max and min make the result the same whichever side the metrics report as width: 1080 by
        // 1920 gives 1920 / 3 = 640 in portrait and 1080 / 2 = 540 in landscape.
        if (height == -1) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            height = landscape ? Math.min(dm.widthPixels, dm.heightPixels) / 2
                    : Math.max(dm.widthPixels, dm.heightPixels) / 3;
        }
        // getIdentifier gives 0 when no layout has this name.
        int id = getResources().getIdentifier(name, "xml", getPackageName());
        keyboardView.setKeyboard(new ScaledKeyboard(this, id, height, mode));
    }

    /**
     * The keys, top bar and background of the chosen theme: a built-in one by its position, or
     * the key image of a downloaded theme pack.
     */
    void applyTheme() {
        Resources res = getResources();
        // tmpPos indexes both image arrays, so it has to be in 0 to 9.
        int position = getSharedPreferences(KeyboardHelper.themePrefsName, MODE_PRIVATE).getInt("tmpPos", 0);
        // The downloaded pack's key image when one is selected; a missing image, or one without
        // nine-patch data, falls back to the built-in key.
        NinePatchDrawable key = KeyboardHelper.onlineThemeSelected ? onlineKeyImage() : null;
        if (key == null) {
            // mutate gives this drawable its own state, so the alpha below does not reach other
            // users of the same resource.
            key = (NinePatchDrawable) res.getDrawable(keyImageIds[position]).mutate();
        }
        key.setAlpha(KeyboardHelper.keyAlpha);
        // The view draws its first drawable on idle keys and its second on pressed ones.
        keyboardView.setKeyDrawables(key, (NinePatchDrawable) res.getDrawable(R.drawable.key_presed20), 0,
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_space20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_shift_off20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_shift_on20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_back20),
                (NinePatchDrawable) res.getDrawable(R.drawable.btn_enter20),
                res.getDrawable(previewImageIds[position]),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_2),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_1),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_4),
                (NinePatchDrawable) res.getDrawable(R.drawable.arrow_3));
        keyboardView.applyStyle();
        // Mutated for the same reason, so the top bar's alpha stays its own.
        Drawable top = res.getDrawable(R.drawable.top_bg10).mutate();
        top.setAlpha(KeyboardHelper.topBgAlpha);
        topBar.setBackgroundDrawable(top);
        // blackBgAlpha runs 0 to 255 and view alpha 0 to 1, e.g. 128 gives about 0.5.
        inputView.findViewById(R.id.blackTrans).setAlpha(KeyboardHelper.blackBgAlpha / 255f);

        boolean landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Cleared first so an earlier photo or GIF does not stay when only the colour applies.
        keyboardBg.setImageDrawable(null);
        inputView.setBackgroundColor(KeyboardHelper.defaultBgColor);
        if (KeyboardHelper.gifEnabled) {
            String gif = KeyboardHelper.gifPath;
            // Absolute paths and http URLs go to Glide as strings; anything else, e.g. a content
            // URI, is parsed into a Uri.
            Object source = gif.startsWith("/") || gif.startsWith("http") ? gif : Uri.parse(gif);
            Glide.with(this).load(source).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(keyboardBg);
        } else if (!(landscape ? KeyboardHelper.landBgColorChanged : KeyboardHelper.portraitBgColorChanged)) {
            // Each orientation has its own image file in the app's files directory.
            File image = new File(getFilesDir(), landscape ? "keyboard_image_land.webp" : "keyboard_image.webp");
            if (image.exists()) {
                keyboardBg.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
            }
        }
    }

    /**
     * The key image of a downloaded theme: <pack>/theme<N>/<density>/key_unpresed.9.png, or null
     * when it is missing or not a nine-patch.
     */
    NinePatchDrawable onlineKeyImage() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        // densityDpi picks the resource folder, e.g. 320 is DENSITY_XHIGH and gives xhdpi, and
        // anything above DENSITY_XXHIGH gives xxxhdpi.
        String density = dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : dpi <= DisplayMetrics.DENSITY_HIGH ? "hdpi"
                : dpi <= DisplayMetrics.DENSITY_XHIGH ? "xhdpi" : dpi <= DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : "xxxhdpi";
        Bitmap image = BitmapFactory.decodeFile(KeyboardHelper.onlineThemePackage + "/theme"
                + KeyboardHelper.selectedTheme + "/" + density + "/key_unpresed.9.png");
        // getNinePatchChunk is null unless the decoded file carries nine-patch data, and such an
        // image is not used.
        if (image == null || image.getNinePatchChunk() == null) {
            return null;
        }
        // An empty padding Rect, so the image adds no padding to the keys.
        return new NinePatchDrawable(getResources(), image, image.getNinePatchChunk(), new Rect(), null);
    }

    /**
     * A downloaded theme pack was applied (DownloadedSingleThemeApplyActivity): it is saved as the
     * current theme and shown, with the pack's background in each orientation without a photo and
     * the GIF background off.
     */
    void onThemeChanged(Intent intent) {
        // Extras the sender leaves out fall back to: not online, theme 0 and white text.
        KeyboardHelper.onlineThemeSelected = intent.getBooleanExtra("isOnline", false);
        KeyboardHelper.onlineThemePackage = intent.getStringExtra("onlineSelectedPackageName");
        KeyboardHelper.selectedTheme = intent.getIntExtra("onlineSelectedThemeNo", 0);
        KeyboardHelper.textColor = KeyboardHelper.previewTextColor = intent.getIntExtra("textColorCode", Color.WHITE);
        KeyboardHelper.gifEnabled = false;
        // A photo the user set for an orientation is kept; only an orientation without one gets
        // the pack's image.
        if (!KeyboardHelper.photoSet) {
            KeyboardHelper.saveThemePortraitImage(this);
        }
        if (!KeyboardHelper.landPhotoSet) {
            KeyboardHelper.saveThemeLandImage(this);
        }
        // Saved to the theme prefs because onStartInputView reloads preferences for every field,
        // and without this the next field would bring back the old theme.
        getSharedPreferences(KeyboardHelper.themePrefsName, MODE_PRIVATE).edit().putBoolean("isGifOn", false)
                .putBoolean("onlineThemeSelected", KeyboardHelper.onlineThemeSelected)
                .putString("onlineSelectedThemePackageName", KeyboardHelper.onlineThemePackage)
                .putInt("selectedThemeNoOnline", KeyboardHelper.selectedTheme)
                .putInt("textColorCode", KeyboardHelper.textColor)
                .putInt("hintColorCode", KeyboardHelper.previewTextColor).apply();
        // The broadcast can come before the input view exists; onCreateInputView then applies the
        // saved theme itself.
        if (keyboardView != null) {
            applyTheme();
        }
    }

    /**
     * Makes the language at this place of KeyboardHelper.selectedLanguages ("Name.id") current.
     */
    void selectLanguage(int position) {
        String entry = KeyboardHelper.selectedLanguages.get(position);
        KeyboardHelper.selectLangIndex = position;
        // The last dot splits the entry, e.g. "English.2" gives currentLang 2 and the name
        // "English".
        KeyboardHelper.currentLang = Integer.parseInt(entry.substring(entry.lastIndexOf('.') + 1));
        KeyboardHelper.selectLangName = entry.substring(0, entry.lastIndexOf('.'));
        // Saved so the preference reload in the next onStartInputView keeps this language.
        getSharedPreferences(KeyboardHelper.themePrefsName, MODE_PRIVATE).edit()
                .putInt("CurrLang", KeyboardHelper.currentLang).putInt("SelectLang", position)
                .putString("SelectLangName", KeyboardHelper.selectLangName).apply();
        languageList.setVisibility(View.GONE);
        // The dictionary follows the language, and then the letters of its layout are shown.
        loadDictionary();
        keyboardView.applyStyle();
        showLetters();
    }

    /**
     * Loads files/dictionaries/<name>.txt of the current language, where there is one.
     */
    void loadDictionary() {
        // An index past the end of the list loads nothing.
        if (KeyboardHelper.selectLangIndex >= KeyboardHelper.selectedLanguages.size()) {
            return;
        }
        String entry = KeyboardHelper.selectedLanguages.get(KeyboardHelper.selectLangIndex);
        // The name ends at "(" when there is one, otherwise at the first dot: "Hindi.4" gives
        // "Hindi" and "English (US).1" gives "English " with its trailing space.
        String name = entry.substring(0, entry.contains("(") ? entry.indexOf('(') : entry.indexOf('.'));
        File file = new File(getFilesDir(), "dictionaries/" + name + ".txt");
        // Without a file nothing is loaded, so the previous word list stays in use.
        if (file.exists()) {
            new DictionaryCopyTask(this).execute(file);
        }
    }

    /**
     * The letters just before the cursor: the word being typed.
     */
    String currentWord(InputConnection ic) {
        // At most 50 characters are read, so only the part of a longer word inside them is found;
        // null, when nothing can be read, gives "".
        CharSequence before = ic.getTextBeforeCursor(50, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
        // Walks back over letters only: "hi there" gives "there", and a trailing space or digit
        // gives "".
        while (start > 0 && Character.isLetter(before.charAt(start - 1))) {
            start--;
        }
        return before.subSequence(start, before.length()).toString();
    }

    boolean suggestionsShown() {
        // All three must hold: the user's setting, this field's type and a language with
        // suggestions.
        return KeyboardHelper.suggestionEnabled && suggestionsEnabled && KeyboardHelper.isLanguageWithSuggestions();
    }

    void updateSuggestions(InputConnection ic) {
        ArrayList<String> words = new ArrayList<String>();
        String word = currentWord(ic);
        if (suggestionsShown() && word.length() > 0) {
            // Also the scan's abort flag: it is set before each call.
            KeyboardHelper.suggestionsAvailable = true;
            words = KeyboardHelper.filterSuggestions(word);
        }
        // An empty list clears the strip, e.g. right after a space or with suggestions off.
        showSuggestions(words);
    }

    /**
     * The words that followed the given one in assets/prediction.txt, most frequent first.
     */
    void showPredictions(String previous) {
        ArrayList<String> words = new ArrayList<String>();
        // The key is lower-cased, so "The" and "the" share predictions.
        HashSet<String> next = predictionStore.getWords(previous.toLowerCase());
        if (suggestionsShown() && next != null) {
            HashMap<String, Integer> counts = new HashMap<String, Integer>();
            for (String w : next) {
                counts.put(w, predictionStore.getCount(previous.toLowerCase(), w));
            }
            words = WordMatcher.sortedKeys(counts);
        }
        showSuggestions(words);
    }

    void showSuggestions(ArrayList<String> words) {
        // Copied because subList is only a view of words; at most maxSuggestions are shown, e.g. 3
        // of 10, in columns a third of the grid wide and as tall as the top bar.
        ArrayList<String> shown = new ArrayList<String>(words.subList(0, Math.min(words.size(), KeyboardHelper.maxSuggestions)));
        // Three words a row; the strip scrolls to the others.
        suggestionGrid.setAdapter(KeyboardHelper.createGridAdapter(this, shown, suggestionGrid.getWidth() / 3,
                topBar.getLayoutParams().height));
    }

    /**
     * A tapped suggestion takes the place of the word being typed.
     */
    void pickSuggestion(String word) {
        InputConnection ic = getCurrentInputConnection();
        // The typed part goes first, so the suggestion replaces it, followed by a space and the
        // predictions for it.
        ic.deleteSurroundingText(currentWord(ic).length(), 0);
        ic.commitText(word + " ", 1);
        showPredictions(word);
    }

    /**
     * On space, a word the dictionary does not know is replaced by the closest one with the same
     * first letter, when it is one edit away; ties go to the word seen most after the previous one.
     */
    String autoCorrect(InputConnection ic, String word) {
        // Single letters, autocorrect turned off, and fields or languages without it return the
        // word unchanged.
        if (word.length() < 2 || !KeyboardHelper.autoSpellEnabled || !suggestionsEnabled
                || !KeyboardHelper.isLanguageWithAutoCorrect()) {
            return word;
        }
        // Candidates are looked up by the word's first letter; a word found among them, ignoring
        // case, is left alone.
        ArrayList<String> candidates = KeyboardHelper.searchWords(word.substring(0, 1), "");
        for (String candidate : candidates) {
            if (candidate.equalsIgnoreCase(word)) {
                return word;
            }
        }
        String[] before = ic.getTextBeforeCursor(50, 0).toString().trim().split("\\s+");
        // The word before the one being corrected: "see the dpg" splits into see, the, dpg, so
        // previous is "the".
        String previous = before.length > 1 ? before[before.length - 2].toLowerCase() : "";
        ArrayList<Integer> counts = new ArrayList<Integer>();
        for (String candidate : candidates) {
            // Each candidate's count after the previous word lets closestWord break ties.
            counts.add(predictionStore.getCount(previous, candidate.toLowerCase()));
        }
        String best = WordMatcher.closestWord(word.toLowerCase(), candidates, counts);
        // An empty result or one more than one edit away leaves the word; "dpg" to "dog" is a
        // single edit and is made.
        if (best.length() == 0 || WordMatcher.editDistance(word.toLowerCase(), best.toLowerCase()) > 1) {
            return word;
        }
        // A capital first letter carries over, e.g. "Dpg" becomes "Dog".
        if (Character.isUpperCase(word.charAt(0))) {
            best = Character.toUpperCase(best.charAt(0)) + best.substring(1);
        }
        // The word is replaced before onKey commits the space after it.
        ic.deleteSurroundingText(word.length(), 0);
        ic.commitText(best, 1);
        return best;
    }

    /**
     * Enter in the search box (SearchGoogleActivityGreen) searches the web for its text.
     */
    void search(InputConnection ic) {
        // The query is the field's text on both sides of the cursor, up to 50 characters each.
        String query = ic.getTextBeforeCursor(50, 0) + ""
                + ic.getTextAfterCursor(50, 0);
        // Cleared first, so the next enter acts as an ordinary one.
        KeyboardHelper.searchBoxOpen = false;
        // With no web search app nothing starts, and the search box is still closed below.
        try {
            startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
        }
        // The search screen is closed once the search has been sent.
        if (SearchGoogleActivityGreen.instance != null) {
            SearchGoogleActivityGreen.instance.finish();
        }
    }
}
