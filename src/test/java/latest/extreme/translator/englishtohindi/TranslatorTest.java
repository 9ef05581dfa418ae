/*
 * Robolectric tests for the translator screen against a local StubServer that answers from files
 * under stubs/data. start points the app's settings at the stub, makes AsyncTasks run inline,
 * fills the static language tables and opens MainActivity; stop shuts the server down after each
 * test. The translate helper types text, presses translate, drains the main looper and returns the
 * output field, so each call sees the finished result of one request.
 */
package latest.extreme.translator.englishtohindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private StubServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();
        // InlineExecutorService runs each AsyncTask at once, so the request finishes within the
        // click and its result posts to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // What StartActivity fills before it opens the translator.
        KeyboardHelper.translatorLanguageCodes = new HashMap<String, String>();
        KeyboardHelper.translatorLanguageCodes.put("English", "en");
        KeyboardHelper.translatorLanguageCodes.put("Hindi", "hi");
        // The list order sets the starting direction, English to Hindi, which the swap test then
        // reverses.
        KeyboardHelper.translatorLanguages = new ArrayList<String>(Arrays.asList("English", "Hindi"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Drives one full request; the returned text is whatever the output field holds after the
     * looper drains, including failure text.
     */
    private String translate(String input) {
        activity.inputEdit.setText(input);
        activity.translateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.outputEdit.getText().toString();
    }

    @Test
    public void translatesEachInput_andAnEmptyInputAsksForText() {
        assertEquals("नमस्ते मेरा दोस्त", translate("Hello my friend"));
        assertEquals("अच्छा सुबह, माँ!", translate("good morning, mother!"));
        // An empty input only shows a toast and leaves the previous translation in the output
        // field.
        translate("");
        assertEquals("Enter Text To Translate", ShadowToast.getTextOfLatestToast());
        assertEquals("अच्छा सुबह, माँ!", activity.outputEdit.getText().toString());

        // With the server stopped the request fails, and the output shows the failure message
        // instead of a translation.
        server.stop(); // the translation service does not answer
        assertEquals("Translation Failed, Please Try Again...", translate("good night"));
    }

    @Test
    public void swapExchangesTheLanguages_andTheRequestFollows() {
        // Swapping exchanges both labels and the request's direction, so Hindi input comes back in
        // English.
        activity.changeButton.performClick();
        assertEquals("Hindi", activity.englishLabel.getText().toString());
        assertEquals("English", activity.hindiLabel.getText().toString());
        assertEquals("hello friend", translate("नमस्ते दोस्त"));
    }

    @Test
    public void savedPairIsListed_andOpensWithBothTexts() {
        // Saves the last input and output pair; the saved list then holds exactly one row, read as
        // a map with input and output keys.
        translate("good night");
        activity.findViewById(latest.extremegedget.myphotokeyboard.R.id.save).performClick();
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());

        activity.savedDataButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Show_list_item list = Robolectric.buildActivity(Show_list_item.class, next).setup().get();
        ListView saved = list.savedList;
        assertEquals(1, saved.getAdapter().getCount());
        Map<?, ?> row = (Map<?, ?>) saved.getAdapter().getItem(0);
        assertEquals("good night", row.get("input"));
        assertEquals("अच्छा रात", row.get("output"));

        // Clicking the row opens MySavedDataActivity through the intent it started, showing both
        // texts.
        saved.performItemClick(null, 0, 0);
        MySavedDataActivity shown = Robolectric.buildActivity(MySavedDataActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("good night", shown.inputTextView.getText().toString());
        assertEquals("अच्छा रात", shown.outputTextView.getText().toString());
    }
}
