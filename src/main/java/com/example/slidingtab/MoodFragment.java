/*
 * Builds a grid whose cells are the ShareUtils.moodItems entries followed by ids parsed from
 * Mood.json, then opens a share dialog for a tapped cell. onCreateView writes 5 to the shared
 * FencyTextState.currentMode, refills artIds through loadJson and assembles a new combined list
 * for ArtGridAdapter. ItemClickHandler creates a Dialog per tap and binds its four buttons to
 * listeners holding the cell's text.
 */
package com.example.slidingtab;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.my.stylsihtext.fencyart.fencyfont.fencytext.FencyTextState;
import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;

import latest.extremegedget.myphotokeyboard.R;

/**
 * Grid tab combining the built-in ShareUtils.moodItems with "artid" strings read from the
 * Mood.json asset, shown through ArtGridAdapter.
 */
public class MoodFragment extends Fragment {

	ArtGridAdapter adapter;
	GridView gridView;

	/**
	 * Persists across view creations of one fragment instance, hence the clear in onCreateView.
	 */
	ArrayList<String> artIds = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.activity_art, container, false);
		gridView = rootView.findViewById(R.id.gridView1);

		// Writes 5 into static state shared with the other tabs; whichever tab created its view
		// last decides the value.
		FencyTextState.currentMode = 5;

		// Without clearing, a recreated view would re-append every asset id; combo_list needs no
		// clear because it is new on each call.
		artIds.clear();
		try {
			// Expected shape is {"artInfo":[{"artid":...}, ...]}; ids are appended in array order.
			JSONObject obj = new JSONObject(loadJson());
			JSONArray artinfo = obj.getJSONArray("artInfo");

			for (int i = 0; i < artinfo.length(); i++) {
				JSONObject mood = artinfo.getJSONObject(i);
				Log.d("Details-->", mood.getString("artid"));
				artIds.add(mood.getString("artid"));

			}
		} catch (JSONException e) {
			// On a JSONException the ids parsed so far remain, and the built-in entries are still
			// shown.
			e.printStackTrace();
		}

		// built-in mood entries first, then the ones loaded from the asset
		ArrayList<String> combo_list = new ArrayList<String>();
		for (int i = 0; i < ShareUtils.moodItems.length; i++) {
			combo_list.add(ShareUtils.moodItems[i]);
		}
		// Example: 4 built-in entries and 2 loaded ids give 6 cells, with positions 0 to 3 from
		// moodItems and 4 to 5 from the asset.
		combo_list.addAll(artIds);

		adapter = new ArtGridAdapter(getActivity(), combo_list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickHandler());


		return rootView;
	}


	/**
	 * Reads all of Mood.json into a buffer sized by available() and decodes it as UTF-8; returns
	 * null if an IOException is thrown.
	 */
	public String loadJson()
	{
		String json = null;
		try {
			InputStream is = getActivity().getAssets().open("Mood.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();


			json = new String(buffer, "UTF-8");


		} catch (IOException ex) {
			ex.printStackTrace();

		}
		return json;

	}



	class ItemClickHandler implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			View selectedView = view.findViewById(R.id.textView);

			// Uses the cell's displayed text rather than indexing combo_list, so the shared string
			// is what the user saw.
			String text = ((TextView)selectedView).getText().toString();

			if(text == null) {
				Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
				return;
			}
			final Dialog dialog = new Dialog(getActivity());
			// Must precede setContentView; Android rejects feature requests after content is
			// added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share_dialog);
			dialog.setCancelable(true);
			ImageView close_iv = dialog.findViewById(R.id.iv_close);
			ImageView whatsapp = dialog.findViewById(R.id.btn_whatsapp);
			ImageView share_dialog = dialog.findViewById(R.id.btn_share_dialog);
			ImageView copy_dialog = dialog.findViewById(R.id.btn_copy_dialog);


			// Listeners capture this tap's text and dialog, so each dialog acts only on its own
			// selection.
			copy_dialog.setOnClickListener(new CopyClickListener(text, dialog));

			whatsapp.setOnClickListener(new WhatsAppClickListener(text, dialog));

			share_dialog.setOnClickListener(new ShareClickListener(text));

			close_iv.setOnClickListener(new DismissClickListener(dialog));

			dialog.show();


		}

		class DismissClickListener implements View.OnClickListener {
			final Dialog dialog;

			DismissClickListener(Dialog dialog) {
				this.dialog = dialog;
			}


			public void onClick(View v) {
				dialog.dismiss();
			}
		}

		/**
		 * Leaves the dialog open after sharing, while the copy and WhatsApp listeners dismiss it.
		 */
		class ShareClickListener implements View.OnClickListener {
			final String text;

			ShareClickListener(String text) {
				this.text = text;
			}


			public void onClick(View v) {
				ShareUtils.shareText(getActivity(), text);

			}
		}

		class WhatsAppClickListener implements View.OnClickListener {
			final String text;
			final Dialog dialog;
			WhatsAppClickListener(String text, Dialog dialog) {
				this.text = text;
				this.dialog = dialog;
			}


			public void onClick(View v) {
				ShareUtils.shareToWhatsApp(getActivity(), text);
				dialog.dismiss();
			}
		}

		class CopyClickListener implements View.OnClickListener {
			final String text;
			final Dialog dialog;
			CopyClickListener(String text, Dialog dialog) {
				this.text = text;
				this.dialog = dialog;
			}


			public void onClick(View v) {
				ShareUtils.copyToClipboard(getActivity(), text);
				Toast.makeText(getActivity(), "Coppied to clipboard", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}

	}

}
