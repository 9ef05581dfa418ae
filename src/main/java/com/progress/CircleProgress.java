/*
 * A custom view that stores a clamped progress value and redraws itself on each change. It paints
 * a full, faint track, then an arc sweeping clockwise from twelve o'clock, then the percentage
 * centred in the middle.
 */
package com.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a ring filled clockwise from the top as the progress (0-100) grows,
 * with the percentage in the middle.
 */
public class CircleProgress extends View {

    private int progress = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 8 dp wide. The text size is 20 sp, converted with scaledDensity.
        ringPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..100, so 150 shows 100% and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke width so the ring stays inside the view and is
        // not clipped at its edges.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(0x66FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF4FC3F7);
        // The arc starts at -90 degrees, the top of the ring. Progress 25 sweeps 90 degrees,
        // ending at three o'clock.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, ringPaint);
        // ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // text at the view's centre.
        canvas.drawText(progress + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
