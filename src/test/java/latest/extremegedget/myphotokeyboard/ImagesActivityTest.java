/*
 * Tests ImagesActivity, the screen for photo and colour keyboard backgrounds, together with the
 * ImageCropActivity it opens. setUp loads the preferences and writes the first bundled theme's
 * background, so each test starts from that image at the keyboard_height dimension. open() builds
 * the screen and idles the looper, tap() sends a real touch down and up to a list's child, and
 * awaitTask polls a boolean preference that the screen's background work changes when it ends.
 * Results from the picker and from the crop screen are fed back through
 * ShadowActivity.receiveResult, in the order the screens started them.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The photo and colour background screen and its crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {

    private Context app;
    private SharedPreferences prefs;
    /**
     * The keyboard_height dimension cut to whole pixels; the theme background and the preview are
     * expected to have this height.
     */
    private int themeHeight;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(KeyboardHelper.themePrefsName, 0);
        KeyboardHelper.loadPreferences(app);
        // What the first start writes: the first bundled theme's background.
        KeyboardHelper.saveBackgroundImages(app, 0);
        themeHeight = (int) app.getResources().getDimension(R.dimen.keyboard_height);
    }

    private ImagesActivity open() {
        Intent intent = new Intent(app, ImagesActivity.class).putExtra("NotificationFlg", false);
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        // Three seconds of looper time let the work posted when the screen opens reach the
        // preview.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }

    private static Bitmap preview(Activity activity) {
        // Assumes the preview holds a BitmapDrawable; any other drawable throws ClassCastException
        // here.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
    }

    private static int height(String file) {
        // decodeFile returns null for a missing or unreadable file, and the test then fails on
        // getHeight.
        return BitmapFactory.decodeFile(file).getHeight();
    }

    /** Runs the main looper until the background task of the screen has posted its end. */
    private static void awaitTask(Activity activity, String prefKey, boolean value, SharedPreferences prefs)
            throws InterruptedException {
        // An absent key reads as !value, that is as not finished. The loop ends when the
        // preference equals value, when the activity finishes, or after 500 × 10 ms.
        for (int i = 0; i < 500 && !activity.isFinishing() && prefs.getBoolean(prefKey, !value) != value; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The short sleep and idle after the loop let posts made after the preference was written
        // reach the views.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** A finger tap on the index-th view shown by a list. */
    private static void tap(View list, int index) {
        // Idling first lets the list lay out the children that getChildAt reads; an index past the
        // visible children gives null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View child = ((android.view.ViewGroup) list).getChildAt(index);
        // x is the child's horizontal centre in list coordinates, and y is half the child's
        // height, a point within the list's first row.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time and the up comes 50 ms later, so the list reads them as
        // a tap and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void opensWithTheKeyboardPreview() {
        ImagesActivity activity = open();
        // The preview spans the screen width and has the theme background's height from setUp.
        assertEquals(KeyboardHelper.screenWidth, preview(activity).getWidth());
        assertEquals(themeHeight, preview(activity).getHeight());
        assertTrue(activity.findViewById(R.id.buttonq).getBackground() instanceof NinePatchDrawable);
        // With no photo set, the clear button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnClearBg).getVisibility());
    }

    @Test
    public void opensWithADownloadedThemeSelectedAndDrawsItsKeys() throws Exception {
        // Lays the key image out as a downloaded theme: theme 0 under files/pack, in an mdpi
        // folder, which the preferences below select.
        File keyFile = new File(app.getFilesDir(), "pack/theme0/mdpi/key_unpresed.9.png");
        keyFile.getParentFile().mkdirs();
        InputStream in = app.getResources().openRawResource(R.drawable.key_unpresed50);
        OutputStream out = new FileOutputStream(keyFile);
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        out.close();
        prefs.edit().putBoolean("onlineThemeSelected", true)
                .putString("onlineSelectedThemePackageName", app.getFilesDir() + "/pack")
                .putInt("selectedThemeNoOnline", 0).commit();
        // Loaded again so KeyboardHelper sees the online theme before the screen opens.
        KeyboardHelper.loadPreferences(app);

        ImagesActivity activity = open();
        assertTrue(activity.findViewById(R.id.buttonq).getBackground() instanceof NinePatchDrawable);
    }

    @Test
    public void aPickedPhotoIsCroppedAndSavedAsTheKeyboardBackground() throws Exception {
        ImagesActivity activity = open();
        activity.findViewById(R.id.btnChooseBg).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(items).performItemClick(1); // Choose from Library
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(app.getCacheDir(), "photo.jpg");
        // An 800×600 magenta picture saved as JPEG serves as the picked photo.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // A successful pick with the file's URI must make the screen start the crop screen for a
        // result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());

        ImageCropActivity cropActivity = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.save_btn).performClick();
        // Saving ends when isPhotoSet turns true or the crop screen finishes.
        awaitTask(cropActivity, "isPhotoSet", true, prefs);
        assertTrue(cropActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        assertTrue(KeyboardHelper.photoSet);
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        // The photo reminder's start time is kept.
        assertTrue(prefs.getLong("CurrentMiliSeconds", 0) > 0);
        // The keyboard height after saving is the height of the stored image, and the preview must
        // match it.
        int photoHeight = KeyboardHelper.keyboardHeight;
        assertEquals(photoHeight, height(app.getFilesDir() + "/keyboard_image.webp"));

        // Passing the crop screen's result back makes the images screen show the new photo and the
        // clear button.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(photoHeight, preview(activity).getHeight());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnClearBg).getVisibility());
    }

    @Test
    public void clearBringsTheThemeBackgroundBack() throws Exception {
        // A 100-pixel-high photo, unlike the theme height, so the clear's effect can be seen in
        // both image heights.
        Bitmap photo = Bitmap.createBitmap(KeyboardHelper.screenWidth, 100, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "keyboard_image.webp"));
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        prefs.edit().putBoolean("isPhotoSet", true).commit();
        KeyboardHelper.loadPreferences(app);
        ImagesActivity activity = open();
        assertEquals(100, preview(activity).getHeight());

        activity.findViewById(R.id.btnClearBg).performClick();
        awaitTask(activity, "isPhotoSet", false, prefs);
        assertFalse(KeyboardHelper.photoSet);
        assertFalse(prefs.getBoolean("isPhotoSet", true));
        // Clearing writes keyboard_image.webp again at the theme's height.
        assertEquals(themeHeight, height(app.getFilesDir() + "/keyboard_image.webp"));
        assertEquals(themeHeight, preview(activity).getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.btnClearBg).getVisibility());
    }

    /**
     * Native graphics mode draws real pixels, which the getPixel comparison below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourFontTextColourAndOpacityReachThePrefsAndTheKeyboard() {
        ImagesActivity activity = open();
        tap(activity.findViewById(R.id.BgColorList), 3);
        // The preview shows the colour, under its shade, behind the keys beside the indented second row.
        View preview = activity.findViewById(R.id.keyboardPreview);
        // The grandparent of buttona is its whole row, whose left padding forms the indent where
        // the sample is taken.
        View row = (View) activity.findViewById(R.id.buttona).getParent().getParent();
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        Bitmap expected = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        new Canvas(expected).drawColor(activity.fontColors[3]);
        // The expected pixel is colour 3 with 0x66000000 drawn over it, black at 102/255; a white
        // colour would give 0xFF999999.
        new Canvas(expected).drawColor(0x66000000);
        // Sampled at half the left padding, in the row's vertical middle: a spot with no key over
        // it.
        assertEquals(expected.getPixel(0, 0), shown.getPixel(row.getPaddingLeft() / 2, row.getTop() + row.getHeight() / 2));
        activity.findViewById(R.id.buttonColor).performClick();
        tap(activity.findViewById(R.id.FontColorList), 4);
        activity.findViewById(R.id.buttonFont).performClick();
        tap(activity.findViewById(R.id.FontList), 2);
        SeekBar opacity = (SeekBar) activity.findViewById(R.id.setTranparentKeySeekBar);
        opacity.setProgress(100);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it as a finger
        // lifting would.
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);

        assertEquals(3, prefs.getInt("backgroundColorsetid", 0));
        assertEquals(2, prefs.getInt("CurrFontStyle", 0));
        // The default of 255 cannot pass by accident, since the slider was set to 100.
        assertEquals(100, prefs.getInt("KeyTrans", 255));
        KeyboardHelper.loadPreferences(app);
        assertEquals(3, KeyboardHelper.bgColorIndex);
        assertEquals(activity.fontColors[3], KeyboardHelper.defaultBgColor);
        assertTrue(KeyboardHelper.portraitBgColorChanged);
        assertEquals(activity.fontColors[4], KeyboardHelper.textColor);
        assertTrue(KeyboardHelper.colorCodeChanged);
        assertEquals(2, KeyboardHelper.fontStyle);
        assertEquals(100, KeyboardHelper.keyAlpha);
        assertEquals(200, KeyboardHelper.topBgAlpha);
        assertEquals(100, KeyboardHelper.blackBgAlpha);
    }
}
