/*
 * Shows the keyboard's word dictionaries and downloads missing ones into the dictionaries folder
 * under KeyboardHelper.filesPath. onCreate lists the files already in that folder as downloaded,
 * then adds one not-downloaded row per keyboard language that has no file yet. A tap on a
 * not-downloaded row, or a call to startDownload, starts an AsyncTask that streams the server's
 * text file into that folder behind a modal progress dialog. When the task succeeds, it marks the
 * row at the index it was given. The static instance field lets a finished task tell whether the
 * screen that started it still exists.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DictionaryAdapter;
import com.adapter.DictionaryItem;
import com.progress.CircleProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DictionaryActivity extends Activity implements OnItemClickListener 
{
	ListView listView;
	PopupWindow popupWindow;
	String[] menuItems = {"Tell Your Friend", "Rate Us"};
	Typeface typeface;
	/**
	 * Set in onCreate and cleared in onDestroy; download tasks compare it with their own activity
	 * before touching the dialog or the list.
	 */
	public static DictionaryActivity instance = null;
	/**
	 * Rows in display order: files found on disk first, then offered languages. Download tasks
	 * mark success by index into this list, so the index passed to a task must be the row's index
	 * here.
	 */
	ArrayList<DictionaryItem> items = new ArrayList<DictionaryItem>();
	/**
	 * Raw names returned by File.list() for the dictionaries folder, extensions included.
	 */
	String[] dictionaryFiles;
	DictionaryAdapter adapter;
	
//---------------------------------------------------------------------------------------------
	protected void onDestroy() 
	{
		// Cleared only while it still points here, so a newer screen that already set itself as
		// instance keeps it.
		if (instance == this)
		{
			instance = null;
		}
		System.gc();
		super.onDestroy();
	}
//---------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// adjusting content to fullscreen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature is requested before setContentView, which Android requires for window
		// features.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_load_dictionary_green);
		((TextView) findViewById(R.id.textHeader)).setTypeface(Typeface.createFromAsset(getAssets(), "book.otf"));
		((TextView) findViewById(R.id.textView1)).setTypeface(Typeface.createFromAsset(getAssets(), "heavy.otf"));
		// Kept in a field because showPopupWindow applies it to the popup's texts each time the
		// popup opens.
		typeface = Typeface.createFromAsset(getAssets(),"AvenirLTStd-Medium.otf");
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		final ImageButton button = findViewById(R.id.btnkeyboardSetting);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(getApplicationContext(), button);
			}
		});
		
		listView = findViewById(R.id.listView1);
		File dicts = new File(KeyboardHelper.filesPath + "/dictionaries");
		dictionaryFiles = dicts.list();
		instance = this;
		for (String s: dictionaryFiles) 
		{
			// replace drops every ".txt" in the name, so "English.txt" becomes the row "English",
			// which is also the name the download URL and target file are built from.
			items.add(new DictionaryItem(s.replace(".txt", ""), true)); // files already present are listed as downloaded
		}
		// Then the keyboard's languages whose dictionary is not here yet, named as the keyboard names its files.
		LangaugeActivity keyboardLanguages = new LangaugeActivity();
		// languages is read only after populateLanguages has filled it on this helper instance.
		keyboardLanguages.populateLanguages();
		ArrayList<String> offered = new ArrayList<String>();
		for (String language : keyboardLanguages.languages)
		{
			// Only the text before the first "(" is kept, so "Hindi(India)" gives "Hindi"; names
			// without "(" stay whole.
			String name = language.contains("(") ? language.substring(0, language.indexOf("(")) : language;
			// A language is offered only when its file is missing, and the offered list stops
			// variants that trim to the same name from adding duplicate rows.
			if (!new File(dicts, name + ".txt").exists() && !offered.contains(name))
			{
				offered.add(name);
				items.add(new DictionaryItem(name, false));
			}
		}
		adapter = new DictionaryAdapter(DictionaryActivity.this, items);
		listView.setAdapter(adapter);
		
	}
