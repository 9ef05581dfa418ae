/*
 * Stand-in for the colour-picker library's dialog builder, ColorPickerDialogBuilder (the library is
 * not served): an AlertDialog holding a grid of swatches (ColorPickerView) and, if asked, a
 * box with the colour's code; the positive button hands the chosen colour to its listener.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final List<OnColorSelectedListener> listeners = new ArrayList<OnColorSelectedListener>();
    private int initialColor = Color.WHITE, density = 10, editTextColor = Color.BLACK;
    private boolean colorEdit;
    private String positiveText;
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    /** A builder for this context. */
    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /** The swatch grid is the same for every type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The argument is dropped here, while the library draws its flower or circle wheel
        // according to it.
        return this;
    }

    /** The number of hues (and greys) in the grid. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        colorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        editTextColor = color;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView picker = new ColorPickerView(context, density, initialColor);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        for (OnColorSelectedListener listener : listeners) {
            picker.addOnColorSelectedListener(listener);
        }
        if (colorEdit) {
            final EditText code = new EditText(context);
            code.setSingleLine();
            code.setTextColor(editTextColor);
            code.setText(String.format("#%08X", initialColor));
            code.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    try {
                        picker.setSelectedColor(Color.parseColor(s.toString().trim()));
                    } catch (IllegalArgumentException notAColour) {
                    }
                }
            });
            picker.addOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    code.setText(String.format("#%08X", selectedColor));
                }
            });
            layout.addView(code);
        }
        builder.setView(layout);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here allColors holds only the chosen colour, while the library passes the
                    // colours of all its picker slots.
                    positiveListener.onClick(dialog, picker.getSelectedColor(), new Integer[] { picker.getSelectedColor() });
                }
            });
        }
        return builder.create();
    }
}
