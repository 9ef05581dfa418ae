/*
 * Lets the user pick two keyboard colors, the key text color and the preview text color, from a
 * color-wheel dialog, and saves the choice. onCreateView inflates the layout, then
 * setupColorButtons paints two swatch views with the current KeyboardHelper colors and wires one
 * button to each swatch. A button click copies the current color into selectedColor and opens
 * showColorPicker. The dialog's OK handler overwrites selectedColor and calls applyColor.
 * applyColor writes the color back to KeyboardHelper, repaints the matching swatch and commits
 * through SettingKeyboardActivity.editor, so setupColorButtons must have run before any dialog
 * closes.
 */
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

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SettingKeyboardActivity;

public class ColorTabFragment extends Fragment {
	View textColorView, previewColorView;
	private int defaultColor = Color.WHITE;
	/**
	 * Shared by the click handlers, the dialog and applyColor: it holds the current color when the
	 * dialog opens and the picked color when applyColor reads it.
	 */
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

		// Each swatch gets the roundrect background before its drawable is cast to
		// GradientDrawable; applyColor repeats that cast later, so the drawable must stay a
		// GradientDrawable.
		textColorView.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape = (GradientDrawable) textColorView
				.getBackground();
		bgShape.setColor(KeyboardHelper.textColor);

		previewColorView.setBackgroundResource(R.drawable.roundrect);
		bgShape = (GradientDrawable) previewColorView.getBackground();
		bgShape.setColor(KeyboardHelper.previewTextColor);

		ImageButton button = view.findViewById(R.id.textColorBtn);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedColor = KeyboardHelper.textColor;
				// The second argument true sends the result to the text color in applyColor; the
				// preview button below passes false.
				showColorPicker(false, true);
			}
		});

		button = view.findViewById(R.id.ChngePreviewColorBtn);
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
		
		// Both labels get book.otf from the app assets, loaded again on every onCreateView.
		TextView textView = rootView.findViewById(R.id.simpletext11);
		textView.setTypeface(bookFont);

		textView = rootView.findViewById(R.id.simpletext12);
		textView.setTypeface(bookFont);
		
	}

	void showColorPicker(boolean isWithAlpha, final boolean isTextColor) {
		ColorPickerDialogBuilder
				.with(SettingKeyboardActivity.instance)
				.setTitle("Choose color")
				.initialColor(selectedColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.setOnColorSelectedListener(new OnColorSelectedListener() {

					@Override
					public void onColorSelected(int selectedColor) {
					}
				})
				.setPositiveButton("ok", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int selectedColor, Integer[] allColors) {
						// The field is assigned before applyColor because applyColor reads
						// selectedColor instead of taking the color as an argument; cancelling
						// skips both, so the stored colors stay as they were.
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
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
				.build().show();

	}

	void applyColor(boolean isTextColor) {
		if (isTextColor) {
			KeyboardHelper.textColor = selectedColor;
			// Only the text branch also sets the isColorCodeChange flag; both branches end in the
			// single commit below.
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
		SettingKeyboardActivity.editor.commit();
	}
}
