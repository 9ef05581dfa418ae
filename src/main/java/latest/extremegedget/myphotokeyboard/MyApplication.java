/*
 * Application entry point that prepares preferences, emoji rendering and two interstitial ads
 * before any screen runs. PrefManager is initialised first because the show methods write to it.
 * The Facebook and AdMob interstitials live in static fields, so any screen can show them. Each
 * one is created, loaded at once, and reloaded after it is dismissed so the next show finds it
 * ready. The show methods display an ad only if it is loaded, but always record the network in
 * PrefKey.ADS: 2 for Facebook, 1 for AdMob.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

public class MyApplication extends android.support.multidex.MultiDexApplication {

    public static com.facebook.ads.InterstitialAd facebookAd;
    public static com.google.android.gms.ads.InterstitialAd admobAd;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefManager.init(this);
        EmojiManager.install(new IosEmojiProvider());
        // Creation must come before loading; the load methods do nothing while the field is still
        // null.
        createFacebookAd(this);
        createAdmobAd(this);
        loadFacebookAd();
        loadAdmobAd();
    }

    public void createFacebookAd(Context ctx) {
        facebookAd = new com.facebook.ads.InterstitialAd(ctx, ctx.getResources().getString(R.string.inter_fb));
        facebookAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Reloads right after dismissal so the next showFacebookAd call can find an ad
                // ready.
                loadFacebookAd();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                Log.e("FB", error.getErrorMessage() + "");
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
    }

    public static void loadFacebookAd() {
        if (facebookAd != null)
            facebookAd.loadAd();
    }

    public static void showFacebookAd() {
        if (facebookAd != null)
            if (facebookAd.isAdLoaded())
                facebookAd.show();

        // Written even when no ad was loaded or shown, so it records which network was last tried,
        // not whether an ad appeared.
        PrefManager.setValue(PrefKey.ADS, 2);
    }

    public static void createAdmobAd(Context ctx) {
        admobAd = new com.google.android.gms.ads.InterstitialAd(ctx);
        admobAd.setAdUnitId(ctx.getResources().getString(R.string.interstitial_full_screen));
        admobAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdClosed() {
                super.onAdClosed();
                // Same reload-after-close cycle as the Facebook ad; load failures are only logged
                // and are not retried.
                loadAdmobAd();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("Admob", " " + errorCode);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdClicked() {
                super.onAdClicked();
            }

            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    public static void loadAdmobAd() {
        if (admobAd != null){
            admobAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showAdmobAd() {
        if (admobAd != null)
            if (admobAd.isLoaded())
                admobAd.show();

        PrefManager.setValue(PrefKey.ADS, 1);
    }

}
