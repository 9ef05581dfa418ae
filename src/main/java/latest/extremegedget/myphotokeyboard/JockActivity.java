/*
 * Downloads a JSON list of jokes and shows them in a list; tapping one opens ViewQuotesActivity at
 * that joke. onCreate clears the cache and starts FetchJokesTask, or shows a no-internet dialog if
 * there is no network. The task shows a blocking loading dialog, fills the jokes list off the UI
 * thread, then builds the header, back button, adapter and click handler. Data reaches the viewer
 * only through the static fields KeyboardHelper.viewerQuotes and viewerStartIndex, which must be
 * set before the activity starts. When KeyboardHelper.selectedTab is set, the viewer opens at once
 * with that text placed first.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.JokeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JockActivity extends android.support.v7.app.AppCompatActivity {

	private ListView jokeList;
    
	ImageView backButton;
	TextView headerText;
	private String[] jokeArray;
	JokeAdapter adapter;
    Typeface typeface;
	AlertDialog loadingDialog;
	List<String> jokes;
    Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jock);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		jokeList = findViewById(R.id.jocklist);
		activity=this;
		
		// The cache is cleared before every fetch attempt.
		KeyboardHelper.clearCache(activity);
		if (KeyboardHelper.isNetworkAvailable(activity))
			new FetchJokesTask(activity).execute();
		else
			KeyboardHelper.buildNoInternetDialog(activity).show();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	
	/**
	 * Builds a transparent dialog with a progress bar and message. The dialog-level
	 * setCancelable(false) overrides the builder's setting, so only showJokes dismisses it.
	 */
	public void showLoadingDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.online_ad_dialog, null);
		TextView dialogMsg = dialogView.findViewById(R.id.dilogmsg);
		dialogMsg.setText("Please wait..for Jock.");
		ProgressBar pd = dialogView
				.findViewById(R.id.progressBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(JockActivity.this);
		builder.setView(dialogView);
		builder.setCancelable(true);
		loadingDialog = builder.create();
		loadingDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	public class FetchJokesTask extends AsyncTask<Void, Void, Void> {
       Activity activity;
		public FetchJokesTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The base URL can be overridden with the "myphotokeyboard.jokes_url" system property;
			// "hindijokes.json" is always appended. The fetcher's result is null when nothing
			// could be read.
			String jsonstr = new UrlFetcher()
					.fetch(System.getProperty("myphotokeyboard.jokes_url", "http://content.example/app/assets/android/hindikeyboard/")+"hindijokes.json");

			// A new list on each run; it is filled here on the worker thread and read in showJokes
			// on the UI thread after the task completes.
			jokes = new ArrayList<String>();
			jokes.clear();

			if (jsonstr != null) {
				try {

					JSONObject jsonObject = new JSONObject(jsonstr);

					// Expects an object whose "status" array holds objects with a "status" string.
					// If parsing fails partway, the jokes already added are kept.
					JSONArray jsonArray = jsonObject.getJSONArray("status");

					for (int i = 0; i < jsonArray.length(); i++) {
						jokes.add(jsonArray.getJSONObject(i).getString(
								"status"));
					}
				} catch (JSONException e) {
					Log.e("JSONException :", "" + e);
				}
			} else {
				Log.e("ERROR :", "Couldn't get json from server.");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showJokes(result);
		}

		/**
		 * Runs on the UI thread after the fetch. Any exception while building the screen is only
		 * printed, so a failure leaves the list empty rather than closing the activity.
		 */
		protected void showJokes(Void result) {
			super.onPostExecute(result);
			try{
			if(loadingDialog.isShowing())
				loadingDialog.dismiss();
			
			  typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
            headerText = findViewById(R.id.jockheader_text);
            headerText.setTypeface(typeface);

            // back button functionality
            backButton = findViewById(R.id.jockbackbtn);
            
            backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				   onBackPressed();
				
			}});
            
            KeyboardHelper.viewerHeader="jock";

            // Copied into an array because both JokeAdapter and viewerQuotes take String[]; an
            // empty result still sets an adapter and shows a toast.
            jokeArray = new String[jokes.size()];
            for (int i = 0; i < jokes.size(); i++) {
            	jokeArray[i] = jokes.get(i);

                Log.e("selected tabid", jokeArray[i]);
            }
            adapter = new JokeAdapter(getApplicationContext(), jokeArray);
            jokeList.setAdapter(adapter);
            if (jokeArray.length == 0)
                Toast.makeText(getApplicationContext(), "Couldn't get jokes from server.", Toast.LENGTH_SHORT).show();
            jokeList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
		             KeyboardHelper.viewerQuotes=jokeArray;
		             KeyboardHelper.viewerStartIndex=position;
					startActivity(new Intent(getApplication().getApplicationContext(),ViewQuotesActivity.class));
					
				}});
            

			// With a selected tab the array is one longer and the tab text goes first. For
			// example, 3 jokes give [tab, j0, j1, j2], and the viewer opens at index 0.
			if (KeyboardHelper.selectedTab != null) {
				String[] temp = new String[jokes.size() + 1];
				int k = 0;
				temp[k++] = KeyboardHelper.selectedTab;

				for (int i = 0; i < jokes.size(); i++) {
					temp[k++] = jokes.get(i);

					Log.e("selected tabid", temp[i]);
				}

				KeyboardHelper.viewerQuotes=temp;
				KeyboardHelper.viewerStartIndex=0;
				startActivity(new Intent(getApplicationContext(),
						ViewQuotesActivity.class));

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		}
	}

}
