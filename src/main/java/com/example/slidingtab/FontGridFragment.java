/*
 * Turns the static ShareUtils.loveItems array into grid cells and, on a tap, builds a share dialog
 * around the cell's text. onCreateView writes 3 to the shared FencyTextState.currentMode, copies
 * the array into a list for ArtGridAdapter and installs ItemClickHandler. The click handler
 * creates a fresh Dialog per tap and binds its copy, WhatsApp, share and close buttons to
 * listeners that hold the text and that dialog.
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
 * Grid tab over the static ShareUtils.loveItems array; no asset is read. Tapping a cell opens a
 * share dialog for its text.
 */
public class FontGridFragment extends Fragment {


	ArtGridAdapter adapter;
	GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.activity_art, container, false);
		gridView = rootView.findViewById(R.id.gridView1);

		// Shared static state: this tab writes 3 on each view creation, so the value stays
		// whatever the most recently created tab wrote.
		FencyTextState.currentMode = 3;

		// Arrays.asList is a fixed-size view backed by loveItems; copying it into an ArrayList
		// gives the adapter its own resizable list that never writes through to the static array.
		// Because a new list is built on each call, recreating the view does not duplicate cells.
		adapter = new ArtGridAdapter(getActivity(), new ArrayList<String>(Arrays.asList(ShareUtils.loveItems)));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickHandler());
		
		return rootView;
	}




	class ItemClickHandler implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The text comes from the tapped cell's TextView rather than from loveItems by
			// position, so the shared string is what the cell displays.
			View selectedView = view.findViewById(R.id.textView);



			String text = ((TextView)selectedView).getText().toString();

			if(text == null) {
				Toast.makeText(getActivity(), "Please select text...", Toast.LENGTH_SHORT).show();
				return;
			}
			final Dialog dialog = new Dialog(getActivity());
			// Requested before setContentView, because Android refuses window features once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share_dialog);
			dialog.setCancelable(true);
			ImageView close_iv = dialog.findViewById(R.id.iv_close);
			ImageView whatsapp = dialog.findViewById(R.id.btn_whatsapp);
			ImageView share_dialog = dialog.findViewById(R.id.btn_share_dialog);
			ImageView copy_dialog = dialog.findViewById(R.id.btn_copy_dialog);


			// Each tap builds a new dialog and listeners that capture this tap's text and dialog,
			// so nothing carries over between taps.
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
		 * Hands the text off but leaves the dialog open, unlike the copy and WhatsApp listeners,
		 * which dismiss it.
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
