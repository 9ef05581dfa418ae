/*
 * Runs the keyboard app's home screen: on creation it fills static fields of KeyboardHelper
 * (storage paths, screen size, language tables, dictionary words), asks for permissions and usage
 * access, and sends the user to keyboard setup when this keyboard is not enabled or not the
 * default. Dictionary text files are copied out of the assets, and the word list is built, on
 * background AsyncTasks, while first-run defaults go into a SharedPreferences file through one
 * shared editor. Each feature button opens its screen at once, except that every third tap in
 * total first shows a two-second dialog and then an ad. The order in onCreate matters: filesPath
 * and keyboardImageFile are set before LoadDictionaryTask starts, and the editor is applied only
 * after its values are in place. The back key is routed to an exit dialog instead of closing the
 * screen directly.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dictionary.DictionaryCopyTask;
import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;
import com.online.ListThemeActivityGreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import latest.extreme.translator.englishtohindi.MainActivity;
import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

import org.json.JSONArray;

/**
 * Home screen that listens to its own buttons; most of what it sets up goes into static
 * KeyboardHelper fields, so that state outlives this instance for as long as the process lives.
 */
public class StartActivity extends Activity implements View.OnClickListener {
    /**
     * Rebuilt on every back press, so each press gets a new dialog.
     */
    private AlertDialog.Builder exitDialogBuilder;

