/*
 * Started service that polls every two seconds, on a java.util.Timer thread, until this app's
 * keyboard is both enabled and the default input method. It then posts one reminder notification
 * and stops. On that pass it vibrates and re-arms a daily RTC_WAKEUP alarm that starts this same
 * service again. It also records the next reminder time in the theme preferences and in
 * KeyboardHelper, then cancels its timer. onBind returns null, so the service is only started,
 * never bound.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowPhotoNotification extends Service {

	  /**
	   * Used as the channel id on Android O and later and passed to the builder. On older versions
	   * NotificationCompat ignores it.
	   */
	  private static final String CHANNEL_ID = "photo_reminder";
	  private Timer timer;
	  
	  @Override
	  public IBinder onBind(Intent arg0) {
	    return null;
	  }

	  @Override
	  public void onCreate() {
	    super.onCreate();
	    timer = new Timer();
	    timer.schedule(notifyTask, 2000, 2000);
	  }

	  @Override
	  public void onDestroy() {
	    timer.cancel();
	    super.onDestroy();
	  }
	  
	  /**
	   * Runs on the Timer's background thread, not the main thread.
	   */
	  TimerTask notifyTask = new TimerTask() {
		@Override
		public void run() {
			showNotification();
			Log.e("Log","Running");
		}
	  };
	  	  
	  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	  public void showNotification() {
			// checking whether keyboard is still active or not
			if (!isKeyboardEnabled()) {
				return;
			}
			if (!isDefaultKeyboard()) {
				return;
			}
		  		    
	    Intent resultIntent = new Intent(this, ImagesActivity.class);
	    resultIntent.putExtra("NotificationFlg",true);
	    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	    	// Creating a channel that already exists does not add a second one, so this can run on
	    	// every notification.
	    	nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
	    }
	    NotificationCompat.Builder notifyBldr = new NotificationCompat.Builder(this, CHANNEL_ID).setAutoCancel(true).
		  	    setContentIntent(PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)).
		  	    setContentTitle(getResources().getString(R.string.app_name)).setContentText(getResources().getString(R.string.photosetNotificationText))
		  	    .setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.ic_launcher).setTicker(getResources().getString(R.string.app_name)).
		  	    setWhen(System.currentTimeMillis());
	    Notification notify = notifyBldr.build();
	    // A fixed id means a new reminder replaces the previous one instead of stacking.
	    nm.notify(KeyboardHelper.notificationId, notify);	    
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(400);
        Intent intent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
  		// cancel(pintent) removes any alarm whose intent matches this one before setRepeating, so
  		// re-arming does not leave a second repeating alarm behind.
  		PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  		
  		SharedPreferences prefs = getSharedPreferences(KeyboardHelper.themePrefsName, MODE_PRIVATE);
  		SharedPreferences.Editor editor = prefs.edit();
  		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
  		alarmManager.cancel(pintent);
  		
  		KeyboardHelper.nextReminderTime = System.currentTimeMillis() + KeyboardHelper.reminderDelay;  		  	
  		// First start at now + reminderDelay, then every 86,400,000 ms (24 h).
  		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, KeyboardHelper.nextReminderTime,AlarmManager.INTERVAL_DAY, pintent);
  		// tomorrowMili comes from a second currentTimeMillis() call, so it can differ from
  		// nextReminderTime by a few milliseconds.
  		editor.putLong("tomorrowMili", System.currentTimeMillis() + KeyboardHelper.reminderDelay);
  		
  		Log.d("main", "millisecond"+ (System.currentTimeMillis() + KeyboardHelper.reminderDelay));
  		editor.putBoolean("fiveMinNoti", true);
		// On these versions apply() and then commit() both write the same edits; on older ones
		// only commit() runs.
		if (KeyboardHelper.honeycombOrLater)
			editor.apply();
		editor.commit();
  		KeyboardHelper.loadPreferences(getApplicationContext());
  		
  		// stopService ends this service, whose onDestroy also cancels the timer. The cancel()
  		// below stops further ticks straight away, and a second cancel() on a Timer has no effect.
  		stopService(new Intent(getApplicationContext(),
					ShowPhotoNotification.class));
	    
		timer.cancel();
	    Log.i("ShowNotification", "Notification created");
	  }
		private boolean isKeyboardEnabled() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			List<InputMethodInfo> inputMethodProperties = imm
					.getEnabledInputMethodList();
			String enabledText = inputMethodProperties.toString();
			if (enabledText.contains(getApplicationContext().getPackageName())) {
				return true;
			}
			return false;
		}

		private boolean isDefaultKeyboard() {
			ComponentName cn = new ComponentName(getApplicationContext(),
					SimpleGreenIME.class);
			String defaultId = Settings.Secure.getString(getApplicationContext()
					.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD);
			ComponentName currentDefault = ComponentName
					.unflattenFromString(defaultId);
			if (cn.equals(currentDefault)) {
				return true;
			}
			return false;
		}
}
