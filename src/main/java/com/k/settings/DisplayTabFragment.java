/*
 * Lets the user tune keyboard height in portrait and landscape, and the suggestion text size, with
 * three seek bars, storing each result in KeyboardHelper and committing it through
 * SettingKeyboardActivity.editor. onCreateView reads the display metrics to derive base heights,
 * then initSeekBars restores the bar positions, and the listeners attached afterwards recompute
 * values only when a drag ends. progressToLevel sorts each height bar's 0–100 progress into five
 * levels, and each level adds or subtracts a fixed dp offset from the base height. The raw
 * progress is saved next to the height so the bar can be restored on the next visit.
 */
package com.k.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SettingKeyboardActivity;

public class DisplayTabFragment extends Fragment {
	SeekBar heightBar, landHeightBar, textSizeBar;
	int portraitHeight = 0, landscapeHeight = 0;
	int screenWidth = 0, screenHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.diplay_tab, container, false);
		
		WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Base heights come from the screen's long and short sides in either orientation. With a
		// long side of 1920, the portrait base is 640.
		portraitHeight = Math.max(metrics.heightPixels, metrics.widthPixels)/3;
		// The landscape base is half the short side, whatever the current orientation: a 1080
		// short side gives 540.
		landscapeHeight = Math.min(metrics.heightPixels, metrics.widthPixels)/2;
		
		setupFonts(rootView);
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// initSeekBars reads portraitHeight and landscapeHeight, so it must run after they are
		// computed above.
		initSeekBars(rootView);
		
		heightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Work happens only when the finger lifts, so a drag commits one value instead of
				// one per progress step.
				int progress = heightBar.getProgress();
				int level = progressToLevel(progress);
				// Example: the default progress 25 gives level 1, so the height equals
				// portraitHeight; progress 100 gives level 4 and adds dpToIntPixels of 160.
				switch (level) {
				case 0:
					KeyboardHelper.keyboardHeight = portraitHeight -KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 20);
					break;
				case 1:
					KeyboardHelper.keyboardHeight = portraitHeight;
					break;
				case 2:
					KeyboardHelper.keyboardHeight = portraitHeight + KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 60);
					break;
				case 3:
					KeyboardHelper.keyboardHeight = portraitHeight + KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 110);
					break;
				case 4:
					KeyboardHelper.keyboardHeight = portraitHeight + KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 160);
					break;
				default:
					KeyboardHelper.keyboardHeight = portraitHeight;
				}
				// Both the computed height and the raw progress are stored; initSeekBars restores
				// the bar from heightProgress, not from the height.
				KeyboardHelper.heightProgress = progress;
				SettingKeyboardActivity.editor.putInt("keyboardHeight", KeyboardHelper.keyboardHeight);
				SettingKeyboardActivity.editor.putInt("progressDefault", progress);
				SettingKeyboardActivity.editor.commit();
			}
		});
		
		landHeightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = landHeightBar.getProgress();
				int level = progressToLevel(progress);
				// Landscape steps are smaller: level 2, reached by the default progress 50, keeps
				// landscapeHeight unchanged, and the two ends are 20 below and 40 above it in dp.
				switch (level) {
				case 0:
					KeyboardHelper.dpToPx(getActivity().getApplicationContext(), 20);
					KeyboardHelper.keyboardHeightLand = landscapeHeight - KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 20);
					break;
				case 1:
					KeyboardHelper.keyboardHeightLand = landscapeHeight - KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 10);
					break;
				case 2:
					KeyboardHelper.keyboardHeightLand = landscapeHeight;
					break;
				case 3:
					KeyboardHelper.keyboardHeightLand = landscapeHeight + KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 20);
					break;
				case 4:
					KeyboardHelper.keyboardHeightLand = landscapeHeight + KeyboardHelper.dpToIntPixels(getActivity().getApplicationContext(), 40);
					break;
				default:
					KeyboardHelper.keyboardHeightLand = landscapeHeight;
				}
				KeyboardHelper.landHeightProgress = progress;
				SettingKeyboardActivity.editor.putInt("keyboardHeightLand", KeyboardHelper.keyboardHeightLand);
				SettingKeyboardActivity.editor.putInt("progressDefaultLand", progress);
				SettingKeyboardActivity.editor.commit();
			}
		});
		
		textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The bar runs 0–9, so the stored size is 10–19; for example, progress 4 stores
				// 14.
				KeyboardHelper.suggestionTextSize = textSizeBar.getProgress() + 10;
				SettingKeyboardActivity.editor.putInt("suggetiontextsize", KeyboardHelper.suggestionTextSize);
				SettingKeyboardActivity.editor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});
		return rootView;
	}
	
	private void setupFonts(View rootView) {
		Typeface.createFromAsset(getActivity().getAssets(),
				"heavy.otf");
		Typeface bookFont = Typeface.createFromAsset(getActivity().getAssets(),
				"book.otf");
		TextView textView = rootView.findViewById(R.id.simpletext8);
		textView.setTypeface(bookFont);
		textView = rootView.findViewById(R.id.simpletext9);
		textView.setTypeface(bookFont);
		textView = rootView.findViewById(R.id.simpletext10);
		textView.setTypeface(bookFont);
	}
	
	private void initSeekBars(View view) {
		heightBar = view.findViewById(R.id.seekBarHeight);
		heightBar.setMax(100);
		KeyboardHelper.dpToPx(getActivity().getApplicationContext(), 20);
		// -1 marks a height never set; the first visit seeds the portrait height with the
		// unadjusted base and puts the bar at 25, which progressToLevel maps to that same level-1
		// base.
		if(KeyboardHelper.keyboardHeight == -1) {
			KeyboardHelper.keyboardHeight = portraitHeight;
			heightBar.setProgress(25);
		} else 
			heightBar.setProgress(KeyboardHelper.heightProgress);
		
		landHeightBar = view.findViewById(R.id.seekBarLandHeight);
		landHeightBar.setMax(100);
		KeyboardHelper.dpToPx(getActivity().getApplicationContext(), 20);
		// Same seeding for landscape, where progress 50 matches level 2, the unadjusted landscape
		// base.
		if(KeyboardHelper.keyboardHeightLand == -1) {
			KeyboardHelper.dpToPx(getActivity().getApplicationContext(), 20);
			KeyboardHelper.keyboardHeightLand = landscapeHeight;
			landHeightBar.setProgress(50);
		} else 
			landHeightBar.setProgress(KeyboardHelper.landHeightProgress);
		
		textSizeBar = view.findViewById(R.id.seekBarTextSize);
		textSizeBar.setMax(9);
		// Taking the size modulo 10 undoes the +10 added on save for sizes 10–19: 14 restores
		// progress 4.
		textSizeBar.setProgress(KeyboardHelper.suggestionTextSize%10);
	}
	/**
	 * Buckets include their upper end: 0–20 gives 0, 21–40 gives 1, 41–60 gives 2, 61–80 gives 3,
	 * 81–100 gives 4; negative values give 0, and values above 100 match no branch and stay 0.
	 */
	private int progressToLevel(int progress) {
		int level = 0;
		if(progress<=20){
			level = 0;
		} else if(progress <=40){
			level = 1;
		} else if(progress <=60){
			level = 2;
		} else if(progress <=80){
			level = 3;
		} else if(progress <=100){
			level = 4;
		}
		return level;
	}
}
