/*
 * Draws a saturation/value square for one hue: a top-to-bottom white-to-black gradient is
 * multiplied with a left-to-right white-to-hue gradient, so the top-left is white, the top-right
 * is the pure hue and the bottom edge is black. setHue changes the hue and requests a redraw.
 */
package com.zenranix.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerSquare extends View {
    Paint paint;
    Shader gradientShader;
    /**
     * Hue, saturation, value for Color.HSVToColor; this class changes only the hue, keeping
     * saturation and value at 1 so the right edge is the pure hue.
     */
    final float[] hsv = {1.0f, 1.0f, 1.0f};

    public ColorPickerSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerSquare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
            // Built only once, on the first draw, so it keeps the height measured at that time.
            this.gradientShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        }

        Shader horizontalShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, Color.HSVToColor(hsv), Shader.TileMode.CLAMP);
        ComposeShader composeShader = new ComposeShader(this.gradientShader, horizontalShader, PorterDuff.Mode.MULTIPLY);
        paint.setShader(composeShader);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    void setHue(float hue) {
        this.hsv[0] = hue;
        invalidate();
    }
}
