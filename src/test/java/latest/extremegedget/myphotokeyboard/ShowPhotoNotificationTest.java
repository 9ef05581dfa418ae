/*
 * Tests the photo reminder service. remind() builds the service, cancels its scheduled task, calls
 * showNotification once, and returns the notification manager's shadow. No notification may be
 * posted while another input method is the default, even after selectKeyboard has run. Once the
 * keyboard is selected, one notification must appear with the app name and reminder text on an
 * existing channel. It must open ImagesActivity with NotificationFlg set, and the next alarm must
 * target this service again.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ShowPhotoNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager remind() {
        ShowPhotoNotification service = Robolectric.setupService(ShowPhotoNotification.class);
        // Cancels notifyTask so the only showNotification call is the one below, keeping the
        // notification count exact.
        service.notifyTask.cancel();
        service.showNotification();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void postsNothingUntilTheKeyboardIsEnabledAndDefault() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Ime");
        assertEquals(0, remind().getAllNotifications().size());
        AppStart.selectKeyboard(app);
        // Putting the other default back after selectKeyboard checks that enabling alone does not
        // trigger the reminder.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Ime");
        assertEquals(0, remind().getAllNotifications().size());
    }

    @Test
    public void postsTheReminderThatOpensThePhotoScreenAndReArmsTheAlarm() {
        AppStart.selectKeyboard(app);
        ShadowNotificationManager nm = remind();
        assertEquals(1, nm.getAllNotifications().size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(n).getContentText());
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle());
        // A channel must exist for the notification's id, since newer Android releases do not show
        // notifications posted to a missing channel.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ImagesActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("NotificationFlg", false));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's pending intent must target this service, so the reminder
        // comes round again.
        assertEquals(ShowPhotoNotification.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }
}
