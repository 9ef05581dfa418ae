/*
 * Simulates a device boot: the boot broadcast starts StartBootKeypadActivityGreen, and the test
 * builds that activity from the same intent. Contacts is registered as the phone's contacts, and
 * an English dictionary file is written, so the activity has words to load. A daily reminder alarm
 * is expected only when the isPhotoSet preference is true. After the first reminder, the alarm
 * instead resumes at the time stored in tomorrowMili.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartBootKeypadActivityGreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: one person. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{"Ada Lovelace"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private StartBootKeypadActivityGreen boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to its receivers before the test looks for the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartBootKeypadActivityGreen.class.getName(), started.getComponent().getClassName());
        // Each call takes one started intent and builds the activity from exactly that intent.
        return Robolectric.buildActivity(StartBootKeypadActivityGreen.class, started).setup().get();
    }

    @Test
    public void bootFillsTheWordListAndSchedulesTheReminderOnlyWithAPhotoSet() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        File words = new File(app.getFilesDir(), "dictionaries/English.txt");
        words.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(words);
        out.write("sunrise\nkeyboard\n".getBytes("UTF-8"));
        out.close();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        assertTrue(boot().isFinishing());
        // With no photo set, the activity still finishes but schedules nothing.
        assertNull(alarms.getNextScheduledAlarm());

        app.getSharedPreferences(KeyboardHelper.themePrefsName, 0).edit().putBoolean("isPhotoSet", true).commit();
        // Clearing the list means the words checked below come from this second boot only.
        KeyboardHelper.dictionaryWords.clear();
        assertTrue(boot().isFinishing());
        // The words arrive asynchronously, so the test waits up to 5 s, idling the main looper at
        // each step.
        for (int i = 0; i < 50 && !KeyboardHelper.dictionaryWords.contains("keyboard"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(KeyboardHelper.dictionaryWords.containsAll(java.util.Arrays.asList("Ada", "Lovelace", "sunrise", "keyboard")));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The reminder repeats every day and fires a PendingIntent for ShowPhotoNotification.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(ShowPhotoNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // After the first reminder: the daily one resumes at the time that reminder stored.
        long tomorrow = System.currentTimeMillis() + 3600000L;
        app.getSharedPreferences(KeyboardHelper.themePrefsName, 0).edit()
                .putBoolean("fiveMinNoti", true).putLong("tomorrowMili", tomorrow).commit();
        boot();
        alarm = alarms.getNextScheduledAlarm();
        // The alarm starts at the stored tomorrowMili, an hour ahead here, instead of at a time
        // the activity works out.
        assertEquals(tomorrow, alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }
}
