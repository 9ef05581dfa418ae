/*
 * Tests the quote and joke screens against a StubServer that serves JSON from stubs/data and is
 * stopped after each test. AsyncTask work runs inline, and idle() flushes the main looper so
 * posted results land before assertions. Expected texts are read from the same files the server
 * serves, so assertions follow the data rather than fixed strings. The tests cover a tab per
 * category with its quote list, opening and copying a quote in the viewer, the joke list and its
 * viewer, and the no-network dialog.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The server reads the same folder that served() reads expected texts from, so both sides
        // see identical data.
        server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();
        // Runs every AsyncTask's background work inline on the submitting thread, so fetches
        // finish before the next line instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The texts the stand-in serves in stubs/data/<file>. */
    static JSONArray served(String file) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/data", file).toPath()), StandardCharsets.UTF_8);
        // Each file is an object whose status array holds entries that each carry their text under
        // their own status key.
        return new JSONObject(json).getJSONArray("status");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsATabPerCategoryWithItsQuotes_andTheViewerOpensAndCopiesTheTappedOne() throws Exception {
        KeyboardHelper.quoteTabIndex = 3; // as a visit that ended on the fourth tab leaves it
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        idle();
        // Child 0 of the tab host is the tab row, so its child count is the number of tabs, one
        // per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(0);
        assertEquals(KeyboardHelper.quoteCategories.size(), tabs.getChildCount());

        // Taps the second quote of the first category; position and id are both 1, and the view
        // may be null because only the list's click listener runs.
        page(activity, 0).listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewQuotesActivity.class.getName(), next.getComponent().getClassName());
        // The viewer is built from the captured intent, so it receives the extras the list put in;
        // they must open it at item 1 under the first category's header.
        ViewQuotesActivity viewer = Robolectric.buildActivity(ViewQuotesActivity.class, next).setup().get();
        idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(KeyboardHelper.quoteCategories.get(0) + " Quotes", viewer.headerText.getText().toString());
        viewer.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the same text as entry 1 of the first category's file.
        assertEquals(served("quotes/" + KeyboardHelper.quoteFileNames.get(0) + ".json").getJSONObject(1).getString("status"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Walks the tabs from last to first; each tap must move the pager, set
        // KeyboardHelper.viewerHeader, and list that category's quotes in file order.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            idle();
            assertEquals(i, activity.pager.getCurrentItem());
            assertEquals(KeyboardHelper.quoteCategories.get(i) + " Quotes", KeyboardHelper.viewerHeader);
            JSONArray quotes = served("quotes/" + KeyboardHelper.quoteFileNames.get(i) + ".json");
            ListView list = page(activity, i).listView;
            assertEquals(quotes.length(), list.getAdapter().getCount());
            for (int j = 0; j < quotes.length(); j++) {
                assertEquals(quotes.getJSONObject(j).getString("status"), list.getAdapter().getItem(j));
            }
        }
    }

    static QuoteListFragment page(QuotesActivity activity, int i) {
        // Finds a page by the tag android:switcher:<pager id>:<position>, the form
        // FragmentPagerAdapter gives its fragments; findFragmentByTag returns null if that page
        // was never made.
        return (QuoteListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    @Test
    public void listsTheJokes_andOpensTheTappedOne() throws Exception {
        JockActivity activity = Robolectric.buildActivity(JockActivity.class).setup().get();
        idle();
        // Jokes come from a single file, hindijokes.json, laid out like the quote files.
        JSONArray jokes = served("jokes/hindijokes.json");
        ListView list = (ListView) activity.findViewById(R.id.jocklist);
        assertEquals(jokes.length(), list.getAdapter().getCount());
        assertEquals(jokes.getJSONObject(0).getString("status"), list.getAdapter().getItem(0));

        // Tapping position 2 must open the viewer at item 2.
        list.performItemClick(null, 2, 2);
        ViewQuotesActivity viewer = Robolectric.buildActivity(ViewQuotesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        boolean shown = false;
        // Searches every child of the pager, because child order need not match page order; one of
        // them must show the tapped joke.
        for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
            TextView text = (TextView) viewer.viewPager.getChildAt(i).findViewById(R.id.image_name);
            shown |= text.getText().toString().equals(jokes.getJSONObject(2).getString("status"));
        }
        assertTrue(shown);

        // Swiping on leaves only the pages beside the current one in the pager.
        for (int i = 0; i < jokes.length(); i++) {
            viewer.viewPager.setCurrentItem(i, false);
        }
        // Ending on the last joke, only two views remain: the last page and the one before it.
        assertEquals(2, viewer.viewPager.getChildCount());
    }

    @Test
    public void withoutNetworkShowsTheNoInternetDialog_whoseOkCloses_andATabTapKeepsTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen show the No Internet Connection dialog while it
        // is set up.
        shadowOf(cm).setActiveNetworkInfo(null);
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(0)).getChildAt(1).performClick();
        // A tab tap while the dialog is up must leave the screen open; only the dialog's positive
        // button closes it, once the looper has run.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
