/*
 * Second emoji-art tab, reading emojiart2.json. onCreateView collects the artid of every artInfo
 * entry into artIds and binds an ArtGridAdapter over it. A tap reads the cell's textView text and
 * opens a share dialog: its copy and WhatsApp buttons call ShareUtils and then dismiss, share
 * calls ShareUtils and leaves the dialog open, and the close icon only dismisses. Each nested
 * listener keeps the text or dialog it needs as final fields.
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

import com.my.stylsihtext.fencyart.fencyfont.fencytext.FencyTextState;
import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import latest.extremegedget.myphotokeyboard.R;

public class EmojiArt2Fragment extends Fragment{
	GridView gridView;
	ArrayList<String> artIds	= new ArrayList<String>();
	ArtGridAdapter adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_art, container, false);
		gridView	= v.findViewById(R.id.gridView1);

		FencyTextState.mode = 1;

		// The ids live in a field across view recreations, so the list is emptied before it is
		// refilled.
		artIds.clear();
		try {
			// Needs a top-level artInfo array of objects, each with an artid string; a
			// JSONException is printed and stops the loop, leaving the earlier ids in place.
			JSONObject obj = new JSONObject(readArtJson());
			JSONArray m_jArry = obj.getJSONArray("artInfo");

			for(int i = 0; i < m_jArry.length(); i++) {
				JSONObject jo_inside = m_jArry.getJSONObject(i);
				Log.d("Details-->", jo_inside.getString("artid"));
				artIds.add(jo_inside.getString("artid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter	= new ArtGridAdapter(this.getActivity(), artIds);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new ArtItemClickListener());
		
		return v;

	}
	
	/**
	 * Returns the asset as a UTF-8 string, or null after printing an IOException.
	 */
	public String readArtJson(){

		try {
			InputStream inputStream = getActivity().getAssets().open("emojiart2.json");
			// One read into a buffer of available() bytes is taken to load the entire asset.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();

			// byte buffer into a string
			return new String(buffer, "UTF-8");

		} catch (IOException e) {
			e.printStackTrace();

		}

		return null;

	}
	
	/**
	 * The grid position is unused; the shared text is whatever the tapped cell's textView holds.
	 */
	class ArtItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TextView tv = view.findViewById(R.id.textView);
			final String text = tv.getText().toString();

			if (text == null) {
				Toast.makeText(getActivity(),
						"Please select text...",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Each tap makes a fresh untitled dialog, so listeners from an earlier tap never see a
			// later tap's text.
			final Dialog dialog = new Dialog(getActivity());

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share_dialog);

			// The back key also cancels, alongside the close icon.
			dialog.setCancelable(true);

			ImageView iv = dialog.findViewById(R.id.iv_close);
			ImageView btn_whatsapp_dialog = dialog
					.findViewById(R.id.btn_whatsapp);
			ImageView btn_share_dialog = dialog
					.findViewById(R.id.btn_share_dialog);

			ImageView btn_copy_dialog = dialog
					.findViewById(R.id.btn_copy_dialog);
			btn_copy_dialog.setOnClickListener(new CopyClickListener(text, dialog));

			btn_whatsapp_dialog.setOnClickListener(new WhatsAppClickListener(text, dialog));

			btn_share_dialog.setOnClickListener(new ShareClickListener(text));

			iv.setOnClickListener(new DismissClickListener(dialog));

			dialog.show();
		}

		class DismissClickListener implements View.OnClickListener {
			final Dialog dialog;
			DismissClickListener(Dialog dialog) {
				this.dialog = dialog;
			}

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		}

		class ShareClickListener implements View.OnClickListener {
			final String text;
			ShareClickListener(String text) {
				this.text = text;
			}

			@Override
			public void onClick(View view) {
				// The dialog stays up after sharing; only the close icon or cancelling removes it.
				ShareUtils.shareText(getActivity(),
						text);
			}
		}

		class WhatsAppClickListener implements View.OnClickListener {
			final String text;
			final Dialog dialog;
			WhatsAppClickListener(String text, Dialog dialog) {
				this.text = text;
				this.dialog = dialog;
			}

			@Override
			public void onClick(View view) {
				ShareUtils.shareToWhatsApp(getActivity(),
						text);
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

			@Override
			public void onClick(View view) {
				ShareUtils.copyToClipboard(getActivity(),
						text);
				Toast.makeText(getActivity(), "Coppied to clipboard",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}
	}


}
