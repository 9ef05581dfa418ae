/*
 * A timer task that, on each run, works out which process or package is in front. When that is the
 * system settings package and this app's input method is already enabled, it opens StartActivity
 * in a fresh task and cancels itself so the Timer stops repeating it. isKeyboardEnabled supplies
 * the second half of that condition.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

public class KeyboardSettingsWatcher extends TimerTask {

    Context context;
    ActivityManager activityManager;

    public KeyboardSettingsWatcher(Context context, boolean enableBackTyping)
    {
        this.context = context;
        this.activityManager = (ActivityManager) this.context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {

        // This default stays when every lookup below throws, so the settings branch can still run
        // in that case.
        String currentRunningActivityName = "com.android.settings";
        try {

            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

            if(!runningTasks.isEmpty())
                if(runningTasks.get(1).topActivity.getPackageName().equals(context.getPackageName()))
                {

                }

            // After KITKAT_WATCH the name of the first running app process is used; on older
            // versions it is the top activity's package of the newest task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                        .getRunningAppProcesses();
                currentRunningActivityName = procInfos.get(0).processName;
            } else {

                currentRunningActivityName = activityManager
                        .getRunningTasks(1).get(0).topActivity.getPackageName();
            }

        } catch (Exception e) {


            // Any exception in the block above falls back to the task-based lookup. If that also
            // throws, the earlier value stays.
            try {
                currentRunningActivityName = activityManager
                        .getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (Exception ex) {

            }
        }

        if (currentRunningActivityName.equals("com.android.settings") && isKeyboardEnabled(context))
        {
            Intent startIntent = new Intent(context, StartActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(startIntent);
            this.cancel();
        }
    }

    private boolean isKeyboardEnabled(Context context) {

        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Matches by searching for the package name inside the string form of the whole enabled
        // list, not by comparing entries one at a time.
        if (inputMethodManager.getEnabledInputMethodList().toString()
                .contains(context.getPackageName())) {
            return true;
        }

        return false;
    }
}
