/*
 * Builds a grid tab from the "artid" strings in the Newyear.json asset and opens a share dialog
 * for a tapped cell. onCreateView writes 1 to the shared FencyTextState.currentMode, refills
 * artIds through loadJson and passes the list to ArtGridAdapter, with ItemClickHandler as the tap
 * listener. Each tap creates a new Dialog whose buttons get listeners that hold the cell text and
 * that dialog.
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

public class NewYearFragment extends Fragment {


	ArtGridAdapter adapter;
	GridView gridView;

	/**
	 * Kept across view creations of the same instance; onCreateView clears it before parsing.
	 */
	ArrayList<String> artIds = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.activity_art, container, false);
		gridView = rootView.findViewById(R.id.gridView1);
		// Shared static value, overwritten by every tab that sets it when its view is built; this
		// tab and ArtFragment2 both write 1.
		FencyTextState.currentMode = 1;


		// Prevents a recreated view from appending the asset's ids a second time.
		artIds.clear();
		try {
			// Input shaped like {"artInfo":[{"artid":"a"},{"artid":"b"}]} gives artIds ["a","b"].
			JSONObject obj = new JSONObject(loadJson());
			JSONArray artinfo = obj.getJSONArray("artInfo");

			for (int i = 0; i < artinfo.length(); i++) {
				JSONObject newyr = artinfo.getJSONObject(i);
				Log.d("Details-->", newyr.getString("artid"));
				artIds.add(newyr.getString("artid"));

			}
		} catch (JSONException e) {
			// After a JSONException the ids read so far stay, and the grid is still built from
			// them.
			e.printStackTrace();
		}
			adapter = new ArtGridAdapter(getActivity(), artIds);
			gridView.setAdapter(adapter);


			gridView.setOnItemClickListener(new ItemClickHandler());



		return rootView;
	}




	/**
	 * Reads the whole Newyear.json asset into one buffer sized by available(), decodes it as
	 * UTF-8, and returns null after printing the trace if an IOException occurs.
	 */
	public String loadJson()
	{
		String json = null;
		try {
			InputStream is = getActivity().getAssets().open("Newyear.json");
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

			// Text comes from the tapped cell's TextView, not from artIds by position, so the
			// shared string matches what was displayed.
			String text = ((TextView)selectedView).getText().toString();

			if(text == null) {
				Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
				return;
			}
			final Dialog dialog = new Dialog(getActivity());
			// Called before setContentView, since Android rejects window features once content
			// exists.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share_dialog);
			dialog.setCancelable(true);
			ImageView close_iv = dialog.findViewById(R.id.iv_close);
			ImageView whatsapp = dialog.findViewById(R.id.btn_whatsapp);
			ImageView share_dialog = dialog.findViewById(R.id.btn_share_dialog);
			ImageView copy_dialog = dialog.findViewById(R.id.btn_copy_dialog);


			// Every listener captures this tap's text and dialog, so a later tap never reuses an
			// earlier selection.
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
		 * Does not dismiss the dialog, unlike the copy and WhatsApp listeners.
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
