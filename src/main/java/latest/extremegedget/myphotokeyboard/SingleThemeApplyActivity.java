/*
 * Shows the first image of one built-in theme folder from the app assets and, when the apply
 * button is pressed, stores that theme as the keyboard's selection. onCreate reads the folder
 * name, static flag and position from the launching intent, lists the folder's assets into
 * themeItems, builds a title from the folder name, and shows the theme as already applied when the
 * saved selection matches the first image. onClick writes the selection to the theme preferences
 * and to KeyboardHelper statics, then decides which saved background images to replace. It asks
 * the user first when custom photos or colors exist, then finishes. onCreate must run before
 * onClick, because onClick uses editor, themeItems and folderPosition set there.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ThemeItem;
import com.bumptech.glide.Glide;
import com.online.ListThemeActivityGreen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Registers itself as the apply button's listener in onCreate, so onClick below handles only that
 * button; the back and settings buttons use their own anonymous listeners.
 */
public class SingleThemeApplyActivity extends Activity implements View.OnClickListener {

    TextView titleText;
    ImageButton applyButton;
    ImageView themeImage;
    ImageView checkBox;
    PopupWindow popupWindow;
    boolean tempFlag;
    /**
     * Set to the newest instance in onCreate and used as the context for Glide and for the apply
     * confirmation dialog.
     */
    static Activity activeInstance;
    /**
     * Asset folder of the theme, taken from the intent with ".webp" removed; saved under
     * "folderName" when applied.
     */
    String folderName;
    Typeface mediumTypeface;
    /**
     * Theme index from the intent, 0 if absent; saved as "theme_no" and "folderPosition" and
     * copied into themePosition on apply.
     */
    int folderPosition;
    /**
     * Both are set in onCreate, and onClick and its dialog callbacks write only through this one
     * editor, so none of those puts is stored until an apply or commit runs.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Local copy of "isSelectedAll"; cleared when the saved folder is a different one, and again
     * on apply.
     */
    boolean allSelected;
    String[] menuItems = {"Tell Your Friend", "Rate Us"};
    String[] themeFiles;
    String[] backgroundFiles;
    /**
     * Index into SimpleGreenIME.themeTextColors and the position passed to the KeyboardHelper
     * background savers.
     */
    int themePosition;
    /**
     * Decoded in onCreate from keyboard_image.webp in the files directory when that file exists;
     * otherwise it stays null.
     */
    Bitmap keyboardImage = null;
    /**
     * One item per file in the theme's asset folder, holding its asset URL; index 0 is the image
     * displayed and the one applied.
     */
    ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();
    String keyboardImagePath = null;
    boolean staticTheme;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_apply_single_theme_green);
        // Set before any use below, because the Glide call at the end of onCreate and the dialog
        // in onClick both read this static field.
        activeInstance = this;

        // book.otf styles the title text; the medium face is kept in a field for the settings
        // popup labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "book.otf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        TextView textStyleText = findViewById(R.id.keyboardstyletext);
        textStyleText.setTypeface(typeface);

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        final ImageButton settingButton = findViewById(R.id.btnkeyboardSetting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The application context is passed only so the share and rate actions can read
                // the package name.
                showPopup(getApplicationContext(), settingButton);
            }
        });

        // Preferences are opened through ListThemeActivityGreen.activity, so that static field
        // must hold an activity before this screen is created, or this line throws.
        prefs = ListThemeActivityGreen.activity.getSharedPreferences(KeyboardHelper.themePrefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        allSelected = prefs.getBoolean("isSelectedAll", false);

        // Folder of the theme that is currently saved; the default is used when nothing has been
        // saved yet.
        String selectedFolder = prefs.getString("folderName", "0beauty_girl");
        folderName = getIntent().getStringExtra("folderName");
        // The "folderName" extra must be present, since replace on a null string throws; for
        // example "0beauty_girl.webp" becomes "0beauty_girl".
        folderName = folderName.replace(".webp", "");
        staticTheme = getIntent().getBooleanExtra("staticTheme", false);

        // The saved select-all flag counts only for the folder it was saved with; opening any
        // other folder treats it as off.
        if (allSelected && !folderName.equals(selectedFolder)) {
            allSelected = false;
        }

        folderPosition = getIntent().getIntExtra("folderPosition", 0);

        try {
            // getAssets().list returns bare entry names relative to the folder, which the loop
            // below turns back into full asset URLs.
            themeFiles = listAssets(folderName);
            backgroundFiles = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        File file = new File(this.getFilesDir().getAbsolutePath() + "/keyboard_image.webp");

        for (String s : themeFiles) {
            ThemeItem themeItem = new ThemeItem();
            themeItem.imageUrl = "file:///android_asset/" + folderName + "/" + s;
            themeItems.add(themeItem);
        }

        // The selection is stored without the asset prefix (see onClick), so the prefix is added
        // back here before comparing with the themeItems URLs.
        String selectedItem = "file:///android_asset/" + prefs.getString("selectedTheme", "0beauty_girl/beauty_girl 1.webp");

        if (file.exists()) {
            this.keyboardImagePath = this.getFilesDir().getAbsolutePath() + "/keyboard_image.webp";
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps full color and alpha in the decoded keyboard image.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.keyboardImage = BitmapFactory.decodeFile(this.keyboardImagePath, options);
        }


        checkBox = findViewById(R.id.iv_checkbox);
        themeImage = findViewById(R.id.ivTheme);
        applyButton = findViewById(R.id.ApplyTheme);
        titleText = findViewById(R.id.keyboardstyletext);
        try {
            // The first character of the name is dropped and the next one upper-cased. For "0love
            // story": "L" + "ove" + " " + "S" + "tory" + " Theme" gives "Love Story Theme".
            // Without a space, "0beauty_girl" gives "Beauty_girl Theme".
            if (folderName.contains(" ")) {
                titleText.setText(folderName.toUpperCase().subSequence(1, 2) + folderName.substring(2, folderName.lastIndexOf(" ")) + " "
                        + folderName.substring(folderName.lastIndexOf(" ") + 1, folderName.lastIndexOf(" ") + 2).toUpperCase() + folderName.substring(folderName.lastIndexOf(" ") + 2, folderName.length()) + " Theme");
            } else {
                titleText.setText(folderName.toUpperCase().subSequence(1, 2) + folderName.substring(2, folderName.length()) + " Theme");
            }
        } catch (Exception e) {
            titleText.setText("Keyboard Theme");
        }

        applyButton.setOnClickListener(this);

        // When the first image is already the saved selection, the check mark shows and the apply
        // button is disabled, so the same theme cannot be applied twice. get(0) throws if the
        // folder lists no files.
        if (selectedItem.equals(themeItems.get(0).imageUrl)) {
            checkBox.setVisibility(View.VISIBLE);
            applyButton.setEnabled(false);
            applyButton.setClickable(false);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        Glide.with(SingleThemeApplyActivity.activeInstance).load(themeItems.get(0).imageUrl).into(themeImage);
    }

    private String[] listAssets(String assetPath) throws IOException {
        return getAssets().list(assetPath);
    }

    @Override
    public void onClick(View v) {


        // The toast, the disabled button and the check mark appear at once, before any dialog
        // below. The choice in that dialog only decides which backgrounds are replaced.
        Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
        KeyboardHelper.gifEnabled = false;
        editor.putBoolean("isGifOn", false);

        applyButton.setEnabled(false);
        applyButton.setClickable(false);
        checkBox.setVisibility(View.VISIBLE);
        allSelected = false;


        // Applying a built-in theme turns off any custom text color, both in the KeyboardHelper
        // static and in the saved flag.
        KeyboardHelper.colorCodeChanged = false;

        editor.putBoolean("isColorCodeChange", false);
        tempFlag = true;
        tempFlag = false;

        // The static flag is written both to KeyboardHelper and to preferences.
        KeyboardHelper.staticTheme = staticTheme;

        editor.putInt("theme_no", folderPosition);
        editor.putBoolean("isSelectedAll", false);
        editor.putBoolean("staticTheme", staticTheme);

        // Stored without the asset prefix, for example "0beauty_girl/beauty_girl 1.webp"; onCreate
        // adds the prefix back when comparing.
        editor.putString("selectedTheme", themeItems.get(0).imageUrl.replace("file:///android_asset/", ""));
        editor.putString("folderName", folderName);
        editor.putInt("folderPosition", folderPosition);

        editor.putBoolean("onlineThemeSelected", false);
        // 255 is full alpha, so the key and top-background transparency are both reset to opaque,
        // in preferences and in KeyboardHelper.
        editor.putInt("KeyTrans", 255);
        KeyboardHelper.keyAlpha = 255;
        editor.putInt("transparentTopbg", 255);
        KeyboardHelper.topBgAlpha = 255;
        editor.putString("packName", getPackageName());
        KeyboardHelper.onlineThemeSelected = false;

        // For positions 0 to 3 the switch sets the same value again; any other position keeps this
        // copy.
        themePosition = folderPosition;

        switch (folderPosition) {
            case 0:
                themePosition = 0;
                break;

            case 1:
                themePosition = 1;
                break;

            case 2:
                themePosition = 2;
                break;

            case 3:
                themePosition = 3;
                break;

        }

        // The length check keeps the index inside themeTextColors. When it fails, the text and
        // hint colors stay as they were.
        if (SimpleGreenIME.themeTextColors != null && SimpleGreenIME.themeTextColors.length > themePosition) {
            KeyboardHelper.textColor = KeyboardHelper.previewTextColor = SimpleGreenIME.themeTextColors[themePosition];
            editor.putInt("textColorCode", SimpleGreenIME.themeTextColors[themePosition]);
            editor.putInt("hintColorCode", SimpleGreenIME.themeTextColors[themePosition]);
        }

        // Asks for confirmation only for a non-static theme when a custom photo or background
        // color exists in either orientation. Static themes, and themes with nothing custom, are
        // handled directly in the else branch.
        if (!staticTheme && (KeyboardHelper.photoSet || KeyboardHelper.landPhotoSet || KeyboardHelper.portraitBgColorChanged
                || KeyboardHelper.landBgColorChanged)) {

            // Not cancelable, so the user must press Yes or No. show() returns at once, so the
            // tmpPos and builtInThemePosition writes at the end of onClick run before either
            // button is pressed.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleThemeApplyActivity.activeInstance);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Yes replaces both orientation backgrounds with this theme's,
                                    // then clears all four photo and color flags before saving and
                                    // finishing.
                                    KeyboardHelper.saveBackgroundImages(getApplicationContext(), themePosition);
                                    KeyboardHelper.photoSet = false;
                                    KeyboardHelper.landPhotoSet = false;
                                    editor.putBoolean("isPhotoSet", false);
                                    editor.putBoolean("isLandScapePhotoSet", false);

                                    KeyboardHelper.portraitBgColorChanged = false;
                                    editor.putBoolean("ispotraitbgcolorchange", false);
                                    KeyboardHelper.landBgColorChanged = false;
                                    editor.putBoolean("islandscapebgcolorchange", false);
                                    // apply writes asynchronously on Honeycomb or later; commit
                                    // writes synchronously on older systems. The same choice is
                                    // repeated wherever the editor is saved.
                                    if (KeyboardHelper.honeycombOrLater) {
                                        editor.apply();
                                    } else {
                                        editor.commit();
                                    }

                                    finish();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // "No" keeps each orientation that has a photo and replaces
                                    // only one without. If only colors were changed, both
                                    // backgrounds are replaced, but the color flags stay set.
                                    if (KeyboardHelper.photoSet || KeyboardHelper.landPhotoSet) {
                                        // Traced: portrait without a photo and landscape with one
                                        // replaces only the portrait background; the reverse
                                        // replaces only the landscape one. With photos in both
                                        // orientations neither branch runs, and nothing is
                                        // replaced.
                                        if (!KeyboardHelper.photoSet) {
                                            KeyboardHelper.photoSet = false;
                                            editor.putBoolean("isPhotoSet", false);
                                            KeyboardHelper.savePortraitBackgroundImage(getApplicationContext(), themePosition);
                                        } else if (!KeyboardHelper.landPhotoSet) {
                                            KeyboardHelper.landPhotoSet = false;
                                            editor.putBoolean("isLandScapePhotoSet", false);
                                            KeyboardHelper.saveLandBackgroundImage(getApplicationContext(), themePosition);
                                        }


                                    } else {
                                        KeyboardHelper.saveBackgroundImages(getApplicationContext(), themePosition);
                                        KeyboardHelper.photoSet = false;
                                        KeyboardHelper.landPhotoSet = false;
                                        editor.putBoolean("isPhotoSet", false);
                                        editor.putBoolean("isLandScapePhotoSet", false);
                                    }

                                    if (KeyboardHelper.honeycombOrLater) {
                                        editor.apply();
                                    } else {
                                        editor.commit();
                                    }


                                    finish();
                                }
                            });
            alertDialogBuilder.show();

        } else {
            // A static theme leaves every photo and color flag unchanged, both in KeyboardHelper
            // and in preferences. Backgrounds follow the same per-orientation rule as the No
            // button: if neither orientation has a photo, both are replaced.
            if (staticTheme) {
                if (KeyboardHelper.photoSet || KeyboardHelper.landPhotoSet) {
                    if (!KeyboardHelper.photoSet) {
                        KeyboardHelper.savePortraitBackgroundImage(getApplicationContext(), themePosition);
                    } else if (!KeyboardHelper.landPhotoSet) {
                        KeyboardHelper.landPhotoSet = false;
                        KeyboardHelper.saveLandBackgroundImage(getApplicationContext(), themePosition);
                    }
                } else {
                    KeyboardHelper.saveBackgroundImages(getApplicationContext(), themePosition);
                }
                // finish() does not return, so "tmpPos" and builtInThemePosition below are still written.
                finish();
            } else {
                // A non-static theme reaches this branch only when no photo or color flag is set.
                // Both backgrounds are replaced, and every flag is written as false.
                KeyboardHelper.portraitBgColorChanged = false;
                editor.putBoolean("ispotraitbgcolorchange", false);
                KeyboardHelper.landBgColorChanged = false;
                editor.putBoolean("islandscapebgcolorchange", false);
                if (KeyboardHelper.photoSet || KeyboardHelper.landPhotoSet) {
                    if (KeyboardHelper.landPhotoSet) {
                        KeyboardHelper.photoSet = false;
                        editor.putBoolean("isPhotoSet", false);
                        KeyboardHelper.savePortraitBackgroundImage(getApplicationContext(), themePosition);
                    } else {
                        KeyboardHelper.landPhotoSet = false;
                        editor.putBoolean("isLandScapePhotoSet", false);
                        KeyboardHelper.saveLandBackgroundImage(getApplicationContext(), themePosition);
                    }


                } else {
                    KeyboardHelper.saveBackgroundImages(getApplicationContext(), themePosition);
                    KeyboardHelper.photoSet = false;
                    KeyboardHelper.landPhotoSet = false;
                    editor.putBoolean("isPhotoSet", false);
                    editor.putBoolean("isLandScapePhotoSet", false);
                }

                if (KeyboardHelper.honeycombOrLater) {
                    editor.apply();
                } else {
                    editor.commit();
                }

                finish();


            }
        }

        // Runs on every path: after the dialog is shown, after finish(), and after the direct
        // branches. This final apply or commit also stores the puts made earlier in onClick.
        editor.putInt("tmpPos", themePosition);
        // Holds the raw folder position in KeyboardHelper; the preference written above holds
        // themePosition.
        KeyboardHelper.builtInThemePosition = folderPosition;

        if (KeyboardHelper.honeycombOrLater) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public void showPopup(final Context context, final ImageButton ibSetting) {
        // A new popup replaces the field on each call; dismiss in the handlers acts on the most
        // recent one.
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Inflated without a parent; the window size is set by setWindowLayoutMode below.
        View popupView = getLayoutInflater().inflate(R.layout.pop_window, null);

        TextView settingText = popupView.findViewById(R.id.textView2);
        TextView moreText = popupView.findViewById(R.id.textView3);
        TextView rateText = popupView.findViewById(R.id.textView1);
        rateText.setTypeface(mediumTypeface);
        settingText.setTypeface(mediumTypeface);
        moreText.setTypeface(mediumTypeface);

        popupWindow.setContentView(popupView);
        LinearLayout llRate = popupView.findViewById(R.id.llRate);
        LinearLayout llMore = popupView.findViewById(R.id.llMore);
        // The llSetting row is used as the share entry.
        LinearLayout llShare = popupView.findViewById(R.id.llSetting);

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Sends a plain-text recommendation with the app name as subject and a store link
                // built from the package name. The chooser lets the user pick the target app, then
                // the popup closes.
                Intent sharingIntent = new Intent(
                        Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent
                        .putExtra(
                                Intent.EXTRA_SUBJECT,
                                getResources()
                                        .getString(
                                                R.string.app_name));
                sharingIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "\n"
                                        + "Let me recommend you this application"
                                        + "\n\n"
                                        + "https://play.google.com/store/apps/details?id="
                                        + context.getPackageName()
                                        + " \n\n");
                startActivity(Intent.createChooser(sharingIntent,
                        "Choose one"));

                popupWindow.dismiss();
            }
        });

        llRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Opens the store page for this package with ACTION_VIEW, then closes the
                    // popup.
                    Intent viewIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName())
                    );
                    startActivity(viewIntent);

                } catch (ActivityNotFoundException anfe) {
                    Intent viewIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName())
                    );
                    startActivity(viewIntent);
                }
                popupWindow.dismiss();
            }
        });

        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // GET CLICK AND TOUCH
        // THIS IS TO ADD CLICK FOR OUSIDE THE POPUP ,TOUCH OPERATION WORKING
        popupWindow.setFocusable(true);
        // Sizes the popup window to wrap its content in both directions.
        popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // POPUP SHOWING CODE
        // Shown 20 px below the settings button. The offset is in pixels, not dp.
        popupWindow.showAsDropDown(ibSetting, 0, 20);
    }


}
