package latest.extremegedget.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The start command (see README): starts the app under Robolectric as the system would, with the
 * stand-in server running, and saves a screenshot of what it opened to target/screenshots/.
 * Without -Dscreen it starts the launcher activity, taps its start button and follows it to the
 * home screen; -Dscreen=ClassName (simple name in the app's package, or a full name) opens that
 * registered activity instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/data"));
        server.pointSettingsHere();
        try {
            Context app = RuntimeEnvironment.getApplication();
            selectKeyboard(app);
            String screen = System.getProperty("screen", "");
            if (screen.isEmpty()) {
                Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                Activity splash = Robolectric.buildActivity(activityClass(launch.getComponent().getClassName()), launch)
                        .setup().get();
                screenshot(splash, "splash");
                splash.findViewById(R.id.iv_Start).performClick();
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                Intent next = shadowOf(splash).getNextStartedActivity();
                Activity home = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next)
                        .setup().get();
                screenshot(home, "home");
            } else {
                String name = screen.contains(".") ? screen : app.getPackageName() + "." + screen;
                Intent intent = new Intent().setClassName(app, name);
                // The extras the home screen passes to the screens it opens.
                intent.putExtra("NotificationFlg", false).putExtra("fontflg", false)
                        .putExtra("backflg", false).putExtra("flgbool1", false);
                Activity activity = Robolectric.buildActivity(activityClass(name), intent).setup().get();
                screenshot(activity, screen.substring(screen.lastIndexOf('.') + 1));
            }
        } finally {
            server.stop();
        }
    }

    /** What a user does in the system settings: enables the keyboard and makes it the default. */
    static void selectKeyboard(Context app) {
        ComponentName ime = new ComponentName(app, SimpleGreenIME.class);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString());
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), SimpleGreenIME.class.getName(),
                app.getString(R.string.app_name), null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Lets background loads finish and their results (and image fade-ins) reach the screen.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View root = activity.getWindow().getDecorView();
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
