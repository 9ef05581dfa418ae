/*
 * Performs one-off set-up work in onCreate and finishes without ever setting a content view. It
 * loads KeyboardHelper preferences, restores the reminder state from the theme preferences and
 * schedules the daily photo reminder alarm. It then adds contact names and user-dictionary words
 * to KeyboardHelper.dictionaryWords. If a dictionary text file exists for the selected language,
 * it starts a DictionaryCopyTask on that file. loadPreferences and the reminder fields must be set
 * before scheduleNotification reads them, so the order in onCreate matters.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.dictionary.DictionaryCopyTask;

import java.io.File;
import java.util.Calendar;

public class StartBootKeypadActivityGreen extends Activity {

    public static StartBootKeypadActivityGreen instance;

    @Override
    protected void onDestroy() {

        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();

        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every start, before any dictionary work below.
        KeyboardHelper.dictionaryLoaded = false;

        // Stored in a static field before loadPreferences so KeyboardHelper receives a live instance.
        instance = this;

        // Must run before the KeyboardHelper flags and language list used below are read.
        KeyboardHelper.loadPreferences(instance);

        SharedPreferences prefs = getSharedPreferences(KeyboardHelper.themePrefsName, MODE_PRIVATE);

        // KeyboardHelper.unusedFlag is only ever set to true here, never cleared.
        if (prefs.getBoolean("isSelectedAll", false))
            KeyboardHelper.unusedFlag = true;
        // Written by ShowPhotoNotification once the first reminder has been shown.
        KeyboardHelper.firstReminderShown = prefs.getBoolean("fiveMinNoti", false);
        // Saved next reminder time; the current KeyboardHelper value is the default when nothing
        // has been saved.
        KeyboardHelper.nextReminderTime = prefs.getLong("tomorrowMili", KeyboardHelper.nextReminderTime);

        // Scheduled before the word loading, so an exception there cannot prevent the alarm from
        // being set.
        scheduleNotification();

        try {
            loadWords();
            try {
                String selectedLang = KeyboardHelper.selectedLanguages.get(KeyboardHelper.selectLangIndex);
                String wordsDbName;

                // Name extraction, traced: "English(US)" gives "English" (text up to "("); without
                // "(", "English.dic" gives "English" (text before the first "."). The result
                // selects dictionaries/English.txt under the files path.
                if (selectedLang.contains("(")) {
                    wordsDbName = selectedLang.substring(0, selectedLang.indexOf("(", 0));
                } else {
                    wordsDbName = selectedLang.substring(0, selectedLang.indexOf(".", 0));
                }

                File file = new File(KeyboardHelper.filesPath + "/dictionaries/" + wordsDbName + ".txt");

                Log.d("main", "file exist? " + file.exists() + "  FilePAth: " + file.getAbsolutePath());

                if (file.exists()) {
                    if (KeyboardHelper.honeycombOrLater) {
                        // On Honeycomb or later the task runs on the thread pool, so it does not
                        // wait behind other AsyncTasks on the default serial executor.
                        new DictionaryCopyTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{file});
                    } else {
                        new DictionaryCopyTask(getApplicationContext()).execute(new File[]{file});
                    }
                }
            } catch (NumberFormatException e) {
                Log.d("main", "Numberformat exception");
            }

        } catch (Exception e) {

        }
        finish();
    }


    /**
     * Adds contact display names and user-dictionary words to KeyboardHelper.dictionaryWords, split on
     * single spaces, skipping words already present. Any failure, such as a missing permission or
     * a null cursor, ends that source silently.
     */
    public void loadWords() {
        try {
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String name = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // A name such as "Ann Lee" adds "Ann" and "Lee" separately; a name without a
                    // space is added whole. Duplicates are skipped.
                    if (name.contains(" ")) {
                        String names[] = name.split(" ");
                        for (int i = 0; i < names.length; i++) {
                            if (!KeyboardHelper.dictionaryWords.contains(names[i])) {
                                KeyboardHelper.dictionaryWords.add(names[i]);
                            }
                        }
                    } else {
                        if (!KeyboardHelper.dictionaryWords.contains(name)) {
                            KeyboardHelper.dictionaryWords.add(name);
                        }
                    }
                }

            }
            cursor.close();

        } catch (Exception e) {
        }
        try {
            Cursor c = getContentResolver().query(
                    UserDictionary.Words.CONTENT_URI, null, null, null, null);
            // Unlike the contacts query, no count check comes first; an empty cursor simply ends
            // the loop.
            while (c.moveToNext()) {
                String value = c.getString(c
                        .getColumnIndex(UserDictionary.Words.WORD));

                if (value.contains(" ")) {
                    String names[] = value.split(" ");
                    for (int i = 0; i < names.length; i++) {
                        if (!KeyboardHelper.dictionaryWords.contains(names[i])) {
                            KeyboardHelper.dictionaryWords.add(names[i]);
                        }
                    }
                } else {
                    if (!KeyboardHelper.dictionaryWords.contains(value)) {
                        KeyboardHelper.dictionaryWords.add(value);
                    }
                }
            }
            c.close();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Zero animations make this activity open and close without any visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    /**
     * Sets a repeating daily alarm that starts ShowPhotoNotification as a service, but only when a
     * portrait or landscape photo is set.
     */
    private void scheduleNotification() {
        Log.v("SetAlaram", "Set notification");


        if (!KeyboardHelper.photoSet && !KeyboardHelper.landPhotoSet) {
            return;
        }

        // After the first reminder, the alarm starts at the saved nextReminderTime; before it, at
        // the time computed from startTime. Both branches switch off KeyboardHelper.ttsEnabled.
        if (KeyboardHelper.firstReminderShown) {

            KeyboardHelper.ttsEnabled = false;
            Log.v("FiveMin", "Set notification");

            // Both branches use request code 0 and the same intent, so cancel removes an alarm set
            // earlier by either branch before the new one is scheduled.
            PendingIntent pendingIntent = PendingIntent
                    .getService(getApplicationContext(), 0,
                            new Intent(getApplicationContext(),
                                    ShowPhotoNotification.class),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
            manager.setRepeating(AlarmManager.RTC_WAKEUP, KeyboardHelper.nextReminderTime,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {

            Log.v("SevenDay", "Set notification");
            KeyboardHelper.ttsEnabled = false;
            PendingIntent pendingIntent = PendingIntent
                    .getService(getApplicationContext(), 0,
                            new Intent(getApplicationContext(),
                                    ShowPhotoNotification.class),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);

            // The first trigger is six days after KeyboardHelper.startTime with its hour, minute and
            // second replaced, and it then repeats daily.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(KeyboardHelper.startTime + KeyboardHelper.sixDaysMillis);

            // The hour comes from KeyboardHelper.maxSuggestions. Calendar is lenient by default,
            // so an hour such as 25 rolls into the next day at 1.
            c.set(Calendar.HOUR_OF_DAY, KeyboardHelper.maxSuggestions);
            c.set(Calendar.MINUTE, KeyboardHelper.reminderMinute);
            c.set(Calendar.SECOND, KeyboardHelper.reminderSecond);


            // RTC_WAKEUP wakes the device at that wall-clock time. A first trigger already in the
            // past fires right away, then repeats every INTERVAL_DAY.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);

        }
        return;

    }

}
