/*
 * Shows a full-screen keyboard preview and lets the user restyle it: a background photo, GIF or
 * solid color for each orientation, the key font, the text color, and one transparency slider.
 * Each choice is written to KeyboardHelper's static fields and queued on the shared preferences
 * editor. The preview is then rebuilt by applyKeyTheme, clearKeyBackgrounds and setKeyBackgrounds,
 * usually inside a timed sequence: a blocking progress dialog appears at once, the redraw runs
 * after 2000 ms, and the dialog closes after 3000 ms. Camera and gallery results arrive in
 * onActivityResult, are downsampled and EXIF-rotated into tempPhotoFile, and go on to
 * ImageCropActivity. Clearing a background runs BackgroundApplyTask off the UI thread, and leaving
 * a screen opened from the notification reschedules a daily repeating alarm.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ColorListAdapter;
import com.adapter.FontListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dialog.ListDialog;
import com.dialog.OnListItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Full-screen preview of the keyboard theme. It lets the user choose a background photo or color,
 * font, text color and key transparency separately for portrait and landscape. Choices are kept in
 * KeyboardHelper's static fields and saved to the KeyboardHelper.themePrefsName preferences.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImagesActivity extends Activity {

    /**
     * These two and the four option buttons below make up the six that disableButtons and
     * enableButtons toggle. Several handlers hide clearBgButton when the current orientation has
     * no photo set, and updateButtonVisibility can show it again.
     */
    ImageButton chooseBgButton, clearBgButton;
    ImageButton keyboardSettingButton;
    /**
     * Labels for the settings popup. showSettingsPopup acts on the tapped position, so index 0
     * must stay the share entry and index 1 the rating entry.
     */
    String[] menuItems = { "Tell Your Friend","Rate Us"};
    /**
     * ImageViews that carry the delete, enter, space and shift icons. applyKeyTheme gives each one
     * a tinted drawable as its background.
     */
    ImageView keyboardImageView, delIcon, enterIcon, spaceIcon, shiftIcon;
    ImageButton portraitButton, landscapeButton;
    RelativeLayout buttonLayout;
    TextView percentageText;
    /**
     * applyKeyTheme reloads these on every call and tints them with the current text color before
     * attaching them to the icon views and icon buttons.
     */
    Drawable closeIcon, menuDrawable, emojiIcon, searchDrawable, shiftDrawable,
            backDrawable, spaceDrawable, enterDrawable;
    /**
     * The single transparency slider. Its progress is used as an alpha out of 255 and becomes
     * keyAlpha and blackBgAlpha together.
     */
    SeekBar transparentKeySeekBar;
    /**
     * Dark overlay whose view alpha follows blackBgAlpha divided by 255.
     */
    ImageView blackTransView;
    /**
     * Holds the dialog from the most recent showProgressDialog call. dismissProgressDialog closes
     * only this instance.
     */
    ProgressDialog progressDialog;
    RelativeLayout keyboardPreviewLayout;
    /**
     * Scratch field that applyOrientation replaces with new params before each setLayoutParams
     * call, so the preview and button layouts never share one params object.
     */
    LinearLayout.LayoutParams layoutParams;
    Typeface keyTypeface;
    /**
     * True when the launching intent's "NotificationFlg" extra was set. onBackPressed and
     * onDestroy then rebuild the daily reminder alarm.
     */
    boolean notificationFlag;
    /**
     * Static, so it can be reached without an activity instance. The camera intent is asked to
     * write its capture here, and both the camera and gallery paths overwrite it with a
     * downsampled, upright JPEG before the crop screen starts.
     */
    public static File tempPhotoFile;
    SharedPreferences prefs;
    /**
     * One editor is held for the activity's lifetime. Puts accumulate until the next apply or
     * commit, which then writes every pending change at once, including changes queued earlier
     * without a write of their own.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Tab buttons. Each click shows one of imageLayout, fontSelectLayout and fontColorLayout,
     * hides the other two, and swaps the pressed and unpressed backgrounds to match.
     */
    ImageButton buttonChangeBgColor, fontButton, buttonColor;
    /**
     * Key area whose background is layoutBgDrawable. Both applyKeyTheme and setKeyBackgrounds set
     * it.
     */
    LinearLayout changeWeightLayout;
    RelativeLayout imageLayout, fontColorLayout, fontSelectLayout;
    ArrayList<String> itemList = new ArrayList<>();

    /**
     * Blocks the six option buttons while a dialog or timed refresh is pending, so a second tap
     * cannot start overlapping work. It touches all six fields, so onCreate must not call it,
     * directly or through showProgressDialog, before portraitButton and landscapeButton are
     * assigned.
     */
    private void disableButtons() {
        chooseBgButton.setClickable(false);
        clearBgButton.setClickable(false);
        buttonColor.setClickable(false);
        fontButton.setClickable(false);
        portraitButton.setClickable(false);
        landscapeButton.setClickable(false);
    }

    /**
     * Counterpart of disableButtons. It is called from dismissProgressDialog, from the photo
     * picker's listeners and at the end of BackgroundApplyTask, and it makes all six buttons
     * clickable.
     */
    private void enableButtons() {
        chooseBgButton.setClickable(true);
        clearBgButton.setClickable(true);
        buttonColor.setClickable(true);
        fontButton.setClickable(true);
        portraitButton.setClickable(true);
        landscapeButton.setClickable(true);
    }

    /**
     * Setup order matters here. percentageText must be found before bindKeyButtons uses it.
     * keyboardImageView must exist before refreshBackgroundImage, and the key views,
     * keyBackgroundPatch and layoutBgDrawable before any applyKeyTheme. All six option buttons
     * must exist before the first showProgressDialog, which is why refreshKeyboardPreview runs
     * last.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws. With
        // FLAG_FULLSCREEN it removes both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_choose_keypad_activity_green);
        // getExtras() returns null for an intent that carries no extras, so every intent that
        // opens this activity must carry at least one extra. If "NotificationFlg" itself is absent
        // from the bundle, it reads as false.
        notificationFlag = getIntent().getExtras().getBoolean("NotificationFlg");//if came from Notification
        String externalStorageState = Environment.getExternalStorageState();
        // Opens the theme preferences file named by KeyboardHelper. The editor taken from it is
        // the one every save in this class goes through.
        prefs = getSharedPreferences(KeyboardHelper.themePrefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        TextView header=findViewById(R.id.textHeader);
        // createFromAsset throws if book.otf is missing from the assets, and nothing here catches
        // it.
        Typeface typeface=Typeface.createFromAsset(getAssets(),"book.otf");
        header.setTypeface(typeface);
        // External storage is used when it is mounted. getFilesDir() is private to this app, so a
        // camera app running in another process cannot write the capture there through a file URI.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState))
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        else
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");

        chooseBgButton = findViewById(R.id.btnChooseBg);
        clearBgButton = findViewById(R.id.btnClearBg);
        keyboardPreviewLayout = findViewById(R.id.keyboardPreview);
        buttonLayout = findViewById(R.id.buttonLayout);
        percentageText = findViewById(R.id.percentage);
        changeWeightLayout = findViewById(R.id.relativeChangeWight);

        fontButton = findViewById(R.id.buttonFont);
        buttonColor = findViewById(R.id.buttonColor);
        blackTransView=findViewById(R.id.img_black_trans);
        buttonChangeBgColor = findViewById(R.id.buttonchangeBgColor);
        // The three tab handlers read imageLayout, fontColorLayout and fontSelectLayout, which
        // initFontViews assigns near the end of onCreate. They work only because clicks are
        // delivered after onCreate returns.
        buttonChangeBgColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageLayout.setVisibility(View.VISIBLE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.GONE);
                buttonChangeBgColor.setBackgroundResource(R.drawable.bgcolor_presed);
                fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                buttonColor.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });
        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.VISIBLE);
                buttonChangeBgColor.setBackgroundResource(R.drawable.bgcolor_unpresed);
                fontButton.setBackgroundResource(R.drawable.preview_font_presed);
                buttonColor.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });
        buttonColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.VISIBLE);
                fontSelectLayout.setVisibility(View.GONE);
                buttonChangeBgColor.setBackgroundResource(R.drawable.bgcolor_unpresed);
                fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                buttonColor.setBackgroundResource(R.drawable.preview_color_presed);
            }
        });
        keyboardSettingButton = findViewById(R.id.btnkeyboardSetting);
        keyboardSettingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops the settings popup below the gear button. The application context passed
                // in is used only for its package name.
                showSettingsPopup(getApplicationContext(),keyboardSettingButton);
            }
        });
        // Must run before any applyKeyTheme call. It finds every key button, label and icon view
        // that applyKeyTheme and setKeyBackgrounds use, and it writes to percentageText, which was
        // found just above.
        bindKeyButtons();
        // --------------------------set Photo-------------------------
        chooseBgButton.setOnClickListener(chooseBgClickListener);
        clearBgButton.setOnClickListener(clearBgClickListener);

        // isLandscape starts false, so this first pass looks only at the portrait photo flag.
        // Choose is always shown, and clear is shown only when a portrait photo is set.
        if (KeyboardHelper.photoSet) {
            clearBgButton.setVisibility(View.VISIBLE);
            chooseBgButton.setVisibility(View.VISIBLE);
        } else {
            clearBgButton.setVisibility(View.GONE);
            chooseBgButton.setVisibility(View.VISIBLE);
        }

        keyboardImageView = findViewById(R.id.iv_image);

        int positionCode;
        try {
            positionCode = Integer.parseInt("" + (prefs.getInt("folderPosition", 0) + 1) + prefs.getInt("theme_no", 0));
            if (positionCode < 17) {
                themePosition = positionCode - 10;
            } else if (positionCode >= 17 && positionCode < 30) {
                themePosition = positionCode - 13;
            } else if (positionCode >= 30 && positionCode < 40) {
                themePosition = positionCode - 16;
            }
        } catch (Exception e) {
            themePosition = 0;
        }
        // tmpPos indexes keyUnpressedImageIds and topBgImageIds below and is also the
        // themePosition that BackgroundApplyTask passes when restoring a built-in background. Both
        // arrays have ten entries, so the stored value must lie between 0 and 9.
        themePosition = prefs.getInt("tmpPos", 0);
        // Downloaded themes load the key image from a file under onlineThemePackage instead of
        // from resources. The path is the package folder, then "theme" followed by selectedTheme,
        // then a density folder, then key_unpresed.9.png.
        if (KeyboardHelper.onlineThemeSelected) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                String themePath = KeyboardHelper.onlineThemePackage + "/theme" + KeyboardHelper.selectedTheme + "/";

                int density = getResources().getDisplayMetrics().densityDpi;
                String keyPath = "";
                // Low density shares the mdpi asset. Any density outside the six listed constants
                // leaves keyPath empty, keyBitmap then comes back null, and the catch below
                // swallows the resulting exception, so keyBackgroundPatch stays unassigned.
                switch (density) {
                    case DisplayMetrics.DENSITY_LOW:
                        keyPath = themePath + "mdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        keyPath = themePath + "mdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        keyPath = themePath + "hdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        keyPath = themePath + "xhdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        keyPath = themePath + "xxhdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        keyPath = themePath + "xxxhdpi/key_unpresed.9.png";
                        break;

                }
                Bitmap keyBitmap = BitmapFactory.decodeFile(keyPath, options);
                // The nine-patch chunk stored in the decoded bitmap supplies the stretch regions.
                // The empty Rect is the padding argument, so no padding is added around the key
                // content.
                keyBackgroundPatch = new NinePatchDrawable(getResources(), keyBitmap, keyBitmap.getNinePatchChunk(), new Rect(), null);
            } catch (Exception e) {
            }
        } else {
            // Built-in themes index keyUnpressedImageIds by tmpPos. The cast assumes every listed
            // resource is a nine-patch.
            keyBackgroundPatch = (NinePatchDrawable) getResources().getDrawable(keyUnpressedImageIds[prefs.getInt("tmpPos", 0)]);
        }
        // Every entry of topBgImageIds names the same drawable, so the key-area background looks
        // the same whatever tmpPos holds.
        layoutBgDrawable = getResources().getDrawable(topBgImageIds[prefs.getInt("tmpPos", 0)]);
        // Runs before portraitButton is found. That works because updateButtonVisibility touches
        // only the choose and clear buttons.
        updateButtonVisibility();
        refreshBackgroundImage();
        portraitButton = findViewById(R.id.potraitButton);
        landscapeButton = findViewById(R.id.landscapeButton);
        // Switching to portrait first resizes the panes and redraws the background synchronously
        // through applyOrientation. It then sets the buttons from the portrait photo flag and
        // schedules the same 2000 ms redraw and 3000 ms dismiss as refreshKeyboardPreview. The
        // repeated isLandscape = false assignments put the flag back to portrait at each step,
        // including when the timed runnables fire.
        portraitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isLandscape = false;
                applyOrientation(isLandscape);
                portraitButton
                        .setBackgroundResource(R.drawable.port_presed);
                landscapeButton
                        .setBackgroundResource(R.drawable.landscape_unpresed);
                // The active orientation's button is made unclickable so a repeat tap does
                // nothing. dismissProgressDialog later calls enableButtons, which makes both
                // orientation buttons clickable again.
                portraitButton.setClickable(false);
                landscapeButton.setClickable(true);
                if (KeyboardHelper.photoSet) {
                    clearBgButton.setVisibility(View.VISIBLE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    clearBgButton.setVisibility(View.GONE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                }
                updateButtonVisibility();
                showProgressDialog();
                Handler refreshHandler = new Handler();
                refreshHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyKeyTheme();
                        clearKeyBackgrounds();
                        setKeyBackgrounds();
                        isLandscape = false;
                    }
                }, 2000);
                Handler dismissHandler = new Handler();
                dismissHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgressDialog();
                        isLandscape = false;
                    }
                }, 3000);
                isLandscape = false;
            }
        });

        // Mirrors the portrait handler. It reads landPhotoSet instead of photoSet when deciding
        // whether to show clear, and it holds isLandscape at true through the timed steps.
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLandscape = true;
                applyOrientation(isLandscape);
                portraitButton
                        .setBackgroundResource(R.drawable.port_unpresed);
                landscapeButton
                        .setBackgroundResource(R.drawable.landscape_presed);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);
                if (KeyboardHelper.landPhotoSet) {
                    clearBgButton.setVisibility(View.VISIBLE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    clearBgButton.setVisibility(View.GONE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                }
                updateButtonVisibility();
                showProgressDialog();
                Handler refreshHandler = new Handler();
                refreshHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyKeyTheme();
                        clearKeyBackgrounds();
                        setKeyBackgrounds();
                        isLandscape = true;
                    }
                }, 2000);
                Handler dismissHandler = new Handler();
                dismissHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgressDialog();
                        isLandscape = true;
                    }
                }, 3000);
                isLandscape = true;
            }
        });
        // Sends the on-screen back button through onBackPressed, so the alarm rescheduling there
        // also runs for this button.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImagesActivity.this.onBackPressed();
            }
        });

        /**
         * BackGround Part
         */
        initBackgroundViews();
        /**
         * Font Part
         */
        initFontViews();
        // Last step of onCreate. By now every view that disableButtons and applyKeyTheme use has
        // been found.
        refreshKeyboardPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Horizontal lists. The position each click delivers indexes fontColors for the two color
     * lists and becomes KeyboardHelper.fontStyle for fontList.
     */
    HorizontalListView bgColorList, fontList, fontColorList;
    int defaultTextColor = Color.BLACK;
    /**
     * The color staged by a list click, which applyTextColor copies to KeyboardHelper.textColor.
     * bindKeyButtons seeds it from the saved text color.
     */
    int selectedTextColor = Color.YELLOW;
    /**
     * Palette shared by the text color list and the background color list. List position p maps to
     * fontColors[p], and for backgrounds p is also what gets saved as the color index. There are
     * 36 packed ARGB ints, and a few values appear at two positions, so two different saved
     * indexes can give the same color.
     */
    final int fontColors[] = new int[]{-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528, -16611119, -16742021, -16757440
            , -13154481, -10453621, -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933
            , -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
    /**
     * Kept as a field so the font click can call notifyDataSetChanged after
     * KeyboardHelper.fontStyle changes.
     */
    private FontListAdapter fontAdapter;
    private int defaultIndex = -1;

    /**
     * Initializes all the views and sets the related listeners
     */
    private void initFontViews() {
        // These panel lookups must finish before any tab button is tapped, since the tab handlers
        // set up in onCreate read these fields.
        imageLayout = findViewById(R.id.ImageLayout);
        fontColorLayout = findViewById(R.id.FontColorLayout);
        fontSelectLayout = findViewById(R.id.FontSelectLayout);
        fontColorList = findViewById(R.id.FontColorList);
        fontList = findViewById(R.id.FontList);

        // The adapter gets the same array the click handler indexes, so list positions and
        // fontColors stay aligned.
        fontColorList.setAdapter(new ColorListAdapter(getApplicationContext(), fontColors));
        fontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position,
                                    long id) {
                // select text color from list
                selectedTextColor = fontColors[position];
                applyTextColor(true);
            }});
        fontAdapter = new FontListAdapter(
                getApplicationContext());
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // select font from list
                if(position!=KeyboardHelper.fontStyle) {
                    KeyboardHelper.langChangeFlag = 0;
                    prefsEditor.putInt("flg_lang_change", KeyboardHelper.langChangeFlag);
                    Log.e("FontArrayClick", " " + position);
                    prefsEditor.putInt("CurrFontStyle", position);//setting the tapped font style current
                    // apply writes to disk in the background and returns at once, while commit
                    // blocks until the write finishes. The honeycombOrLater flag picks between
                    // them here and at every other save in this class.
                    if (KeyboardHelper.honeycombOrLater) {
                        prefsEditor.apply();
                    } else {
                        prefsEditor.commit();
                    }
                    // The static field changes before the redraw is scheduled, so applyKeyTheme,
                    // which runs 2000 ms later, sees the new style.
                    KeyboardHelper.fontStyle = position;
                    fontAdapter.notifyDataSetChanged();
                    refreshKeyboardPreview();
                }
            }});
    }

    /**
     * Shows the blocking dialog and disables the option buttons at once, redraws the keys after
     * 2000 ms, and dismisses the dialog after 3000 ms, which re-enables the buttons. The delays
     * are fixed timers and are not tied to when the redraw finishes. A Handler created this way
     * binds to the calling thread's looper, so this must be called on the UI thread.
     */
    public void refreshKeyboardPreview() {
        showProgressDialog();
        Handler refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // applyKeyTheme sets the new alpha, font and icons first. clearKeyBackgrounds then
                // detaches the shared patch from every key, and setKeyBackgrounds reattaches it,
                // so each key picks up the patch in its current state.
                applyKeyTheme();
                clearKeyBackgrounds();
                setKeyBackgrounds();
            }
        }, 2000);
        Handler dismissHandler = new Handler();
        dismissHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 3000);
    }

    /**
     * Sub-tabs inside the background panel. bgButton shows imageBgLayout and opacityButton shows
     * opacityLayout, and each hides the other.
     */
    ImageButton bgButton, opacityButton;
    RelativeLayout imageBgLayout, opacityLayout;

    /**
     * Initializes all the views and sets the related listeners
     */
    private void initBackgroundViews() {
        // heavy.otf is loaded once and shared by the two headings. Like book.otf, a missing asset
        // throws here.
        Typeface heavyTypeface = Typeface.createFromAsset(getAssets(), "heavy.otf");
        ((TextView) findViewById(R.id.textView1)).setTypeface(heavyTypeface);
        ((TextView) findViewById(R.id.textView2)).setTypeface(heavyTypeface);
        bgButton = findViewById(R.id.BgButton);
        opacityButton = findViewById(R.id.opacityButton);
        imageBgLayout = findViewById(R.id.ImageBgLayout);
        opacityLayout = findViewById(R.id.OpacityLayout);
        bgColorList = findViewById(R.id.BgColorList);
        bgColorList.setAdapter(new ColorListAdapter(getApplicationContext(), fontColors));
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacityButton.setBackgroundResource(R.drawable.opacity_unpresed);
                bgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
                opacityLayout.setVisibility(View.GONE);
                imageBgLayout.setVisibility(View.VISIBLE);
            }
        });
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacityButton.setBackgroundResource(R.drawable.opacity_presed);
                bgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
                opacityLayout.setVisibility(View.VISIBLE);
                imageBgLayout.setVisibility(View.GONE);
            }
        });

        // A background color replaces any photo or GIF. The color goes into defaultBgColor, and
        // the palette position is saved for the current orientation only. Both orientation changed
        // flags are set, though, so refreshBackgroundImage paints the color in portrait and in
        // landscape. Example: tapping position 3 in landscape saves 3 under
        // "backgroundColorsetidLand", leaves "backgroundColorsetid" as it was, and writes
        // fontColors[3] to "defaultBgColor".
        bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position,
                                    long id) {
                // select background color from list
                KeyboardHelper.defaultBgColor = fontColors[position];
                // selectedTextColor also takes the background color. It reaches the key labels
                // only if applyTextColor runs later.
                selectedTextColor = KeyboardHelper.defaultBgColor;
                if (isLandscape) {
                    KeyboardHelper.bgColorIndexLand = position;
                    prefsEditor.putInt("backgroundColorsetidLand",KeyboardHelper.bgColorIndexLand);
                } else {
                    KeyboardHelper.bgColorIndex = position;
                    prefsEditor.putInt("backgroundColorsetid",KeyboardHelper.bgColorIndex);
                }
                KeyboardHelper.portraitBgColorChanged = true;
                prefsEditor.putBoolean("ispotraitbgcolorchange", KeyboardHelper.portraitBgColorChanged);//for port bg change
                KeyboardHelper.landBgColorChanged = true;
                prefsEditor.putBoolean("islandscapebgcolorchange", KeyboardHelper.landBgColorChanged);//for land bg change
                // refreshBackgroundImage checks gifEnabled before anything else, so the GIF flag
                // has to be turned off and saved for the color to show.
                KeyboardHelper.gifEnabled = false;
                prefsEditor.putBoolean("isGifOn",KeyboardHelper.gifEnabled);
                prefsEditor.putInt("defaultBgColor", KeyboardHelper.defaultBgColor);
                if (KeyboardHelper.honeycombOrLater) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
                // This redraw runs at once, without the progress dialog. applyOrientation runs
                // refreshBackgroundImage again with the new flags, and then the keys are rebuilt.
                updateButtonVisibility();
                applyOrientation(isLandscape);
                applyKeyTheme();
                clearKeyBackgrounds();
                setKeyBackgrounds();
                Toast.makeText(getApplicationContext(),
                        "Background Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog cannot be canceled, so back does not close it. Each call builds a new dialog and
     * replaces the field, so dismissProgressDialog can reach only the newest one.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        disableButtons();
    }

    /**
     * enableButtons runs only while the dialog is still showing, so a second dismiss does nothing.
     * Any exception from dismissing is swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                enableButtons();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates the visibility of the clear button
     */
    private void updateButtonVisibility() {

        if(KeyboardHelper.portraitBgColorChanged && KeyboardHelper.landBgColorChanged) {
            clearBgButton.setVisibility(View.VISIBLE);
            chooseBgButton.setVisibility(View.VISIBLE);
        } else if(KeyboardHelper.portraitBgColorChanged && isLandscape == false) {
            if (KeyboardHelper.photoSet) {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            } else {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            }
        }else if(KeyboardHelper.landBgColorChanged && isLandscape) {
            if (KeyboardHelper.landPhotoSet) {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            } else {
                clearBgButton.setVisibility(View.VISIBLE);
                chooseBgButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // **********************************BackGround
    // Part****************************------------
    /**
     * Opens the photo picker dialog
     */
    View.OnClickListener chooseBgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPhotoPickerDialog();
        }
    };

    /**
     * Clear the background image on the keyboard preview
     */
    View.OnClickListener clearBgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remove the image background on keyboard preview
            if (isLandscape) {
                KeyboardHelper.landBgColorChanged = false;
                prefsEditor.putBoolean("islandscapebgcolorchange", KeyboardHelper.landBgColorChanged);//for land bg change
            } else {
                KeyboardHelper.portraitBgColorChanged = false;
                prefsEditor.putBoolean("ispotraitbgcolorchange", KeyboardHelper.portraitBgColorChanged);//for port bg change
            }
            if (isLandscape) {
                KeyboardHelper.bgColorIndexLand = 0;
                prefsEditor.putInt("backgroundColorsetidLand",KeyboardHelper.bgColorIndexLand);
            } else {
                KeyboardHelper.bgColorIndex = 0;
                prefsEditor.putInt("backgroundColorsetid",KeyboardHelper.bgColorIndex);
            }
            if (KeyboardHelper.honeycombOrLater) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }

            // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
            // executor. THREAD_POOL_EXECUTOR lets this task run alongside others.
            if (KeyboardHelper.honeycombOrLater) {
                new BackgroundApplyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new BackgroundApplyTask().execute();
            }

            // Cancels the reminder alarm when at least one orientation has no photo flag set.
            if (!(KeyboardHelper.photoSet) || !(KeyboardHelper.landPhotoSet)) {
                cancelNotificationAlarm();
            }
        }
    };

    /**
     * Shows the photo picker dialog with the applicable options
     */
    @SuppressLint("NewApi")
    private void showPhotoPickerDialog() {
        final String[] items = new String[]{"Take Photo",
                "Choose from Library", "Cancel"};
        disableButtons();
        final ListDialog dialog = new ListDialog(this, items);
        dialog.setTitleText("Select Photo!").setPositiveText("a").setNegativeText("b").show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                enableButtons();
            }
        });
        dialog.setOnListItemClickListener(new OnListItemClickListener() {

            @Override
            public void onListItemClick(AdapterView<?> parent, View view,
                          final int position, long id) {
                try {
                    if (items[position].equals("Take Photo")) {
                        // The camera is asked to write the full-size capture to tempPhotoFile.
                        // onActivityResult reads it back under request code 99.
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(tempPhotoFile));
                        startActivityForResult(cameraIntent, 99);
                        dialog.dismiss();
                    } else if (items[position].equals("Choose from Library")) {
                        // ACTION_PICK on the external images collection. The chosen item comes
                        // back as a URI in the result data and is handled under request code 98.
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        galleryIntent.setType("image/*");
                        startActivityForResult(galleryIntent, 98);
                        dialog.dismiss();
                    } else if (items[position].equals("Cancel")) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "Not Supported Device", Toast.LENGTH_LONG).show();
                }
                enableButtons();
            }
        });
    }

    /**
     * Ten nine-patch key backgrounds, indexed by tmpPos. onCreate casts the chosen one to
     * NinePatchDrawable.
     */
    int[] keyUnpressedImageIds = {R.drawable.key_unpresed10,
            R.drawable.key_unpresed20, R.drawable.key_unpresed30,
            R.drawable.key_unpresed40, R.drawable.key_unpresed50,
            R.drawable.key_unpresed60, R.drawable.key_unpresed70,
            R.drawable.key_unpresed80, R.drawable.key_unpresed90,
            R.drawable.key_unpresed100};
    /**
     * One drawable instance is set on all 33 keys by setKeyBackgrounds, so a single setAlpha call
     * in applyKeyTheme changes every key at once.
     */
    NinePatchDrawable keyBackgroundPatch;

    /**
     * Theme index passed to KeyboardHelper when a built-in background is restored. onCreate sets
     * it from "tmpPos".
     */
    int themePosition = 0;
    // true while the landscape preview is shown
    boolean isLandscape = false;

    /**
     * Key-area background chosen from topBgImageIds. Its alpha follows topBgAlpha.
     */
    Drawable layoutBgDrawable;

    /**
     * Applies the image background on the preview keyboard
     */
    void refreshBackgroundImage() {
        keyboardImageView.setImageBitmap(null);

        // Gif Case
        if (KeyboardHelper.gifEnabled) {
                // gifPath must be at least 8 characters long, or substring throws. Paths starting
                // with /storage and anything starting with http, which includes https because only
                // four characters are compared, are loaded as strings. Anything else is parsed as
                // a Uri. All three show R.drawable.rain until the GIF is ready and keep the source
                // data in Glide's disk cache.
                if ((KeyboardHelper.gifPath.substring(0, 8)).equals("/storage"))
                    Glide.with(this)
                            .load(KeyboardHelper.gifPath)
                            .asGif()
                            .placeholder(R.drawable.rain)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(keyboardImageView);
                else if ((KeyboardHelper.gifPath.substring(0, 4)).equals("http"))
                    Glide.with(this)
                            .load(KeyboardHelper.gifPath)
                            .asGif()
                            .placeholder(R.drawable.rain)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(keyboardImageView);
                else
                    Glide.with(this)
                            .load(Uri.parse(KeyboardHelper.gifPath))
                            .asGif()
                            .placeholder(R.drawable.rain)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(keyboardImageView);
        } else if (isLandscape) {
            // A changed landscape color shows defaultBgColor, which is the one value both
            // orientations share.
            if (KeyboardHelper.landBgColorChanged) {
                keyboardImageView.setBackgroundColor(KeyboardHelper.defaultBgColor);
            } else {
                keyboardImageView.setBackgroundColor(Color.WHITE);
                // If the file is missing or unreadable, decodeFile returns null and only the white
                // background shows.
                keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.webp"));
            }

        } else {
            if (KeyboardHelper.portraitBgColorChanged) {
                keyboardImageView.setBackgroundColor(KeyboardHelper.defaultBgColor);
            } else {
                keyboardImageView.setBackgroundColor(Color.WHITE);
                keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.webp"));
            }
        }
    }

    /**
     * Resizes the preview and button areas for the chosen orientation
     */
    private void applyOrientation(boolean landscape) {
        if (landscape) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 4.0F;
            keyboardPreviewLayout.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 5.0F;
            buttonLayout.setLayoutParams(layoutParams);
            isLandscape = true;
            refreshBackgroundImage();
            // The early return keeps the portrait settings below from overwriting the landscape
            // ones.
            return;
        }
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 4.5F;
        keyboardPreviewLayout.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 5.0F;
        buttonLayout.setLayoutParams(layoutParams);
        isLandscape = false;
        refreshBackgroundImage();
    }

    /**
     * Reads the EXIF orientation tag of imageFile and rotates the given bitmap to match. Only the
     * 90, 180 and 270 degree tags are handled, and mirrored orientations pass through unrotated.
     * The result is always a mutable ARGB_8888 copy. Only an IOException from reading EXIF is
     * caught, returning null, and a null bitmap argument raises a NullPointerException that
     * propagates to the caller.
     */
    public static Bitmap rotateBitmapByExif(File imageFile, Bitmap rotatedBitmap) {

        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing tag reads as ORIENTATION_NORMAL, which leaves rotate at 0 and skips the
            // matrix step.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            if (rotate != 0) {
                int w = rotatedBitmap.getWidth();
                int h = rotatedBitmap.getHeight();


                // Setting pre rotate
                Matrix matrix = new Matrix();
                // Worked example: a 4000 by 3000 bitmap tagged ROTATE_90 gets a 90 degree matrix,
                // and createBitmap returns a 3000 by 4000 result. Filtering is off, and
                // right-angle turns map pixels exactly anyway.
                matrix.preRotate(rotate);

                // Rotating Bitmap
                rotatedBitmap = Bitmap
                        .createBitmap(rotatedBitmap, 0, 0, w, h, matrix, false);
            }
            // Copies even when no rotation happened, so callers always get a mutable ARGB_8888
            // bitmap.
            rotatedBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);


            return rotatedBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Only RESULT_OK results are handled, so a canceled camera or gallery leaves the preview as it
     * was. Request code 98 is the gallery, 99 the camera, and 100 only redraws. Any other code,
     * including 7 from the crop screen, reloads the saved image for the current orientation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 98: {
                    // picked from gallery
                    Uri selectedImageUri = data.getData();
                    String filepath;
                    // Two KeyboardHelper routines try to turn the URI into a file path. If both
                    // throw, filepath is null, the decode block below fails into its own catch,
                    // and the failure toast appears twice.
                    try {
                        filepath = KeyboardHelper.getRealPathFromUri(getApplicationContext(), selectedImageUri);
                    } catch (Exception e) {
                        try {
                            filepath = KeyboardHelper.getDataColumnPath(getApplicationContext(), selectedImageUri);
                        } catch (Exception exception) {
                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                            filepath = null;
                        }
                    }

                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the dimensions into outWidth and outHeight
                        // without allocating pixels. calculateInSampleSize then picks a factor
                        // against the screen width and the screen height less 100, and the second
                        // pass decodes at that factor. A factor of 4, for example, turns a 4000 by
                        // 3000 photo into about 1000 by 750.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filepath, options);

                        // Calculate inSampleSize
                        options.inSampleSize = KeyboardHelper.calculateInSampleSize(
                                options, KeyboardHelper.screenWidth, KeyboardHelper.screenHeight -100);

                        // Decode bitmap with inSampleSize set
                        options.inJustDecodeBounds = false;
                        Bitmap decodeBitmapFile = BitmapFactory.decodeFile(filepath, options);
                        Bitmap correctlyOrientedBitmap = rotateBitmapByExif(new File(filepath), decodeBitmapFile);
                        // The corrected bitmap overwrites tempPhotoFile as JPEG at quality 100, so
                        // that file holds an upright, downsampled copy when the crop screen
                        // starts.
                        FileOutputStream fos = new FileOutputStream(tempPhotoFile);
                        correctlyOrientedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                        // break inside the catch leaves the whole switch and skips the crop
                        // screen.
                        break;
                    }

                    // The crop screen gets the orientation as "flg". Its result comes back with
                    // request code 7 and lands in the default branch.
                    Intent cropIntent = new Intent(ImagesActivity.this, ImageCropActivity.class);
                    cropIntent.putExtra("flg", isLandscape);
                    startActivityForResult(cropIntent, 7);
                }
                break;
                case 99:
                    // taken with the camera
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Same two-pass decode as the gallery case, but it reads tempPhotoFile
                        // itself, where the camera wrote. rotateBitmapByExif must read that file's
                        // EXIF before the FileOutputStream below truncates it; if the two steps
                        // were swapped, the orientation tag would be gone.
                        BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);

                        // Calculate inSampleSize
                        options.inSampleSize = KeyboardHelper.calculateInSampleSize(
                                options, KeyboardHelper.screenWidth, KeyboardHelper.screenHeight - 100);
                        // Decode bitmap with inSampleSize set
                        options.inJustDecodeBounds = false;

                        Bitmap cameraBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);
                        Bitmap correctlyOrientedBitmap = rotateBitmapByExif(tempPhotoFile, cameraBitmap);
                        FileOutputStream fos = new FileOutputStream(tempPhotoFile);
                        correctlyOrientedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                        break;
                    }

                    Intent cropIntent = new Intent(ImagesActivity.this, ImageCropActivity.class);
                    cropIntent.putExtra("flg", isLandscape);
                    startActivityForResult(cropIntent, 7);
                    break;
                // Redraw only. The order here is clear, set, then applyKeyTheme. Because every key
                // holds the same patch instance, the alpha applyKeyTheme sets afterwards still
                // reaches all of them.
                case 100:
                    try {
                        showProgressDialog();
                        Handler refreshHandler = new Handler();
                        refreshHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                clearKeyBackgrounds();
                                setKeyBackgrounds();
                                applyKeyTheme();
                            }
                        }, 2000);
                        Handler dismissHandler = new Handler();
                        dismissHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 3000);

                    }catch(Exception e){}
                    break;
                // Reached by the crop result and by any other request code. The saved image for
                // the current orientation is decoded straight into the preview, the buttons are
                // reset from the photo flags, and the keys are redrawn on the usual 2000 and 3000
                // ms timers.
                default:
                    try {
                        if (isLandscape) {
                            keyboardImageView.setImageBitmap(BitmapFactory
                                    .decodeFile(getFilesDir() + "/keyboard_image_land.webp"));
                        } else {
                            keyboardImageView.setImageBitmap(BitmapFactory
                                    .decodeFile(getFilesDir() + "/keyboard_image.webp"));
                        }
                        if (isLandscape) {
                            if (KeyboardHelper.landPhotoSet) {
                                clearBgButton.setVisibility(View.VISIBLE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            } else {
                                clearBgButton.setVisibility(View.GONE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (KeyboardHelper.photoSet) {
                                clearBgButton.setVisibility(View.VISIBLE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            } else {
                                clearBgButton.setVisibility(View.GONE);
                                chooseBgButton.setVisibility(View.VISIBLE);
                            }
                        }

                        updateButtonVisibility();
                        showProgressDialog();
                        Handler refreshHandler = new Handler();
                        refreshHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                setKeyBackgrounds();
                                applyKeyTheme();

                            }
                        }, 2000);
                        Handler dismissHandler = new Handler();
                        dismissHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        }, 3000);

                    } catch (Exception e) {

                    }
                    break;
            }
        }
    }

    /**
     * Shows the settings popup menu below the given button
     */
    @SuppressLint("NewApi")
	public void showSettingsPopup(final Context context,ImageButton anchor) {
        final LayoutInflater inflater=(LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupdialog, null);

        ListView listView=popupView.findViewById(R.id.listView1);

        listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.menu_list_items_green, R.id.textdata, menuItems));

        final PopupWindow popupWindow = new PopupWindow(popupView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        popupWindow.showAsDropDown(anchor, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which,long id)
            {
                switch (which) {
                    case 0:
                        try {
                            // ACTION_SEND with plain text goes through a chooser, so the user
                            // picks the app. Failures are ignored and the popup still closes.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Let me recommend you this application" + "\n\n"
                                    + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
                            startActivity(Intent.createChooser(sendIntent, "Choose one"));
                        } catch (Exception e) {
                        }
                        popupWindow.dismiss();
                        break;
                    case 1:
                        // The market scheme needs a store app to handle it. If none exists,
                        // ActivityNotFoundException switches to the web listing for the same
                        // package name.
                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + context.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                        }
                        popupWindow.dismiss();
                        break;

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finishing, so any caller that started this screen for a result
        // sees success.
        setResult(RESULT_OK);
        if (notificationFlag) {

            // Queued on prefsEditor and written by the commit below, together with
            // "CurrentMiliSeconds" and anything else still pending.
            prefsEditor.putBoolean("fiveMinNoti", false);
            Intent notificationIntent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this service intent with
            // request code 0 and returns a new one. The cancel call next removes any alarm
            // scheduled with a matching intent.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            Calendar cal = Calendar.getInstance();
            // The first trigger is sixDaysMillis from now. The hour, minute and second fields of
            // that day are then replaced with the helper values, and cal.set leaves the calendar
            // day unchanged.
            cal.setTimeInMillis(System.currentTimeMillis() + (KeyboardHelper.sixDaysMillis));
            // Stores the moment of scheduling, not the trigger time.
            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();
            // Worked example with helper values of hour 9, minute 0 and second 0: if the offset
            // lands at 14:30:10, the trigger becomes 09:00:00 that same day, earlier than the
            // plain offset.
            cal.set(Calendar.HOUR_OF_DAY, KeyboardHelper.maxSuggestions);
            cal.set(Calendar.MINUTE, KeyboardHelper.reminderMinute);
            cal.set(Calendar.SECOND, KeyboardHelper.reminderSecond);
            // Repeat the alarm daily
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            // StartActivity opens only on the notification path. A normal back press just
            // finishes.
            Intent startIntent = new Intent(getApplicationContext(),
                    StartActivity.class);
            startActivity(startIntent);

        }
        // finish runs on every path and leads on to onDestroy, which schedules the alarm once more
        // when notificationFlag is set.
        finish();
    }

    /**
     * Cancels the existing notification alarm
     */
    public void cancelNotificationAlarm() {
        // Uses the same service component and request code 0 as the alarms set in onBackPressed
        // and onDestroy, so the PendingIntent matches theirs and cancel removes that repeating
        // alarm.
        Intent notificationIntent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                notificationIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");

    }

    @Override
    protected void onDestroy() {

        // Repeats the scheduling from onBackPressed but does not open StartActivity. Any route
        // that destroys the activity, not just the back button, therefore sets the alarm.
        if (notificationFlag) {

            prefsEditor.putBoolean("fiveMinNoti", false);
            Intent notificationIntent = new Intent(getApplicationContext(),
                    ShowPhotoNotification.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis() + (KeyboardHelper.sixDaysMillis));
            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();
            cal.set(Calendar.HOUR_OF_DAY, KeyboardHelper.maxSuggestions);
            cal.set(Calendar.MINUTE, KeyboardHelper.reminderMinute);
            cal.set(Calendar.SECOND, KeyboardHelper.reminderSecond);
            // Repeat the alarm daily
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        }
        // System.gc only asks for a collection, and the runtime may ignore the request.
        System.gc();
        super.onDestroy();
    }

    /**
     * Saves the selected text color and refreshes the preview keys
     */
    void applyTextColor(boolean checkSnack) {

        // Copies the staged color into the shared static field, marks the color as changed, and
        // saves both. The redraw then runs on the 2000 and 3000 ms timers, with a toast once the
        // dialog closes.
        KeyboardHelper.textColor = selectedTextColor;
        KeyboardHelper.colorCodeChanged = true;
        prefsEditor.putBoolean("isColorCodeChange", true);//Type of change
        prefsEditor.putInt("textColorCode", KeyboardHelper.textColor);
        if (KeyboardHelper.honeycombOrLater)
            prefsEditor.apply();
        else
            prefsEditor.commit();
        showProgressDialog();
        Handler refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyKeyTheme();
                clearKeyBackgrounds();
                setKeyBackgrounds();
            }
        }, 2000);
        Handler dismissHandler = new Handler();
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);
    }

    /**
     * Refrences all the key buttons so that we don't need to get references
     * during every accessing
     */
    private void bindKeyButtons() {

        // Starts the staged color at the saved one, so it matches what the keys already show.
        selectedTextColor = KeyboardHelper.textColor;

        // qwerty Ui
        keyQButton = findViewById(R.id.buttonq);
        keyWButton = findViewById(R.id.buttonw);
        keyEButton = findViewById(R.id.buttone);
        keyRButton = findViewById(R.id.buttonr);
        keyTButton = findViewById(R.id.buttont);
        keyYButton = findViewById(R.id.buttony);
        keyUButton = findViewById(R.id.buttonu);
        keyIButton = findViewById(R.id.buttoni);
        keyOButton = findViewById(R.id.buttono);
        keyPButton = findViewById(R.id.buttonp);
        keyAButton = findViewById(R.id.buttona);
        keySButton = findViewById(R.id.buttons);
        keyDButton = findViewById(R.id.buttond);
        keyFButton = findViewById(R.id.buttonf);
        keyGButton = findViewById(R.id.buttong);
        keyHButton = findViewById(R.id.buttonh);
        keyJButton = findViewById(R.id.buttonj);
        keyKButton = findViewById(R.id.buttonk);
        keyLButton = findViewById(R.id.buttonl);
        keyZButton = findViewById(R.id.buttonz);
        keyXButton = findViewById(R.id.buttonx);
        keyCButton = findViewById(R.id.buttonc);
        keyVButton = findViewById(R.id.buttonv);
        keyBButton = findViewById(R.id.buttonb);
        keyNButton = findViewById(R.id.buttonn);
        keyMButton = findViewById(R.id.buttonm);

        dotButton = findViewById(R.id.buttondot);
        commaButton = findViewById(R.id.buttoncomma);
        shiftButton = findViewById(R.id.buttonshift);
        deleteButton = findViewById(R.id.buttonDel);
        enterButton = findViewById(R.id.buttonENter);
        numButton = findViewById(R.id.buttonnum);
        menuButton = findViewById(R.id.MenuButton);
        closeButton = findViewById(R.id.closeButton);
        emojiButton = findViewById(R.id.emojiButton);
        searchButton = findViewById(R.id.searchButton);
        spaceButton = findViewById(R.id.buttonSpace1);

        letterQTextView = findViewById(R.id.textViewq);
        letterWTextView = findViewById(R.id.textVieww);
        letterETextView = findViewById(R.id.textViewe);
        letterRTextView = findViewById(R.id.textViewr);
        letterTTextView = findViewById(R.id.textViewt);
        letterYTextView = findViewById(R.id.textViewy);
        letterUTextView = findViewById(R.id.textViewu);
        letterITextView = findViewById(R.id.textViewi);
        letterOTextView = findViewById(R.id.textViewo);
        letterPTextView = findViewById(R.id.textViewp);
        letterATextView = findViewById(R.id.textViewa);
        letterSTextView = findViewById(R.id.textViews);
        letterDTextView = findViewById(R.id.textViewd);
        letterFTextView = findViewById(R.id.textViewf);
        letterGTextView = findViewById(R.id.textViewg);
        letterHTextView = findViewById(R.id.textViewh);
        letterJTextView = findViewById(R.id.textViewj);
        letterKTextView = findViewById(R.id.textViewk);
        letterLTextView = findViewById(R.id.textViewl);
        letterZTextView = findViewById(R.id.textViewz);
        letterXTextView = findViewById(R.id.textViewx);
        letterCTextView = findViewById(R.id.textViewc);
        letterVTextView = findViewById(R.id.textViewv);
        letterBTextView = findViewById(R.id.textViewb);
        letterNTextView = findViewById(R.id.textViewn);
        letterMTextView = findViewById(R.id.textViewm);
        dotTextView = findViewById(R.id.textViewdot);
        commaTextView = findViewById(R.id.textViewcomma);
        numTextView = findViewById(R.id.textViewnum);
        delIcon = findViewById(R.id.delIcon);
        shiftIcon = findViewById(R.id.shiftIcon);
        spaceIcon = findViewById(R.id.spaceIcon);
        enterIcon = findViewById(R.id.enterIcon);

        transparentKeySeekBar = findViewById(R.id.setTranparentKeySeekBar);

        // Integer math: keyAlpha 128 gives 12800 / 255 = 50, shown as 50%, and 255 gives 100%.
        int percent = (KeyboardHelper.keyAlpha * 100) / 255;
        percentageText.setText(percent + "%");

        // The slider starts from blackBgAlpha while the label comes from keyAlpha.
        // onProgressChanged sets both to the same value, so they agree after the first move.
        transparentKeySeekBar.setProgress(KeyboardHelper.blackBgAlpha);
        transparentKeySeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Release does the heavier work. The keys are rebuilt with the new alphas, and
                    // topBgAlpha, keyAlpha and blackBgAlpha are saved under "transparentTopbg",
                    // "KeyTrans" and "transparentBlackbg".
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        applyKeyTheme();
                        clearKeyBackgrounds();
                        setKeyBackgrounds();
                        prefsEditor.putInt("transparentTopbg", KeyboardHelper.topBgAlpha);
                        prefsEditor.putInt("KeyTrans", KeyboardHelper.keyAlpha);
                        prefsEditor.putInt("transparentBlackbg", KeyboardHelper.blackBgAlpha);
                        if (KeyboardHelper.honeycombOrLater) {
                            prefsEditor.apply();
                        } else {
                            prefsEditor.commit();
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        KeyboardHelper.keyAlpha = progress;
                        KeyboardHelper.blackBgAlpha = progress;
                        int percent = (KeyboardHelper.keyAlpha * 100) / 255;
                        percentageText.setText(percent + "%");

                        // The top background alpha follows the slider in three bands. Above 127 it
                        // is fully opaque, from 41 to 127 it is doubled, and at 40 or below it
                        // keeps whatever value it had. For example, 200 gives 255, 100 gives 200,
                        // 127 gives 254, and 30 leaves it unchanged.
                        if (KeyboardHelper.keyAlpha > 127)
                            KeyboardHelper.topBgAlpha = 255;
                        else if (KeyboardHelper.keyAlpha > 40)
                            KeyboardHelper.topBgAlpha = KeyboardHelper.keyAlpha * 2;
                        // View alpha is a float from 0 to 1, so progress 128 gives about 0.50.
                        blackTransView.setAlpha((float)progress/255);
                    }
                });
    }

    /**
     * Applies a new key theme
     */
    private void applyKeyTheme() {
        // Style 0 uses the bundled rob.ttf and falls back to the bold default typeface if loading
        // fails. Any other style loads KeyboardHelper.fontFiles at that index with no fallback, so
        // a bad index or a missing asset throws from here.
        if (KeyboardHelper.fontStyle == 0)
            try {
                keyTypeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                keyTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        else
            keyTypeface = Typeface.createFromAsset(getAssets(), KeyboardHelper.fontFiles[KeyboardHelper.fontStyle]);
        // Load the images
        closeIcon = getResources().getDrawable(R.drawable.close_unpresed10);
        menuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiIcon = getResources().getDrawable(R.drawable.emoji_unpresed10);
        searchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
        shiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        backDrawable = getResources().getDrawable(R.drawable.btn_back10);
        spaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        enterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

        letterQTextView.setTypeface(keyTypeface);
        letterWTextView.setTypeface(keyTypeface);
        letterETextView.setTypeface(keyTypeface);
        letterRTextView.setTypeface(keyTypeface);
        letterTTextView.setTypeface(keyTypeface);
        letterYTextView.setTypeface(keyTypeface);
        letterUTextView.setTypeface(keyTypeface);
        letterITextView.setTypeface(keyTypeface);
        letterOTextView.setTypeface(keyTypeface);
        letterPTextView.setTypeface(keyTypeface);
        letterATextView.setTypeface(keyTypeface);
        letterSTextView.setTypeface(keyTypeface);
        letterDTextView.setTypeface(keyTypeface);
        letterFTextView.setTypeface(keyTypeface);
        letterGTextView.setTypeface(keyTypeface);
        letterHTextView.setTypeface(keyTypeface);
        letterJTextView.setTypeface(keyTypeface);
        letterKTextView.setTypeface(keyTypeface);
        letterLTextView.setTypeface(keyTypeface);
        letterZTextView.setTypeface(keyTypeface);
        letterXTextView.setTypeface(keyTypeface);
        letterCTextView.setTypeface(keyTypeface);
        letterVTextView.setTypeface(keyTypeface);
        letterBTextView.setTypeface(keyTypeface);
        letterNTextView.setTypeface(keyTypeface);
        letterMTextView.setTypeface(keyTypeface);
        dotTextView.setTypeface(keyTypeface);
        commaTextView.setTypeface(keyTypeface);
        numTextView.setTypeface(keyTypeface);
        letterQTextView.setTextColor(KeyboardHelper.textColor);
        letterWTextView.setTextColor(KeyboardHelper.textColor);
        letterETextView.setTextColor(KeyboardHelper.textColor);
        letterRTextView.setTextColor(KeyboardHelper.textColor);
        letterTTextView.setTextColor(KeyboardHelper.textColor);
        letterYTextView.setTextColor(KeyboardHelper.textColor);
        letterUTextView.setTextColor(KeyboardHelper.textColor);
        letterITextView.setTextColor(KeyboardHelper.textColor);
        letterOTextView.setTextColor(KeyboardHelper.textColor);
        letterPTextView.setTextColor(KeyboardHelper.textColor);
        letterATextView.setTextColor(KeyboardHelper.textColor);
        letterSTextView.setTextColor(KeyboardHelper.textColor);
        letterDTextView.setTextColor(KeyboardHelper.textColor);
        letterFTextView.setTextColor(KeyboardHelper.textColor);
        letterGTextView.setTextColor(KeyboardHelper.textColor);
        letterHTextView.setTextColor(KeyboardHelper.textColor);
        letterJTextView.setTextColor(KeyboardHelper.textColor);
        letterKTextView.setTextColor(KeyboardHelper.textColor);
        letterLTextView.setTextColor(KeyboardHelper.textColor);
        letterZTextView.setTextColor(KeyboardHelper.textColor);
        letterXTextView.setTextColor(KeyboardHelper.textColor);
        letterCTextView.setTextColor(KeyboardHelper.textColor);
        letterVTextView.setTextColor(KeyboardHelper.textColor);
        letterBTextView.setTextColor(KeyboardHelper.textColor);
        letterNTextView.setTextColor(KeyboardHelper.textColor);
        letterMTextView.setTextColor(KeyboardHelper.textColor);
        dotTextView.setTextColor(KeyboardHelper.textColor);
        commaTextView.setTextColor(KeyboardHelper.textColor);
        numTextView.setTextColor(KeyboardHelper.textColor);

        // SRC_IN keeps each icon's shape from its own alpha and fills it with textColor, so every
        // icon comes out in the text color whatever its original color.
        closeIcon.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        menuDrawable.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        emojiIcon.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        searchDrawable.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        shiftDrawable.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        backDrawable.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter
                (KeyboardHelper.textColor, PorterDuff.Mode.SRC_IN));
        // setBackground exists from API 16 on. Older versions use the deprecated
        // setBackgroundDrawable, which has the same effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            delIcon.setBackground(backDrawable);
            enterIcon.setBackground(enterDrawable);
            shiftIcon.setBackground(shiftDrawable);
            spaceIcon.setBackground(spaceDrawable);
            menuButton.setBackground(menuDrawable);
            emojiButton.setBackground(emojiIcon);
            searchButton.setBackground(searchDrawable);
            closeButton.setBackground(closeIcon);
            changeWeightLayout.setBackground(layoutBgDrawable);
        } else {
            delIcon.setBackgroundDrawable(backDrawable);
            enterIcon.setBackgroundDrawable(enterDrawable);
            shiftIcon.setBackgroundDrawable(shiftDrawable);
            spaceIcon.setBackgroundDrawable(spaceDrawable);
            menuButton.setBackgroundDrawable(menuDrawable);
            emojiButton.setBackgroundDrawable(emojiIcon);
            searchButton.setBackgroundDrawable(searchDrawable);
            closeButton.setBackgroundDrawable(closeIcon);
            changeWeightLayout.setBackgroundDrawable(layoutBgDrawable);
        }

        // Apply the alpha
        keyBackgroundPatch.setAlpha(KeyboardHelper.keyAlpha);
        layoutBgDrawable.setAlpha(KeyboardHelper.topBgAlpha);
        blackTransView.setAlpha((float)KeyboardHelper.blackBgAlpha/255);
    }

    /**
     * Sets the background for the key Buttons
     */
    private void setKeyBackgrounds() {
        // Gives all 33 key buttons the same keyBackgroundPatch instance and gives the key area
        // layoutBgDrawable. The menu, close, emoji and search buttons are left out, because
        // applyKeyTheme gives them their icons as backgrounds.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyQButton.setBackground(keyBackgroundPatch);
            keyWButton.setBackground(keyBackgroundPatch);
            keyEButton.setBackground(keyBackgroundPatch);
            keyRButton.setBackground(keyBackgroundPatch);
            keyTButton.setBackground(keyBackgroundPatch);
            keyYButton.setBackground(keyBackgroundPatch);
            keyUButton.setBackground(keyBackgroundPatch);
            keyIButton.setBackground(keyBackgroundPatch);
            keyOButton.setBackground(keyBackgroundPatch);
            keyPButton.setBackground(keyBackgroundPatch);
            keyAButton.setBackground(keyBackgroundPatch);
            keySButton.setBackground(keyBackgroundPatch);
            keyDButton.setBackground(keyBackgroundPatch);
            keyFButton.setBackground(keyBackgroundPatch);
            keyGButton.setBackground(keyBackgroundPatch);
            keyHButton.setBackground(keyBackgroundPatch);
            keyJButton.setBackground(keyBackgroundPatch);
            keyKButton.setBackground(keyBackgroundPatch);
            keyLButton.setBackground(keyBackgroundPatch);
            keyZButton.setBackground(keyBackgroundPatch);
            keyXButton.setBackground(keyBackgroundPatch);
            keyCButton.setBackground(keyBackgroundPatch);
            keyVButton.setBackground(keyBackgroundPatch);
            keyBButton.setBackground(keyBackgroundPatch);
            keyNButton.setBackground(keyBackgroundPatch);
            keyMButton.setBackground(keyBackgroundPatch);
            dotButton.setBackground(keyBackgroundPatch);
            commaButton.setBackground(keyBackgroundPatch);
            shiftButton.setBackground(keyBackgroundPatch);
            deleteButton.setBackground(keyBackgroundPatch);
            spaceButton.setBackground(keyBackgroundPatch);
            enterButton.setBackground(keyBackgroundPatch);
            numButton.setBackground(keyBackgroundPatch);
            // Set the background drawable for the key layout
            changeWeightLayout.setBackground(layoutBgDrawable);
        } else {
            keyQButton.setBackgroundDrawable(keyBackgroundPatch);
            keyWButton.setBackgroundDrawable(keyBackgroundPatch);
            keyEButton.setBackgroundDrawable(keyBackgroundPatch);
            keyRButton.setBackgroundDrawable(keyBackgroundPatch);
            keyTButton.setBackgroundDrawable(keyBackgroundPatch);
            keyYButton.setBackgroundDrawable(keyBackgroundPatch);
            keyUButton.setBackgroundDrawable(keyBackgroundPatch);
            keyIButton.setBackgroundDrawable(keyBackgroundPatch);
            keyOButton.setBackgroundDrawable(keyBackgroundPatch);
            keyPButton.setBackgroundDrawable(keyBackgroundPatch);
            keyAButton.setBackgroundDrawable(keyBackgroundPatch);
            keySButton.setBackgroundDrawable(keyBackgroundPatch);
            keyDButton.setBackgroundDrawable(keyBackgroundPatch);
            keyFButton.setBackgroundDrawable(keyBackgroundPatch);
            keyGButton.setBackgroundDrawable(keyBackgroundPatch);
            keyHButton.setBackgroundDrawable(keyBackgroundPatch);
            keyJButton.setBackgroundDrawable(keyBackgroundPatch);
            keyKButton.setBackgroundDrawable(keyBackgroundPatch);
            keyLButton.setBackgroundDrawable(keyBackgroundPatch);
            keyZButton.setBackgroundDrawable(keyBackgroundPatch);
            keyXButton.setBackgroundDrawable(keyBackgroundPatch);
            keyCButton.setBackgroundDrawable(keyBackgroundPatch);
            keyVButton.setBackgroundDrawable(keyBackgroundPatch);
            keyBButton.setBackgroundDrawable(keyBackgroundPatch);
            keyNButton.setBackgroundDrawable(keyBackgroundPatch);
            keyMButton.setBackgroundDrawable(keyBackgroundPatch);
            dotButton.setBackgroundDrawable(keyBackgroundPatch);
            commaButton.setBackgroundDrawable(keyBackgroundPatch);
            shiftButton.setBackgroundDrawable(keyBackgroundPatch);
            deleteButton.setBackgroundDrawable(keyBackgroundPatch);
            spaceButton.setBackgroundDrawable(keyBackgroundPatch);
            enterButton.setBackgroundDrawable(keyBackgroundPatch);
            numButton.setBackgroundDrawable(keyBackgroundPatch);
            // Set the background drawable for the key layout
            changeWeightLayout.setBackgroundDrawable(layoutBgDrawable);
        }
    }

    /**
     * Clears the backgrounds of the key buttons
     */
    private void clearKeyBackgrounds() {
        // Detaches the patch from the same 33 keys and leaves the layout and icon buttons alone.
        // Every caller follows it with setKeyBackgrounds, so the keys get their background back
        // within the same step.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyQButton.setBackground(null);
            keyWButton.setBackground(null);
            keyEButton.setBackground(null);
            keyRButton.setBackground(null);
            keyTButton.setBackground(null);
            keyYButton.setBackground(null);
            keyUButton.setBackground(null);
            keyIButton.setBackground(null);
            keyOButton.setBackground(null);
            keyPButton.setBackground(null);
            keyAButton.setBackground(null);
            keySButton.setBackground(null);
            keyDButton.setBackground(null);
            keyFButton.setBackground(null);
            keyGButton.setBackground(null);
            keyHButton.setBackground(null);
            keyJButton.setBackground(null);
            keyKButton.setBackground(null);
            keyLButton.setBackground(null);
            keyZButton.setBackground(null);
            keyXButton.setBackground(null);
            keyCButton.setBackground(null);
            keyVButton.setBackground(null);
            keyBButton.setBackground(null);
            keyNButton.setBackground(null);
            keyMButton.setBackground(null);
            dotButton.setBackground(null);
            commaButton.setBackground(null);
            shiftButton.setBackground(null);
            deleteButton.setBackground(null);
            spaceButton.setBackground(null);
            enterButton.setBackground(null);
            numButton.setBackground(null);
        } else {
            keyQButton.setBackgroundDrawable(null);
            keyWButton.setBackgroundDrawable(null);
            keyEButton.setBackgroundDrawable(null);
            keyRButton.setBackgroundDrawable(null);
            keyTButton.setBackgroundDrawable(null);
            keyYButton.setBackgroundDrawable(null);
            keyUButton.setBackgroundDrawable(null);
            keyIButton.setBackgroundDrawable(null);
            keyOButton.setBackgroundDrawable(null);
            keyPButton.setBackgroundDrawable(null);
            keyAButton.setBackgroundDrawable(null);
            keySButton.setBackgroundDrawable(null);
            keyDButton.setBackgroundDrawable(null);
            keyFButton.setBackgroundDrawable(null);
            keyGButton.setBackgroundDrawable(null);
            keyHButton.setBackgroundDrawable(null);
            keyJButton.setBackgroundDrawable(null);
            keyKButton.setBackgroundDrawable(null);
            keyLButton.setBackgroundDrawable(null);
            keyZButton.setBackgroundDrawable(null);
            keyXButton.setBackgroundDrawable(null);
            keyCButton.setBackgroundDrawable(null);
            keyVButton.setBackgroundDrawable(null);
            keyBButton.setBackgroundDrawable(null);
            keyNButton.setBackgroundDrawable(null);
            keyMButton.setBackgroundDrawable(null);
            dotButton.setBackgroundDrawable(null);
            commaButton.setBackgroundDrawable(null);
            shiftButton.setBackgroundDrawable(null);
            deleteButton.setBackgroundDrawable(null);
            spaceButton.setBackgroundDrawable(null);
            enterButton.setBackgroundDrawable(null);
            numButton.setBackgroundDrawable(null);
        }

    }

    /**
     * Found once by bindKeyButtons. Of these 37 buttons, 33 get keyBackgroundPatch, while menu,
     * close, emoji and search get tinted icons.
     */
    ImageButton keyQButton, keyWButton, keyEButton, keyRButton, keyTButton,
            keyYButton, keyUButton, keyIButton, keyOButton, keyPButton,
            keyAButton, keySButton, keyDButton, keyFButton, keyGButton,
            keyHButton, keyJButton, keyKButton, keyLButton, keyZButton,
            keyXButton, keyCButton, keyVButton, keyBButton, keyNButton,
            keyMButton, dotButton, commaButton, shiftButton, emojiButton,
            deleteButton, enterButton, spaceButton,
            menuButton, closeButton, searchButton, numButton;

    /**
     * Labels drawn over the keys, given the font and text color by applyKeyTheme. The shift,
     * delete, space and enter keys use the icon ImageViews instead.
     */
    TextView letterQTextView, letterWTextView, letterETextView,
            letterRTextView, letterTTextView, letterYTextView, letterUTextView,
            letterITextView, letterOTextView, letterPTextView, letterATextView,
            letterSTextView, letterDTextView, letterFTextView, letterGTextView,
            letterHTextView, letterJTextView, letterKTextView, letterLTextView,
            letterZTextView, letterXTextView, letterCTextView, letterVTextView,
            letterBTextView, letterNTextView, letterMTextView,
            dotTextView, commaTextView, numTextView;

    /**
     * Restores the theme's own background for the current orientation. onPreExecute shows a dialog
     * and disables the buttons on the UI thread. doInBackground writes the theme image through
     * KeyboardHelper and clears that orientation's photo flag on a worker thread. onPostExecute
     * reloads the image and redraws on the UI thread. Its progressDialog field is separate from
     * the activity's, so showProgressDialog and dismissProgressDialog never touch it.
     */
    class BackgroundApplyTask extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground (Void...params){
            return applyThemeBackground(params);
        }
        @Override
        protected void onPostExecute (Void result){
            onThemeBackgroundApplied(result);
        }
        @Override
        protected void onPreExecute () {
            progressDialog = new ProgressDialog(ImagesActivity.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Setting Theme Background");
            progressDialog.setCancelable(false);
            disableButtons();
            progressDialog.show();
            // AsyncTask's own onPreExecute is empty, so calling it last changes nothing.
            super.onPreExecute();
        }
        /**
         * Online themes save the theme image from the downloaded package. Built-in themes pass
         * themePosition so KeyboardHelper picks that theme's image. The isLandscape value read
         * here decides both which image is written and which photo flag is cleared.
         */
        protected Void applyThemeBackground (Void...params){
            if (KeyboardHelper.onlineThemeSelected) {
                if (isLandscape) {
                    KeyboardHelper.saveThemeLandImage(getApplicationContext());
                } else {
                    KeyboardHelper.saveThemePortraitImage(getApplicationContext());
                }
            } else {
                if (isLandscape) {
                    KeyboardHelper.saveLandBackgroundImage(getApplicationContext(), themePosition);
                } else {
                    KeyboardHelper.savePortraitBackgroundImage(getApplicationContext(), themePosition);
                }
            }

            // Clearing the flag marks this orientation as back on the theme image, and
            // onThemeBackgroundApplied then hides clear for it.
            if (isLandscape) {
                KeyboardHelper.landPhotoSet = false;
                prefsEditor.putBoolean("isLandScapePhotoSet", KeyboardHelper.landPhotoSet);
            } else {
                KeyboardHelper.photoSet = false;
                prefsEditor.putBoolean("isPhotoSet", KeyboardHelper.photoSet);
            }
            if (KeyboardHelper.honeycombOrLater)
                prefsEditor.apply();
            else
                prefsEditor.commit();

            return null;
        }
        /**
         * This runs on the UI thread once the restore finishes. Opaque white is the backdrop shown
         * under the saved image. decodeFile yields null when the file is missing or unreadable,
         * which leaves the preview empty.
         */
        protected void onThemeBackgroundApplied(Void result){
            if (isLandscape) {
                keyboardImageView.setBackgroundColor(Color.WHITE);
                keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.webp"));
            } else {
                keyboardImageView.setBackgroundColor(Color.WHITE);
                keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.webp"));
            }
            // Worked trace after a clear in portrait: photoSet and portraitBgColorChanged are now
            // both false, so the branch below hides clear. No updateButtonVisibility branch
            // matches, so clear stays hidden while choose stays visible.
            clearBgButton.setVisibility(View.GONE);
            if (isLandscape) {
                if (KeyboardHelper.landPhotoSet) {
                    clearBgButton.setVisibility(View.VISIBLE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    clearBgButton.setVisibility(View.GONE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                }
            } else {

                if (KeyboardHelper.photoSet) {
                    clearBgButton.setVisibility(View.VISIBLE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    clearBgButton.setVisibility(View.GONE);
                    chooseBgButton.setVisibility(View.VISIBLE);
                }
            }
            updateButtonVisibility();
            // Same redraw order as the other paths, run at once because the background work has
            // already finished.
            applyKeyTheme();
            clearKeyBackgrounds();
            setKeyBackgrounds();
            enableButtons();
            // Closes the task's own dialog. enableButtons has already restored the option buttons
            // just above.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Ten slots, matching keyUnpressedImageIds, so any tmpPos from 0 to 9 indexes both arrays. All
     * ten hold top_bg10.
     */
    int[] topBgImageIds = {R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10,
            R.drawable.top_bg10, R.drawable.top_bg10};

}
