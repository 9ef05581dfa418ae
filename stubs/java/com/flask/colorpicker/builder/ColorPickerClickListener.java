/* Stand-in for the colour-picker library's positive-button listener (see ColorPickerDialogBuilder.java). */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** The positive button was pressed with this colour chosen. */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
