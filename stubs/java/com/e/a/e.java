/* Stand-in for the colour-picker library's colour-selected listener (see a/b.java). */
package com.e.a;

public interface e {
    /** A swatch was tapped (onColorSelected). */
    void a(int selectedColor);
}