//---------------------------------------------------------------------------------------------
	// at the time when user click back button on handset
	public void onBackPressed() {
		super.onBackPressed();
	}
//---------------------------------------------------------------------------------------------
	// at the time when app gone into background
	protected void onPause() {
		super.onPause();
	}
//---------------------------------------------------------------------------------------------
	// at the time when its user again comes to the app
	protected void onResume() {
		super.onResume();
	}
//---------------------------------------------------------------------------------------------
	// ListView and events related to it
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{		
		// The row object comes from the adapter at the tapped position, so downloaded reflects any
		// earlier success in this screen.
		final DictionaryItem item = (DictionaryItem)parent.getItemAtPosition(position);
		if (item.downloaded) 
		{
			showToast(item.name + " Dictionary was already downloaded");
		}
		else 
		{
			// One task per tap. Its result is true only when the whole body was written and every
			// stream closed.
			AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() 
			{
				// Index of the row to mark on success; downloadFile copies it from the execute
				// argument.
				int position = 0;
				Dialog progressDialog;
				CircleProgress progressView;
				@Override
				protected void onPreExecute() 
				{
					progressDialog = new Dialog(DictionaryActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					// Not cancelable, so the user cannot dismiss the dialog while the stream is
					// still being written.
					progressDialog.setCancelable(false);
					View v = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);
					progressView = v.findViewById(R.id.circle_progress); 
					progressDialog.setContentView(v);
					progressDialog.show();
					super.onPreExecute();
				}
				@Override
				protected Boolean doInBackground(Integer ... positions) 
				{
					// On any failure the target file is deleted, so a cut-off or non-200 download
					// never leaves a file that the next onCreate would list as downloaded.
					Boolean done = downloadFile(positions);
					if (!done)
					{
						new File(KeyboardHelper.filesPath + "/dictionaries/" + item.name + ".txt").delete(); // no part of a failed download is kept
					}
					return done;
				}
				protected void onProgressUpdate(Integer ... progress)
				{
					updateProgress(progress);
				}
				protected void onPostExecute(Boolean result)
				{
					finishDownload(result);
				}
				private Boolean downloadFile(Integer ... values)
				{
					position = values[0];
					InputStream input = null;
					OutputStream output = null;
					HttpURLConnection connection = null;
					try 
					{
						// A system property can override the base URL; the row name plus ".txt" is
						// appended, e.g. "English" gives ".../Dictionary/English.txt".
						URL url = new URL(System.getProperty("myphotokeyboard.dictionary_url", "http://dictionaries.example/admin/apps/sample.keyboard.photokeyboard/Dictionary/") + item.name + ".txt");
						connection = (HttpURLConnection)url.openConnection();
						// Asks for an unencoded body, so the bytes read should match
						// getContentLength and the percentage can reach 100.
						connection.setRequestProperty("Accept-Encoding", "identity");
						connection.connect();
			
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						{
					        return false;
                        }
                        else
                        {
                            // getContentLength returns -1 when the server sends no length; in that
                            // case no progress is published and the circle stays where it was.
                            int fileLength = connection.getContentLength();
                            // download the file
                            input = connection.getInputStream();
                            // append is false, so any earlier file of the same name is overwritten
                            // from the start.
                            output = new FileOutputStream(new File(KeyboardHelper.filesPath + "/dictionaries/" + item.name + ".txt"), false);

                            byte data[] = new byte[4096];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1 )
                            {
                                // stop if the task was cancelled
                                if (isCancelled())
                                {
                                    Log.i("DownloadTask", "Cancelled");
                                    input.close();
                                    return false;
                                }

                                total += count;
                                // publishing the progress....
                                if (fileLength > 0) // only if total length is known
                                {
                                    // total is a long, so total * 100 cannot overflow int first.
                                    // For example, 8192 of 16384 bytes gives 50.
                                    publishProgress((int) (total * 100 / fileLength));
                                }
                                output.write(data, 0, count);
                            }
                            // This true still passes through finally, which may turn it into
                            // false.
                            return true;
                        }

					}
                    catch (MalformedURLException error)
                    {
                        error.printStackTrace();
                        return false;
                    }
                    catch (IOException error)
                    {
                        error.printStackTrace();
                        return false;
                    }
					finally 
					{
						// If closing the output fails, the return false here replaces any earlier
						// true, so a fully read file is still deleted by doInBackground.
						try 
						{
							if (output != null)
							{
								output.close();
							}
								
						} 
						catch (IOException ignored)
                        {
							return false;
						}
						if (input != null)
                        {
                            try
                            {
                                input.close();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
						if (connection != null)
						{
							connection.disconnect();
						}
					}
				}
				private void updateProgress(Integer ... values)
				{
					progressView.setProgress(values[0]);
					super.onProgressUpdate(values);
				}
				private void finishDownload(Boolean result)
				{
					// After onDestroy, or when a new screen has replaced instance, the task result
					// is dropped and no row is marked.
					if (instance != DictionaryActivity.this)
					{
						return; // the screen was closed or turned meanwhile: its dialog and list are gone
					}
					progressDialog.dismiss();
					if (result)
					{
						// Uses the index captured in downloadFile, and the adapter redraws that
						// row as downloaded.
						items.get(position).downloaded = true;
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			};
			// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
			// lets several dictionaries download at the same time.
			if (KeyboardHelper.honeycombOrLater)
			{
				// This is onItemClick's own position parameter, not the task's field, which is
				// still 0 here.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
			}
			else
			{
				task.execute(position);
			}
				
		}
	}
//---------------------------------------------------------------------------------------------
	private void showToast(String text)
	{
		// Concatenating with "" turns a null text into the string "null" rather than passing null
		// to makeText.
		Toast.makeText(getApplicationContext(), "" + text, Toast.LENGTH_SHORT).show();
	}
//---------------------------------------------------------------------------------------------
	public void startDownload(final DictionaryItem item, View v, int pos)
	{
		// Same flow as onItemClick, but it uses the mirror base URL, and the row to mark is the
		// pos the caller passes, which must be item's index in items.
		if (item.downloaded)
		{
			showToast(item.name + " Dictionary was already downloaded");
		} 
		else 
		{
			AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() 
			{
				int position = 0;
				Dialog progressDialog;
				CircleProgress progressView;
				@Override
				protected void onPreExecute() 
				{
					progressDialog = new Dialog(DictionaryActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					progressDialog.setCancelable(false);
					View v = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);
					progressView = v.findViewById(R.id.circle_progress); 
					progressDialog.setContentView(v);
					progressDialog.show();
					super.onPreExecute();
				}
				@Override
				protected Boolean doInBackground(Integer ... positions) 
				{
					Boolean done = downloadFile(positions);
					if (!done)
					{
						new File(KeyboardHelper.filesPath + "/dictionaries/" + item.name + ".txt").delete(); // no part of a failed download is kept
					}
					return done;
				}
				protected void onProgressUpdate(Integer ... progress)
				{
					updateProgress(progress);
				}
				protected void onPostExecute(Boolean result)
				{
					finishDownload(result);
				}
				private Boolean downloadFile(Integer ... values)
				{
					position = values[0];
					InputStream input = null;
					OutputStream output = null;
					HttpURLConnection connection = null;
					try
					{
						// The system property myphotokeyboard.dictionary_mirror_url overrides this
						// base in the same way as the primary URL in onItemClick.
						URL url = new URL(System.getProperty("myphotokeyboard.dictionary_mirror_url", "http://dictionaries-mirror.example/keyboarddictionary/") + item.name + ".txt");
						connection = (HttpURLConnection)url.openConnection();
						connection.setRequestProperty("Accept-Encoding", "identity");
						connection.connect();
			
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						{
					        return false;
                        }
                        else
                        {
                            int fileLength = connection.getContentLength();
                            // download the file
                            input = connection.getInputStream();
                            output = new FileOutputStream(new File(KeyboardHelper.filesPath + "/dictionaries/" + item.name + ".txt"), false);

                            byte data[] = new byte[4096];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1)
                            {
                                // stop if the task was cancelled
                                if (isCancelled())
                                {
                                    Log.i("DownloadTask", "Cancelled");
                                    input.close();
                                    return false;
                                }

                                total += count;
                                // publishing the progress....
                                if (fileLength > 0) // only if total length is known
                                {
                                    publishProgress((int) (total * 100 / fileLength));
                                }
                                output.write(data, 0, count);
                            }
                            return true;
                        }
					} 
					catch (MalformedURLException error)
                    {
                        error.printStackTrace();
						return false;
					} 
					catch (IOException error)
                    {
                        error.printStackTrace();
						return false;
					} 
					finally 
					{
						try 
						{
							if (output != null)
							{
								output.close();
							}
								
						} 
						catch (IOException ignored)
                        {
							return false;
						}
						if (input != null)
                        {
                            try
                            {
                                input.close();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
						if (connection != null)
						{
							connection.disconnect();
						}
					}
				}
				private void updateProgress(Integer ... values)
				{
					progressView.setProgress(values[0]);
					super.onProgressUpdate(values);
				}
				private void finishDownload(Boolean result)
				{
					if (instance != DictionaryActivity.this)
					{
						return; // the screen was closed or turned meanwhile: its dialog and list are gone
					}
					progressDialog.dismiss();
					if (result)
					{
						// pos from the caller decides which row is marked, even if it differs from
						// the item whose file was downloaded.
						items.get(position).downloaded = true;
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			};
			if (KeyboardHelper.honeycombOrLater)
			{
				// As in onItemClick, this uses the thread pool so parallel downloads are not
				// queued behind each other.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pos);
			}
			else
			{
				task.execute(pos);
			}
		}
	}
//---------------------------------------------------------------------------------------------
	// shows the settings popup window below the given button
    @SuppressLint("NewApi")
	public void showPopupWindow(final Context context, ImageButton button)
    {
        // A new PopupWindow is built on each press, and the field keeps only the latest one for
        // the click handlers to dismiss.
        popupWindow = new PopupWindow(this);
        // A background drawable lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View layout = getLayoutInflater().inflate(R.layout.pop_window, null);
        TextView settingText = layout.findViewById(R.id.textView2);
        TextView moreText = layout.findViewById(R.id.textView3);
        TextView rateText = layout.findViewById(R.id.textView1);

        rateText.setTypeface(typeface);
        settingText.setTypeface(typeface);
        moreText.setTypeface(typeface);

        popupWindow.setContentView(layout);

        LinearLayout rateLayout = layout.findViewById(R.id.llRate);
        LinearLayout moreLayout = layout.findViewById(R.id.llMore);
        LinearLayout settingLayout = layout.findViewById(R.id.llSetting);

        // Each entry runs its AppUtils action with the application context and then closes the
        // popup.
        settingLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v1)
            {
                // to open user own mobile keyboard setting
                AppUtils.openKeyboardSettings(getApplicationContext());
                popupWindow.dismiss();
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v1)
            {
                AppUtils.rateApp(getApplicationContext());
                popupWindow.dismiss();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v1)
            {
                AppUtils.moreApps(getApplicationContext());
                popupWindow.dismiss();
            }
        });
        // Focusable lets the popup take the back key and touches, so it closes before the activity
        // handles them.
        popupWindow.setFocusable(true);

        // The popup is sized to wrap its inflated layout in both directions.
        popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // to show popupwindow below specific view
        popupWindow.showAsDropDown(button, 0, 20);

    }
//---------------------------------------------------------------------------------------------
}
