package com.k.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.e.a.c_2;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SettingKeyboardActivity;

/**
 * Settings tab for the keyboard text color and hint color. Each swatch shows the current value,
 * and a picker dialog updates and persists it.
 */
public class ColorTabFragment extends Fragment {
	View textColorView, previewColorView;
	private int defaultColor = Color.WHITE;
	int selectedColor;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.font_tab, container, false);
		// Instantiating Color Buttons
		setupColorButtons(rootView);
		setupFonts(rootView);
		return rootView;
	}

	private void setupColorButtons(View view) {
		textColorView = view
				.findViewById(R.id.textColorview);
		previewColorView = view
				.findViewById(R.id.previewColorview);

		// The cast below requires the roundrect drawable to inflate to a GradientDrawable;
		// otherwise it throws ClassCastException.
		textColorView.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape = (GradientDrawable) textColorView
				.getBackground();
		bgShape.setColor(KeyboardHelper.textColor);

		previewColorView.setBackgroundResource(R.drawable.roundrect);
		bgShape = (GradientDrawable) previewColorView.getBackground();
		bgShape.setColor(KeyboardHelper.previewTextColor);

		ImageButton button = (ImageButton) view
				.findViewById(R.id.textColorBtn);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectedColor is preloaded with the current value and is replaced only when the
				// dialog's ok handler runs. isTextColor then picks which setting is changed.
				selectedColor = KeyboardHelper.textColor;
				showColorPicker(false, true);
			}
		});

		button = (ImageButton) view
				.findViewById(R.id.ChngePreviewColorBtn);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedColor = KeyboardHelper.previewTextColor;
				showColorPicker(false, false);

			}
		});

	}
	

	private void setupFonts(View rootView) {
		Typeface.createFromAsset(getActivity()
				.getAssets(), "heavy.otf");
		Typeface bookFont = Typeface.createFromAsset(getActivity()
				.getAssets(), "book.otf");
		
		TextView textView = (TextView) rootView
				.findViewById(R.id.simpletext11);
		textView.setTypeface(bookFont);

		textView = (TextView) rootView.findViewById(R.id.simpletext12);
		textView.setTypeface(bookFont);
		
	}

	void showColorPicker(boolean isWithAlpha, final boolean isTextColor) {
		com.e.a.a.b
				.a(SettingKeyboardActivity.instance)
				.a("Choose color")
				.a(selectedColor)
				.a(c_2.a.FLOWER)
				.b(12)
				.a(new com.e.a.e() {

					@Override
					public void a(int arg0) {
					}
				})
				.a("ok", new com.e.a.a.a() {
					@Override
					public void a(DialogInterface dialog,
							int selectedColor, Integer[] allColors) {
						// The dialog's choice overwrites the field and is applied immediately to
						// the setting and its swatch.
						ColorTabFragment.this.selectedColor = selectedColor;
						applyColor(isTextColor);
						if (allColors != null) {
							StringBuilder sb = null;
							for (Integer color : allColors) {
								if (color == null)
									continue;
								if (sb == null)
									sb = new StringBuilder("Color List:");
								sb.append("\r\n#"
										+ Integer.toHexString(color)
												.toUpperCase());
							}

						}
					}
				})
				.a("cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.a(true)
				.c(getResources().getColor(android.R.color.holo_blue_bright))
				.a().show();

	}

	/**
	 * Updates the static value, the swatch and the stored preference for the chosen target. Only a
	 * text color change also sets the isColorCodeChange flag.
	 */
	void applyColor(boolean isTextColor) {
		if (isTextColor) {
			KeyboardHelper.textColor = selectedColor;
			SettingKeyboardActivity.editor.putBoolean("isColorCodeChange", true);
			SettingKeyboardActivity.editor.putInt("textColorCode", KeyboardHelper.textColor);
			GradientDrawable bgShape = (GradientDrawable) textColorView
					.getBackground();
			bgShape.setColor(KeyboardHelper.textColor);

		} else {
			KeyboardHelper.previewTextColor = selectedColor;
			GradientDrawable bgShape = (GradientDrawable) previewColorView
					.getBackground();
			bgShape.setColor(KeyboardHelper.previewTextColor);
			SettingKeyboardActivity.editor.putInt("hintColorCode", KeyboardHelper.previewTextColor);
		}
		// One commit covers both branches and writes synchronously.
		SettingKeyboardActivity.editor.commit();
	}
}
