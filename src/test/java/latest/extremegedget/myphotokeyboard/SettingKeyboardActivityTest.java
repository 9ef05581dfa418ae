/*
 * Tests the keyboard settings screen, a four-page pager under a tab row. Each test checks that a
 * control writes to the theme preferences and that KeyboardHelper.loadPreferences reads the change
 * back into its static fields. Helpers tap a tab and run the looper, set a seek bar and fire its
 * stop-tracking callback as a lifted finger would, and pick a colour from the dialog grid. One
 * test also starts the keyboard to check it uses the saved height. It then rebuilds the screen in
 * landscape to check that the same levels give the same heights.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingKeyboardActivityTest {

    private Context app;
    private SettingKeyboardActivity activity;

    @Before
    public void startSettings() {
        app = RuntimeEnvironment.getApplication();
        // Loads the saved values first, so KeyboardHelper matches the stored settings when the
        // screen opens.
        KeyboardHelper.loadPreferences(app);
        activity = Robolectric.buildActivity(SettingKeyboardActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences(KeyboardHelper.themePrefsName, 0);
    }

    /** Taps the tab at this position in the tab row. */
    private void tapTab(int position) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(0);
        row.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void release(int seekBarId, int progress) {
        SeekBar bar = (SeekBar) activity.findViewById(seekBarId);
        bar.setProgress(progress);
        // setProgress does not call onStopTrackingTouch, so the helper calls the registered
        // listener's callback itself with the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void tappingATabShowsItsPage() {
        MyViewPagerGreen pager = (MyViewPagerGreen) activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        tapTab(3);
        assertEquals(3, pager.getCurrentItem());
        // The checkbox on the sound page is shown only while page 3 is current.
        assertTrue(activity.findViewById(R.id.checkBox4).isShown());
        tapTab(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void generalTabChecksAreSavedAndReadBack() {
        activity.findViewById(R.id.checkBox1).performClick(); // caps, on by default
        activity.findViewById(R.id.checkBox2).performClick(); // preview, on
        activity.findViewById(R.id.checkBox3).performClick(); // vibration, off
        activity.findViewById(R.id.checkBox5).performClick(); // suggestions, on
        // Also reads the raw stored capsEnable value with true as the default, so a missing key
        // would fail the test.
        assertFalse(prefs().getBoolean("capsEnable", true));
        KeyboardHelper.loadPreferences(app);
        assertFalse(KeyboardHelper.capsEnabled);
        assertFalse(KeyboardHelper.previewEnabled);
        assertTrue(KeyboardHelper.vibrateEnabled);
        assertFalse(KeyboardHelper.suggestionEnabled);
    }

    @Test
    public void displayTabSetsHeightsAndTextSizeAndTheKeyboardTakesTheHeight() {
        // Portrait height starts from a third of the screen height and landscape from half the
        // screen width; on a screen 1200 pixels high the portrait base is 400.
        int base = app.getResources().getDisplayMetrics().heightPixels / 3;
        int landBase = app.getResources().getDisplayMetrics().widthPixels / 2;
        release(R.id.seekBarHeight, 90);
        release(R.id.seekBarLandHeight, 10);
        release(R.id.seekBarTextSize, 4);
        KeyboardHelper.loadPreferences(app);
        // The expected values show that progress 90 adds 160 dp to the portrait base and progress
        // 10 takes 20 dp off the landscape base.
        assertEquals(base + KeyboardHelper.dpToIntPixels(app, 160), KeyboardHelper.keyboardHeight);
        assertEquals(90, KeyboardHelper.heightProgress);
        assertEquals(landBase - KeyboardHelper.dpToIntPixels(app, 20), KeyboardHelper.keyboardHeightLand);
        assertEquals(10, KeyboardHelper.landHeightProgress);
        // Text size progress 4 must read back as suggestion text size 14.
        assertEquals(14, KeyboardHelper.suggestionTextSize);

        SimpleGreenIMETest keyboard = new SimpleGreenIMETest();
        keyboard.setUp();
        keyboard.start();
        // The started keyboard's key view must be laid out at exactly the saved portrait height.
        assertEquals(KeyboardHelper.keyboardHeight, keyboard.keys.getHeight());

        // Opened in landscape, the same levels give the same heights.
        int height = KeyboardHelper.keyboardHeight, landHeight = KeyboardHelper.keyboardHeightLand;
        // Switches the running configuration to landscape; the activity is rebuilt so it opens in
        // that orientation.
        RuntimeEnvironment.setQualifiers("+land");
        activity = Robolectric.buildActivity(SettingKeyboardActivity.class).setup().get();
        release(R.id.seekBarHeight, 90);
        release(R.id.seekBarLandHeight, 10);
        // The same levels must give the same heights in landscape, so each height is worked out
        // the same way whichever orientation the screen is in.
        assertEquals(height, KeyboardHelper.keyboardHeight);
        assertEquals(landHeight, KeyboardHelper.keyboardHeightLand);
    }

    /** Opens the picker with this button, taps a swatch and presses ok; returns the colour tapped. */
    private int pickColour(int buttonId, int swatch) {
        // Clicks the swatch by position in the dialog view's first child, confirms with the
        // positive button, then reads the colour as the Integer item at that position.
        activity.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        AdapterView<?> swatches = (AdapterView<?>) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        swatches.performItemClick(null, swatch, swatch);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (Integer) swatches.getItemAtPosition(swatch);
    }

    @Test
    public void colourTabPicksTextAndPreviewColours() {
        tapTab(2);
        int text = pickColour(R.id.textColorBtn, 20);
        int preview = pickColour(R.id.ChngePreviewColorBtn, 30);
        // Swatches 20 and 30 must hold different colours, or the two saved values could not be
        // told apart.
        assertTrue(text != preview);
        KeyboardHelper.loadPreferences(app);
        // Choosing a colour must also set colorCodeChanged.
        assertTrue(KeyboardHelper.colorCodeChanged);
        assertEquals(text, KeyboardHelper.textColor);
        assertEquals(preview, KeyboardHelper.previewTextColor);
    }

    @Test
    public void soundTabSetsSoundAndVolume() {
        tapTab(3);
        // The sound checkbox starts ticked, so one click turns sound off.
        activity.findViewById(R.id.checkBox4).performClick();
        release(R.id.seekBar1, 75);
        KeyboardHelper.loadPreferences(app);
        assertFalse(KeyboardHelper.soundEnabled);
        assertEquals(75, KeyboardHelper.soundProgress);
        // Progress 75 reads back as 75 and as a level of 0.75, one hundredth of the progress.
        assertEquals(0.75f, KeyboardHelper.soundLevel, 0.001f);
    }
}
