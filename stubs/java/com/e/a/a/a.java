/* Stand-in for the colour-picker library's positive-button listener (see b.java). */
package com.e.a.a;

import android.content.DialogInterface;

public interface a {
    /** The positive button was pressed with this colour chosen (onClick). */
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
