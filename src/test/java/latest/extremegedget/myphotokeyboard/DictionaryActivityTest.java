/*
 * Tests DictionaryActivity, reached the way a user reaches it: a tap on StartActivity's dictionary
 * tile, with the intent that tap started reused to build the screen. Rows hold DictionaryItem
 * objects and are found by their name; state() reads the status label from a freshly built row
 * view. Downloads come either from a StubServer or, for a transfer that breaks, from a one-shot
 * socket that breakNextDownload points both dictionary URL properties at. awaitDownload polls the
 * latest dialog until it closes and then re-reads the row's item.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.DictionaryItem;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    private File dictionaries;
    private DictionaryActivity activity;
    private ListView list;

    /** Opens the dictionary screen from the home screen, whose first start copies the bundled word lists. */
    @Before
    public void openFromHome() {
        // The home screen is built with this keyboard already enabled and default.
        AppStart.selectKeyboard(RuntimeEnvironment.getApplication());
        // A static counter that outlives activities, reset so each test's home screen starts from
        // zero taps.
        KeyboardHelper.homeTapCount = 0;
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Cleared so that getNextStartedActivity returns the activity the tile tap started, not
        // one started during setup.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.DictionaryLay).performClick();
        activity = Robolectric.buildActivity(DictionaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = (ListView) activity.findViewById(R.id.listView1);
        // filesPath is read after the home screen has started, where the bundled word lists were
        // copied.
        dictionaries = new File(KeyboardHelper.filesPath, "dictionaries");
    }

    /** The only row of this name. */
    private int position(String name) {
        // -1 means not found yet; a second match fails the check below, and no match fails the
        // check after the loop.
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((DictionaryItem) list.getAdapter().getItem(i)).name)) {
                assertEquals("one row " + name, -1, found);
                found = i;
            }
        }
        assertTrue("no row " + name, found >= 0);
        return found;
    }

    private View row(String name) {
        // A null convertView builds a new row, so its label and click handler reflect the item's
        // current state.
        return list.getAdapter().getView(position(name), null, list);
    }

    private String state(String name) {
        return ((TextView) row(name).findViewById(R.id.dictState)).getText().toString();
    }

    @Test
    public void listsTheWordFilesAsDownloadedAndEachMissingLanguageOnce() {
        assertEquals("Downloaded", state("English"));
        row("English").performClick();
        assertEquals("English Dictionary was already downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(((DictionaryItem) list.getAdapter().getItem(position("Korean"))).downloaded);
    }

    /** Taps the row of a word list that is not here yet and waits for its download to end. */
    private DictionaryItem download(String name) throws Exception {
        row(name).performClick();
        return awaitDownload(name);
    }

    private DictionaryItem awaitDownload(String name) throws Exception {
        // The download's progress dialog must be the latest dialog shown and must contain
        // circle_progress.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.circle_progress));
        // Waits for up to 100 × 50 ms, five seconds, and idles each time so the end of the
        // download can close the dialog.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        // Read again after the dialog closes, because the downloaded flag is updated on the item
        // at the end of the download.
        return (DictionaryItem) list.getAdapter().getItem(position(name));
    }

    @Test
    public void aMissingLanguageIsFetchedFromTheServer() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();
        try {
            assertEquals("Download", state("French"));
            assertTrue(download("French").downloaded);
            assertArrayEquals(Files.readAllBytes(new File("stubs/data/dictionaries/French.txt").toPath()),
                    Files.readAllBytes(new File(dictionaries, "French.txt").toPath()));
            assertEquals("Downloaded", state("French"));

            // Greek must end not downloaded and with no file left in the dictionaries folder.
            assertFalse(download("Greek").downloaded);
            assertFalse(new File(dictionaries, "Greek.txt").exists());

            // A connection that breaks partway leaves no part of the word list behind, on both addresses.
            breakNextDownload("German");
            assertFalse(download("German").downloaded);
            assertFalse(new File(dictionaries, "German.txt").exists());
            breakNextDownload("Polish");
            // Polish goes through the activity's onItemClick, the list's item-click path, instead
            // of the row view's own click.
            activity.onItemClick(list, null, position("Polish"), 0);
            assertFalse(awaitDownload("Polish").downloaded);
            assertFalse(new File(dictionaries, "Polish.txt").exists());
        } finally {
            server.stop();
        }
    }

    /** Serves the next download the start of a longer word list, then breaks the connection once the file is begun. */
    private void breakNextDownload(String name) throws IOException {
        // Port 0 on loopback with a backlog of one: this server handles a single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
        // The main and mirror properties both name this socket, so whichever one the app uses
        // reaches it.
        System.setProperty("myphotokeyboard.dictionary_url", url);
        System.setProperty("myphotokeyboard.dictionary_mirror_url", url);
        new Thread(() -> {
            try (ServerSocket s = server; Socket client = s.accept()) {
                // Reads the request, up to 4096 bytes, without parsing it.
                client.getInputStream().read(new byte[4096]);
                // The body promises 100000 bytes but sends only five, so the transfer stays
                // incomplete.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nWort\n".getBytes());
                // Waits up to five seconds for the app to create the target file, so the break
                // comes after writing has begun.
                for (int i = 0; i < 100 && !new File(dictionaries, name + ".txt").exists(); i++) {
                    Thread.sleep(50);
                }
                // A linger of zero makes close reset the connection instead of ending it cleanly,
                // so the client sees a failed read and not an ordinary end of stream.
                client.setSoLinger(true, 0);
            } catch (Exception ignored) {
            }
        }).start();
    }
}
