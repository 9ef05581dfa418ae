/*
 * Robolectric tests for the theme grid screen. setUp builds a theme pack folder named rose under
 * KeyboardHelper.sdPath from bundled assets, resets the shared KeyboardHelper flags and opens
 * ListThemeActivityGreen. The helpers tap a grid cell to get the intent it started, open the
 * matching apply screen and press its button, and read the centre pixel of the written
 * keyboard_image.webp. The tests cover the listing and reloads, applying bundled themes and packs,
 * the photo-replacement dialog, the ad on every third tap and the settings popup. KeyboardHelper
 * fields are static, so setUp must reset them before each test.
 */
package com.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import latest.extremegedget.myphotokeyboard.AdDialog;
import latest.extremegedget.myphotokeyboard.DownloadedSingleThemeApplyActivity;
import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SimpleGreenIME;
import latest.extremegedget.myphotokeyboard.SingleThemeApplyActivity;
import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ListThemeActivityGreenTest {
    /**
     * Centre pixel colour expected from the 1car background. The rose pack's colorcode.webp is a
     * copy of that image, so the same value also comes back as the pack's text colour.
     */
    private static final int CAR = 0xFFD32F2F;
    private Context app;
    private ActivityController<ListThemeActivityGreen> controller;
    private ListThemeActivityGreen list;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask body at once on the calling thread, so loads and saves are done
        // before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        app = RuntimeEnvironment.getApplication();
        // Static state outlives a test. Resetting the tap count restarts the every-third-tap ad
        // cycle, and the photo flags start unset.
        KeyboardHelper.themeTapCount = 0;
        KeyboardHelper.photoSet = false;
        KeyboardHelper.landPhotoSet = false;
        // Keeps pack storage inside the app's files directory so the test can create pack folders
        // itself.
        KeyboardHelper.sdPath = app.getFilesDir() + "/.MyPhotoKeyboardFolder/";
        // Lays out the rose pack as the tests read it: a preview named after the folder, one
        // themethumb image, and a theme0 folder holding colorcode.webp.
        File pack = new File(KeyboardHelper.sdPath, "rose");
        new File(pack, "themethumb").mkdirs();
        new File(pack, "theme0").mkdirs();
        copyAsset("albums/4flower.webp", new File(pack, "rose.webp"));
        copyAsset("albums/4flower.webp", new File(pack, "themethumb/rose 1.webp"));
        copyAsset("background/1car.webp", new File(pack, "theme0/colorcode.webp"));
        // setup drives the activity through create and resume; idling afterwards lets the posted
        // grid load finish before the grid is looked up.
        controller = Robolectric.buildActivity(ListThemeActivityGreen.class).setup();
        list = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = (GridView) list.findViewById(R.id.gridView1);
    }

    /**
     * Streams an asset into a file in 8 KB chunks until a read returns zero or less; the target's
     * parent folder must already exist.
     */
    private void copyAsset(String name, File to) throws Exception {
        InputStream in = app.getAssets().open(name);
        FileOutputStream out = new FileOutputStream(to);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        out.close();
        in.close();
    }

    /**
     * Clicks the cell at position and returns the next activity the list screen started, or null
     * when the tap started none, as when the ad dialog takes over.
     */
    private Intent tap(int position) {
        grid.performItemClick(null, position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Builds the apply screen from the tap's intent, presses its apply button, and drains the main
     * looper so any dialog or file write it posted is done before returning.
     */
    private <T extends Activity> T apply(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.findViewById(R.id.ApplyTheme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Decodes keyboard_image.webp from the files directory and returns its centre pixel, which
     * tells which background was written last.
     */
    private int keyboardBackgroundColour() {
        Bitmap b = BitmapFactory.decodeFile(app.getFilesDir() + "/keyboard_image.webp");
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void listsTheBundledThemesThenThePacksWithTheCurrentOneChecked() {
        // Eleven cells: ten bundled themes at positions 0 to 9, then the single rose pack at 10.
        assertEquals(11, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Beauty_girl", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
        // The current theme's cell shows its checkbox; here that is position 0, while the pack
        // cell's checkbox is gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkbox).getVisibility());
        View pack = grid.getAdapter().getView(10, null, grid);
        // The pack label is its folder name with the first letter capitalised.
        assertEquals("Rose", ((TextView) pack.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.GONE, pack.findViewById(R.id.checkbox).getVisibility());
        // Drawing a pack cell must not lose the check mark of the bundled theme drawn after it.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).getVisibility());
        // A pack named with two spaces in a row.
        ArrayList<ThemeItem> packs = new ArrayList<ThemeItem>();
        // Each word of the folder name is capitalised, and the expected label ends in one trailing
        // space.
        packs.add(new ThemeItem(KeyboardHelper.sdPath + "red  rose/red  rose.webp", false));
        // A separate ThemeAdapter over just this item, so position 0 is the pack.
        View named = new ThemeAdapter(list, packs, "").getView(0, null, grid);
        assertEquals("Red Rose ", ((TextView) named.findViewById(R.id.textView1)).getText().toString());

        // Back to the screen twice while the list loads: the grid keeps its list until a load
        // ends, and each load lists the themes once.
        final List<Runnable> loads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                loads.add(task);
            }
        });
        // Each of the two pause-resume cycles starts a load; until the queued tasks run, the grid
        // still shows its 11 cells.
        controller.pause().resume().pause().resume();
        assertEquals(11, grid.getAdapter().getCount());
        // Running both loads must still leave 11 cells, with no duplicated entries.
        for (Runnable load : loads) load.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, grid.getAdapter().getCount());
    }

    @Test
    public void applyingABundledThemeSavesItAndWritesItsKeyboardBackground() {
        // Position 1 is the 1car theme; its intent carries the asset file name as folderName.
        Intent intent = tap(1);
        assertEquals("1car.webp", intent.getStringExtra("folderName"));
        // With no custom photo set, applying goes straight through and the apply screen finishes.
        assertTrue(apply(SingleThemeApplyActivity.class, intent).isFinishing());
        SharedPreferences prefs = app.getSharedPreferences(KeyboardHelper.themePrefsName, 0);
        // A bundled theme is saved in the theme prefs as folder/thumbnail path, the folder alone,
        // and the grid position.
        assertEquals("1car/car 1.webp", prefs.getString("selectedTheme", null));
        assertEquals("1car", prefs.getString("folderName", null));
        assertEquals(1, prefs.getInt("tmpPos", 0));
        assertEquals(CAR, keyboardBackgroundColour());
    }

    @Test
    public void withACustomPhotoTheThemeAsksFirstYesReplacesThePhotoAndNoKeepsThePhotos() throws Exception {
        // A portrait photo is flagged, so applying must ask before replacing it.
        KeyboardHelper.photoSet = true;
        apply(SingleThemeApplyActivity.class, tap(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Alert_string), shadowOf(dialog).getMessage().toString());
        // Yes clears the photo flag and writes the theme background over the photo.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KeyboardHelper.photoSet);
        assertEquals(CAR, keyboardBackgroundColour());

        // Photos in both orientations, and No: both stay.
        copyAsset("background/9space.webp", new File(app.getFilesDir(), "keyboard_image.webp"));
        int photo = keyboardBackgroundColour();
        KeyboardHelper.photoSet = true;
        KeyboardHelper.landPhotoSet = true;
        // Position 2 with both orientations flagged; No must keep both flags and leave the file as
        // it was.
        apply(SingleThemeApplyActivity.class, tap(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KeyboardHelper.photoSet && KeyboardHelper.landPhotoSet);
        assertEquals(photo, keyboardBackgroundColour());
    }

    @Test
    public void applyingAPackBroadcastsItWithItsTextColourAndTheKeyboardTakesItsBackground() throws Exception {
        // Gives the pack its own keyboard background, whose centre pixel is recorded as space for
        // the later checks.
        File packBackground = new File(KeyboardHelper.sdPath, "rose/theme0/keyboard_image.webp");
        copyAsset("background/9space.webp", packBackground);
        Bitmap image = BitmapFactory.decodeFile(packBackground.getPath());
        int space = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        Robolectric.buildService(SimpleGreenIME.class).create();
        Intent intent = tap(10);
        // Pack cells open DownloadedSingleThemeApplyActivity, not the screen used for bundled
        // themes.
        assertEquals(DownloadedSingleThemeApplyActivity.class.getName(), intent.getComponent().getClassName());
        apply(DownloadedSingleThemeApplyActivity.class, intent);
        String pack = new File(KeyboardHelper.sdPath, "rose").getPath();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the change: the pack folder path under two keys, the online
        // flag, theme number 0 and the text colour.
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("KEYBOARD_THEME_CHANGED", changed.getAction());
        assertEquals(pack, changed.getStringExtra("packName"));
        assertEquals(pack, changed.getStringExtra("onlineSelectedPackageName"));
        assertTrue(changed.getBooleanExtra("isOnline", false));
        assertEquals(0, changed.getIntExtra("onlineSelectedThemeNo", -1));
        assertEquals(CAR, changed.getIntExtra("textColorCode", 0));
        SharedPreferences prefs = app.getSharedPreferences(KeyboardHelper.themePrefsName, 0);
        assertEquals(pack, prefs.getString("folderName", null));
        // For a pack, folderName is the full folder path and selectedTheme the path of its
        // themethumb file, unlike the relative names saved for bundled themes.
        assertEquals(pack + "/themethumb/rose 1.webp", prefs.getString("selectedTheme", null));
        assertEquals(space, keyboardBackgroundColour());

        // Switching back to a bundled theme writes the car background again, so the next pack
        // apply must rewrite its own.
        apply(SingleThemeApplyActivity.class, tap(1));
        assertEquals(CAR, keyboardBackgroundColour());
        // With a photo and the animated background flag both set, Yes must write the pack
        // background and save isGifOn as false.
        KeyboardHelper.photoSet = true;
        KeyboardHelper.gifEnabled = true;
        apply(DownloadedSingleThemeApplyActivity.class, tap(10));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(space, keyboardBackgroundColour());
        assertFalse(prefs.getBoolean("isGifOn", true));
    }

    @Test
    public void everyThirdTapGoesThroughTheAdDialog() {
        // Read before tapping because the ADS check at the end is relative to this starting value.
        int ads = PrefManager.getValue(PrefKey.ADS);
        // With the count reset, the first two taps open the apply screen directly.
        assertEquals(SingleThemeApplyActivity.class.getName(), tap(2).getComponent().getClassName());
        tap(3);
        // The third tap starts nothing and shows the AdDialog instead; advancing the looper two
        // seconds closes it, and the apply screen for position 4 then starts.
        assertNull(tap(4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog && dialog.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("4flower.webp", shadowOf(list).getNextStartedActivity().getStringExtra("folderName"));
        assertEquals(3 - ads, PrefManager.getValue(PrefKey.ADS));
        // A third tap on a pack does not stop the count: the next bundled theme brings the ad.
        tap(2);
        tap(3);
        tap(10);
        assertNull(tap(4));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theOverflowPopupOpensTheKeyboardSettings() {
        // The settings button opens popupWindow; its llSetting row closes the popup and opens the
        // system input method settings.
        list.findViewById(R.id.btnkeyboardSetting).performClick();
        assertTrue(list.popupWindow.isShowing());
        list.popupWindow.getContentView().findViewById(R.id.llSetting).performClick();
        assertFalse(list.popupWindow.isShowing());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
