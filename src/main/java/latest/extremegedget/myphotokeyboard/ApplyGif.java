/*
 * Shows a grid of animated GIF keyboard backgrounds and applies the one the user taps. Theme
 * entries come from three sources and are kept in themePaths in this order: bundled asset GIFs,
 * GIFs already downloaded to the app's external giftheme folder, and online thumbnail URLs that
 * ThemeLoadTask appends once the JSON list arrives. A tap runs onItemClick, which may ask for
 * confirmation and then calls applyTheme. applyTheme stores the choice in the shared theme
 * preferences and in static KeyboardHelper fields. Online entries are first downloaded with Ion
 * and then picked up by reloadThemes, which rebuilds the list and starts a new ThemeLoadTask.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyGif extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, AdapterView.OnItemClickListener {
	GridView gridView;
	ThemeAdapter adapter;
	/**
	 * Top and bottom padding of each grid cell in pixels, chosen in onCreate from the screen
	 * width.
	 */
	int itemPadding = 0;
	int itemImageHeight = 0;
	private Typeface typeface;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ImageButton backButton;
	Activity activity;
	ProgressDialog progressDialog;
	
	/**
	 * Read from the "flgbool1" extra; when true the back button returns to StartActivity and no
	 * result is set for the caller.
	 */
	boolean launchedFromStart;
	PopupWindow popupWindow;
	String interstitialId;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void onResume() {
		
		interstitialId=getResources().getString(R.string.khmerinterestial);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.apply_gif_activity);

		activity = this;

		
		// Only a dialog is shown offline; the screen still loads, and ThemeLoadTask then finds no
		// JSON and shows local themes only.
		if (!KeyboardHelper.isNetworkAvailable(activity)) {
			KeyboardHelper.buildOnlineThemesDialog(activity).show();
		}

		
		typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		Bundle extras = getIntent().getExtras();
		launchedFromStart = extras.getBoolean("flgbool1", false);
		// Sizes follow KeyboardHelper.screenWidth: for example a width of 600 falls in the middle
		// band (padding 7, height 290), and 720 takes the last band (padding 12, height 430).
		if (KeyboardHelper.screenWidth < 480) {
			itemPadding = 5;
			gridColumns = 5;
			itemImageHeight = 197;
		} else if (KeyboardHelper.screenWidth < 700) {
			itemPadding = 7;
			gridColumns = 5;
			itemImageHeight = 290;
		} else {
			itemPadding = 12;
			gridColumns = 6;
			itemImageHeight = 430;
		}
		// The editor is kept in a field because onItemClick, applyTheme and the download callback
		// all queue changes on it and flush them with apply or commit.
		prefs = getSharedPreferences(KeyboardHelper.themePrefsName, Context.MODE_PRIVATE);

		prefsEditor = prefs.edit();

		// Asset GIFs come first in themePaths, so their grid positions start at 0.
		try {
			themeNames = listAssets("gif");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String str : themeNames) {
			themePaths.add("file:///android_asset/gif/" + str);
			
		}
		try {
			backgroundNames = listAssets("background");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String str : backgroundNames) {
			backgroundPaths.add("file:///android_asset/background/"
					+ str);
			
			
		}
		// Thumb names (file names only) are later compared against JSON category names to skip
		// online entries that are already downloaded; theme files are kept as full paths so they
		// can be loaded directly.
		KeyboardHelper.downloadedGifThumbs =listThumbFiles();
		KeyboardHelper.downloadedGifPaths  = listThemeFiles();
		
		Log.e("Appdata file name :",""+ KeyboardHelper.downloadedGifThumbs);
		Log.e("Appdata file path :",""+ KeyboardHelper.downloadedGifPaths);
		
		// Downloaded GIFs follow the assets; online entries are appended only when ThemeLoadTask
		// finishes.
		themePaths.addAll(KeyboardHelper.downloadedGifPaths);
		
		Log.e("combine assets&appdata:",""+ themePaths.toString());
		
		// The grid and its click listener are set up in ThemeLoadTask.onPostExecute, so taps
		// cannot reach onItemClick before the list is complete.
		KeyboardHelper.clearCache(activity);
		new ThemeLoadTask(activity).execute();
		
		final ImageButton settingButton = findViewById(R.id.btnkeyboardSetting);
		settingButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			
				showPopup(getApplicationContext(),settingButton);     
			}});
		
	}
	/**
	 * Returns the bare file names in the gifthumb folder; listFiles gives null when the folder
	 * does not exist, which yields an empty list.
	 */
	private ArrayList<String> listThumbFiles() {
		ArrayList<String> fileList = new ArrayList<>();
		File cacheDir = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+ getApplicationContext().getPackageName()+"/gifthumb");

		
		File[] cachedFiles = cacheDir.listFiles();

		if(cachedFiles!=null)
		{
			for (File cachedFile : cachedFiles) {
				fileList.add(cachedFile.getName());

			}
			
		}

		
		return fileList;
	}

	/**
	 * Returns absolute paths of the files in the giftheme folder, or an empty list when the folder
	 * is missing; these paths are what gifPath is compared with to mark the applied theme.
	 */
	private ArrayList<String> listThemeFiles() {
		ArrayList<String> fileList = new ArrayList<String>();

		File cacheDir = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/giftheme");

		File[] cachedFiles = cacheDir.listFiles();
		if(cachedFiles!=null)
		{
			String path =Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/giftheme";
			for (File cachedFile : cachedFiles) {
				fileList.add(path + "/"+ cachedFile.getName());
				
			}

		}

		return fileList;
	}
	
	
	
	/**
	 * Builds the settings drop-down from pop_window each time it is opened; each row runs its
	 * AppUtils action and then closes the popup.
	 */
	@SuppressLint("NewApi")
	public void showPopup(Context context, ImageButton anchorView) {
		
		popupWindow = new PopupWindow(ApplyGif.this);
		 
		// A background drawable is set together with setOutsideTouchable so that a touch outside
		// the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	LayoutInflater inflater = getLayoutInflater();
		 
		View contentView = inflater.inflate(R.layout.pop_window, null);
		 
		TextView settingText = contentView.findViewById(R.id.textView2);
		TextView moreText = contentView.findViewById(R.id.textView3);
		TextView rateText = contentView.findViewById(R.id.textView1);
		
		rateText.setTypeface(typeface);
		settingText.setTypeface(typeface);
		moreText.setTypeface(typeface);


		popupWindow.setContentView(contentView);
		 
		 LinearLayout llRate = contentView.findViewById(R.id.llRate);
		 LinearLayout llMore = contentView.findViewById(R.id.llMore);
		 LinearLayout llSetting = contentView.findViewById(R.id.llSetting);
		 
		 
		 llSetting.setOnClickListener(new View.OnClickListener()
		 {

			@Override
			public void onClick(View v) {
				AppUtils.openSettings(getApplicationContext());
				
				popupWindow.dismiss();
				
			}
		});
		 llRate.setOnClickListener(new View.OnClickListener()
		 {

			@Override
			public void onClick(View v) {
				AppUtils.rateApp(getApplicationContext());
				
				popupWindow.dismiss();
			}
		});
         llMore.setOnClickListener(new View.OnClickListener()
		 {

			@Override
			public void onClick(View v) {
				AppUtils.moreApps(getApplicationContext());
				
				popupWindow.dismiss();
			}
		});
         
		 
		 popupWindow.setFocusable(true);
		 
		 popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
		 
		 popupWindow.setOutsideTouchable(true);
		 
		 // Drops the popup 20 pixels below the settings button.
		 popupWindow.showAsDropDown(anchorView, 0, 20);

	}

	/**
	 * When opened from the start screen, StartActivity is launched before this activity finishes,
	 * so the user is not left without a screen.
	 */
	@Override
	public void onBackPressed() {
		if (launchedFromStart) {
			Intent intent = new Intent(getApplicationContext(),StartActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
		finish();
	}
	
	String[] menuItems = { "Preview","Tell your friend", "Rate Us"};
	
	String[] themeNames;

	String[] backgroundNames;
	int gridColumns;

	/**
	 * Single source for the grid: ThemeAdapter reads it by position, and onItemClick positions
	 * index into it, so any change must be followed by notifyDataSetChanged.
	 */
	ArrayList<String> themePaths = new ArrayList<String>();
	
	ArrayList<String> backgroundPaths = new ArrayList<String>();

	/**
	 * Returns the names inside an assets folder, for example "gif" gives the bundled GIF file
	 * names without a path.
	 */
	private String[] listAssets(String path) throws IOException {
		return getAssets().list(path);
	}

	/**
	 * Resets the colour-code flag, then either asks for confirmation when a photo background is
	 * set or applies the tapped theme directly; when not started from the start screen, the
	 * position is returned to the caller under "selected".
	 */
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		
		KeyboardHelper.colorCodeChanged=false;
		prefsEditor.putBoolean("isColorCodeChange", false);
		// Yes clears the photo flag and applies the GIF; No only stores theme_no and keeps the
		// photo background.
		if(KeyboardHelper.photoSet)
		{
			
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener(){

				@SuppressLint("NewApi")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					prefsEditor.putInt("theme_no", position);

					if(KeyboardHelper.honeycombOrLater)
					{
						prefsEditor.apply();
					}
					else 
					{
						prefsEditor.commit();
					}
					
					// The photo flag is cleared before applyTheme so the saved preferences no
					// longer point at the photo.
					prefsEditor.putBoolean("isPhotoSet", false);
					KeyboardHelper.photoSet=false;
					if(KeyboardHelper.honeycombOrLater)
					{
						prefsEditor.apply();
					}
					else 
					{
						prefsEditor.commit();
					}
					
					applyTheme(position);
					if(KeyboardHelper.honeycombOrLater)
					{
						prefsEditor.apply();
					}
					else 
					{
						prefsEditor.commit();
					}
					
					if (!launchedFromStart) {
						Intent intent = new Intent();
						intent.putExtra("selected", position);
						setResult(RESULT_OK, intent);
					
					}
			
				}
					
			}).setNegativeButton("No", new DialogInterface.OnClickListener(){

				@SuppressLint("NewApi")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					prefsEditor.putInt("theme_no", position);

					if(KeyboardHelper.honeycombOrLater)
					{
						prefsEditor.apply();
					}
					else 
					{
						prefsEditor.commit();
					}
					
					if (!launchedFromStart) {
						
						Intent intent = new Intent();
						intent.putExtra("selected", position);
						setResult(RESULT_OK, intent);
					}
				}
			}).show();
		}
		else
		{
			applyTheme(position);
			if(KeyboardHelper.honeycombOrLater)
			{
				prefsEditor.apply();
			}
			else 
			{
				prefsEditor.commit();
			}
			
			if (!launchedFromStart) {
				Intent intent = new Intent();
				intent.putExtra("selected", position);
				setResult(RESULT_OK, intent);
			}
		}
		
		
		// Runs right away, before any dialog button is pressed, so the isColorCodeChange reset is
		// saved even if the dialog is still open.
		if(KeyboardHelper.honeycombOrLater)
		{
			prefsEditor.apply();
		}
		else 
		{
			prefsEditor.commit();
		}
		
		
	}

	/**
	 * Marks GIF backgrounds as on, then branches on the path prefix: "http" entries are downloaded
	 * first, and all other entries are set directly. The chosen path is queued under
	 * SelectedGifPath at the end and saved by the caller's later apply or commit.
	 */
	private void applyTheme(int position) {
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();		
		// Kept to be put back if a download fails.
		final boolean gifWasOn = KeyboardHelper.gifEnabled;
		final String previousGifPath = KeyboardHelper.gifPath;
		KeyboardHelper.gifEnabled=true;
		prefsEditor.putBoolean("isGifOn", true);
		
		if(KeyboardHelper.honeycombOrLater)

		{
			prefsEditor.apply();
		}
		else 
		{
			prefsEditor.commit();
		}
		
		
		
		// Every entry starts with "file:", an absolute storage path or "http", so the first four
		// characters are enough to tell online entries apart.
		String prefix=themePaths.get(position).substring(0, 4);
		if (prefix.equals("http")) {

			// Example: ".../thumb/abc.webp" gives fileName "abc.webp" and baseName "abc". The GIF
			// is then fetched from "bg/abc.gif" and saved as giftheme/abc.gif. Both are fields
			// because prepareGifFile and prepareThumbFile read them, so they must be set first.
			fileName = new File(themePaths.get(position)).getName();
			if(fileName.indexOf(".")>0)
			{
				baseName= fileName.substring(0, fileName.lastIndexOf("."));
			}
			
			
			
		
			if (KeyboardHelper.isNetworkAvailable(activity)) {
				
				// The target file is stored in KeyboardHelper so the failure callback can delete a
				// partly written download.
				KeyboardHelper.downloadFile = prepareGifFile();
				// The call makes sure the gifthumb folder exists.
				prepareThumbFile();
				
				String thumbUrl = System.getProperty("myphotokeyboard.gif_url", "http://keyboardthemes.example/app/assets/android/hindikeyboard/") + "thumb/"
						+ fileName;
				String gifUrl = System.getProperty("myphotokeyboard.gif_url", "http://keyboardthemes.example/app/assets/android/hindikeyboard/") + "bg/"+ baseName +".gif";
				
				// gifPath is switched to the future local file before the download finishes, so
				// SelectedGifPath at the end of this method records the new path; the failure
				// branch puts back the saved values.
				KeyboardHelper.gifPath = Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/giftheme" + "/"+baseName+ ".gif";
				KeyboardHelper.catno = baseName+ ".gif";
				// Download the full GIF into the theme folder; the list is reloaded once it is there
				Ion.with(getApplicationContext()).load(gifUrl)
				.write(KeyboardHelper.downloadFile)
				.withResponse()
				.setCallback(new FutureCallback<Response<File>>() {
					@Override
					public void onCompleted(Exception exception, Response<File> response) {
						// A non-200 status counts as a failure even when Ion reports no exception.
						if (exception != null || response.getHeaders().code() != 200) {
							// The partial file goes and the background stays as it was
							KeyboardHelper.downloadFile.delete();
							KeyboardHelper.gifEnabled = gifWasOn;
							KeyboardHelper.gifPath = previousGifPath;
							prefsEditor.putBoolean("isGifOn", gifWasOn).putString("SelectedGifPath", previousGifPath);
							if(KeyboardHelper.honeycombOrLater)
								prefsEditor.apply();
							else
								prefsEditor.commit();
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), "Download failed, please try again", Toast.LENGTH_SHORT).show();
							return;
						}
						// On success the new file is in giftheme, so reloadThemes lists it as a
						// local entry, and the next ThemeLoadTask removes its online duplicate.
						reloadThemes();
					}
				});

			}
			else
			{
				// Offline, the progress dialog opened at the top is closed and nothing is
				// downloaded.
				progressDialog.dismiss();
				KeyboardHelper.buildOnlineThemesDialog(activity).show();
			}

		} 
		else 
		
		{
			// Both branches do the same thing: the list is reloaded and the path is stored as is.
			// reloadThemes runs first, and the new ThemeLoadTask redraws the grid later, once
			// gifPath is already set, so the arrow marks the new choice.
			String storagePrefix=themePaths.get(position).substring(0, 8);
			 if(storagePrefix.equals("/storage"))
			{
				
				 reloadThemes();
				 KeyboardHelper.gifPath = themePaths.get(position);
				 if(KeyboardHelper.honeycombOrLater)
					{
						prefsEditor.apply();
					}
					else 
					{
						prefsEditor.commit();
					}
				 
			}

			else
			{
				reloadThemes();
				 KeyboardHelper.gifPath = themePaths.get(position);
				 if(KeyboardHelper.honeycombOrLater)
					{
						prefsEditor.apply();
					}
					else 
					{
						prefsEditor.commit();
					}
			
				
				
			}
			
		}
		// Queued only; the apply or commit that follows in onItemClick writes it.
		prefsEditor.putString("SelectedGifPath", KeyboardHelper.gifPath);
		 
		 
	}
	
	

	/**
	 * Rebuilds themePaths from assets and the giftheme folder and notifies the current adapter. It
	 * then closes applyTheme's progress dialog and starts ThemeLoadTask again so online entries
	 * are added back. The adapter must already exist, which holds because clicks are only wired up
	 * after the first load.
	 */
	public void reloadThemes()
	{
		// A new list replaces the old one, so the adapter shows the shorter local-only list until
		// ThemeLoadTask appends the online entries again.
		themePaths  = new ArrayList<String>();
		KeyboardHelper.downloadedGifThumbs = new ArrayList<>();
		KeyboardHelper.downloadedGifPaths  = new ArrayList<String>();
		
		
		
		try {
			themeNames = listAssets("gif");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String str : themeNames) {
			themePaths.add("file:///android_asset/gif/" + str);
			
		}
		try {
			backgroundNames = listAssets("background");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String str : backgroundNames) {
			backgroundPaths.add("file:///android_asset/background/"
					+ str);
			
			
		}
		KeyboardHelper.downloadedGifThumbs =listThumbFiles();
		KeyboardHelper.downloadedGifPaths  = listThemeFiles();
		
		Log.e("Appdata file name :",""+ KeyboardHelper.downloadedGifThumbs);
		Log.e("Appdata file path :",""+ KeyboardHelper.downloadedGifPaths);
		
		themePaths.addAll(KeyboardHelper.downloadedGifPaths);
		
		Log.e("combine assets&appdata:",""+ themePaths.toString());
		// The grid reads themePaths, so it is told of the new list
		adapter.notifyDataSetChanged();
		progressDialog.dismiss();
		new ThemeLoadTask(activity).execute();
		Toast.makeText(getApplicationContext(), "Background is set successfully",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shared between applyTheme and the prepare methods; they hold the last online entry handled.
	 */
	String fileName,baseName;

	File gifCacheFile;
	/**
	 * Returns the target file for a downloaded GIF theme, creating its folder if needed.
	 */
	private File prepareGifFile()
	{
		
		File themesCacheDir = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+ getApplicationContext().getPackageName()+"/giftheme");
		
		if (!themesCacheDir.exists()) {
			themesCacheDir.mkdirs();
		}
		
		// Example: baseName "abc" gives giftheme/abc.gif, the same path applyTheme stores in
		// gifPath.
		gifCacheFile = new File(themesCacheDir.getPath() + File.separator + baseName+".gif");


		return gifCacheFile;
	}
	/**
	 * Returns the thumbnail file for the selected theme, or null if its folder cannot be created.
	 */
	private File prepareThumbFile()
	{
		
		File imageCacheDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"+ getApplicationContext().getPackageName() + "/gifthumb");


		// null is returned only when the folder is missing and cannot be created.
		if (!imageCacheDir.exists() && !imageCacheDir.mkdirs()) {
			return null;
		}

		File thumbFile = new File(imageCacheDir.getPath() + File.separator + fileName);
		System.out.print("medialfile naeme" +thumbFile);

		return thumbFile;
	}


	/**
	 * Async task that loads the online theme list and fills the grid.
	 * **/
	public class ThemeLoadTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Shown from onPreExecute until onPostExecute, so the user cannot tap while the list is
		 * loading.
		 */
		ProgressDialog loadingDialog;
		Activity activity;
		// The online entries found; the grid's list takes them on the UI thread
		ArrayList<String> onlinePaths;

		public ThemeLoadTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setMessage("Please wait...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread. It expects a JSON object with a "categories" array whose
			// items have "id" and "name". A null fetch result or a parse error leaves onlinePaths
			// null.
			UrlFetcher fetcher = new UrlFetcher();
			String jsonString = fetcher.fetch(System.getProperty("myphotokeyboard.gif_url", "http://keyboardthemes.example/app/assets/android/hindikeyboard/") + "hindithemekeyboard.json");

			if (jsonString != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonString);

					JSONArray categories = jsonObj.getJSONArray("categories");

					// Cleared first so repeated loads do not pile up duplicate URLs in the shared
					// list.
					KeyboardHelper.onlineGifThumbs.clear();
					for (int i = 0; i < categories.length(); i++) {
						JSONObject category = categories.getJSONObject(i);

						String id = category.getString("id");
						String name = category.getString("name");
						HashMap<String, String> _category = new HashMap<String, String>();
						_category.put("id", id);
						_category.put("name", name);
						
						// Example: a category with id "abc" whose name is not among the downloaded
						// thumb names adds ".../thumb/abc.webp". Its id also goes into
						// KeyboardHelper.blockedWords.
						if (!KeyboardHelper.downloadedGifThumbs.contains(name)) {
							KeyboardHelper.onlineGifThumbs.add(System.getProperty("myphotokeyboard.gif_url", "http://keyboardthemes.example/app/assets/android/hindikeyboard/") + "thumb/" + id + ".webp");
							KeyboardHelper.blockedWords.add(id);

						}
					}
					// A copy is handed to onPostExecute so the UI thread appends a fixed list
					// rather than the shared static one.
					onlinePaths = new ArrayList<String>(KeyboardHelper.onlineGifThumbs);
					
					Log.e("Combine array :",""+onlinePaths.toString());
				} catch (final JSONException e) {
					Log.e("JSON PARSE EROOR", "Json parsing error: "+ e.getMessage());
				}
			} else {
				Log.e("ERROR :", "Couldn't get json from server.");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// When nothing came back, the grid shows only assets and downloaded GIFs.
				if (onlinePaths != null)
					themePaths.addAll(onlinePaths);
				// The loop walks a copy because entries are removed from themePaths while
				// iterating, which would otherwise shift the indices.
				ArrayList<String> pathsCopy = new ArrayList<String>();
				   pathsCopy.addAll(themePaths);
				   
				   // Drop online entries whose GIF has already been downloaded
				   for(int loop=0; loop<pathsCopy.size(); loop++){
					   
					   Log.d("size", pathsCopy.size()+"");
					   Log.d("item", pathsCopy.get(loop));
					   
					   
					   String prefix=pathsCopy.get(loop).substring(0, 4);
					   if (prefix.equals("http")) {

					   String fileName = new File(pathsCopy.get(loop)).getName();
						   String baseName= null;
						   if(fileName.indexOf(".")>0)
						   {
							 baseName  = fileName.substring(0, fileName.lastIndexOf("."));
						   }
						    
					   
					   // Uses the same naming as applyTheme: ".../thumb/abc.webp" maps to
					   // giftheme/abc.gif. If that file exists, the local entry already listed
					   // replaces the online one.
					   File gifFile = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+ getApplicationContext().getPackageName()+"/giftheme"+File.separator+baseName+".gif");
					    if(gifFile.exists()){
					        Log.d("remove item", pathsCopy.get(loop));		
					        themePaths.remove(pathsCopy.get(loop));
					    }
					   }
				   }
				// A new adapter is created on every load; reloadThemes notifies whichever adapter
				// is current at that moment.
				gridView = findViewById(R.id.grid_theme);
				adapter = new ThemeAdapter();
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(ApplyGif.this);

				backButton = findViewById(R.id.button1);
				backButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ApplyGif.this.onBackPressed();
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Builds each cell from scratch and ignores convertView. It stacks the image, then for online
	 * entries a dark overlay, border and download icon, and for the applied theme a selection
	 * arrow on top.
	 */
	class ThemeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return themePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return themePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cell height is fixed at 400 pixels for the outer and middle layouts; only the
			// vertical padding depends on the screen.
			LinearLayout container = new LinearLayout(getApplicationContext());
			container.setPadding(0, itemPadding, 0, itemPadding);
			RelativeLayout outerContainer = new RelativeLayout(getApplicationContext());
			RelativeLayout middleContainer = new RelativeLayout(getApplicationContext());
			RelativeLayout relativeContainer = new RelativeLayout(getApplicationContext());

			
			RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 400);
			outerContainer.setLayoutParams(rp2);
			
			relativeContainer.setGravity(Gravity.CENTER);
			ImageView img = new ImageView(getApplicationContext());
			ImageView img1 = new ImageView(getApplicationContext());

			img.setScaleType(ScaleType.FIT_XY);
			img1.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					400);
			
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 400);

			lp2.setMargins((int)getResources().getDimension(R.dimen.preview_margin_left),(int)getResources().getDimension(R.dimen.preview_margin_top),(int)getResources().getDimension(R.dimen.preview_margin_right),(int)getResources().getDimension(R.dimen.preview_margin_bottom));
			relativeContainer.setLayoutParams(lp2);
			
			
			middleContainer.setLayoutParams(lp3);

			img.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			img1.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			// Loads asset, file and http paths alike, scaled to 500 by 500, and caches the source
			// data on disk.
			Glide.with(ApplyGif.this)
					.load(themePaths.get(position))
					.placeholder(R.drawable.place_holder).override(500 , 500)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);

			View selectArrow = new ImageView(getApplicationContext());
			selectArrow.setBackgroundResource(R.drawable.select_arrow1);
			
			View downloadIcon = new ImageView(getApplicationContext());
			downloadIcon.setBackgroundResource(R.drawable.download);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			selectArrow.setLayoutParams(lp1);
			downloadIcon.setLayoutParams(lp1);
			
			RelativeLayout darkOverlay = new RelativeLayout(getApplicationContext());
			RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			darkOverlay.setBackgroundColor(Color.parseColor("#66000000"));
			darkOverlay.setLayoutParams(rp1);
			RelativeLayout border = new RelativeLayout(getApplicationContext());
			RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			border.setBackgroundResource(R.drawable.white_border);
			border.setLayoutParams(rp3);

			relativeContainer.addView(img1);
			relativeContainer.addView(img);
			// An entry is online when its path begins with "http".
			String prefix=themePaths.get(position).substring(0, 4);
			// Online themes get a dark overlay, a border and a download icon
			if (prefix.equals("http")) {
			
			relativeContainer.addView(darkOverlay);
			relativeContainer.addView(border);
			
			relativeContainer.addView(downloadIcon);}
				

			// The currently applied theme is marked with the selection arrow
			if (themePaths.get(position).equalsIgnoreCase(KeyboardHelper.gifPath)) {
				
				// The views are removed before being added again: for an online entry the overlay
				// and border are already children, and adding a view that has a parent throws, so
				// removing first moves them and keeps the arrow on top.
				relativeContainer.removeView(darkOverlay);
				relativeContainer.removeView(border);
				relativeContainer.removeView(selectArrow);
				relativeContainer.addView(darkOverlay);
				relativeContainer.addView(border);
				relativeContainer.addView(selectArrow);
			}
			
			
			middleContainer.addView(relativeContainer);
			outerContainer.addView(middleContainer);
			container.addView(outerContainer);
			return container;
		}

	}

}
