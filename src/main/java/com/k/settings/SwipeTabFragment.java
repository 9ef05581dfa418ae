/*
 * Builds the swipe tab: a check box turns swipe input on or off, and a button opens a dialog of
 * color swatches that sets the swipe color. A small view shows the current color by tinting the
 * roundrect drawable, both when the tab is built and after each pick. Choices are saved through
 * SettingKeyboardActivity's shared editor and copied into KeyboardHelper's static fields; the
 * picker dialog is created on SettingKeyboardActivity.instance, so that activity must be live when
 * the button is pressed.
 */
package com.k.settings;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.adapter.ColorGridAdapter;
import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;
import latest.extremegedget.myphotokeyboard.SettingKeyboardActivity;

public class SwipeTabFragment extends Fragment {
    CheckBox swipeBox;
    /**
     * Preview swatch; kept as a field so the dialog's click handler can repaint it after a pick.
     */
    View swipeColorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.swipe_tab_green, container, false);
        setupSwipeControls(v);
        applyTypefaces(v);
        return v;
    }

    private void applyTypefaces(View v) {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface bookFont = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

        TextView simpletext14 = v.findViewById(R.id.simpletext14);
        simpletext14.setTypeface(bookFont);

        TextView simpletext15 = v.findViewById(R.id.simpletext15);
        simpletext15.setTypeface(bookFont);
    }

    private void setupSwipeControls(final View v) {
        swipeColorView = v.findViewById(R.id.swipeColorview);
        GradientDrawable swipeRectangleShape = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect);
        // A swipeColor of -1 counts as no choice and falls back to -14521120, which is also the
        // first entry of the picker palette.
        swipeRectangleShape.setColor(KeyboardHelper.swipeColor != -1 ? KeyboardHelper.swipeColor : -14521120);
        // setBackground exists from API 16 onward; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            swipeColorView.setBackground(swipeRectangleShape);
        } else {
            swipeColorView.setBackgroundDrawable(swipeRectangleShape);
        }

        ImageButton swipeColorBtn = v.findViewById(R.id.swipeColorBtn);
        swipeColorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showColorPicker();
            }

        });

        swipeBox = v.findViewById(R.id.chkSwipe);
        // Unlike the other tabs this reads the preference directly, defaulting to true when the
        // key is absent; it is set before the listener is added so it does not write back.
        swipeBox.setChecked(SettingKeyboardActivity.preferences.getBoolean("swipeEnable", true));
        swipeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SettingKeyboardActivity.editor.putBoolean("swipeEnable", isChecked);
                SettingKeyboardActivity.editor.commit();
                KeyboardHelper.swipeEnabled = isChecked;
            }
        });

    }

    private void showColorPicker() {
        // 36 swatches shown in 4 columns make 9 rows; a few values repeat, so different cells can
        // save the same color.
        final int[] colors = {-14521120, -1092784, -1294214, -5552196,
                -12627531, -14575885, -10011977, -14273992, -8825528,
                -16611119, -16742021, -16757440, -13154481, -10453621,
                -16728876, -12434878, -10354454, -11922292, -6381922,
                -8825528, -2937041, -12756226, -12232092, -14983648, -37120,
                -10011977, -8708190, -16725933, -16540699, -720809, -769226,
                -16742021, -2818048, -16752540, -14606047, -16728155};

        GridView colorGrid = new GridView(getActivity().getApplicationContext());
        // Padding and spacing are applied only on API 20 and above; older devices get the grid's
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            colorGrid.setPadding(20, 20, 20, 20);
            colorGrid.setVerticalSpacing(20);
            colorGrid.setHorizontalSpacing(20);
        }
        // A dialog needs an activity context for its window, so it uses the static activity
        // instance while the grid and adapter use the application context.
        final Dialog colorPickerDialog = new Dialog(SettingKeyboardActivity.instance);
        colorGrid.setNumColumns(4);
        colorGrid.setGravity(Gravity.CENTER);
        colorGrid.setColumnWidth(2);
        colorGrid.setAdapter(new ColorGridAdapter(getActivity().getApplicationContext(), colors));
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked,
                                    int position, long id) {
                // position indexes colors directly, matching the array given to the adapter above.
                KeyboardHelper.swipeColor = colors[position];
                SettingKeyboardActivity.editor.putInt("swipeColorCode", KeyboardHelper.swipeColor);
                SettingKeyboardActivity.editor.commit();

                GradientDrawable swipeRectangleShape = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect);
                swipeRectangleShape.setColor(KeyboardHelper.swipeColor != -1 ? KeyboardHelper.swipeColor : -14521120);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    swipeColorView.setBackground(swipeRectangleShape);
                } else {
                    swipeColorView.setBackgroundDrawable(swipeRectangleShape);
                }

                // Closing the dialog after saving and repainting ends the pick; a cancelled dialog
                // leaves the color and the preview unchanged.
                colorPickerDialog.dismiss();
            }
        });

        colorPickerDialog.setTitle("Choose swipe color");
        colorPickerDialog.setContentView(colorGrid);
        colorPickerDialog.show();

    }
}
