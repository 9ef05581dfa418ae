/*
 * Builds one tab's grid from ShareUtils.funItems followed by the "artid" strings parsed from the
 * Fun.json asset. Every onCreateView rebuilds both lists and sets the static FencyTextState.mode
 * to 5. A tap reads the cell's displayed text and opens a new dialog whose button listeners
 * capture that text and that dialog. Copy and WhatsApp dismiss the dialog after acting, while
 * share leaves it open.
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
import java.util.Arrays;

import latest.extremegedget.myphotokeyboard.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of ShareUtils.funItems followed by the "artid" values from Fun.json. A tap opens a share
 * dialog for the tapped cell's text.
 */
public class ArtFragment extends Fragment {
	GridView gridView;

	/**
	 * Holds only the ids from the asset; built-in entries are merged into a separate list, never
	 * into this one.
	 */
	ArrayList<String> artIds = new ArrayList<String>();
	ArrayList<String> extraIds = null;

	ArtGridAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_art, container,
				false);

		gridView = rootView
				.findViewById(R.id.gridView1);

		// Static value that the other tab fragments also write in their onCreateView, so whichever
		// view was created last decides it.
		FencyTextState.mode = 5;

		artIds.clear();
		try {
			// readAssetJson returns null, rather than throwing, when the asset cannot be read.
			JSONObject obj = new JSONObject(readAssetJson());

			JSONArray m_jArry = obj.getJSONArray("artInfo");

			for (int i = 0; i < m_jArry.length(); i++) {
				JSONObject jo_inside = m_jArry.getJSONObject(i);
				Log.d("Details-->", jo_inside.getString("artid"));

				// artIds lives as long as the fragment, not the view, so it is cleared above before
				// each onCreateView appends.
				artIds.add(jo_inside.getString("artid"));
			}
		} catch (JSONException e) {
			// On a JSON error the ids appended before it remain and the grid is still built; a
			// missing "artInfo" array leaves only the built-in cells.
			e.printStackTrace();
		}

		// built-in entries first, then the ones from the asset file
		ArrayList<String> allIds = new ArrayList<String>(Arrays.asList(ShareUtils.funItems));

		// Example: three funItems and two file ids give five cells, positions 0 to 2 built-in and
		// 3 to 4 from Fun.json; allIds is a fresh copy, so appending never writes into funItems.
		for (int i = 0; i < artIds.size(); i++) {
			allIds.add(artIds.get(i));
		}

		adapter = new ArtGridAdapter(getActivity(), allIds);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());

		return rootView;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			// Text comes from the tapped cell's TextView, not from the list by pos, so the shared
			// text is exactly what the adapter displayed.
			final String text = ((TextView) view.findViewById(R.id.textView)).getText().toString();

			if (text == null) {
				Toast.makeText(getActivity(),"Please select text...",Toast.LENGTH_SHORT).show();
			} else {
				final Dialog dialog = new Dialog(getActivity());
				// Window features must be requested before setContentView, so these two calls
				// cannot swap order.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.share_dialog);
				dialog.setCancelable(true);

				ImageView btn_close = dialog.findViewById(R.id.iv_close);
				ImageView btn_whatsapp = dialog.findViewById(R.id.btn_whatsapp);
				ImageView btn_share = dialog.findViewById(R.id.btn_share_dialog);
				ImageView btn_copy = dialog.findViewById(R.id.btn_copy_dialog);

				btn_copy.setOnClickListener(new CopyClickListener(text, dialog));

				btn_whatsapp.setOnClickListener(new WhatsAppClickListener(text, dialog));

				btn_share.setOnClickListener(new ShareClickListener(text));

				btn_close.setOnClickListener(new CloseClickListener(dialog));
				dialog.show();
			}

		}
		
		class CloseClickListener implements View.OnClickListener {
			final Dialog dialog;
			
			public CloseClickListener(Dialog dialog1) {
				this.dialog = dialog1;
			}
	
			public void onClick(View v) {
				dialog.dismiss();
			}
		}

		class ShareClickListener implements View.OnClickListener {
			final String text;
			public ShareClickListener(String text1) {
				this.text = text1;
			}
	
			/**
			 * Leaves the dialog open, unlike the copy and WhatsApp buttons.
			 */
			public void onClick(View v) {
				ShareUtils.shareText(getActivity(), text);
			}
		}
		
		class WhatsAppClickListener implements View.OnClickListener {
			final String text;
			final Dialog dialog;
	
			public WhatsAppClickListener(String text1, Dialog dialog1) {
				this.text = text1;
				this.dialog = dialog1;
			}
	
			public void onClick(View v) {
				ShareUtils.shareToWhatsApp(getActivity(), text);
				dialog.dismiss();
			}
		}

		class CopyClickListener implements View.OnClickListener {
			final String text;
			final Dialog dialog;
			
			public CopyClickListener(String text1, Dialog dialog1) {
				this.text = text1;
				this.dialog = dialog1;
			}
		
			public void onClick(View v) {
				ShareUtils.copyToClipboard(getActivity(), text);
				Toast.makeText(getActivity(),"Coppied to clipboard",Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}
	}

	/**
	 * Sizes the buffer from available(), fills it with one read call and decodes the bytes as
	 * UTF-8; an IOException is logged and becomes a null return.
	 */
	public String readAssetJson() {
		String json = null;
		try {
			InputStream is = getActivity().getAssets().open("Fun.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}
}
