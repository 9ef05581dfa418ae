/* Stand-in for the colour-picker library's colour-selected listener (see builder/ColorPickerDialogBuilder.java). */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    /** A swatch was tapped. */
    void onColorSelected(int selectedColor);
}
