/*
 * Tests ApplyGif, whose grid lists GIF backgrounds in this order: the two bundled asset GIFs, then
 * files already saved in the giftheme folder on external storage, then server thumbnails for the
 * IDs not yet saved. Each test starts a new StubServer and resets the static KeyboardHelper fields
 * the screen reads. start() builds the activity and waits until the background loader has replaced
 * the grid's adapter, and later reloads are detected the same way. Taps go through
 * performItemClick and then idle the main looper. assertSaved checks that a choice has reached the
 * theme preferences and KeyboardHelper.gifPath together.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyGifTest {
    /**
     * Bundled entries are asset URLs, and every expected list here starts with these two.
     */
    private static final String RAIN = "file:///android_asset/gif/rain.gif";
    private static final String SNOW = "file:///android_asset/gif/snow.gif";

    private StubServer server;
    private File gifDir;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();
        Context app = RuntimeEnvironment.getApplication();
        // Downloaded GIFs are expected in this folder as "<id>.gif", for example giftheme/101.gif.
        gifDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/giftheme");
        // These static fields outlive activities and the screen reads them, so each test starts
        // with no photo and no GIF chosen.
        KeyboardHelper.photoSet = false;
        KeyboardHelper.gifPath = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gridShowsBundledDownloadedAndOnlineEntries() throws Exception {
        // Saving 102.gif here before the screen starts makes ID 102 count as downloaded.
        gifDir.mkdirs();
        Files.copy(new File("stubs/data/gif/bg/102.gif").toPath(), new File(gifDir, "102.gif").toPath());

        ApplyGif activity = start();

        // 102 is downloaded already, so it is listed from giftheme/ and not again online.
        assertEquals(Arrays.asList(RAIN, SNOW, gifDir + "/102.gif", server.url() + "gif/thumb/101.webp",
                server.url() + "gif/thumb/103.webp"), entries(activity));
    }

    @Test
    public void tappingAnOnlineEntryDownloadsItAndMakesItTheBackground() throws Exception {
        ApplyGif activity = start();
        List<String> before = entries(activity);
        // The index of 101's online thumbnail stays the same through the failed taps, because the
        // list keeps that entry until a download succeeds.
        int online = before.indexOf(server.url() + "gif/thumb/101.webp");
        File downloaded = new File(gifDir, "101.gif");

        // Without internet: the no-internet dialog, and no wait dialog left over the screen.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored after the offline tap.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is how the screen is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(activity, online);
        assertFalse(waiting());
        shadowOf(cm).setActiveNetworkInfo(network);

        // The server down: the download fails, and nothing points at the missing file.
        server.stop();
        tap(activity, online);
        // Polls for up to 400 × 25 ms, about ten seconds, and idles each time so the failed
        // download's result reaches the main thread and closes the wait dialog.
        for (int i = 0; i < 400 && waiting(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(waiting());
        assertFalse(downloaded.exists());
        // A failure must leave no success toast and must not point the preference or the static
        // field at the missing file.
        assertFalse("Background is set successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(downloaded.getPath().equals(prefs().getString("SelectedGifPath", "")));
        assertFalse(downloaded.getPath().equals(KeyboardHelper.gifPath));
        // The new server takes a fresh port, so the settings are pointed at it again before the
        // retry.
        server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();

        // Keeping the current adapter lets waitForList tell when the reload has set a new one.
        ListAdapter list = grid(activity).getAdapter();
        tap(activity, online);
        // The download ends in a reload of the list, which sets a new adapter.
        waitForList(activity, list);

        // The grid showed thumb/101.webp, but the saved file must match the full bg/101.gif byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/gif/bg/101.gif").toPath()), Files.readAllBytes(downloaded.toPath()));
        assertSaved(downloaded.getPath());
        assertEquals("Background is set successfully", ShadowToast.getTextOfLatestToast());
        List<String> after = entries(activity);
        assertTrue(after.contains(downloaded.getPath()));
        // Once 101.gif exists, its online thumbnail no longer appears in the list.
        assertFalse(after.contains(server.url() + "gif/thumb/101.webp"));
    }

    @Test
    public void tappingABundledEntrySetsIt() {
        ApplyGif activity = start();
        final List<Runnable> loads = new ArrayList<Runnable>();
        // Queues AsyncTasks here instead of running them, so the grid can be checked while the
        // reload is still pending.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                loads.add(task);
            }
        });
        tap(activity, entries(activity).indexOf(SNOW));

        assertSaved(SNOW);
        assertEquals("Background is set successfully", ShadowToast.getTextOfLatestToast());
        // The list loads again: the grid and the list it shows agree while it loads, and after.
        GridView grid = grid(activity);
        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        // Runs the queued loads on this thread, and the idle that follows delivers their results
        // to the grid.
        for (Runnable load : loads) load.run();
        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is saved in giftheme in this test, so all three server IDs are listed online.
        assertEquals(Arrays.asList(RAIN, SNOW, server.url() + "gif/thumb/101.webp", server.url() + "gif/thumb/102.webp",
                server.url() + "gif/thumb/103.webp"), entries(activity));
    }

    @Test
    public void withAPhotoSetTheQuestionComesFirstAndYesReplacesThePhoto() {
        // Set before start so the screen opens with a photo background in place.
        KeyboardHelper.photoSet = true;
        ApplyGif activity = start();
        tap(activity, 0);
        // No toast yet: the question comes before anything is changed.
        assertEquals(0, ShadowToast.shownToastCount());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertSaved(RAIN);
        // Answering yes turns the photo background off in the preferences.
        assertFalse(prefs().getBoolean("isPhotoSet", true));
    }

    @Test
    public void withoutInternetTheNoInternetDialogShows() {
        // With no server and no network, only the two bundled entries can be loaded.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        ApplyGif activity = start();

        List<String> shown = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Wait dialogs are skipped, and every other dialog shown is cast to AlertDialog to
            // read its title.
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                shown.add(shadowOf((AlertDialog) dialog).getTitle().toString());
            }
        }
        assertEquals(Arrays.asList("No Internet Connection"), shown);
        assertEquals(Arrays.asList(RAIN, SNOW), entries(activity));
    }

    private ApplyGif start() {
        // flgbool1 is the same extra that AppStart passes to the screens it opens.
        ApplyGif activity = Robolectric.buildActivity(ApplyGif.class, new Intent().putExtra("flgbool1", false)).setup().get();
        // A null old adapter means the loop waits for the first adapter to appear.
        waitForList(activity, null);
        return activity;
    }

    /** Idles the main looper until the list loader (a background task) has set a new adapter. */
    private static void waitForList(ApplyGif activity, ListAdapter old) {
        // Gives up after 400 rounds of 25 ms without failing, and the caller's assertions then
        // report the missing list.
        for (int i = 0; i < 400 && grid(activity).getAdapter() == old; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static GridView grid(ApplyGif activity) {
        return (GridView) activity.findViewById(R.id.grid_theme);
    }

    private static List<String> entries(ApplyGif activity) {
        ListAdapter adapter = grid(activity).getAdapter();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The grid's items are the path or URL strings compared above.
            list.add((String) adapter.getItem(i));
        }
        return list;
    }

    private static void tap(ApplyGif activity, int position) {
        // The position is also passed as the row ID, and no view is needed for the click.
        grid(activity).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a wait dialog is showing. */
    private static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the screen writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(KeyboardHelper.themePrefsName, 0);
    }

    /**
     * The flag, the stored path and the static field must all agree on the chosen GIF.
     */
    private static void assertSaved(String path) {
        assertTrue(prefs().getBoolean("isGifOn", false));
        assertEquals(path, prefs().getString("SelectedGifPath", null));
        assertEquals(path, KeyboardHelper.gifPath);
    }
}
