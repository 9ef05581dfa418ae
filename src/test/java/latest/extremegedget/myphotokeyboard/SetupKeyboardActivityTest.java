/*
 * Tests the setup screen that leads the user through enabling this keyboard and making it the
 * default. Two shadows replace framework behaviour: one records that the input method picker was
 * asked for, and the other trims the running task list to the requested count. Before each test
 * another input method is made the default, so the app starts unselected. The first test follows
 * the enable step into the input settings and the watcher that brings the start screen back. The
 * second covers the select step and the OK result once both steps are done.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SetupKeyboardActivityTest.PickerShadow.class, SetupKeyboardActivityTest.TasksShadow.class})
public class SetupKeyboardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the system input method picker, which Robolectric does not show. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static because Robolectric creates the shadow instance, not the test; the test resets
         * and reads this flag directly.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /** Gives at most the number of tasks asked for, as the system does. */
    @Implements(ActivityManager.class)
    public static class TasksShadow extends ShadowActivityManager {
        @Implementation
        protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
            List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
            // Trims the list to maxNum; Math.min keeps subList in range when there are fewer
            // tasks, so asking for 1 when none exist returns an empty list.
            return tasks.subList(0, Math.min(maxNum, tasks.size()));
        }
    }

    @Before
    public void otherKeyboardIsDefault() {
        // Makes a different input method the default, so this keyboard does not count as selected
        // when each test starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Ime");
    }

    @Test
    public void enableOpensInputSettingsAndTheWatcherBringsHomeBackOnceEnabled() throws Exception {
        SetupKeyboardActivity setup = Robolectric.buildActivity(SetupKeyboardActivity.class).setup().get();
        setup.findViewById(R.id.btnEnableKeyboard).performClick();
        Intent settings = shadowOf(setup).getNextStartedActivity();
        // The enable button must open the system input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());

        // As a device reports it: this app's task, with the settings screen it opened on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.settings", "com.android.settings.Settings");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Gives the watcher time to see this task while the keyboard is still unselected; nothing
        // may be started.
        Thread.sleep(1200);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Enabled while this app is on top again: nothing is brought up until settings is.
        ComponentName settingsScreen = task.topActivity;
        task.topActivity = new ComponentName(app, SetupKeyboardActivity.class);
        // After AppStart.selectKeyboard, with this app's own screen on top, the watcher must still
        // start nothing.
        AppStart.selectKeyboard(app);
        Thread.sleep(1200);
        assertNull(shadowOf(app).getNextStartedActivity());
        task.topActivity = settingsScreen;
        Intent home = null;
        // Polls up to 100 times at 100 ms, about ten seconds, for the start intent once settings
        // is back on top.
        for (int i = 0; i < 100 && home == null; i++) {
            Thread.sleep(100);
            home = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the start screen replaces the task's existing
        // activities.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void selectShowsThePickerAndBothStepsDoneReturnsOk() {
        // Lists this app's SimpleGreenIME as enabled, so the screen opens with the first step done
        // and stays open.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), SimpleGreenIME.class.getName(), "k", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        SetupKeyboardActivity setup = Robolectric.buildActivity(SetupKeyboardActivity.class).setup().get();
        assertFalse(setup.isFinishing());
        PickerShadow.pickerShown = false;
        setup.findViewById(R.id.btnSetKeyboard).performClick();
        assertTrue(PickerShadow.pickerShown);

        AppStart.selectKeyboard(app);
        // The screen checks its steps when it regains focus, as after the system picker closes;
        // with both done it finishes with RESULT_OK.
        setup.onWindowFocusChanged(true);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }
}
