/*
 * Tests the splash and home screens under Robolectric. These cover the ad dialog that holds back a
 * tap, the setup wizard shown when this keyboard is not the default, the home buttons and the
 * screens they open, first-run defaults, dictionary copying and the exit dialog. setUp allows
 * overlays and resets the static count of home taps that decides when the ad dialog shows. Tests
 * that expect the home screen to stay call AppStart.selectKeyboard first; the wizard test instead
 * makes another input method the default.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.online.ListThemeActivityGreen;

import java.io.File;
import java.util.concurrent.TimeUnit;

import latest.extreme.translator.englishtohindi.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Settings.canDrawOverlays reports true in every test.
        ShadowSettings.setCanDrawOverlays(true);
        // The ad test below counts from zero, so clicks 3, 6 and 9 wait for the ad.
        KeyboardHelper.homeTapCount = 0;
    }

    private StartActivity home() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Activities started while the screen was being created are dropped, so each test sees
        // only what its own clicks start.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void splashTapShowsTheAdDialogThenOpensHome() {
        AppStart.selectKeyboard(app);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.iv_Start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog && dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The tap starts nothing while the dialog shows; after 2 s the dialog has closed, home has
        // been started and the splash is finishing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(StartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutTheKeyboardSelectedHomeOpensTheSetupWizard() {
        // Makes a different component the default input method, so the home screen finds this
        // keyboard not selected.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Ime");
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent started;
        boolean setup = false;
        // Home may start several screens, so every started intent is read, and the test passes if
        // any of them is the wizard.
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            setup |= new ComponentName(app, SetupKeyboardActivity.class).equals(started.getComponent());
        }
        assertTrue(setup);
    }

    @Test
    public void nineButtonsOpenTheirScreensAndEveryThirdClickGoesThroughTheAdDialog() {
        AppStart.selectKeyboard(app);
        StartActivity home = home();
        int[] ids = {R.id.ThemeLay, R.id.transLay, R.id.ImageLay, R.id.DictionaryLay, R.id.LangLay,
                R.id.fancylay, R.id.FontLay, R.id.SettingLay, R.id.GifLay};
        Class<?>[] screens = {ListThemeActivityGreen.class, MainActivity.class, ImagesActivity.class,
                DictionaryActivity.class, LangaugeActivity.class, TextArtActivity.class, FontLoadActivity.class,
                SettingKeyboardActivity.class, ApplyGif.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // i values 2, 5 and 8 are the third, sixth and ninth clicks. For these, nothing starts
            // until the dialog's 2 s have passed.
            if (i % 3 == 2) {
                assertNull("click " + (i + 1) + " waits for the ad", shadowOf(home).getNextStartedActivity());
                assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            }
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void firstRunWritesTheDefaults() {
        AppStart.selectKeyboard(app);
        home();
        SharedPreferences prefs = app.getSharedPreferences(KeyboardHelper.themePrefsName, 0);
        // Creating home once records that the first run is over and writes the default theme,
        // folder, fancy list and storage path.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals("0beauty_girl/beauty_girl 1.webp", prefs.getString("selectedTheme", null));
        assertEquals("0beauty_girl", prefs.getString("folderName", null));
        assertNotNull(prefs.getString("FancyList", null));
        assertNotNull(prefs.getString("sdpath", null));
    }

    @Test
    public void aDictionaryThatCannotBeCopiedShowsTheToastAndTheOthersAreCopied() throws Exception {
        AppStart.selectKeyboard(app);
        File dictionaries = new File(app.getFilesDir(), "dictionaries");
        // A directory named Hindi.txt cannot be written over as a file, so that one copy fails.
        new File(dictionaries, "Hindi.txt").mkdirs();
        home();
        File arabic = new File(dictionaries, "Arabic.txt");
        // The copy finishes outside the test's thread, so the test waits up to 5 s, in 100 ms
        // steps, for Arabic.txt, then idles the main looper so the toast is shown.
        for (int i = 0; i < 50 && !arabic.exists(); i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to copy english dictionary", ShadowToast.getTextOfLatestToast());
        assertTrue(arabic.exists());
    }

    @Test
    public void backShowsTheExitDialogAndLaterFinishes() {
        AppStart.selectKeyboard(app);
        StartActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank You", shadowOf(dialog).getTitle().toString());
        // The positive button finishes home only after the main looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
