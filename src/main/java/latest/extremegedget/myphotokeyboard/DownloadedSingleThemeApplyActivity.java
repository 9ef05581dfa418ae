/*
 * Shows the first theme of a downloaded theme pack and applies it to the keyboard. onCreate takes
 * the pack folder from the parent of the packName extra and lists its themethumb entries. It
 * displays the first thumbnail through ThemeImageLoader, builds a title from the folder name, and
 * marks the theme as applied when the stored selection matches it. onClick writes the theme's
 * preferences and builds a KEYBOARD_THEME_CHANGED broadcast carrying a text colour sampled from
 * the pack. Then it either sends the broadcast and finishes at once, or first asks, in a dialog,
 * whether to drop a custom photo or background colour. The static instance is set in onCreate and
 * cleared in onDestroy.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.online.ThemeImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadedSingleThemeApplyActivity extends Activity implements OnClickListener{
	/**
	 * Points at the screen while it lives, and is handed to ThemeImageLoader as its context.
	 */
	public static DownloadedSingleThemeApplyActivity instance = null;
	/**
	 * Bound to packFolder; it fills themeImage with the first thumbnail at the end of onCreate.
	 */
	ThemeImageLoader imageLoader;
	ImageButton applyButton;
	Typeface mediumTypeface;
	/**
	 * True only when preferences say all themes of this same pack are selected and
	 * KeyboardHelper.staticTheme is false; onClick sets it to false before it goes into the
	 * broadcast.
	 */
	boolean allSelected;
	Editor editor;
	SharedPreferences preferences;
	PopupWindow popupWindow;
	String[] menuItems={"Tell Your Friend","Rate Us"};
	ImageView checkImage,themeImage;
	TextView titleText;
	Bitmap previewBitmap=null;
	/**
	 * Holds all seven slots of themeThumbs, nulls included; index 0 is the one theme this screen
	 * shows, compares and applies.
	 */
	ArrayList<String> themeNames = new ArrayList<String>();
	boolean applying;
	/**
	 * Directory of the pack, used for the loader, the thumbnail listing, the title, the stored
	 * preferences and the broadcast extras.
	 */
	String packFolder;
	String[] themeThumbs;
	/**
	 * Set, together with previewBitmap, only when keyboard_image.webp exists in the app's files
	 * directory; otherwise both stay null.
	 */
	String previewPath=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// To keep screen on if it is kept ideal
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_apply_single_theme_green);
		
		TextView styleText = findViewById(R.id.keyboardstyletext);
		Typeface typeface= Typeface.createFromAsset(getAssets(), "book.otf");
		   styleText.setTypeface(typeface);
		   
		
		   mediumTypeface=Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		// Parent directory of the pack path passed in
    	packFolder=getIntent().getStringExtra("packName");
    	// The extra must be non-null and contain a slash. For example "/x/packs/rose/theme0"
    	// becomes "/x/packs/rose".
    	packFolder =packFolder.substring(0, packFolder.lastIndexOf("/"));
		
    	findViewById(R.id.BackButton).setOnClickListener(
        		new OnClickListener()
        		{
        			public void onClick(View v) {
        				onBackPressed();
        			}
        		}
    	);
    	final  ImageButton settingButton=findViewById(R.id.btnkeyboardSetting);
    	settingButton.setOnClickListener(
        		new OnClickListener()
        		{
        			public void onClick(View v) {
        				showPopup(getApplicationContext(), settingButton);
        			}
        		}
    	);
    	
		// Set before the loader is built, since the loader is given instance as its context.
		instance = DownloadedSingleThemeApplyActivity.this;
		imageLoader = new ThemeImageLoader(instance, packFolder);
		
		preferences=getSharedPreferences(KeyboardHelper.themePrefsName, Context.MODE_PRIVATE);
		editor=preferences.edit();
		allSelected=preferences.getBoolean("isSelectedAll", false);
		
		String folderName=preferences.getString("folderName", "0beauty_girl");
		if(allSelected && packFolder.equals(folderName) && !KeyboardHelper.staticTheme)
		{
			allSelected=true;
		}
		else
		{
			allSelected=false;
		}
		
		
		try
		{
			themeThumbs = listThemeFiles("themethumb"); 
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// listThemeFiles returns a new 7-slot array on every path, so this adds exactly seven
		// entries; empty slots add null.
		for(String s: themeThumbs)
		{
			this.themeNames.add(s);	
		}
		
		// Path of the theme last applied; an empty string when none is stored.
		String currentTheme=preferences.getString("selectedTheme", "");
		if (new File(getFilesDir().getAbsolutePath() + "/keyboard_image.webp").exists())
		{
			this.previewPath=getFilesDir().getAbsolutePath() + "/keyboard_image.webp";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			previewBitmap = BitmapFactory.decodeFile(previewPath, options);
		}
		checkImage=findViewById(R.id.iv_checkbox);
		themeImage=findViewById(R.id.ivTheme);
		applyButton=findViewById(R.id.ApplyTheme);
		titleText=findViewById(R.id.keyboardstyletext);
		// A leading "0" is added so index 1 holds the folder name's first letter. For example
		// "pink rose" gives "0pink rose", and the first branch joins "P" + "ink" + " " + "R" +
		// "ose" + " Theme". Only the first letter and the letter after the last space are
		// upper-cased, so "my pink rose" gives "My pink Rose Theme".
		String name="0"+packFolder.substring(packFolder.lastIndexOf("/")+1, packFolder.length());
		try
		{
			if(name.contains(" "))
			titleText.setText(name.toUpperCase().subSequence(1, 2)+name.substring(2,name.lastIndexOf(" "))+" "+name.substring(name.lastIndexOf(" ")+1,name.lastIndexOf(" ")+2).toUpperCase()+name.substring(name.lastIndexOf(" ")+2,name.length())+" "+"Theme");
			else{
				titleText.setText(name.toUpperCase().subSequence(1, 2)+name.substring(2,name.length())+" "+"Theme");
			}
			}
		catch(Exception e)
		{
			// Reached when building the title throws. For example, an empty folder name leaves name
			// as "0", and subSequence(1, 2) fails.
			titleText.setText("Keyboard Theme");
		}
		applyButton.setOnClickListener(this);
		
		// When the stored selected theme is this pack's first thumbnail path, the check mark shows
		// and Apply is disabled. An empty pack folder leaves themeNames.get(0) null, equals
		// returns false, and the check stays hidden.
		if(currentTheme.equals(this.themeNames.get(0)))
		{
			checkImage.setVisibility(View.VISIBLE);
			applyButton.setEnabled(false);
			applyButton.setClickable(false);
		}
		else
			checkImage.setVisibility(View.GONE);
		
		this.imageLoader.displayImage(this.themeNames.get(0), themeImage);
		
		
	}

	@Override
	protected void onDestroy() {
		// Cleared here so the static field does not keep a finished screen reachable.
		instance = null;
		super.onDestroy();
	}
	
	/**
	 * Returns a fixed array of 7 slots holding absolute paths of the entries in
	 * packFolder/subfolder, in listFiles order. A missing folder leaves all 7 slots null. An eighth entry throws inside the
	 * try, so only the first seven are kept.
	 */
	private String[] listThemeFiles(String subfolder) throws IOException {
		String[] paths=new String[7];
		try
		{
			int i = 0;
			File file = new File(packFolder+"/"+subfolder);
			if ((file.exists()) && (file.isDirectory()))
			{
				File[] files = file.listFiles();
				int j = files.length;
				int k = 0;
				while (k < j) 
				{
					String path = files[k].getAbsolutePath();
					paths[i]=path;
					i++;
					k++;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return paths;
	}


	@Override
	public void onClick(View v) {
		// The toast, the disabled button and the check mark come first. Preferences and the
		// broadcast follow, and on the dialog path the broadcast waits for the user's answer.
		Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.",Toast.LENGTH_LONG).show();
		applyButton.setEnabled(false);
		applyButton.setClickable(false);
		checkImage.setVisibility(View.VISIBLE);
		allSelected=false;
		applying =true;
		applying=false;
		// Resets the colour-code and select-all flags and records this pack. It also sets key and
		// top-bar alpha to 255 (fully opaque), both in preferences and in KeyboardHelper's static
		// copies.
		editor.putBoolean("isColorCodeChange", false);
		editor.putBoolean("isSelectedAll", false);
		editor.putBoolean("staticTheme", false);
		editor.putString("packName", packFolder);
		editor.putString("folderName", packFolder);
		editor.putInt("KeyTrans", 255);
		KeyboardHelper.keyAlpha = 255;
		editor.putInt("transparentTopbg", 255);
		KeyboardHelper.topBgAlpha =255;
		editor.putString("selectedTheme", this.themeNames.get(0));
		// apply writes asynchronously and commit synchronously; which one runs depends only on
		// KeyboardHelper.honeycombOrLater.
		if(KeyboardHelper.honeycombOrLater)
			editor.apply();
		else
			editor.commit();
		// Declared final because the dialog listeners below capture it and send it later. Theme
		// number 0 matches the single theme this screen applies.
		final Intent themeIntent = new Intent("KEYBOARD_THEME_CHANGED");
		themeIntent.putExtra("isOnline", true);
		themeIntent.putExtra("isSelectAll", allSelected);
		themeIntent.putExtra("onlineSelectedPackageName", packFolder);
		themeIntent.putExtra("packName", packFolder);
		themeIntent.putExtra("folderName", packFolder);
		themeIntent.putExtra("onlineSelectedThemeNo", 0);
		int textColorCode=Color.WHITE;
		try
		{
			// The text colour is the centre pixel of theme0/colorcode.webp; a 100x40 image is
			// sampled at (50, 20). A missing file gives null from decodeFile, the exception is
			// swallowed, and Color.WHITE is sent.
			Bitmap colorCodeBitmap=BitmapFactory.decodeFile(packFolder + "/theme0/colorcode.webp");
			textColorCode=colorCodeBitmap.getPixel(colorCodeBitmap.getWidth()/2, colorCodeBitmap.getHeight()/2);
		}catch(Exception err)
		{
			
		}
		
		themeIntent.putExtra("textColorCode", textColorCode);
		// A user photo or a custom background colour, in either orientation, triggers the
		// question. Only this path hands the broadcast and finish() to a dialog button.
		if(KeyboardHelper.photoSet || KeyboardHelper.landPhotoSet || KeyboardHelper.portraitBgColorChanged ||  KeyboardHelper.landBgColorChanged)
		{
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setCancelable(false);
			  builder.setMessage(R.string.Alert_string)
			  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                	  // Yes clears both photo flags and both colour flags and marks photochange
                	  // true. It saves them together with the theme edits still pending from
                	  // above.
                	  KeyboardHelper.photoSet = false;
                	  KeyboardHelper.landPhotoSet = false;
                	  editor.putBoolean("isPhotoSet",KeyboardHelper.photoSet );
                  	  editor.putBoolean("isLandScapePhotoSet",KeyboardHelper.landPhotoSet );
                  	  editor.putBoolean("photochange", true);
                  	  KeyboardHelper.portraitBgColorChanged = false;
                	  editor.putBoolean("ispotraitbgcolorchange", false);
                	  KeyboardHelper.landBgColorChanged = false;
                	  editor.putBoolean("islandscapebgcolorchange", false);
                  	  if(KeyboardHelper.honeycombOrLater)
                  		  editor.apply();
                  	  else
                  		  editor.commit();
                  	sendBroadcast(themeIntent);
                  	finish();
                  }
              })
              
			  
			  
              .setNegativeButton("No",new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                	  // No keeps the photos and colour flags. The save helpers run only for
                	  // orientations without their own photo: with only a portrait photo,
                	  // saveThemeLandImage runs and the other two calls do not.
                	  editor.putBoolean("photochange", false);
                	  if(!KeyboardHelper.photoSet && !KeyboardHelper.landPhotoSet)
                	  {
                		  KeyboardHelper.saveThemeImages(getApplicationContext());
                	  }
                	  if(!KeyboardHelper.landPhotoSet)
                	  {
                		  KeyboardHelper.saveThemeLandImage(getApplicationContext());
                		  
                	  }
                	  if(!KeyboardHelper.photoSet)
                	  {
                		  KeyboardHelper.saveThemePortraitImage(getApplicationContext());
                	  }
                  	
                  	  if(KeyboardHelper.honeycombOrLater)
                  		  editor.apply();
                  	  else
                  		  editor.commit();
	                  	sendBroadcast(themeIntent);
	         			finish();
                  	
                  }
              }).show();
			
			 
			
		}
		else
		{
			// Reached only when all four photo and colour flags are false, so the colour flags are
			// stored as false and both photo flags end cleared.
			KeyboardHelper.portraitBgColorChanged = false;
			editor.putBoolean("ispotraitbgcolorchange", false);
			KeyboardHelper.landBgColorChanged = false;
			editor.putBoolean("islandscapebgcolorchange", false);
			if(KeyboardHelper.photoSet || KeyboardHelper.landPhotoSet)
			{
				if(KeyboardHelper.landPhotoSet)
				{
					KeyboardHelper.photoSet = false;
					editor.putBoolean("isPhotoSet", false);
				}
				else
				{
					KeyboardHelper.landPhotoSet = false;
					editor.putBoolean("isLandScapePhotoSet", false);
				}
			
			}
			else
			{
				KeyboardHelper.photoSet = false;
				KeyboardHelper.landPhotoSet = false;
				editor.putBoolean("isPhotoSet", false);
				editor.putBoolean("isLandScapePhotoSet", false);
			}
			
			// photochange is stored as true, as in the Yes path, before the broadcast goes out.
			editor.putBoolean("photochange", true);
			if(KeyboardHelper.honeycombOrLater)
				  editor.apply();
			  else
			editor.commit();
			sendBroadcast(themeIntent);
			finish();
			
		}
		
		// Runs right after the dialog is shown, before the user answers, as well as after the
		// immediate path.
		KeyboardHelper.selectedTheme=0;
	}
	@SuppressLint("NewApi")
	public void showPopup(final Context context, final ImageButton btn)
	{
		// A new PopupWindow is built on each tap of the settings button and kept in popupWindow so
		// the row handlers can dismiss it.
		popupWindow = new PopupWindow(DownloadedSingleThemeApplyActivity.this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		LayoutInflater layoutInflater = DownloadedSingleThemeApplyActivity.this.getLayoutInflater();  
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
        
       
        
        // The share row sends plain text, with a Play Store link built from the passed context's
        // package name, through a chooser.
        llShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		 		    sharingIntent.setType("text/plain");
		 		   sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		 		    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,"\n"+"Let me recommend you this application"+"\n\n"+ "https://play.google.com/store/apps/details?id=" + context.getPackageName() +" \n\n");
		 		    startActivity(Intent.createChooser(sharingIntent, "Choose one"));
		 		   popupWindow.dismiss();
			}
		});
        
        llRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Opens the store page with ACTION_VIEW; the catch branch starts the same http
				// link.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="+context.getPackageName())));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="+context.getPackageName())));
				}
				popupWindow.dismiss();
			}
		});
        
        llMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
        
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it.
        popupWindow.setFocusable(true);

        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        // Anchored below the settings button and shifted down 20 pixels.
        popupWindow.showAsDropDown(btn, 0, 20);
	}
		
	
}
