/*
 * Lets the user crop the photo saved at ImagesActivity.tempPhotoFile into a keyboard background,
 * for either portrait or landscape. onCreate loads that photo into a CropImageView locked to a
 * 10:7 (portrait) or 10:4 (landscape) ratio. The save button hands the crop to SaveImageTask,
 * which scales it to the keyboard size and writes it into the app's files directory off the UI
 * thread. Back on the UI thread, the task deletes the temp photo and records the new state in
 * KeyboardHelper statics and shared preferences. It then reschedules the reminder alarm and
 * finishes with RESULT_OK.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Class for Cropping image
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImageCropActivity extends Activity implements OnClickListener {
    /**
     * Editor on the theme preferences, shared by SaveImageTask.onPostExecute and
     * scheduleNotification; each of them persists its own edits.
     */
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_image_crop_green);
        prefsEditor = getSharedPreferences(KeyboardHelper.themePrefsName, Context.MODE_PRIVATE).edit();

        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        KeyboardHelper.screenWidth = displayMetrics.widthPixels;
        KeyboardHelper.screenHeight = displayMetrics.heightPixels;

        // Default keyboard sizes: a third of the display height in portrait and half the display
        // width in landscape, e.g. 1920/3 = 640 and 1080/2 = 540. They apply only while the stored
        // height is still -1, so a height already set elsewhere is kept.
        int portraitHeight = metrics.heightPixels / 3;
        int landHeight = metrics.widthPixels / 2;

        if (KeyboardHelper.keyboardHeight == -1)
            KeyboardHelper.keyboardHeight = portraitHeight;

        if (KeyboardHelper.keyboardHeightLand == -1)
            KeyboardHelper.keyboardHeightLand = landHeight;

        Bitmap image = BitmapFactory.decodeFile(ImagesActivity.tempPhotoFile.getAbsolutePath());

        findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A true "flg" extra selects landscape; a false or absent value selects portrait, which
        // also picks the aspect ratio below and the target file in SaveImageTask.
        if (getIntent().getExtras().getBoolean("flg"))
            portrait = false;
        else
            portrait = true;

        cropView = findViewById(R.id.imageView1);
        cropView.setFixedAspectRatio(true);
        if (portrait)
            cropView.setAspectRatio(10, 7);
        else
            cropView.setAspectRatio(10, 4);
        cropView.setImageBitmap(image);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    /**
     * The crop view and orientation flag set in onCreate; SaveImageTask reads portrait to choose
     * the size, output file and preference keys.
     */
    CropImageView cropView;
    boolean portrait = true;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            SaveImageTask task = new SaveImageTask(cropView.getCroppedImage());
            // On Honeycomb or later the task runs on the shared thread pool; on older systems
            // execute() is used instead.
            if (KeyboardHelper.honeycombOrLater)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then scales and writes the cropped bitmap in the
     * background. When done it updates the photo flags, schedules the reminder and closes the
     * activity.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        ProgressDialog progressDialog;

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ImageCropActivity.this);
            progressDialog.setMessage("Saving...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Screen size is read again here because the portrait width and landscape height used
            // for scaling come from it.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            KeyboardHelper.screenWidth = displayMetrics.widthPixels;
            KeyboardHelper.screenHeight = displayMetrics.heightPixels;
            String portraitFilename = getFilesDir().getAbsolutePath() + "/keyboard_image.webp";
            String landFilename = getFilesDir().getAbsolutePath() + "/keyboard_image_land.webp";
            File portraitFile = new File(portraitFilename);
            File landFile = new File(landFilename);
            try {
                if (portrait) {
                    try {
                        // Portrait output is screen width by keyboardHeight. If scaling throws,
                        // the unscaled crop stays in bitmap and is written as it is.
                        bitmap = Bitmap.createScaledBitmap(bitmap, KeyboardHelper.screenWidth,
                                KeyboardHelper.keyboardHeight, false);

                    } catch (Exception e) {
                    }

                    FileOutputStream out = new FileOutputStream(portraitFile);
                    // The bitmap is PNG-encoded, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } else {
                    try {
                        // Landscape uses screenHeight as its width because, in landscape, the long
                        // side of the screen runs across.
                        bitmap = Bitmap.createScaledBitmap(bitmap, KeyboardHelper.screenHeight,
                                KeyboardHelper.keyboardHeightLand, false);
                    } catch (Exception e) {
                    }
                    FileOutputStream out = new FileOutputStream(landFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
            } catch (IOException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The temp photo is only needed for this crop, so it is removed once the save step has
            // run.
            if (ImagesActivity.tempPhotoFile.exists())
                ImagesActivity.tempPhotoFile.delete();
            // Marks the chosen orientation as having a photo and clears its background-colour
            // flag, both in memory and in the preferences.
            if (portrait) {
                KeyboardHelper.photoSet = true;
                prefsEditor.putBoolean("isPhotoSet", true);

                KeyboardHelper.portraitBgColorChanged = false;
                prefsEditor.putBoolean("ispotraitbgcolorchange", false);

            } else {
                KeyboardHelper.landPhotoSet = true;
                prefsEditor.putBoolean("isLandScapePhotoSet", true);

                KeyboardHelper.landBgColorChanged = false;
                prefsEditor.putBoolean("islandscapebgcolorchange", false);
            }

            // Saving a photo always turns the GIF background off.
            KeyboardHelper.gifEnabled = false;
            prefsEditor.putBoolean("isGifOn", false);

            // apply() writes asynchronously on Honeycomb or later; commit() writes synchronously
            // on older systems.
            if (KeyboardHelper.honeycombOrLater)
                prefsEditor.apply();
            else
                prefsEditor.commit();

            // The dialog is dismissed before finish() so it is not left attached to a closing
            // activity.
            progressDialog.dismiss();

            scheduleNotification();

            setResult(RESULT_OK);

            finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Replaces any existing reminder alarm with a daily repeating one. FLAG_CANCEL_CURRENT
     * together with cancel() ensures only the new schedule stays. The first trigger falls on the
     * calendar day KeyboardHelper.sixDaysMillis from now, at the hour, minute and second taken
     * from KeyboardHelper. The save time is also stored under "CurrentMiliSeconds".
     */
    private void scheduleNotification() {
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(),
                ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pi);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis() + KeyboardHelper.sixDaysMillis);
        prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
        if (KeyboardHelper.honeycombOrLater)
            prefsEditor.apply();
        else
            prefsEditor.commit();

        // Only the time of day is overwritten, so the date reached by the offset is kept, even if
        // the new time is earlier than the present clock time.
        cal.set(Calendar.HOUR_OF_DAY, KeyboardHelper.maxSuggestions);
        cal.set(Calendar.MINUTE, KeyboardHelper.reminderMinute);
        cal.set(Calendar.SECOND, KeyboardHelper.reminderSecond);

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

}
