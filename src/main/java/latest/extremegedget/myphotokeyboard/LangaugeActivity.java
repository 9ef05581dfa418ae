/*
 * Lists the supported keyboard languages and lets the user confirm a selection, which loads that
 * language's dictionary. The confirm button reads KeyboardHelper.selectedLanguages at
 * selectLangIndex and turns that entry into a file name. If the dictionary file exists, it runs
 * DictionaryCopyTask on it, then goes back. If no languages are selected yet, onCreate seeds three
 * English variants and rebuilds the suggestion adapter before the list is filled. A header button
 * opens a popup with settings, rate and more-apps actions that delegate to AppUtils.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.LanguageAdapter;
import com.dictionary.DictionaryCopyTask;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class LangaugeActivity extends Activity {
	PopupWindow popupWindow;

	ListView languageList;
	String[] menuItems = { "Tell Your Friend", "Rate Us" };
	Typeface typeface;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	ArrayList<String> languages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_load_lang_green);
		((TextView) findViewById(R.id.textHeader)).setTypeface(Typeface
				.createFromAsset(getAssets(), "book.otf"));
		((TextView) findViewById(R.id.textView1)).setTypeface(Typeface
				.createFromAsset(getAssets(), "heavy.otf"));
		typeface = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}

		});
		final ImageButton btnkeyboardSetting = findViewById(R.id.btnkeyboardSetting);
		btnkeyboardSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupMenu(getApplicationContext(), btnkeyboardSetting);

			}
		});

		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String selected;
				String languageName = null;
				try {
					// Entries look like "Name.index" or "Name(variant).index". The name ends at
					// the first "(" if there is one, otherwise at the first ".". For example,
					// "English(AZERTY).1" and "English.0" both give "English", so variants share
					// one dictionary.
					selected = KeyboardHelper.selectedLanguages
							.get(KeyboardHelper.selectLangIndex);
					if (selected.contains("(")) {
						int nameEnd = selected.indexOf("(", 0);
						languageName = selected.substring(0, nameEnd);
					} else {
						int nameEnd = selected.indexOf(".", 0);
						languageName = selected.substring(0, nameEnd);
					}

					File dictPath = new File(KeyboardHelper.filesPath
							+ "/dictionaries/" + languageName + ".txt");

					// A missing dictionary file is skipped silently; the activity still closes
					// below.
					if (dictPath.exists()) {
						// The copy runs with the application context, so it can continue after
						// this activity closes.
						if (KeyboardHelper.honeycombOrLater)
							new DictionaryCopyTask(getApplicationContext())
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											dictPath);
						else
							new DictionaryCopyTask(getApplicationContext())
									.execute(dictPath);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				onBackPressed();
			}
		});
		// Seeds the selection with three entries in the "Name.index" format parsed above.
		if (KeyboardHelper.selectedLanguages.size() <= 0) {
			KeyboardHelper.selectedLanguages.add("English.0");
			KeyboardHelper.selectedLanguages.add("English(AZERTY).1");
			KeyboardHelper.selectedLanguages.add("English(QWERTZ).2");
			KeyboardHelper.createSuggestionAdapter(this);
		}

		languageList = findViewById(R.id.listlang);
		populateLanguages();
		languageList.setAdapter(new LanguageAdapter(LangaugeActivity.this,
				languages));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	public void showPopupMenu(Context context, ImageButton ib) {
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.pop_window, null);
		TextView settingText = view.findViewById(R.id.textView2);
		TextView moreText = view.findViewById(R.id.textView3);
		TextView rateText = view.findViewById(R.id.textView1);
		rateText.setTypeface(typeface);
		settingText.setTypeface(typeface);
		moreText.setTypeface(typeface);

		popupWindow.setContentView(view);
		LinearLayout rateus = view.findViewById(R.id.llRate);
		LinearLayout moreLayout = view.findViewById(R.id.llMore);
		LinearLayout llSetting = view.findViewById(R.id.llSetting);

		llSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AppUtils.openSettings(getApplicationContext());
				popupWindow.dismiss();

			}
		});
		rateus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.rateApp(getApplicationContext());
				popupWindow.dismiss();

			}
		});

		moreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.moreApps(getApplicationContext());
				popupWindow.dismiss();

			}
		});
		popupWindow.setFocusable(true);

		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(ib, 0, 20);

	}

	/**
	 * Appends the display names to the languages field in list order, so it must run only once per
	 * activity instance or rows repeat. Unlike selectedLanguages, these names carry no ".index"
	 * suffix.
	 */
	public void populateLanguages() {
		languages.add("English");
		languages.add("English(AZERTY)");
		languages.add("English(QWERTZ)");
		languages.add("Arabic");
		languages.add("Bulgarian");
		languages.add("Catalan");
		languages.add("Croatian");
		languages.add("Czech");
		languages.add("Danish");
		languages.add("Dutch");
		languages.add("Dutch(België)");
		languages.add("French");
		languages.add("Finnish");
		languages.add("Georgian");
		languages.add("German");
		languages.add("Greek");
		languages.add("Hebrew");
		languages.add("Hindi");
		languages.add("Hungarian");
		languages.add("Indonesian");
		languages.add("Italian");
		languages.add("Japanese");
		languages.add("Korean");
		languages.add("Korean(한국어)");
		languages.add("Lithuanian");
		languages.add("Malay");
		languages.add("Norwegian");
		languages.add("Persian");
		languages.add("Polish");
		languages.add("Portuguese");
		languages.add("Romanian");
		languages.add("Russian");
		languages.add("Serbian");
		languages.add("Spanish");
		languages.add("Slovak");
		languages.add("Swedish");
		languages.add("Tagalog");
		languages.add("Thai");
		languages.add("Turkish");
		languages.add("Turkish(F key)");
		languages.add("Ukrainian");
		languages.add("Urdu");
		languages.add("Vietnamese");
        languages.add("倉頡");
		languages.add("注音");
	    languages.add("速頡");
	    languages.add("Belarusian");
        languages.add("Estonian");
        languages.add("Icelandic");
        languages.add("Kirghiz");
        languages.add("Latvian");
        languages.add("Macedonain");
	}
}