    /**
     * Request code for SetupKeyboardActivity; onActivityResult compares against it to decide
     * whether this screen must close.
     */
    private int setupRequestCode = 123;
    /**
     * The intents are fields rather than locals so that the delayed Runnables in onClick can read
     * the intent built for the current click.
     */
    private Intent imagesIntent;
    private Intent settingIntent;
    private Intent gifIntent;
    /**
     * One editor is shared by onCreate and updateEmojiSupport; puts only reach the file when apply
     * or commit is called, so updateEmojiSupport depends on its caller to do that.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Filled once in onCreate and not re-checked after setup returns.
     */
    boolean isKeyboardEnabled;
    boolean isKeyboardDefault;
    private Intent fontIntent;
    File keyboardImageFile;
    SharedPreferences prefs;
    Typeface fontTypeface;
    /**
     * Public and static, and replaced on every onCreate: it points to external storage when that
     * is mounted, otherwise to the app's internal files directory.
     */
    public static File tempPhotoFile;
    private ImageView themeButton;
    private ImageView imageButton;
    private ImageView langButton;
    private ImageView fontButton;
    private ImageView dictionaryButton;
    private ImageView settingButton;
    private ImageView translateButton;
    private ImageView fancyButton;
    private ImageView gifButton;
    /**
     * Shown for two seconds before an ad on every third tap in onClick.
     */
    private AdDialog progressDialog;
    /**
     * Static reference to the latest StartActivity instance, set in onCreate.
     */
    public static Activity currentActivity;
    String menuItems[] = {"Tell Your Friend", "Rate Us"};
    /**
     * Requested as one batch under request code 10 on API 23 and above; hasPermissions stops at
     * the first one not granted, so a single denial causes the whole list to be requested again on
     * the next launch.
     */
    String[] requiredPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_SECURE_SETTINGS",
            "android.permission.VIBRATE", "android.permission.WAKE_LOCK", "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.ACCESS_WIFI_STATE", "android.permission.GET_TASKS",
            "android.permission.PACKAGE_USAGE_STATS", "android.permission.SYSTEM_ALERT_WINDOW"};

    @SuppressLint("StaticFieldLeak")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_home_layout_green_original);
        progressDialog = new AdDialog(StartActivity.this, "Showing Ad...");

        // Both language tables are rebuilt as new objects on every onCreate, replacing whatever
        // the static fields held before.
        initLanguageCodes();
        initLanguageList();

        // Only show on Android 5 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // checkOpNoThrow returns a mode instead of throwing on an unknown op; any mode other
            // than MODE_ALLOWED, including the default one, brings up the usage access dialog.
            if (((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                showUsageAccessDialog();
            }
        }
        ShareUtils.init(this);
        fontTypeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        // The saved dictionary is only imported while the static word list is still empty, so a
        // second onCreate in the same process skips it.
        if (KeyboardHelper.dictionaryWords.size() < 1) {
            importSavedDictionary();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            KeyboardHelper.honeycombOrLater = true;
        }
        // Storage is chosen in two steps. When external storage is mounted,
        // getExternalFilesDir(null) can still return null, and the resulting exception switches
        // sdPath to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
            try {
                KeyboardHelper.sdPath = getExternalFilesDir(null).getAbsolutePath().toString() + "/.MyPhotoKeyboardFolder/";
            } catch (Exception e) {
                KeyboardHelper.sdPath = getFilesDir().getAbsolutePath().toString() + "/.MyPhotoKeyboardFolder/";
            }
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
            KeyboardHelper.sdPath = getFilesDir().getAbsolutePath().toString() + "/.MyPhotoKeyboardFolder/";
        }
        // Both requests need API 23: runtime permissions and Settings.canDrawOverlays do not exist
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(StartActivity.this, requiredPermissions)) {
                ActivityCompat.requestPermissions(StartActivity.this, requiredPermissions, 10);
            }
            requestOverlayPermission();
        }
        // MODE_MULTI_PROCESS makes getSharedPreferences re-read the file when another process has
        // changed it.
        prefs = getSharedPreferences(KeyboardHelper.themePrefsName, Context.MODE_MULTI_PROCESS);
        prefsEditor = prefs.edit();

        // The theme folder is created if missing; if that throws, sdPath falls back to internal
        // storage and the folder is created there instead. The result of mkdirs is not checked.
        try {
            File themeFile = new File(KeyboardHelper.sdPath);
            if (!themeFile.exists()) {
                themeFile.mkdirs();
            }
        } catch (Exception e) {
            KeyboardHelper.sdPath = getFilesDir().getAbsolutePath().toString() + "/.MyPhotoKeyboardFolder/";
            File themeFile = new File(KeyboardHelper.sdPath);
            if (!themeFile.exists()) {
                themeFile.mkdirs();
            }
        }


        // On the first run only sdpath is stored here; isFirst stays true until the block further
        // down writes all first-run defaults.
        boolean isfirst = prefs.getBoolean("isFirst", true);
        if (isfirst) {
            prefsEditor.putString("sdpath", KeyboardHelper.sdPath);
        }

        currentActivity = StartActivity.this;
        // apply writes asynchronously and exists from API 11; commit writes synchronously and is
        // used on older systems. If this is not the first run, the editor has nothing pending at
        // this point.
        if (KeyboardHelper.honeycombOrLater) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
        // Runs after the editor is applied, so preferences read here already include sdpath on a
        // first run.
        KeyboardHelper.loadPreferences(StartActivity.this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size is read only here; onConfigurationChanged does not update it, so after a
        // rotation these values keep the size from creation.
        KeyboardHelper.screenWidth = metrics.widthPixels;
        KeyboardHelper.screenHeight = metrics.heightPixels;
        // filesPath must be set before LoadDictionaryTask and importSavedDictionary look for files
        // under it.
        KeyboardHelper.filesPath = this.getFilesDir().getAbsolutePath();
        // LoadDictionaryTask tests this file to decide whether background image 0 still needs to
        // be saved, so it has to exist as a field before the task starts.
        keyboardImageFile = new File(KeyboardHelper.filesPath + "/keyboard_image.webp");
        File dictionariesDir = new File(KeyboardHelper.filesPath + "/dictionaries");
        if (!dictionariesDir.exists()) {
            dictionariesDir.mkdirs();
        }
        // English.txt acts as the marker for all four files: if it already exists, none of the
        // four is copied again.
        final File englishFile = new File(dictionariesDir.getAbsolutePath() + "/English.txt");
        final File hindiFile = new File(dictionariesDir.getAbsolutePath() + "/Hindi.txt");
        final File spanishFile = new File(dictionariesDir.getAbsolutePath() + "/Spanish.txt");
        final File arabicFile = new File(dictionariesDir.getAbsolutePath() + "/Arabic.txt");
        if (!englishFile.exists() && KeyboardHelper.honeycombOrLater) {
            // The copy runs on a background thread so that reading assets and writing files does
            // not block the main thread.
            AsyncTask<Void, Void, Void> copyDictionary = new AsyncTask<Void, Void, Void>() {
                @SuppressLint("WrongThread")
                @Override
                protected Void doInBackground(Void... unused) {
                    copyAssetToFile("english.txt", englishFile);
                    copyAssetToFile("hindi.txt", hindiFile);
                    copyAssetToFile("spanish.txt", spanishFile);
                    copyAssetToFile("arabic.txt", arabicFile);
                    return null;
                }
            };
            // THREAD_POOL_EXECUTOR lets this copy run alongside LoadDictionaryTask; with the
            // default serial executor on API 11 and above, one task would wait for the other.
            copyDictionary.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Both loadEnglishDictionary and LoadDictionaryTask set dictionaryLoaded to true, so the load
        // runs once per process and later launches reuse the static word list. The flag ends up
        // true even when loading fails, since onPostExecute sets it again.
        if (!KeyboardHelper.dictionaryLoaded) {
            AsyncTask<String, String, String> loadDictionary = new LoadDictionaryTask();
            if (KeyboardHelper.honeycombOrLater) {
                loadDictionary.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                loadDictionary.execute("load");
            }
        }

        // Setup is started if the keyboard is either not enabled or not the default; for example,
        // enabled but not default still opens SetupKeyboardActivity.
        isKeyboardEnabled = isKeyboardEnabled();
        isKeyboardDefault = isKeyboardDefault();
        if (!isKeyboardEnabled || !isKeyboardDefault) {
            // Its result comes back in onActivityResult under setupRequestCode, where anything but
            // RESULT_OK finishes this screen.
            startActivityForResult(new Intent(getApplicationContext(), SetupKeyboardActivity.class), setupRequestCode);
        }

        themeButton = findViewById(R.id.ThemeLay);
        imageButton = findViewById(R.id.ImageLay);
        langButton = findViewById(R.id.LangLay);
        fontButton = findViewById(R.id.FontLay);
        dictionaryButton = findViewById(R.id.DictionaryLay);
        settingButton = findViewById(R.id.SettingLay);
        translateButton = findViewById(R.id.transLay);
        fancyButton = findViewById(R.id.fancylay);
        gifButton = findViewById(R.id.GifLay);

        // Every button shares this activity as its listener; onClick tells them apart by view id.
        themeButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        langButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        dictionaryButton.setOnClickListener(this);
        gifButton.setOnClickListener(this);
        fancyButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        // FancyFonts is initialised before its lists are serialized into preferences below.
        FancyFonts.init();
        // This re-reads isFirst, which is still true on a first run because only sdpath has been
        // put so far, and no put has changed isFirst yet.
        if (prefs.getBoolean("isFirst", true)) {
            try {
                // If serialization throws IOException, the FancyList key is simply not written and
                // the remaining defaults are still stored.
                prefsEditor.putString("FancyList", ObjectCodec.serialize(FancyFonts.fancyList));
            } catch (IOException e) {
            }
            try {
                // The font list is stored as JSON array text; any failure is printed and the other
                // defaults are still written.
                prefsEditor.putString("FancyFontList", new JSONArray(FancyFonts.fancyFontList).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            prefsEditor.putInt("theme_no", 0);
            prefsEditor.putBoolean("isSelectedAll", false);
            prefsEditor.putBoolean("staticTheme", false);
            // The default theme path starts with the same folder name that is stored under
            // folderName, at folder position 0.
            prefsEditor.putString("selectedTheme", "0beauty_girl/beauty_girl 1.webp");
            prefsEditor.putString("folderName", "0beauty_girl");
            prefsEditor.putInt("folderPosition", 0);
            prefsEditor.putString("packName", getPackageName());
            // Writing false here means this whole block runs only once, as long as the preference
            // file is kept.
            prefsEditor.putBoolean("isFirst", false);
            prefsEditor.putInt("textColorCode", Color.WHITE);
            prefsEditor.putInt("tmpPos", 0);
            // updateEmojiSupport only puts emojisupport into the shared editor; the apply or
            // commit below is what saves it.
            updateEmojiSupport();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                KeyboardHelper.honeycombOrLater = true;
            }

            if (KeyboardHelper.honeycombOrLater) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
        }
    }

    /**
     * Returns false as soon as one permission is not granted. A null context, a null array or an
     * empty array all return true, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Needs API 23, which is why onCreate calls it only inside its API check.
     */
    public void requestOverlayPermission() {
        Log.v("App", "Package Name: " + getApplicationContext().getPackageName());

        if (Settings.canDrawOverlays(getApplicationContext())) {
            Log.v("App", "We already have permission for it.");
        } else {
            Log.v("App", "Requesting Permission" + Settings.canDrawOverlays(getApplicationContext()));
            // The package: URI opens the overlay setting page for this app only, rather than the
            // list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
            // A negative request code means no result is sent back to onActivityResult, so the
            // choice made on the overlay screen is not handled here.
            startActivityForResult(intent, -1010101);
        }
    }

    /**
     * Offers a path to the usage access settings; Cancel only closes the dialog, and nothing
     * records the choice, so the dialog comes back on the next onCreate while access is still
     * missing.
     */
    private void showUsageAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setMessage("Android Lolipop needs special permission to work " + getResources().getString(R.string.app_name) + " App.\n" +
                "\nWithout permission App Will Not Work properly.");
        builder.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 7);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sets emojiSupport to true from API 19 (KitKat) and false below it, then stages the value in
     * prefsEditor without saving it.
     */
    private void updateEmojiSupport() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                KeyboardHelper.emojiSupport = true;
            } else {
                KeyboardHelper.emojiSupport = false;
            }
        } catch (Exception e) {
            KeyboardHelper.emojiSupport = false;
        }
        prefsEditor.putBoolean("emojisupport", KeyboardHelper.emojiSupport);
    }

    /**
     * Turns the list of enabled input methods into one string and searches it for the package
     * name, so the keyboard counts as enabled when any enabled entry's text contains that name.
     */
    private boolean isKeyboardEnabled() {
        String enabledKeyboardsList = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
        if (enabledKeyboardsList.contains(getApplicationContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the setup result is handled: if the user leaves SetupKeyboardActivity without
     * RESULT_OK, this home screen closes too. Results for codes 6 and 7 pass straight to the
     * superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == setupRequestCode) {
            if (resultCode != RESULT_OK) {
                this.finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The secure setting holds the default keyboard as flattened package/class text; it is turned
     * back into a ComponentName and compared with SimpleGreenIME in this package, so another
     * keyboard of the same package does not match.
     */
    private boolean isKeyboardDefault() {
        String defaultKeyboard = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName myKeyboard = new ComponentName(getApplicationContext(), SimpleGreenIME.class);
        if (myKeyboard.equals(ComponentName.unflattenFromString(defaultKeyboard)))
            return true;
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // Every third click shows an ad before opening the screen
    @Override
    public void onClick(View view) {
        // Every case follows one pattern. It counts the tap; on the third tap it resets the count,
        // shows progressDialog, and after 2000 ms dismisses it, opens the screen and shows an ad.
        // PrefKey.ADS equal to 1 chooses showFacebookAd, and any other value chooses showAdmobAd.
        // On other taps it opens the screen at once.
        switch (view.getId()) {
            case R.id.ThemeLay:
                // KeyboardHelper.homeTapCount is one static counter shared by every button on this
                // screen, so the ad comes on the third click in total, not the third click on one
                // button. For example, Theme, Font, Dictionary makes the count 1, 2, 3; the
                // Dictionary click resets it to 0 and takes the ad path. Because the counter is
                // static, it also survives this activity being recreated within the same process.
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        // The Handler is created on the main thread, so the delayed Runnable also
                        // runs there and may touch views and start activities.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                // Request code 6 has no case in onActivityResult, so the theme
                                // list's result is passed straight to the superclass.
                                startActivityForResult(new Intent(getApplicationContext(), ListThemeActivityGreen.class), 6);
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivityForResult(new Intent(getApplicationContext(), ListThemeActivityGreen.class), 6);
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), ListThemeActivityGreen.class), 6);
                }
                break;
            // Same counting as the theme case; this button opens the translator's MainActivity
            // with plain startActivity, so no result comes back.
            case R.id.transLay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                break;
            case R.id.ImageLay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                // The intent is built before the count check so that the delayed Runnable and the
                // direct path both start the same intent with NotificationFlg set to false.
                imagesIntent = new Intent(getApplicationContext(), ImagesActivity.class);
                imagesIntent.putExtra("NotificationFlg", false);
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                // Request code 7 is also used by the usage access settings
                                // request; onActivityResult handles neither.
                                startActivityForResult(imagesIntent, 7);
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivityForResult(imagesIntent, 7);
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivityForResult(imagesIntent, 7);
                }
                break;
            // Dictionary and language screens are started with this activity as context, while
            // theme, translator, image, font and GIF screens use the application context; no flag
            // is added either way.
            case R.id.DictionaryLay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(StartActivity.this, DictionaryActivity.class));
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(StartActivity.this, DictionaryActivity.class));
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivity(new Intent(this, DictionaryActivity.class));
                }
                break;
            case R.id.LangLay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(StartActivity.this, LangaugeActivity.class));
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(StartActivity.this, LangaugeActivity.class));
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivity(new Intent(this, LangaugeActivity.class));
                }
                break;
            case R.id.fancylay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(StartActivity.this, TextArtActivity.class));
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(StartActivity.this, TextArtActivity.class));
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivity(new Intent(this, TextArtActivity.class));
                }
                break;
            case R.id.FontLay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                // fontflg is put as false on every tap, before the count check, so both paths open
                // the font screen with the same extra.
                fontIntent = new Intent(getApplicationContext(), FontLoadActivity.class);
                fontIntent.putExtra("fontflg", false);
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(fontIntent);
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(fontIntent);
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivity(fontIntent);
                }
                break;
            case R.id.SettingLay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                // The settings screen always gets backflg set to false from this screen.
                settingIntent = new Intent(this, SettingKeyboardActivity.class);
                settingIntent.putExtra("backflg", false);
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(settingIntent);
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(settingIntent);
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivity(settingIntent);
                }
                break;
            case R.id.GifLay:
                KeyboardHelper.homeTapCount = KeyboardHelper.homeTapCount + 1;
                // flgbool1 is put as false before the count check, so both paths open the GIF
                // screen with the same extra.
                gifIntent = new Intent(getApplicationContext(), ApplyGif.class);
                gifIntent.putExtra("flgbool1", false);
                if (KeyboardHelper.homeTapCount == 3) {
                    KeyboardHelper.homeTapCount = 0;
                    if (PrefManager.getValue(PrefKey.ADS) == 1) {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(gifIntent);
                                MyApplication.showFacebookAd();
                            }
                        }, 2000);
                    } else {
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(gifIntent);
                                MyApplication.showAdmobAd();
                            }
                        }, 2000);
                    }
                } else {
                    startActivity(gifIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds contact display names and user dictionary entries to KeyboardHelper.dictionaryWords,
     * splitting on single spaces and skipping words already present. For example, a contact "Ann
     * Lee" adds "Ann" and "Lee". Each source has its own try block, so a failure in the contacts
     * query, such as a missing permission, still lets the user dictionary load.
     */
    public void loadUserWords() {
        //load contact names and user dictionary words from content providers
        try {
            // All columns are requested; only DISPLAY_NAME is read. A null cursor or a refused
            // query ends up in the catch, which only logs it.
            Cursor userWordsCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            String userWord = "";
            // With an empty cursor the loop is skipped and only a debug line is written.
            if (userWordsCursor.getCount() > 0) {
                while (userWordsCursor.moveToNext()) {
                    userWord = userWordsCursor.getString(userWordsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (userWord.contains(" ")) {
                        String[] words = userWord.split(" ");
                        for (int w = 0; w < words.length; w++) {
                            // contains on the list scans every word, so each check grows with the
                            // size of the list.
                            if (!KeyboardHelper.dictionaryWords.contains(words[w])) {
                                KeyboardHelper.dictionaryWords.add(words[w]);
                            }
                        }
                    } else {
                        if (!KeyboardHelper.dictionaryWords.contains(userWord)) {
                            KeyboardHelper.dictionaryWords.add(userWord);
                        }
                    }
                }
            } else {
                Log.d("main", "cursor getcount 0");
            }
            userWordsCursor.close();
        } catch (Exception e) {
            Log.d("main", "getmobiledata exception " + e);
        }
        try {
            // Any failure here is swallowed without logging, and the words added before it stay in
            // the list.
            Cursor userWordsCursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            String userWord = "";
            while (userWordsCursor.moveToNext()) {
                userWord = userWordsCursor.getString(userWordsCursor.getColumnIndex(UserDictionary.Words.WORD));
                if (userWord.contains(" ")) {
                    String[] words = userWord.split(" ");
                    for (int w = 0; w < words.length; w++) {
                        if (!KeyboardHelper.dictionaryWords.contains(words[w])) {
                            KeyboardHelper.dictionaryWords.add(words[w]);
                        }
                    }
                } else {
                    if (!KeyboardHelper.dictionaryWords.contains(userWord)) {
                        KeyboardHelper.dictionaryWords.add(userWord);
                    }
                }
            }
            userWordsCursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the English asset to dictionaries/English.txt if that file is missing, then rebuilds
     * the word list: first the user words from loadUserWords, then every line of the asset in file
     * order. Asset lines are added without checking for duplicates, unlike user words. An
     * IOException at any step is swallowed, which can leave the list partly filled.
     */
    public void loadEnglishDictionary() {
        try {
            InputStream in = getAssets().open("english.txt");
            File englishDictionaryFile = new File(KeyboardHelper.filesPath + "/dictionaries/English.txt");
            // The dictionaries folder is created here as well, so this method does not depend on
            // onCreate having made it.
            if (!englishDictionaryFile.getParentFile().exists()) {
                englishDictionaryFile.getParentFile().mkdirs();
            }
            if (!englishDictionaryFile.exists()) {
                FileOutputStream fos = new FileOutputStream(englishDictionaryFile);
                byte[] buffer = new byte[1024];
                int length;
                try {
                    while ((length = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            // The first stream has been read to its end while copying, so the asset is opened
            // again to read it line by line.
            in.close();
            in = getAssets().open("english.txt");
            // The flag is set before any words are read, so it is already true while the list is
            // still being filled.
            KeyboardHelper.dictionaryLoaded = true;
            // Clearing first makes this a full rebuild and drops any words another path added
            // earlier.
            KeyboardHelper.dictionaryWords.clear();
            loadUserWords();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                KeyboardHelper.dictionaryWords.add(line);
            }
            br.close();
            in.close();
        } catch (IOException e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void importSavedDictionary() {
        try {
            String dictionaryName = KeyboardHelper.selectLangName;
            if (dictionaryName.contains("(")) {
                dictionaryName = dictionaryName.substring(0, dictionaryName.indexOf("(", 0));
            } else if (dictionaryName.lastIndexOf(".") >= 0) {
                dictionaryName = dictionaryName.substring(0, dictionaryName.indexOf(".", 0));
            }
            File importDictionaryFile = new File(KeyboardHelper.filesPath + "/dictionaries/" + dictionaryName + ".txt");
            if (!importDictionaryFile.exists()) {
                return;
            }
            if (KeyboardHelper.honeycombOrLater) {
                new DictionaryCopyTask(getApplicationContext()).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, importDictionaryFile);
            } else {
                new DictionaryCopyTask(getApplicationContext()).execute(importDictionaryFile);
            }
        } catch (NumberFormatException e) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * super.onBackPressed is never called, so the back key only opens this dialog; the screen
     * closes through the LATER button.
     */
    @Override
    public void onBackPressed() {
        exitDialogBuilder = new AlertDialog.Builder(StartActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        exitDialogBuilder.setTitle("Thank You");
        exitDialogBuilder.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");

        exitDialogBuilder.setPositiveButton("LATER", new DialogInterface.OnClickListener() {
            public void onClick(
                    DialogInterface dialog, int which) {
                // The result is set to RESULT_OK before finishing, so any activity that started
                // this one sees success.
                setResult(RESULT_OK);
                finish();
            }
        });

        exitDialogBuilder.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
            public void onClick(
                    DialogInterface dialog, int which) {
                // The market details URI is built from this app's package name.
                @SuppressLint("WrongConstant") Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + getPackageName()));
                // The store page is only opened when some activity can handle the intent, so a
                // device without one does nothing instead of throwing.
                if (goToMarket.resolveActivity(getPackageManager()) != null) {
                    startActivity(goToMarket);
                }
            }
        });

        exitDialogBuilder.show();
    }


    /**
     * Copies an asset byte for byte into target with a 1024-byte buffer, replacing any existing
     * file. It is called from a background thread, so the failure toasts are posted with
     * runOnUiThread. The inner catch handles read and write errors and the outer one handles open
     * errors; both show the same message whichever file was being copied.
     */
    private void copyAssetToFile(String assetName, File target) {
        try {
            InputStream in = getAssets().open(assetName);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int length;
            try {
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Failed to copy english dictionary", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Both streams are closed after the inner catch, so they are also closed after a read
            // or write error.
            in.close();
            out.close();
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Failed to copy english dictionary", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * These names match the keys of translatorLanguageCodes in initLanguageCodes; a language added to one should be
     * added to the other.
     */
    private void initLanguageList() {
        // The list keeps insertion order, with English first, which the HashMap built in
        // initLanguageCodes does not.
        KeyboardHelper.translatorLanguages = new ArrayList<String>();
        KeyboardHelper.translatorLanguages.add("English");
        KeyboardHelper.translatorLanguages.add("Arabic");
        KeyboardHelper.translatorLanguages.add("Bulgarian");
        KeyboardHelper.translatorLanguages.add("Catalan");
        KeyboardHelper.translatorLanguages.add("Croatian");
        KeyboardHelper.translatorLanguages.add("Czech");
        KeyboardHelper.translatorLanguages.add("Danish");
        KeyboardHelper.translatorLanguages.add("Dutch");
        KeyboardHelper.translatorLanguages.add("French");
        KeyboardHelper.translatorLanguages.add("Finnish");
        KeyboardHelper.translatorLanguages.add("Georgian");
        KeyboardHelper.translatorLanguages.add("German");
        KeyboardHelper.translatorLanguages.add("Greek");
        KeyboardHelper.translatorLanguages.add("Hebrew");
        KeyboardHelper.translatorLanguages.add("Hindi");
        KeyboardHelper.translatorLanguages.add("Hungarian");
        KeyboardHelper.translatorLanguages.add("Indonesian");
        KeyboardHelper.translatorLanguages.add("Italian");
        KeyboardHelper.translatorLanguages.add("Japanese");
        KeyboardHelper.translatorLanguages.add("Korean");
        KeyboardHelper.translatorLanguages.add("Lithuanian");
        KeyboardHelper.translatorLanguages.add("Malay");
        KeyboardHelper.translatorLanguages.add("Norwegian");
        KeyboardHelper.translatorLanguages.add("Persian");
        KeyboardHelper.translatorLanguages.add("Polish");
        KeyboardHelper.translatorLanguages.add("Portuguese");
        KeyboardHelper.translatorLanguages.add("Romanian");
        KeyboardHelper.translatorLanguages.add("Russian");
        KeyboardHelper.translatorLanguages.add("Serbian");
        KeyboardHelper.translatorLanguages.add("Spanish");
        KeyboardHelper.translatorLanguages.add("Slovak");
        KeyboardHelper.translatorLanguages.add("Swedish");
        KeyboardHelper.translatorLanguages.add("Tagalog");
        KeyboardHelper.translatorLanguages.add("Thai");
        KeyboardHelper.translatorLanguages.add("Turkish");
        KeyboardHelper.translatorLanguages.add("Ukrainian");
        KeyboardHelper.translatorLanguages.add("Urdu");
        KeyboardHelper.translatorLanguages.add("Vietnamese");
        KeyboardHelper.translatorLanguages.add("Belarusian");
        KeyboardHelper.translatorLanguages.add("Estonian");
        KeyboardHelper.translatorLanguages.add("Icelandic");
        KeyboardHelper.translatorLanguages.add("Latvian");
    }

    /**
     * Maps each language name to a two-letter code, for example "Hindi" to "hi"; a HashMap lookup
     * with a name that is not here returns null.
     */
    private void initLanguageCodes() {
        KeyboardHelper.translatorLanguageCodes = new HashMap<>();
        KeyboardHelper.translatorLanguageCodes.put("English", "en");
        KeyboardHelper.translatorLanguageCodes.put("Arabic", "ar");
        KeyboardHelper.translatorLanguageCodes.put("Bulgarian", "bg");
        KeyboardHelper.translatorLanguageCodes.put("Catalan", "ca");
        KeyboardHelper.translatorLanguageCodes.put("Croatian", "hr");
        KeyboardHelper.translatorLanguageCodes.put("Czech", "cs");
        KeyboardHelper.translatorLanguageCodes.put("Danish", "da");
        KeyboardHelper.translatorLanguageCodes.put("Dutch", "nl");
        KeyboardHelper.translatorLanguageCodes.put("French", "fr");
        KeyboardHelper.translatorLanguageCodes.put("Finnish", "fi");
        KeyboardHelper.translatorLanguageCodes.put("Georgian", "ka");
        KeyboardHelper.translatorLanguageCodes.put("German", "de");
        KeyboardHelper.translatorLanguageCodes.put("Greek", "el");
        KeyboardHelper.translatorLanguageCodes.put("Hebrew", "he");
        KeyboardHelper.translatorLanguageCodes.put("Hindi", "hi");
        KeyboardHelper.translatorLanguageCodes.put("Hungarian", "hu");
        KeyboardHelper.translatorLanguageCodes.put("Indonesian", "id");
        KeyboardHelper.translatorLanguageCodes.put("Italian", "it");
        KeyboardHelper.translatorLanguageCodes.put("Japanese", "ja");
        KeyboardHelper.translatorLanguageCodes.put("Korean", "ko");
        KeyboardHelper.translatorLanguageCodes.put("Lithuanian", "lt");
        KeyboardHelper.translatorLanguageCodes.put("Malay", "ms");
        KeyboardHelper.translatorLanguageCodes.put("Norwegian", "no");
        KeyboardHelper.translatorLanguageCodes.put("Persian", "fa");
        KeyboardHelper.translatorLanguageCodes.put("Polish", "pl");
        KeyboardHelper.translatorLanguageCodes.put("Portuguese", "pt");
        KeyboardHelper.translatorLanguageCodes.put("Romanian", "ro");
        KeyboardHelper.translatorLanguageCodes.put("Russian", "ru");
        KeyboardHelper.translatorLanguageCodes.put("Serbian", "sr");
        KeyboardHelper.translatorLanguageCodes.put("Spanish", "es");
        KeyboardHelper.translatorLanguageCodes.put("Slovak", "sk");
        KeyboardHelper.translatorLanguageCodes.put("Swedish", "sv");
        KeyboardHelper.translatorLanguageCodes.put("Tagalog", "tl");
        KeyboardHelper.translatorLanguageCodes.put("Thai", "th");
        KeyboardHelper.translatorLanguageCodes.put("Turkish", "tr");
        KeyboardHelper.translatorLanguageCodes.put("Ukrainian", "uk");
        KeyboardHelper.translatorLanguageCodes.put("Urdu", "ur");
        KeyboardHelper.translatorLanguageCodes.put("Vietnamese", "vi");
        KeyboardHelper.translatorLanguageCodes.put("Belarusian", "be");
        KeyboardHelper.translatorLanguageCodes.put("Estonian", "et");
        KeyboardHelper.translatorLanguageCodes.put("Icelandic", "is");
        KeyboardHelper.translatorLanguageCodes.put("Latvian", "lv");
    }

    /**
     * Runs off the main thread. It saves background image 0 if keyboard_image.webp is missing,
     * then loads the English dictionary. onPostExecute runs on the main thread and sets
     * dictionaryLoaded whether or not loading succeeded.
     */
    private class LoadDictionaryTask extends AsyncTask<String, String, String> {
        /**
         * Returned from runLoad as the task result and handed to onPostExecute; onLoadFinished
         * ignores its value.
         */
        private String taskTag = "load";

        @Override
        protected String doInBackground(String... param) {
            // The "load" argument passed to execute is never read; runLoad does the same work
            // whatever the parameters.
            return runLoad(param);
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Saves background image 0 first when keyboard_image.webp is missing, then builds the
         * dictionary. Both steps run on the background thread, and any exception not caught in
         * them ends the task.
         */
        protected String runLoad(String... param) {
            if (!keyboardImageFile.exists()) {
                KeyboardHelper.saveBackgroundImages(getApplicationContext(), 0);
            }
            loadEnglishDictionary();
            return taskTag;
        }

        /**
         * Does nothing; onProgressUpdate forwards to it.
         */
        protected void onLoadProgress(String... values) {}

        protected void onLoadFinished(String taskTag) {
            // Sets the same flag loadEnglishDictionary already set, this time on the main thread
            // after the background work has ended.
            KeyboardHelper.dictionaryLoaded = true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            onLoadProgress(values);
        }

        @Override
        protected void onPostExecute(String taskTag) {
            onLoadFinished(taskTag);
        }
    }
}
