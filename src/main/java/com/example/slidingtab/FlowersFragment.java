/*
 * Builds a grid tab from the artid values in the Flowers.json asset and lets the user share a
 * tapped entry. Each onCreateView sets FencyTextState.artType to 1, the same value the Christmas
 * tab uses. It then parses loadJson's text, collects the artid of each artInfo entry into artIds
 * and gives that list to an ArtGridAdapter. On a tap, the cell's own text view supplies the
 * string, and a share dialog is built whose copy, WhatsApp, share and close buttons get listeners
 * holding the string, the dialog or both.
 */
package com.example.slidingtab;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.stylsihtext.fencyart.fencyfont.fencytext.FencyTextState;
import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowersFragment extends Fragment {
	GridView gridView;
	ArtGridAdapter artAdapter;
	/**
	 * Cleared at the start of each onCreateView, so a view made again on the same instance
	 * lists the asset's entries once.
	 */
	ArrayList<String> artIds=new ArrayList<String>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_art, container, false);
		gridView = v.findViewById(R.id.gridView1);
		// Set again on every view creation, so the shared value follows the tab whose view was
		// made most recently.
		FencyTextState.artType=1;
		artIds.clear();
		// If parsing fails or an entry lacks artid, the JSONException is only logged. The list
		// then keeps whatever was added before the failure, and the grid shows just those entries.
		try {
			JSONObject jObject=new JSONObject(loadJson());
			
			JSONArray jArray=jObject.getJSONArray("artInfo");
			for (int j = 0; j < jArray.length(); j++) {
				JSONObject subObject=jArray.getJSONObject(j);
				Log.d("Details-->", subObject.getString("artid"));
				artIds.add(subObject.getString("artid"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// artIds is passed as is, so the grid's count and cell texts come straight from this list.
		artAdapter = new ArtGridAdapter(getActivity(), artIds);
		gridView.setAdapter(artAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());
		return v;
	}
	
	/**
	 * Reads the Flowers.json asset into a buffer sized by available() and decodes it as UTF-8. It
	 * returns null, after logging, when opening or reading throws an IOException.
	 */
	public String loadJson() {
	    String json = null;
	    try {
	        InputStream is = getActivity().getAssets().open("Flowers.json");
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
	
	class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The text shown in the tapped cell is taken as the string to share, so no lookup by
			// position is needed.
			TextView t = v.findViewById(R.id.textView);
			String result = t.getText().toString();
			if (result == null)
				Toast.makeText(getActivity(), "Please select text...",
						Toast.LENGTH_SHORT).show();
			else {
				// Each tap makes a fresh dialog. The listeners capture this dialog and the text
				// when they are built, not when they are clicked.
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.share_dialog);
				dialog.setCancelable(true);
				ImageView close = dialog.findViewById(R.id.iv_close);
				ImageView whatsApp = dialog
						.findViewById(R.id.btn_whatsapp);
				ImageView share = dialog
						.findViewById(R.id.btn_share_dialog);
				ImageView copy = dialog
						.findViewById(R.id.btn_copy_dialog);
				copy.setOnClickListener(new CopyClickListener(result, dialog));
				whatsApp.setOnClickListener(new WhatsAppClickListener(result,
						dialog));
				share.setOnClickListener(new ShareClickListener(result));
				close.setOnClickListener(new CloseClickListener(dialog));
				dialog.show();
			}
		}
		class CloseClickListener implements OnClickListener {
			final Dialog dialog;

			CloseClickListener(final Dialog dialog) {
				this.dialog = dialog;
			}

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}

		/**
		 * Calls the share helper without dismissing, so the dialog stays up after sharing.
		 */
		class ShareClickListener implements OnClickListener {
			final String result;

			ShareClickListener(final String result) {
				this.result = result;
			}

			@Override
			public void onClick(View v) {
				ShareUtils.shareText(getActivity(), result);
			}
		}

		class WhatsAppClickListener implements OnClickListener {
			final String result;
			final Dialog dialog;

			WhatsAppClickListener(final String result, final Dialog dialog) {
				this.result = result;
				this.dialog = dialog;
			}

			@Override
			public void onClick(View v) {
				// The dialog closes after the WhatsApp share call returns.
				ShareUtils.shareToWhatsApp(getActivity(), result);
				dialog.dismiss();
			}
		}

		class CopyClickListener implements OnClickListener {
			final String result;
			final Dialog dialog;

			CopyClickListener(final String result, final Dialog dialog) {
				this.result = result;
				this.dialog = dialog;
			}

			@Override
			public void onClick(View v) {
				ShareUtils.copyToClipboard(getActivity(), result);
				Toast.makeText(getActivity(), "Coppied to clipboard",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}

	}

}
