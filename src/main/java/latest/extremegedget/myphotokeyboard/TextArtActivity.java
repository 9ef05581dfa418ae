/*
 * Hosts twenty pages of text-art and font categories in a swipeable pager kept in step with a
 * MaterialTabHost strip: swiping selects the matching tab, and tapping a tab moves the pager. The
 * inner adapter creates pages on demand, while the categories array supplies tab labels by the
 * same index. Moving to any page from index 3 on shows RateDialog until the "israted" preference
 * is true. Back can first open StartActivity when the launching Intent asks for it.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.slidingtab.ArtFragment;
import com.example.slidingtab.ArtFragment2;
import com.example.slidingtab.ArtGridFragment;
import com.example.slidingtab.ChristmasFragment;
import com.example.slidingtab.EmojiArt1Fragment;
import com.example.slidingtab.EmojiArt2Fragment;
import com.example.slidingtab.FlowersFragment;
import com.example.slidingtab.FontGridFragment;
import com.example.slidingtab.FoodFragment;
import com.example.slidingtab.GestureFragment;
import com.example.slidingtab.GreetingsFragment;
import com.example.slidingtab.HeartFragment;
import com.example.slidingtab.KissFragment;
import com.example.slidingtab.MoodFragment;
import com.example.slidingtab.NewYearFragment;
import com.example.slidingtab.PetArtFragment;
import com.example.slidingtab.StaticArtFragment;
import com.example.slidingtab.StyleGridFragment;
import com.example.slidingtab.ValentineArtFragment;
import com.example.slidingtab.WeatherArtFragment;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

public class TextArtActivity extends android.support.v7.app.AppCompatActivity implements MaterialTabListener {

    /**
     * Set to the running activity in onCreate so other code can reach it statically.
     */
    public static TextArtActivity instance;
    /**
     * Default shared preferences and their editor, both created in onCreate. The page listener
     * reads "israted" from preferences on every page change.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;
    ImageButton backButton;
    ImageButton keyboardSettingsButton;
    MyViewPagerGreen viewPager;
    TextArtPagerAdapter pagerAdapter;
    MaterialTabHost tabHost;
    FragmentManager fragmentManager;
    Boolean rated;
    /**
     * Taken from the "backflg" extra. When true, Back launches StartActivity before this activity
     * finishes.
     */
    boolean returnToStart = false;


    /**
     * Tab labels, indexed like the adapter's pages. The tab loop reads categories[i] for every i
     * below getCount(), so this array needs at least 20 entries.
     */
    String[] categories = new String[]{
            "Nature",
            "Mood",
            "Love",
            "Fun",
            "Food",
            "Celebration",
            "Easter",
            "Christmas",
            "EmojiArt1",
            "EmojiArt2",
            "Flowers",
            "Gesture",
            "Greetings",
            "Heart",
            "Kiss",
            "Life",
            "NewYear",
            "Pet",
            "Valentine",
            "Weather"
    };

    String[] shareOptions = new String[]{
            "Tell Your Friend",
            "Rate Us"};

    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_text_art);
        instance = this;
        typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");



        try {
            // getExtras() returns null when the Intent has no extras, and the catch then leaves
            // returnToStart false.
            Bundle b = getIntent().getExtras();
            returnToStart = b.getBoolean("backflg");
        } catch (Exception e) {

        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        fragmentManager = this.getFragmentManager();

        tabHost = this.findViewById(R.id.tabHost);

        tabHost.setPrimaryColor(Color.WHITE);
        tabHost.setAccentColor(Color.parseColor("#363f46"));
        tabHost.setTextColor(Color.parseColor("#171717"));


        viewPager = this.findViewById(R.id.pager);
        viewPager.setBlockSwipe(false);

        pagerAdapter = new TextArtPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);


        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // when user do a swipe the selected tab change
                tabHost.setSelectedNavigationItem(position);

                // Read again on each page change, so a rating recorded while this screen is open
                // stops later prompts.
                rated = preferences.getBoolean("israted", false);
                // The listed positions are exactly 3 through 19, which is every page except the
                // first three. For example, moving to page 5 with "israted" unset opens
                // RateDialog, while page 2 never does.
                if ((position == 3 ||
                        position == 4 ||
                        position == 5 ||
                        position == 6 ||
                        position == 7 ||
                        position == 8 ||
                        position == 9 ||
                        position == 10 ||
                        position == 11 ||
                        position == 12 ||
                        position == 13 ||
                        position == 14 ||
                        position == 15 ||
                        position == 16 ||
                        position == 17 ||
                        position == 18 ||
                        position == 19)
                        && !rated) {


                    RateDialog.init(TextArtActivity.this);


                }
            }

        });

        // insert all tabs from pagerAdapter data
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Tabs are added after the page listener is registered, and each tab reports taps back
            // through onTabSelected.
            tabHost.addTab(
                    tabHost.newTab()
                            .setText(categories[i])
                            .setTabListener(this)
            );
        }

        // Pager and tab strip are both set to page 0 so they start in agreement.
        viewPager.setCurrentItem(0);
        tabHost.setSelectedNavigationItem(0);
        initViews();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Asks for a garbage collection before teardown; the runtime may ignore the request.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Both things happen in this order: StartActivity is started, then the default Back
        // handling still finishes this activity.
        if (returnToStart) {
            Intent i = new Intent(getApplicationContext(), StartActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        super.onBackPressed();
    }

    /**
     * FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves the
     * state of the rest. getItem must therefore build a new fragment on each call.
     */
    private class TextArtPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        public TextArtPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each position maps to one fragment class. Positions outside 0–19 return null, and
            // getCount() keeps the pager from asking for them.
            switch (position) {
                case 0:
                    return new StyleGridFragment();
                case 1:
                    return new MoodFragment();
                case 2:
                    return new FontGridFragment();
                case 3:
                    return new ArtFragment();
                case 4:
                    return new FoodFragment();

                case 5:
                    return new ArtGridFragment();

                case 6:
                    return new StaticArtFragment();
                case 7:
                    return new ChristmasFragment();
                case 8:
                    return new EmojiArt1Fragment();
                case 9:
                    return new EmojiArt2Fragment();
                case 10:
                    return new FlowersFragment();
                case 11:
                    return new GestureFragment();
                case 12:
                    return new GreetingsFragment();
                case 13:
                    return new HeartFragment();
                case 14:
                    return new KissFragment();
                case 15:
                    return new ArtFragment2();
                case 16:
                    return new NewYearFragment();
                case 17:
                    return new PetArtFragment();
                case 18:
                    return new ValentineArtFragment();
                case 19:
                    return new WeatherArtFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generic titles; the tab names the user sees come from categories.
            return "Section " + position;
        }

        @Override
        public int getCount() {

            // Must equal the number of cases in getItem and must not exceed the length of
            // categories.
            return 20;
        }
    }

    // when click on a tab selected the respective view
    @Override
    public void onTabSelected(MaterialTab tab) {
        // When the position changes, the pager fires onPageSelected, which re-selects this tab and
        // may show the rating dialog.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
    }

    /**
     * Styles the header with its own font asset and wires the header buttons. The back button
     * calls onBackPressed, so the "backflg" handling applies to it as well.
     */
    private void initViews() {


        TextView tv = findViewById(R.id.textHeader);
        Typeface tf = Typeface.createFromAsset(getAssets(), "book.otf");
        tv.setTypeface(tf);
        backButton = findViewById(R.id.btnBack);
        keyboardSettingsButton = findViewById(R.id.btnkeyboardSetting);


        backButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        keyboardSettingsButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
            }
        });


    }

}
