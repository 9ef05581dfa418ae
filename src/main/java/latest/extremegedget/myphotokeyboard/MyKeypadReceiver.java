/*
 * Whenever a broadcast reaches this receiver, it starts StartBootKeypadActivityGreen with the
 * "boot" extra set to true.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyKeypadReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Intent startIntent = new Intent(context, StartBootKeypadActivityGreen.class);
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an activity.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra("boot", true);
        context.startActivity(startIntent);

    }
}
