/*
 * Drives the app under Robolectric from its launcher entry to a chosen screen and writes a PNG of
 * each screen it reaches. A StubServer on a port the OS picks serves stubs/data for the whole run.
 * start() launches the activity that the package manager reports as the launcher and clicks its
 * start view. It then builds the activity that click started and may open one more activity named
 * by the screen property. selectKeyboard sets SimpleGreenIME as enabled and default, and
 * DictionaryActivityTest also calls it; keyboard() replaces the activity path when screen is
 * "keyboard". screenshot() runs the main looper several times before drawing the window.
 */
package latest.extremegedget.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The start command (see README): starts the app under Robolectric as the system would, with the
 * stand-in server running, and saves a screenshot of what it opened to target/screenshots/.
 * It starts the launcher activity, taps its start button and follows it to the home screen;
 * -Dscreen=ClassName (simple name in the app's package, or a full name) then opens that registered
 * activity as the home screen opens its screens; -Dscreen=keyboard shows the keyboard instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port; pointSettingsHere runs before any activity is
        // built, so what it configures is in place when they start.
        StubServer server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();
        // The finally stops the server on every exit, including the early return for the keyboard
        // and any exception from building or drawing a screen.
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Both paths, the keyboard and the activities, run with this keyboard already enabled
            // and default.
            selectKeyboard(app);
            // An empty default means only the splash and home screens are captured.
            String screen = System.getProperty("screen", "");
            if (screen.equals("keyboard")) {
                keyboard(app);
                return;
            }
            // Null if the package has no launcher activity, and then getComponent below throws.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(activityClass(launch.getComponent().getClassName()), launch)
                    .setup().get();
            screenshot(splash, "splash");
            splash.findViewById(R.id.iv_Start).performClick();
            // Advances the main looper by up to two seconds of scheduled time, so a delayed post
            // that starts the next activity runs before it is looked for; without it
            // getNextStartedActivity may return null.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next)
                    .setup().get();
            screenshot(home, "home");
            if (!screen.isEmpty()) {
                // A name with a dot is used as given; "FontLoadActivity" becomes the app's package
                // name plus ".FontLoadActivity".
                String name = screen.contains(".") ? screen : app.getPackageName() + "." + screen;
                Intent intent = new Intent().setClassName(app, name);
                // The extras the home screen passes to the screens it opens.
                intent.putExtra("NotificationFlg", false).putExtra("fontflg", false)
                        .putExtra("backflg", false).putExtra("flgbool1", false);
                Activity activity = Robolectric.buildActivity(activityClass(name), intent).setup().get();
                // The file is named after the simple class name, so "a.b.Foo" is saved as Foo.png.
                screenshot(activity, screen.substring(screen.lastIndexOf('.') + 1));
            }
        } finally {
            server.stop();
        }
    }

    /** What a user does in the system settings: enables the keyboard and makes it the default. */
    static void selectKeyboard(Context app) {
        // flattenToShortString gives the "package/.Class" form that the default input method
        // setting holds.
        ComponentName ime = new ComponentName(app, SimpleGreenIME.class);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString());
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), SimpleGreenIME.class.getName(),
                app.getString(R.string.app_name), null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shadow's list of enabled input methods then holds only this keyboard.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
    }

    /**
     * -Dscreen=keyboard: a text field in an app with the keyboard shown on it as the system shows
     * it; "Hel" is typed, so the suggestions come up. The screenshot has the field above the keyboard.
     */
    static void keyboard(Context app) throws Exception {
        // The word list the home screen copies on its first start.
        File words = new File(app.getFilesDir(), "dictionaries/English.txt");
        // The parent folder must exist before the copy, and Files.copy throws if English.txt is
        // already there.
        words.getParentFile().mkdirs();
        InputStream in = app.getAssets().open("english.txt");
        Files.copy(in, words.toPath());
        in.close();
        // A plain activity hosts the field, and its decor view gives the size of the screenshot.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        // Idling after create lets any work that creation posted run before input starts.
        SimpleGreenIME ime = Robolectric.buildService(SimpleGreenIME.class).create().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // onCreateInputConnection fills info, and startInput then binds the keyboard to the
        // field's connection.
        EditorInfo info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface())
                .startInput(field.onCreateInputConnection(info), info);
        // The window token the system gives the keyboard's window before it shows it.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        ime.showWindow(true);
        // Idling runs the posts from showWindow, so inputView has been built before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View keys = ime.inputView;
        View root = host.getWindow().getDecorView();
        // The bitmap has the host window's size, which setup() has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        keys.draw(new Canvas(bitmap));
        // -1 matches the platform's Keyboard.KEYCODE_SHIFT and comes before 'h', which gives the
        // capital in "Hel". Each code gets onPress and then onKey, as a key tap reports them.
        for (int code : new int[]{-1, 'h', 'e', 'l'}) {
            ime.onPress(code);
            ime.onKey(code, null);
        }
        // Lets the suggestion lookup that the typing set off deliver its results.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The keyboard is moved to the bottom of the window: with a 1000-pixel root and 400-pixel
        // keys it is drawn from y = 600 down.
        canvas.translate(0, root.getHeight() - keys.getHeight());
        keys.draw(canvas);
        File file = new File("target/screenshots/keyboard.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Printing the field's text shows what the typed keys actually put into it.
        System.out.println("screenshot: " + file.getAbsolutePath() + " (field: " + field.getText() + ")");
    }

    /**
     * Class.forName throws for an unknown name; a class that is not an activity passes this
     * unchecked cast and fails only in buildActivity.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Lets background loads finish and their results (and image fade-ins) reach the screen.
        for (int i = 0; i < 5; i++) {
            // The real sleep gives background threads time to finish, and each idle then delivers
            // their posts: five rounds take about one second of wall time.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, so a window that was never laid out
        // still gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
