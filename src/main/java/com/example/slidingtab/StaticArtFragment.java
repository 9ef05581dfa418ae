/*
 * Sets the shared FencyTextState.artType to 7 whenever its view is made and fills the grid from a
 * fixed array through an EmojiTextAdapter. On a tap it reads the cell's text back and opens a
 * share dialog. That dialog's four buttons get listeners that hold the text, the dialog or both.
 */
package com.example.slidingtab;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import latest.extremegedget.myphotokeyboard.R;

/**
 * Tab that shows the fixed strings in ShareUtils.easterItems in a grid, with the same share dialog as
 * the asset-backed art tabs.
 */
public class StaticArtFragment extends Fragment {
	GridView gridView;
	EmojiTextAdapter artAdapter;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_art, container, false);
		gridView = v.findViewById(R.id.gridView1);
		// This tab's type value. It overwrites what any other tab set, so the last view created
		// decides it.
		FencyTextState.artType=7;
		// No asset is read here. The grid content comes only from ShareUtils.easterItems.
		artAdapter = new EmojiTextAdapter(getActivity(), ShareUtils.easterItems);
		gridView.setAdapter(artAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());
		return v;
	}
	
	class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The text is read from the tapped cell's text view, not looked up in
			// ShareUtils.easterItems by position.
			TextView t = v.findViewById(R.id.textView);
			String result = t.getText().toString();
			if (result == null)
				Toast.makeText(getActivity(), "Please select text...",
						Toast.LENGTH_SHORT).show();
			else {
				// A new dialog is built on each tap. Copy and WhatsApp dismiss it after acting,
				// close only dismisses it, and share leaves it open.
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
		 * Holds only the text, since it never dismisses the dialog.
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
				// The share call runs first, and the dialog is dismissed only after it returns.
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
				// Copies the text, confirms with a short toast, then closes the dialog.
				ShareUtils.copyToClipboard(getActivity(), result);
				Toast.makeText(getActivity(), "Coppied to clipboard",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}

	}

}
