/*
 * Lists the keyboard's font names in a ListView through FontListAdapter. A header popup offers
 * share, rate and more-apps actions through AppUtils. The back key depends on the fontflg extra.
 * When the extra is false, the screen returns RESULT_OK to its caller. When it is true, an ad
 * dialog stays up for two seconds, then StartActivity is started in a fresh task and an ad chosen
 * by the ADS preference is shown.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.FontListAdapter;

import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

public class FontLoadActivity extends Activity {

	ImageButton backButton,settingsButton;
	ListView fontList;
	/**
	 * Read from the fontflg extra, defaulting to false; it decides what onBackPressed does.
	 */
	boolean fontFlag=false;
	PopupWindow popupWindow;
	Typeface mediumTypeface;
	String[] menuItems={"Tell Your Friend","Rate Us"};
	ArrayList<String> fontNames=null;

	/**
	 * Kept in a field so the delayed runnable in onBackPressed can start it.
	 */
	private Intent nextIntent;
	private AdDialog adDialog;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_font_green);

		adDialog = new AdDialog(this,"Showing Ad...");
		TextView tv = findViewById(R.id.textHeader);
		Typeface tf= Typeface.createFromAsset(getAssets(), "book.otf");
		tv.setTypeface(tf);

		TextView tv1 = findViewById(R.id.textView1);
		Typeface tf1= Typeface.createFromAsset(getAssets(), "heavy.otf");
		tv1.setTypeface(tf1);

		mediumTypeface=Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		fontFlag = getIntent().getBooleanExtra("fontflg", false);

		fontList = findViewById(R.id.fontlist);
		// Must run before the adapter is created below, because the adapter is handed fontNames.
		loadFontNames();

		backButton=findViewById(R.id.BackButton);
		settingsButton=findViewById(R.id.btnkeyboardSetting);

		backButton.setOnClickListener(
				new OnClickListener()
				{
					public void onClick(View v) {
						onBackPressed();
					}
				}
				);	

		settingsButton.setOnClickListener(
				new OnClickListener()
				{
					public void onClick(View v) {
						showPopup(getApplicationContext(), settingsButton);
					}
				}
				);

		fontList.setAdapter(new FontListAdapter(getApplicationContext(), fontNames));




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
	 * Builds 33 display names in list order, with Default at position 0; the adapter receives this
	 * list unchanged.
	 */
	private void loadFontNames() 
	{
		fontNames=new ArrayList<String>();
		fontNames.add("Default");
		fontNames.add("Serif-Regular");
		fontNames.add("Serif-Bold");
		fontNames.add("Serif-Italic");
		fontNames.add("Serif-Bolditalic");
		fontNames.add("Pica Fell Font");
		fontNames.add("fresco Font");
		fontNames.add("Baar Antropos Font");
		fontNames.add("Mordred Font");
		fontNames.add("Black Tea Font");
		fontNames.add("A Year Rain Font");
		fontNames.add("Type Writter Font");
		fontNames.add("Abric Flue Font");
		fontNames.add("Cursor Font");
		fontNames.add("DEC-Terminal Font");
		fontNames.add("Caligula Font");
		fontNames.add("Link Low Font");
		fontNames.add("Over Free Font");
		fontNames.add("Script Font");
		fontNames.add("Nudely Font");
		fontNames.add("Pillow Font");
		fontNames.add("Renault New Font");
		fontNames.add("Saginaw Font");		
		fontNames.add("Monitor Font");
		fontNames.add("Gotohellvetica Font");
		fontNames.add("Appendix Font");
		fontNames.add("Sonica Sent Font");
		fontNames.add("Slot Cut Font");   
		fontNames.add("CSI Cream Font");
		fontNames.add("Stepsalt Font");   
		fontNames.add("light sallow Font");
		fontNames.add("Asa Regular Font");  
		fontNames.add("Solid Font");

	}


	/**
	 * Same popup as on the theme screen, but its three rows delegate to AppUtils.
	 */
	@SuppressLint("NewApi")
	public void showPopup(final Context context, final ImageButton btn)
	{
		popupWindow = new PopupWindow(FontLoadActivity.this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		LayoutInflater layoutInflater = FontLoadActivity.this.getLayoutInflater();  
		final View popupView = layoutInflater.inflate(R.layout.pop_window, null);
		TextView settingText=popupView.findViewById(R.id.textView2);
		TextView moreText=popupView.findViewById(R.id.textView3);
		TextView rateText=popupView.findViewById(R.id.textView1);

		rateText.setTypeface(mediumTypeface);
		settingText.setTypeface(mediumTypeface);
		moreText.setTypeface(mediumTypeface);

		// set the inflated view to the popup window
		popupWindow.setContentView(popupView);	

		LinearLayout llRate=popupView.findViewById(R.id.llRate);
		LinearLayout llMore=popupView.findViewById(R.id.llMore);
		LinearLayout llShare=popupView.findViewById(R.id.llSetting);



		llShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				AppUtils.shareApp(getApplicationContext());
				popupWindow.dismiss();
			}
		});        

		llRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				AppUtils.rateApp(getApplicationContext());
				popupWindow.dismiss();
			}
		});

		llMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				AppUtils.moreApps(getApplicationContext());
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);

		popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);

		// Anchored below the settings button and shifted down 20 pixels.
		popupWindow.showAsDropDown(btn, 0, 20);
	}

	@Override
	public void onBackPressed() {
		Log.e("FLAG", " "+fontFlag);
		if(fontFlag)
		{
			// With fontflg set, going back restarts StartActivity as the root of a new task;
			// NEW_TASK with CLEAR_TASK removes the current task's activities, this one included.
			nextIntent=new Intent(FontLoadActivity.this,StartActivity.class);
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Both branches show adDialog and wait 2000 ms on the main thread before dismissing it
			// and starting StartActivity. An ADS value of 1 then calls showFacebookAd, and any
			// other value calls showAdmobAd.
			if(PrefManager.getValue(PrefKey.ADS) == 1) {
				adDialog.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						adDialog.dismiss();
						startActivity(nextIntent);
						MyApplication.showFacebookAd();
					}
				}, 2000);
			}
			else{
				adDialog.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						adDialog.dismiss();
						startActivity(nextIntent);
						MyApplication.showAdmobAd();
					}
				}, 2000);
			}

		}
		else
		{
			// setResult comes before super.onBackPressed, which finishes the screen and delivers
			// RESULT_OK to a caller that started it for a result.
			setResult(RESULT_OK);
			super.onBackPressed();
		}


	}

}
