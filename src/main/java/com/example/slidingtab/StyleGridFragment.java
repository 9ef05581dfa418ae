/*
 * Turns the static ShareUtils.natureItems array into grid cells and builds a share dialog around a
 * tapped cell's text. onCreateView writes 1 to the shared FencyTextState.currentMode, copies the
 * array into a list for ArtGridAdapter and installs ItemClickHandler. Each tap creates its own
 * Dialog, with copy, WhatsApp, share and close buttons bound to listeners holding the cell text
 * and that dialog.
 */
package com.example.slidingtab;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.Arrays;

import latest.extremegedget.myphotokeyboard.R;

/**
 * Grid tab over the static ShareUtils.natureItems array, shown through ArtGridAdapter. No asset
 * is read. Tapping a cell opens a share dialog.
 */
public class StyleGridFragment extends Fragment {
	

	ArtGridAdapter adapter;
	GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.activity_art, container, false);
		gridView = rootView.findViewById(R.id.gridView1);

		// Static state shared with the other tabs; the value left is whatever the last tab to
		// build its view wrote.
		FencyTextState.currentMode = 1;

		// Copying the Arrays.asList view into a new ArrayList gives the adapter a resizable list
		// detached from natureItems. Because a new list is built on each call, a recreated view
		// does not duplicate cells.
		adapter = new ArtGridAdapter(getActivity(), new ArrayList<String>(Arrays.asList(ShareUtils.natureItems)));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickHandler());
		
		return rootView;
	}





	class ItemClickHandler implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Takes whatever text the cell's TextView holds, not natureItems by position, so the
			// shared string matches what the adapter put in the cell.
			View selectedView = view.findViewById(R.id.textView);



			String text = ((TextView)selectedView).getText().toString();

			if(text == null) {
				Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
				return;
			}
			final Dialog dialog = new Dialog(getActivity());
			// Has to precede setContentView; Android throws if a window feature is requested after
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share_dialog);
			// Lets the back key close the dialog, in addition to the close icon.
			dialog.setCancelable(true);
			ImageView close_iv = dialog.findViewById(R.id.iv_close);
			ImageView whatsapp = dialog.findViewById(R.id.btn_whatsapp);
			ImageView share_dialog = dialog.findViewById(R.id.btn_share_dialog);
			ImageView copy_dialog = dialog.findViewById(R.id.btn_copy_dialog);


			// Listeners capture this tap's text and dialog, so a new tap never acts on an earlier
			// one.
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
		 * Passes the text on but keeps the dialog open; the copy and WhatsApp listeners dismiss it
		 * after acting.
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
