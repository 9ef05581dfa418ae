/*
 * Keyboard settings screen: a four-page pager of setting fragments driven by a material tab bar,
 * with a back button and a drop-down menu. onCreate opens the theme SharedPreferences into the
 * public static preferences and editor, builds the adapter and adds one tab per page using
 * tabTitles. Tabs and pages select each other through onTabSelected and the page-change listener.
 * When the screen is started with the "backflg" extra set to true, leaving it also launches
 * StartActivity.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.k.settings.ColorTabFragment;
import com.k.settings.DisplayTabFragment;
import com.k.settings.GeneralTabFragment;
import com.k.settings.SoundTabFragment;
import com.k.settings.SwipeTabFragment;

import it.neokree.materialtabs.MaterialTabHost;

public class SettingKeyboardActivity extends android.support.v7.app.AppCompatActivity implements
it.neokree.materialtabs.MaterialTabListener {

	Typeface typeface;
	SectionsPagerAdapter pagerAdapter;
	MyViewPagerGreen pager;
	PopupWindow popupWindow;
	/**
	 * Static and replaced on each onCreate, so they point at the KeyboardHelper.themePrefsName
	 * preferences opened by the most recent instance.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	MaterialTabHost tabHost;
	ImageButton backButton, settingsButton;
	/**
	 * Indexed by page position, so this array needs at least getCount() entries or the tab loop goes
	 * out of bounds.
	 */
	String[] tabTitles = { "General", "Display", "Font", "Sound"};
	String[] menuItems = { "Tell Your Friend", "Rate Us" };
	boolean backFlag = false;

	/**
	 * Set on every onCreate and never reset to null in this class.
	 */
	public static SettingKeyboardActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_keyboard_setting_activity_green);
		instance = this;
		typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		// With no extras, getExtras() returns null and this call throws. The empty catch leaves
		// backFlag false, which is also the result when the key is absent.
		try {
			backFlag = getIntent().getExtras().getBoolean("backflg");
		} catch (Exception e) {

		}
		preferences = getSharedPreferences(KeyboardHelper.themePrefsName, MODE_PRIVATE);
		editor = preferences.edit();
		tabHost = this.findViewById(R.id.tabHost);
		tabHost.setPrimaryColor(Color.parseColor("#ffffff"));
		tabHost.setAccentColor(Color.parseColor("#363f46"));
		tabHost.setTextColor(Color.parseColor("#171717"));

		pager = findViewById(R.id.pager);
		pager.setBlockSwipe(true);
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabHost.setSelectedNavigationItem(position);
			}
		});
		// Add a tab per page, specifying the tab's text and listener
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			tabHost.addTab(tabHost.newTab()
					.setText(tabTitles[i]).setTabListener( this));
		}
		pager.setCurrentItem(0);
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
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// StartActivity is launched from the application context, which needs
		// FLAG_ACTIVITY_NEW_TASK. super.onBackPressed() then finishes this screen either way.
		if (backFlag) {
			Intent i = new Intent(getApplicationContext(), StartActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}		
		super.onBackPressed();
	}
	private void initViews() {
		TextView txt = findViewById(R.id.textHeader);
		// The header uses book.otf, while the popup items use the Avenir font loaded in onCreate.
		Typeface bookFont = Typeface.createFromAsset(getAssets(), "book.otf");
		txt.setTypeface(bookFont);
		backButton = findViewById(R.id.btnBack);		
		settingsButton = findViewById(R.id.btnkeyboardSetting);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopup(getApplicationContext(), settingsButton);

			}
		});
	}

	@Override
	public void onTabReselected(it.neokree.materialtabs.MaterialTab tab) {
	}

	@Override
	public void onTabSelected(it.neokree.materialtabs.MaterialTab tab) {
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(it.neokree.materialtabs.MaterialTab tab) {
	}

	private class SectionsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		public SectionsPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions map to fragments in tab order: 0 General, 1 Display, 2 ColorTabFragment
			// (tab "Font"), 3 Sound. Any position outside 0 to 4 returns null.
			switch (position) {

			case 0:
				return new GeneralTabFragment();

			case 1:
				return new DisplayTabFragment();
			
			case 2:
				return new ColorTabFragment();
			
			case 3:
				return new SoundTabFragment();

			case 4:
				return new SwipeTabFragment();

			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {

			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab bar takes its labels from tabTitles, so this text is not what the tabs show.
			return "Section " + position;
		}
	}

	/**
	 * Drop-down menu under the anchor: llRate rates the app, llMore shows more apps, llSetting opens
	 * settings.
	 */
	@SuppressLint("NewApi")
	public void showPopup(final Context context, ImageButton anchor) {
		// Each call replaces the field with a new PopupWindow. The dismiss calls in the listeners
		// act on the field, so they close the most recent popup.
		popupWindow = new PopupWindow(SettingKeyboardActivity.this);
		// A background drawable is set so that, together with setOutsideTouchable and setFocusable
		// below, a touch outside the popup or the back key dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		View layout = getLayoutInflater().inflate(R.layout.pop_window, null);
		TextView settingText = layout.findViewById(R.id.textView2);
		TextView moreText = layout.findViewById(R.id.textView3);
		TextView rateText= layout.findViewById(R.id.textView1);
		
		rateText.setTypeface(typeface);
		settingText.setTypeface(typeface);
		moreText.setTypeface(typeface);
		popupWindow.setContentView(layout);
		LinearLayout rateLayout = layout.findViewById(R.id.llRate);
		LinearLayout moreLayout = layout.findViewById(R.id.llMore);
		LinearLayout settingLayout = layout.findViewById(R.id.llSetting);
		settingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppUtils.openSettings(getApplicationContext());
				popupWindow.dismiss();

			}
		});
		rateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.rateApp(getApplicationContext());
				popupWindow.dismiss();
			}
		});

		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.showMoreApps(getApplicationContext());
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// Shown under the anchor with no horizontal shift and 20 px down. These offsets are
		// pixels, not dp.
		popupWindow.showAsDropDown(anchor, 0, 20);
	}
}
