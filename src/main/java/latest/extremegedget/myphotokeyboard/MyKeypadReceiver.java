package latest.extremegedget.myphotokeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyKeypadReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Intent intent1 = new Intent(context, StartBootKeypadActivityGreen.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("boot", true);
        context.startActivity(intent1);

    }
}
