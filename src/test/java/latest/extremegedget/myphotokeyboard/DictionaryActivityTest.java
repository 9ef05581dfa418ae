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
import java.io.FileWriter;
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

    @Before
    public void startDictionaries() throws Exception {
        KeyboardHelper.loadPreferences(RuntimeEnvironment.getApplication());
        dictionaries = new File(KeyboardHelper.filesPath, "dictionaries");
        dictionaries.mkdirs();
        FileWriter english = new FileWriter(new File(dictionaries, "English.txt"));
        english.write("hello\nworld\n");
        english.close();
        activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listView1);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheWordFilesAsDownloaded() {
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("English", ((DictionaryItem) list.getAdapter().getItem(0)).name);
        assertEquals("Downloaded", ((TextView) row(0).findViewById(R.id.dictState)).getText().toString());
        row(0).performClick();
        assertEquals("English Dictionary was already downloaded", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of a word list that is not here yet and waits for its download to end. */
    private DictionaryItem download(String name) throws Exception {
        DictionaryItem item = new DictionaryItem(name, false);
        activity.items.add(item);
        row(activity.items.size() - 1).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.circle_progress));
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        return item;
    }

    @Test
    public void startDownloadFetchesAWordFileFromTheServer() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();
        try {
            assertTrue(download("French").downloaded);
            assertArrayEquals(Files.readAllBytes(new File("stubs/data/dictionaries/French.txt").toPath()),
                    Files.readAllBytes(new File(dictionaries, "French.txt").toPath()));
            assertEquals("Downloaded", ((TextView) row(1).findViewById(R.id.dictState)).getText().toString());

            assertFalse(download("Klingon").downloaded);
            assertFalse(new File(dictionaries, "Klingon.txt").exists());
        } finally {
            server.stop();
        }
    }
}
