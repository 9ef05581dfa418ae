/*
 * Builds the sound tab: a check box toggles key sounds and a seek bar sets their volume. Both
 * start from KeyboardHelper's static fields and, on change, update those fields and save them
 * through SettingKeyboardActivity's shared editor, so the preferences and the in-memory values
 * stay in step.
 */
package com.k.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SettingKeyboardActivity;

public class SoundTabFragment extends Fragment {

    CheckBox soundBox;
    SeekBar volumeBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.sound_tab_green, container, false);
        setupSoundControls(v);
        applyTypefaces(v);
        return v;

    }
    private void applyTypefaces(View v){
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface bookFont = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");
        TextView simpletext13 = v.findViewById(R.id.simpletext13);
        simpletext13.setTypeface(bookFont);
    }
    private void setupSoundControls(final View v){
        soundBox = v.findViewById(R.id.checkBox4);
        // The box is set before its listener is attached, so this does not trigger a save.
        if(KeyboardHelper.soundEnabled)
        {
            soundBox.setChecked(true);
        }
        else
        {
            soundBox.setChecked(false);
        }

        soundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SettingKeyboardActivity.editor.putBoolean("soundEnable", isChecked);
                SettingKeyboardActivity.editor.commit();
                KeyboardHelper.soundEnabled = isChecked;

            }
        });



        volumeBar = v.findViewById(R.id.seekBar1);
        // A range of 0 to 100 lets progress read directly as a percentage; setProgress clamps a
        // stored value outside that range.
        volumeBar.setMax(100);
        volumeBar.setProgress(KeyboardHelper.soundProgress);
        // Only onStopTrackingTouch saves, so a drag causes one commit when the finger lifts rather
        // than one per step.
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                KeyboardHelper.soundProgress = volumeBar.getProgress();
                // Converts the percentage to a 0 to 1 factor, for example progress 40 gives
                // soundLevel 0.4f; both the raw progress and the factor are saved.
                KeyboardHelper.soundLevel = KeyboardHelper.soundProgress /100.0f;
                SettingKeyboardActivity.editor.putInt("progress", KeyboardHelper.soundProgress);
                SettingKeyboardActivity.editor.putFloat("soundLevel", KeyboardHelper.soundLevel);
                SettingKeyboardActivity.editor.commit();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }
}
