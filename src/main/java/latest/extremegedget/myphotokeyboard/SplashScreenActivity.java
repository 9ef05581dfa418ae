/*
 * Splash screen that waits for a tap on the start image, shows an AdDialog for two seconds, then
 * opens StartActivity, triggers an ad through MyApplication and finishes. The saved PrefKey.ADS
 * value decides which of two MyApplication ad methods is called: value 1 picks one, any other
 * value picks the other. The dialog also serves as the state that ignores repeated taps while the
 * delay runs.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

public class SplashScreenActivity extends Activity {
    ImageView startImage;

    private AdDialog adDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen_green);

        adDialog = new AdDialog(this,"Showing Ad...");
        startImage = findViewById(R.id.iv_Start);



        startImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adDialog.isShowing()) {
                    return;
                }

                if (PrefManager.getValue(PrefKey.ADS)==1) {
                    adDialog.show();
                    // The runnable runs on the main thread after 2000 ms. A tap while the dialog
                    // shows posts no second start.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adDialog.dismiss();
                            // StartActivity is started before the ad call, and the splash then
                            // finishes, so Back from StartActivity does not return here. The other
                            // branch below follows the same order.
                            Intent mainActivityIntent = new Intent(getBaseContext(),StartActivity.class);
                            startActivity(mainActivityIntent);

                            MyApplication.showFacebookAd();
                            SplashScreenActivity.this.finish();
                        }
                    },2000);
                } else {
                    adDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adDialog.dismiss();
                            Intent mainActivityIntent = new Intent(getBaseContext(),StartActivity.class);
                            startActivity(mainActivityIntent);

                            MyApplication.showAdmobAd();
                            SplashScreenActivity.this.finish();
                        }
                    },2000);
                }
            }
        });

    }


}
