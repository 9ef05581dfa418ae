/*
 * Tests the language picker screen through Robolectric. Before each test, the stored preferences
 * are loaded into KeyboardHelper's static fields and the activity is built. Languages are toggled
 * by clicking row views the list adapter builds. The first test ticks French and German, unticks
 * the three default English layouts and presses done. It then waits for the French word list
 * copied from stubs/data to reach KeyboardHelper.dictionaryWords, and checks both what
 * loadPreferences reads back and what the keyboard's language menu offers. The second test checks
 * that unticking every language stops at the last one and shows a toast.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LangaugeActivityTest {

    private Context app;
    private LangaugeActivity activity;

    @Before
    public void startLanguages() {
        app = RuntimeEnvironment.getApplication();
        // Loads the stored preferences into KeyboardHelper before the screen is built, so each
        // test starts from the saved selection.
        KeyboardHelper.loadPreferences(app);
        activity = Robolectric.buildActivity(LangaugeActivity.class).setup().get();
    }

    private void tap(int position) {
        ListView list = (ListView) activity.findViewById(R.id.listlang);
        ListAdapter adapter = list.getAdapter();
        // Passing null as convertView makes the adapter inflate a fresh view for the position, and
        // the click fires whatever listener that view carries.
        adapter.getView(position, null, list).performClick();
    }

    @Test
    public void tickedLanguagesAreSavedAndDoneLoadsTheCurrentWordList() throws Exception {
        // Puts the French word list in KeyboardHelper.filesPath/dictionaries, where the done step
        // must find it; Files.copy without a replace option throws if the target already exists.
        File dictionaries = new File(KeyboardHelper.filesPath, "dictionaries");
        dictionaries.mkdirs();
        Files.copy(new File("stubs/data/dictionaries/French.txt").toPath(), new File(dictionaries, "French.txt").toPath());
        tap(11); // French
        tap(14); // German
        // The English layouts are unticked after French and German are ticked, so at least one
        // language stays ticked at every step and the last-language guard never fires.
        tap(0);
        tap(1);
        tap(2); // the three English layouts, ticked by default
        activity.findViewById(R.id.button1).performClick();
        assertTrue(activity.isFinishing());
        // Waits up to 100 rounds of 50 ms, about five seconds, for the word list, idling the main
        // looper each round so work posted back to it runs.
        for (int i = 0; i < 100 && !KeyboardHelper.dictionaryWords.contains("bonjour"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(KeyboardHelper.dictionaryWords.contains("bonjour"));

        KeyboardHelper.loadPreferences(app);
        // Entries are stored as name.position; French at 11 comes first, so it is index 0 and the
        // current language.
        assertEquals(Arrays.asList("French.11", "German.14"), KeyboardHelper.selectedLanguages);
        assertEquals(0, KeyboardHelper.selectLangIndex);
        assertEquals(11, KeyboardHelper.currentLang);
        assertEquals("French", KeyboardHelper.selectLangName);

        // Builds the keyboard through SimpleGreenIMETest's own setup, then opens its menu and
        // checks it offers just the two saved entries.
        SimpleGreenIMETest keyboard = new SimpleGreenIMETest();
        keyboard.setUp();
        keyboard.start();
        keyboard.input.findViewById(R.id.MenuButton).performClick();
        ListAdapter offered = ((ListView) keyboard.input.findViewById(R.id.languageList)).getAdapter();
        assertEquals(2, offered.getCount());
        assertEquals("German.14", offered.getItem(1));
    }

    @Test
    public void theLastLanguageStaysTicked() {
        tap(0);
        tap(1);
        tap(2);
        // Unticking 0 and 1 succeeds, but unticking 2, the last one ticked, is refused; the same
        // single entry is still there after reloading.
        assertEquals(Arrays.asList("English(QWERTZ).2"), KeyboardHelper.selectedLanguages);
        assertEquals("Keep at least one language", ShadowToast.getTextOfLatestToast());
        KeyboardHelper.loadPreferences(app);
        assertEquals(Arrays.asList("English(QWERTZ).2"), KeyboardHelper.selectedLanguages);
        assertEquals(2, KeyboardHelper.currentLang);
    }
}
