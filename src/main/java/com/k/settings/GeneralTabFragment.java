/*
 * Binds the general settings tab: four check boxes start from the static flags in KeyboardHelper,
 * then each gets a listener that writes its state through the shared preferences editor held by
 * SettingKeyboardActivity and copies it back into the matching KeyboardHelper flag. The editor is
 * a static field, so SettingKeyboardActivity must have created it before any box is toggled. Label
 * text views then get the book.otf font from the app's assets.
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
import android.widget.TextView;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SettingKeyboardActivity;

public class GeneralTabFragment extends Fragment {

    /**
     * Set in bindViews; the layout's checkBox1, checkBox2, checkBox3 and checkBox5 map to caps,
     * preview, vibration and suggestions.
     */
    CheckBox capsBox,prevBox,vibBox,suggestionBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.general_tab, container, false);
        // Boxes are checked before any listener is attached, so restoring the saved state here
        // does not fire a listener and write the same values back.
        bindViews(v);

        capsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under capsEnable; commit writes synchronously on the UI thread, and the
                // static flag is updated right after so the in-memory state matches what was
                // saved.
                SettingKeyboardActivity.editor.putBoolean("capsEnable", isChecked);
                SettingKeyboardActivity.editor.commit();
                KeyboardHelper.capsEnabled = isChecked;

            }
        });
        vibBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as caps: persist under vibEnable, then mirror into
                // KeyboardHelper.vibrateEnabled.
                SettingKeyboardActivity.editor.putBoolean("vibEnable", isChecked);
                SettingKeyboardActivity.editor.commit();
                KeyboardHelper.vibrateEnabled = isChecked;
            }
        });
        prevBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingKeyboardActivity.editor.putBoolean("prevEnable", isChecked);
                SettingKeyboardActivity.editor.commit();
                KeyboardHelper.previewEnabled = isChecked;
            }
        });


        capsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingKeyboardActivity.editor.putBoolean("capsEnable", isChecked);
                SettingKeyboardActivity.editor.commit();
                KeyboardHelper.capsEnabled = isChecked;
            }
        });

        suggestionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persisted under suggestionEnable and mirrored into
                // KeyboardHelper.suggestionEnabled.
                SettingKeyboardActivity.editor.putBoolean("suggestionEnable", isChecked);
                SettingKeyboardActivity.editor.commit();
                KeyboardHelper.suggestionEnabled = isChecked;
            }
        });

        applyTypefaces(v);
        return v;
    }

    private void applyTypefaces(View v) {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        // Needs an attached activity, since getActivity supplies the assets; every label listed
        // below gets this font.
        Typeface bookFont = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");
        TextView simpletext3 = v.findViewById(R.id.simpletext3);
        simpletext3.setTypeface(bookFont);
        TextView simpletext4 = v.findViewById(R.id.simpletext4);
        simpletext4.setTypeface(bookFont);
        TextView simpletext5 = v.findViewById(R.id.simpletext5);
        simpletext5.setTypeface(bookFont);
        TextView simpletext6 = v.findViewById(R.id.simpletext6);
        simpletext6.setTypeface(bookFont);
        TextView simpletext7 = v.findViewById(R.id.simpletext7);
        simpletext7.setTypeface(bookFont);
    }

    private void bindViews(View v) {
        capsBox = v.findViewById(R.id.checkBox1);
        prevBox = v.findViewById(R.id.checkBox2);
        vibBox = v.findViewById(R.id.checkBox3);
        suggestionBox = v.findViewById(R.id.checkBox5);
        // Initial state comes from KeyboardHelper's static fields rather than from the
        // preferences, so those fields must already be loaded.
        if (KeyboardHelper.vibrateEnabled) {
            vibBox.setChecked(true);
        } else
            vibBox.setChecked(false);

        if (KeyboardHelper.previewEnabled) {
            prevBox.setChecked(true);
        } else
            prevBox.setChecked(false);

        if (KeyboardHelper.capsEnabled) {
            capsBox.setChecked(true);
        } else {
            capsBox.setChecked(false);
        }
        if (KeyboardHelper.suggestionEnabled) {
            suggestionBox.setChecked(true);
        } else {
            suggestionBox.setChecked(false);
        }
    }
}
