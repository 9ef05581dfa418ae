/*
 * Stand-in for the colour-picker library's dialog builder (the library is not served), under the
 * names the code writes: an AlertDialog holding a grid of swatches (com.e.a.c_2) and, if asked, a
 * box with the colour's code; the positive button hands the chosen colour to its listener.
 */
package com.e.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.e.a.c_2;
import com.e.a.e;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final List<e> listeners = new ArrayList<e>();
    private int initialColor = Color.WHITE, density = 10, editTextColor = Color.BLACK;
    private boolean colorEdit;
    private String positiveText;
    private a positiveListener;

    private b(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    /** A builder for this context (with). */
    public static b a(Context context) {
        return new b(context);
    }

    /** setTitle */
    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    /** initialColor */
    public b a(int color) {
        initialColor = color;
        return this;
    }

    /** wheelType: the swatch grid is the same for every type. */
    public b a(c_2.a wheelType) {
        return this;
    }

    /** density: the number of hues (and greys) in the grid. */
    public b b(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    /** setOnColorSelectedListener */
    public b a(e listener) {
        listeners.add(listener);
        return this;
    }

    /** setPositiveButton */
    public b a(String text, a listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** setNegativeButton */
    public b a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** showColorEdit */
    public b a(boolean show) {
        colorEdit = show;
        return this;
    }

    /** setColorEditTextColor */
    public b c(int color) {
        editTextColor = color;
        return this;
    }

    /** build */
    public AlertDialog a() {
        final c_2 picker = new c_2(context, density, initialColor);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        for (e listener : listeners) {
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
            picker.addOnColorSelectedListener(new e() {
                @Override
                public void a(int selectedColor) {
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
                    positiveListener.a(dialog, picker.getSelectedColor(), new Integer[] { picker.getSelectedColor() });
                }
            });
        }
        return builder.create();
    }
}
