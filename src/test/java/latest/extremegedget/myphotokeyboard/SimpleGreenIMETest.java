/*
 * Runs SimpleGreenIME the way the system does, under Robolectric, and checks what the user would
 * see. setUp clears the static state in KeyboardHelper and SimpleGreenIME. start() then creates
 * the service, binds it to an EditText, shows its window and renders the keyboard view. The
 * helpers find keys by label and touch their centres, idling the main looper between down and up
 * so timed behaviour such as the preview and long press can run. Tests that change a setting write
 * it to prefs before calling start(). The tests then read the field's text, the suggestion grid,
 * prefs and popups.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dictionary.DictionaryCopyTask;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The keyboard as the system runs it: the service is created, its input view made and started
 * on a text field, and the keys are touched on the keyboard view.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleGreenIMETest {

    /**
     * ime, input, keys and field are set only by start(), so every helper below needs start() to
     * have run first.
     */
    SimpleGreenIME ime;
    View input;
    MyKeypadKeyboardView keys;
    EditText field;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // AsyncTasks run on the calling thread, so DictionaryCopyTask's background work is done
        // inside execute(). Its result still arrives through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        // These statics are reset before every test so that words, popups, preview text and shift
        // or fancy mode left by an earlier test cannot change the next one.
        KeyboardHelper.dictionaryWords.clear();
        KeyboardHelper.previewPopup = KeyboardHelper.charPickerPopup = null;
        KeyboardHelper.keyPreviewText = null;
        SimpleGreenIME.fancyFontMode = SimpleGreenIME.shiftOn = false;
        // This is the keyboard's own prefs file. Tests write it before start() so the service sees
        // those values when it builds its view.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(KeyboardHelper.themePrefsName, 0);
    }

    void start() {
        // create() runs only onCreate; the input view is made later, by showWindow.
        ime = Robolectric.buildService(SimpleGreenIME.class).create().get();
        field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface())
                .startInput(field.onCreateInputConnection(info), info);
        // The window token the system gives the keyboard's window before it shows it.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        // Showing the window builds the input view; idling the looper afterwards runs the work
        // that showing posts.
        ime.showWindow(true);
        ShadowLooper.idleMainLooper();
        input = ime.inputView;
        keys = ime.keyboardView;
        // The first render happens here, so a test can press keys as soon as start() returns.
        draw();
    }

    void draw() {
        // Bitmap.createBitmap rejects a zero width or height, so this works only once the view has
        // been laid out with a real size.
        keys.draw(new Canvas(Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    Keyboard.Key key(String label) {
        for (Keyboard.Key k : keys.getKeyboard().getKeys()) {
            // Matches on String.valueOf(label), so a key with a null label matches only "null".
            // The first key in keyboard order wins.
            if (label.equals(String.valueOf(k.label))) {
                return k;
            }
        }
        // Throws instead of returning null, so a missing key fails the test at the lookup.
        throw new AssertionError("no key " + label);
    }

    void touch(int action, long down, float x, float y) {
        // One gesture shares a single down time across its events; only the event time changes.
        keys.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Returns whether the key preview showed while the key was down. */
    boolean press(String label, boolean longPress) {
        Keyboard.Key k = key(label);
        long down = SystemClock.uptimeMillis();
        // Touches the key's centre using integer division; for example, a key at x 0 and width 36
        // is touched at x 18.
        touch(MotionEvent.ACTION_DOWN, down, k.x + k.width / 2, k.y + k.height / 2);
        // 1000 ms holds the key long enough for a long press, while 10 ms is a plain tap. The
        // preview is read while the finger is still down.
        ShadowLooper.idleMainLooper(longPress ? 1000 : 10, TimeUnit.MILLISECONDS);
        boolean preview = KeyboardHelper.previewPopup.isShowing();
        touch(MotionEvent.ACTION_UP, down, k.x + k.width / 2, k.y + k.height / 2);
        // Lets work the view delays past the release run before the next press, and the redraw
        // keeps the view current for it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        draw();
        return preview;
    }

    void type(String labels) {
        // Labels are split on single spaces, so the word "Space" stands for the space key, whose
        // label is " ". For example, "h Space" gives two presses.
        for (String label : labels.split(" ")) {
            press(label.equals("Space") ? " " : label, false);
        }
    }

    String text() {
        return field.getText().toString();
    }

    String suggestion(int position) {
        // Reads the grid's adapter, not drawn cells, so it checks the suggestion list itself.
        return (String) ((GridView) input.findViewById(R.id.suggestionGrid)).getAdapter().getItem(position);
    }

    void pickSuggestion(int position) {
        GridView grid = (GridView) input.findViewById(R.id.suggestionGrid);
        grid.performItemClick(null, position, position);
    }

    void dictionary(String... words) throws Exception {
        // Overwrites the same file on each call, then copies it in as the only words; idling
        // delivers the task's result.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "words.txt");
        FileWriter out = new FileWriter(file);
        for (String word : words) {
            out.write(word + "\n");
        }
        out.close();
        new DictionaryCopyTask(RuntimeEnvironment.getApplication()).execute(file);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typesWithShiftDeleteSpaceSymbolsAndLongPress() {
        start();
        // The default layout has 33 keys.
        assertEquals(33, keys.getKeyboard().getKeys().size());
        // Shift capitalises only the next letter, so h becomes H while i stays lower case, and Del
        // removes the x.
        type("Shift h i x Del");
        assertEquals("Hi", text());
        type("Space ?123 @ ABC");
        press("q", true);
        press("Done", false);
        // ?123 switches to symbols for the @ and ABC switches back. The long press on q types 1,
        // and Done adds a newline.
        assertEquals("Hi @1\n", text());
    }

    @Test
    public void menuSwitchesTheLanguageAndItsLayout() {
        // Each entry is a language name and a number. The row picked later stores that number in
        // CurrLang and the row index in SelectLang.
        prefs.edit().putString("SelectedLanguages", "[\"English.0\",\"Spanish.33\"]").commit();
        start();
        input.findViewById(R.id.MenuButton).performClick();
        ListView languages = (ListView) input.findViewById(R.id.languageList);
        assertEquals(View.VISIBLE, languages.getVisibility());
        languages.performItemClick(null, 1, 1);
        assertEquals(33, prefs.getInt("CurrLang", 0));
        assertEquals(1, prefs.getInt("SelectLang", 0));
        // The Spanish layout gives the n key extra characters, which a long press offers in the
        // char picker.
        assertEquals("/ñ", String.valueOf(key("n").popupCharacters));
        press("n", true);
        KeyboardHelper.charPickerPopup.getContentView().findViewById(R.id.buttonb).performClick();
        assertEquals("ñ", text());
        press("n", true);
        assertTrue(KeyboardHelper.charPickerPopup.isShowing());
        // Hiding the keyboard window must also close an open char picker.
        ime.hideWindow();
        assertFalse(KeyboardHelper.charPickerPopup.isShowing());
    }

    @Test
    public void suggestsDictionaryWordsAndPredictsTheNextWord() throws Exception {
        start();
        dictionary("hello", "help", "world");
        type("h e");
        // For the prefix "he", words come in the order they were written: hello, then help.
        assertEquals("hello", suggestion(0));
        assertEquals("help", suggestion(1));
        pickSuggestion(0);
        // Picking a suggestion commits the whole word followed by a space.
        assertEquals("hello ", text());
        type("h e l p Space");
        // After a finished word and a space, the grid offers a next word, "me", which is not among
        // the written words.
        assertEquals("me", suggestion(0));
        pickSuggestion(0);
        assertEquals("hello help me ", text());
        // "hel", left after Del, brings back hello as the first suggestion.
        type("h e l p Del");
        assertEquals("hello", suggestion(0));
        // A prefix that matches nothing leaves the next word's scan whole.
        assertTrue(KeyboardHelper.filterSuggestions("x").isEmpty());
        assertEquals(Arrays.asList("world"), KeyboardHelper.filterSuggestions("w"));
    }

    @Test
    public void correctsMisspeltWordsOnlyInAutocorrectLanguages() throws Exception {
        prefs.edit().putString("SelectedLanguages", "[\"English.0\",\"Danish.8\"]").commit();
        start();
        dictionary("hello", "world");
        // In English, space replaces "helo" with the dictionary word "hello".
        type("h e l o Space");
        assertEquals("hello ", text());
        input.findViewById(R.id.MenuButton).performClick();
        ((ListView) input.findViewById(R.id.languageList)).performItemClick(null, 1, 1);
        // The language change rebuilt the keyboard, so it is drawn again before typing.
        draw();
        type("h e l o Space");
        assertEquals("hello helo ", text());
    }

    void swipe(String... path) {
        // A single down on the first key, then a move to every key in the path, including the
        // first, 20 ms apart, and the up on the last key.
        long down = SystemClock.uptimeMillis();
        Keyboard.Key first = key(path[0]);
        touch(MotionEvent.ACTION_DOWN, down, first.x + first.width / 2, first.y + first.height / 2);
        for (String label : path) {
            Keyboard.Key k = key(label);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            touch(MotionEvent.ACTION_MOVE, down, k.x + k.width / 2, k.y + k.height / 2);
        }
        Keyboard.Key last = key(path[path.length - 1]);
        touch(MotionEvent.ACTION_UP, down, last.x + last.width / 2, last.y + last.height / 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void swipeAcrossLettersTypesADictionaryWord() throws Exception {
        prefs.edit().putBoolean("swipeEnable", true).commit();
        start();
        dictionary("word", "world", "sword");
        // The path passes over w, o, r and d. Among word, world and sword, the expected result is
        // word.
        String[] path = {"w", "e", "r", "t", "y", "u", "i", "o", "i", "u", "y", "t", "r", "f", "d"};
        swipe(path);
        assertEquals("word", text());
        // The swipe's letters are cleared once the word is typed.
        assertTrue(KeyboardHelper.swipeLetters == null);

        // A key the view draws as the back key is no letter of the swipe.
        key("q").codes[0] = -2264;
        draw();
        field.setText("");
        swipe(path);
        assertEquals("word", text());
    }

    @Test
    public void heightSettingSetsTheKeyboardHeightWithFiveRowsForJapanese() {
        prefs.edit().putInt("keyboardHeight", 400).putInt("CurrLang", 21).commit();
        start();
        // Both the view and its rows follow the keyboardHeight setting.
        assertEquals(400, keys.getHeight());
        // Language 21 has five rows: 400 / 5 = 80 for each row, and the last row starts at 4 × 80
        // = 320.
        assertEquals(80, key("あ").height);
        assertEquals(320, key("Done").y);
    }

    @Test
    public void keyPreviewShowsOnlyWithItsSettingOn() {
        prefs.edit().putBoolean("prevEnable", false).commit();
        start();
        assertFalse(press("a", false));
        // Setting the static flag turns the preview on without restarting the service, even though
        // the prefs still say false.
        KeyboardHelper.previewEnabled = true;
        assertTrue(press("a", false));
    }

    @Test
    public void fancyKeyTypesFancyLetters() {
        start();
        // Fancy is on the symbols layout, and the letters are back after it. The second Fancy
        // turns the mode off, so the last a is plain.
        type("?123 Fancy a Shift b ?123 Fancy a");
        // Expects two fancy characters, for a and for shifted b, followed by a plain a.
        assertEquals("\u24D0\u24B7a", text());
    }

    @Test
    public void searchButtonOpensTheSearchBoxWhoseEnterSearchesTheWeb() {
        start();
        input.findViewById(R.id.searchButton).performClick();
        // The search button only starts the search box activity; that activity never runs here.
        Intent box = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchGoogleActivityGreen.class.getName(), box.getComponent().getClassName());
        // The test sets the flag itself, since the search box activity does not run. With the flag
        // set, Done sends a web search for the typed word instead of a newline.
        KeyboardHelper.searchBoxOpen = true;
        type("c a t Done");
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("cat", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void themeBroadcastAppliesAndKeepsTheDownloadedTheme() {
        start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("KEYBOARD_THEME_CHANGED")
                .putExtra("isOnline", true).putExtra("onlineSelectedPackageName", "/packs/p1")
                .putExtra("onlineSelectedThemeNo", 0).putExtra("textColorCode", 0xFFFF0000));
        // Idling delivers the broadcast to the running service.
        ShadowLooper.idleMainLooper();
        assertEquals(0xFFFF0000, keys.textColor);
        // The theme's package and the online flag are kept in prefs along with the colour that was
        // applied.
        assertEquals("/packs/p1", prefs.getString("onlineSelectedThemePackageName", null));
        assertTrue(prefs.getBoolean("onlineThemeSelected", false));
    }
}
