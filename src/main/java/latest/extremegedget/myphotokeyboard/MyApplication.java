package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

public class MyApplication extends android.support.multidex.MultiDexApplication {

    public static com.facebook.ads.f facebookAd;
    public static com.google.android.gms.ads.h admobAd;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefManager.init(this);
        EmojiManager.install(new IosEmojiProvider());
        createFacebookAd(this);
        createAdmobAd(this);
        loadFacebookAd();
        loadAdmobAd();
    }

    public void createFacebookAd(Context ctx) {
        facebookAd = new com.facebook.ads.f(ctx, ctx.getResources().getString(R.string.inter_fb));
        facebookAd.a(new com.facebook.ads.i() {
            @Override
            public void a(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {
                loadFacebookAd();
            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b error) {
                Log.e("FB", error.b() + "");
            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {

            }
        });
    }

    public static void loadFacebookAd() {
        if (facebookAd != null)
            facebookAd.a();
    }

    public static void showFacebookAd() {
        if (facebookAd != null)
            if (facebookAd.b())
                facebookAd.c();

        PrefManager.setValue(PrefKey.ADS, 2);
    }

    public static void createAdmobAd(Context ctx) {
        admobAd = new com.google.android.gms.ads.h(ctx);
        admobAd.a(ctx.getResources().getString(R.string.interstitial_full_screen));
        admobAd.a(new com.google.android.gms.ads.a_2() {

            public void e() {
                super.e();
            }

            public void c() {
                super.c();
                loadAdmobAd();
            }

            public void a(int i) {
                super.a(i);
                Log.e("Admob", " " + i);
            }

            public void f() {
                super.f();
            }

            public void d() {
                super.d();
            }

            public void a() {
                super.a();
            }

            public void b() {
                super.b();
            }
        });
    }

    public static void loadAdmobAd() {
        if (admobAd != null){
            admobAd.a(new c_2.a().a());
        }
    }

    public static void showAdmobAd() {
        if (admobAd != null)
            if (admobAd.a())
                admobAd.b();

        PrefManager.setValue(PrefKey.ADS, 1);
    }

}
