/*
 * Shows the theme list screen full-screen with no title bar. A ViewPager holds one ThemeFragment
 * page. The offline and online buttons select pages and swap their pressed backgrounds, and a
 * settings popup opens under the gear button. The static activity field exposes the live instance,
 * and ThemeFragment reaches prefs, assets and the progress dialog through it. Back reopens
 * StartActivity first when the screen was opened with the fromKbd extra.
 */
package com.online;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import latest.extremegedget.myphotokeyboard.AppUtils;
import latest.extremegedget.myphotokeyboard.ConnectivityChecker;
import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.StartActivity;

public class ListThemeActivityGreen extends FragmentActivity 
implements ViewPager.OnPageChangeListener, OnClickListener{
	LayoutInflater inflater;
	/**
	 * Set in onCreate before the pager adapter is attached. ThemeFragment calls through it for
	 * prefs, assets, the package manager and the progress dialog, so it must be assigned before
	 * the fragment's view is created.
	 */
	public static ListThemeActivityGreen activity;
	ViewPager viewPager;
	ImageButton offlineButton,onlineButton;
	ThemePagerAdapter pagerAdapter;
	ProgressDialog progressDialog;
	View dialogView;
	PopupWindow popupWindow;

	/**
	 * Static copy of the fromKbd intent extra, false when the extra is absent; onBackPressed uses
	 * it to decide whether to reopen StartActivity.
	 */
	public static boolean fromKeyboard;
	Typeface typeface;

	String[] menuItems= {
			"Tell Your Friend",
			"Rate Us"
	};

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_keypad_theme_activity_green);
		initViews();
		// Typeface
		TextView textView=findViewById(R.id.textHeader);
		textView.setTypeface(Typeface.createFromAsset(getAssets(), "book.otf"));
		// Kept for the three popup labels in showSettingsPopup; the header gets a different face.
		typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		activity=this;
		final ImageButton settingButton=findViewById(R.id.btnkeyboardSetting);
		settingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettingsPopup(getApplicationContext() , settingButton);
			}
		});


		// Makes sure the local theme root exists, because ThemeFragment lists its subfolders as
		// downloaded themes.
		File mainDir=new File(KeyboardHelper.sdPath);
		if(!mainDir.exists())
			mainDir.mkdirs();

		offlineButton=findViewById(R.id.btnOffline);
		onlineButton=findViewById(R.id.btnOnline);
		offlineButton.setOnClickListener(this);
		onlineButton.setOnClickListener(this);

		fromKeyboard=getIntent().getBooleanExtra("fromKbd", false);


		// ViewPager
		viewPager=findViewById(R.id.viewPager);
		pagerAdapter=new ThemePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

	}
	private class ThemePagerAdapter extends FragmentPagerAdapter{
		public ThemePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it has no fragment stored for a position,
			// so each page gets one ThemeFragment, whatever its index.
			switch(position){
			case 0:

				return new ThemeFragment();


			default:

				return new ThemeFragment();
			}
		}

		@Override
		public int getCount() {
			return 1;
		}

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Keeps the header buttons in step with the page: page 0 marks offline as pressed, and page 1
	 * marks online as pressed and shows a long toast if ConnectivityChecker reports no connection.
	 */
	@Override
	public void onPageSelected(int position) {
		switch(position){
		case 0:
			offlineButton.setBackgroundResource(R.drawable.localbtn_press);
			onlineButton.setBackgroundResource(R.drawable.onlinebtn_unpress);
			break;

		case 1:

			offlineButton.setBackgroundResource(R.drawable.localbtn_unpress);
			onlineButton.setBackgroundResource(R.drawable.onlinebtn_press);
			if (!ConnectivityChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "Please Connect To internet!", Toast.LENGTH_LONG).show();	
			}
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnOffline:
			viewPager.setCurrentItem(0);
			break;
		case R.id.btnOnline:
			viewPager.setCurrentItem(1);
			break;
		}
	}
	/**
	 * Builds a new translucent full-screen dialog on each call and fills it with the green loading
	 * layout, whose image spins; any failure is swallowed, so callers never see an error.
	 */
	public void showProgressDialog(){
		try{
			progressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			inflater = 		(LayoutInflater) 	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialogView = 	inflater.inflate(R.layout.keypadtheme_load_dialog_green, null);
			ImageView imageView=dialogView.findViewById(R.id.imageDialog);
			Animation animation=AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
			imageView.startAnimation(animation);
			// show() must come before setContentView, because ProgressDialog installs its own
			// layout while it is created during show, and that would replace content set earlier.
			progressDialog.show();
			progressDialog.setContentView(dialogView);
		}catch(Exception e){}
	}
	/**
	 * Closes the dialog from the last showProgressDialog call; the catch also covers the case
	 * where none was built and progressDialog is null.
	 */
	public void dismissProgressDialog(){
		try{
			progressDialog.dismiss();
		}catch(Exception e){}
	}
	public void initViews(){/*Leave it blank*/}
	/**
	 * With fromKeyboard set, StartActivity is launched with CLEAR_TOP, which removes activities
	 * stacked above an existing StartActivity in the task; super then finishes this screen either
	 * way.
	 */
	@Override
	public void onBackPressed() {
		if(fromKeyboard){
			Intent intent=new Intent(getApplicationContext(), StartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.onBackPressed();
	}


	@SuppressLint("NewApi")
	public void showSettingsPopup(Context con , ImageButton btn){
		popupWindow = new PopupWindow(this);
		// A non-null background is what lets outside touches and back close a PopupWindow on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		View layout = getLayoutInflater().inflate(R.layout.pop_window, null);

		TextView txtSetting = layout.findViewById(R.id.textView2);
		TextView txtMore = layout.findViewById(R.id.textView3);
		TextView txtRate = layout.findViewById(R.id.textView1);

		txtRate.setTypeface(typeface);
		txtSetting.setTypeface(typeface);
		txtMore.setTypeface(typeface);

		popupWindow.setContentView(layout);

		LinearLayout llRate = layout.findViewById(R.id.llRate);
		LinearLayout llMore = layout.findViewById(R.id.llMore);
		LinearLayout llSetting = layout.findViewById(R.id.llSetting);


		llSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.openSettings(getApplicationContext());
				popupWindow.dismiss();
			}
		});


		llRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.rateApp(getApplicationContext());
				popupWindow.dismiss();
			}
		});


		llMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.showMoreApps(getApplicationContext());
				popupWindow.dismiss();
			}
		});



		// Focusable, so the popup receives key events and back closes it; it is shown 20 px below
		// the button's bottom-left corner.
		popupWindow.setFocusable(true);
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(btn, 0, 20);
	}
}
