/*
 * Draws a tab strip's sliding underline, bottom border and dividers beneath its child views,
 * tracking a pager's scroll position. onViewPagerPageChanged stores the current position and
 * fractional offset, and onDraw then slides the underline and blends its color between that child
 * and the next. Colors come from a custom colorizer when one is set, otherwise from the built-in
 * SlidingTabColors, whose arrays repeat by position. Setting indicator or divider colors drops any
 * custom colorizer. highlightTab separately recolors TextView children so the chosen one is white.
 */
package com.example.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final Paint dividerPaint;
    private final float dividerHeight;

    private int selectedPosition;
    private float selectionOffset;

    private final int bottomBorderColor;
    private SlidingTabLayout.TabColorizer tabColorizer;
    private final SlidingTabColors defaultColorizer;
    private SlidingTabLayout.TabColorizer activeColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the underline, border and dividers
        // would never be painted.
        setWillNotDraw(false);

        // Converts dp to pixels: at density 2.0 the border is 3 × 2 = 6 px and the indicator 2 × 2
        // = 4 px, both truncated to int.
        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        // withAlpha keeps the theme color's RGB and replaces its alpha with 0x26 (38 of 255).
        bottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new SlidingTabColors();
        // A one-element array, so every tab position maps to this same indicator color.
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));

        bottomBorderThickness = (int) (3 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        selectedIndicatorThickness = (int) (2 * density);
        selectedIndicatorPaint = new Paint();

        // With dividerHeight fixed at 0, onDraw computes a divider height of 0.
        dividerHeight = 0f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (0f * density));

    }

    /**
     * Takes precedence over defaultColorizer from the next onDraw on; invalidate schedules that
     * redraw.
     */
    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        tabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Clearing tabColorizer makes onDraw fall back to defaultColorizer, so the new colors
        // actually show.
        tabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        tabColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * position is the left-hand page and positionOffset the fraction scrolled toward the next one;
     * both are only read in onDraw.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;


       invalidate();
    }


    /**
     * Only TextView children change: index position turns white, all others grey, and an
     * out-of-range position leaves every tab grey.
     */
    public void highlightTab(int position) {
        for (int i = 0; i < this.getChildCount(); i++) {
            if (TextView.class.isInstance(this.getChildAt(i)))
                ((TextView) this.getChildAt(i)).setTextColor(position==i?Color.WHITE:Color.parseColor("#525252"));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        // Clamps dividerHeight to 0..1 and treats it as a fraction of the strip height.
        float dividerFraction =Math.min( Math.max(0f,dividerHeight),1f);
        final int dividerHeightPx = (int) (dividerFraction * height);

        // A custom colorizer, when set, is used in place of the default one
        if (this.tabColorizer != null) {
            activeColorizer = this.tabColorizer;
        } else {
            activeColorizer = defaultColorizer;
        }
        if (childCount > 0) {
            // Assumes selectedPosition names an existing child; it stays 0 until
            // onViewPagerPageChanged sets it.
            View selectedTitle = getChildAt(selectedPosition);
            int selectedLeft = selectedTitle.getLeft();
            int selectedRight = selectedTitle.getRight();
            int color = activeColorizer.getIndicatorColor(selectedPosition);

            // Interpolates only while partway toward a tab that exists; the last tab has no next
            // one.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = activeColorizer.getIndicatorColor(selectedPosition + 1);

                if (color != nextColor) {
                    color = blendColors(nextColor, color, selectionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: current tab spans 0–100, next spans 100–250, offset 0.5, giving left
                // 0.5·100 + 0.5·0 = 50 and right 0.5·250 + 0.5·100 = 175.
                selectedLeft = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * selectedLeft);
                selectedRight = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * selectedRight);
            }

            selectedIndicatorPaint.setColor(color);
            canvas.drawRect(selectedLeft, height - selectedIndicatorThickness, selectedRight, height, selectedIndicatorPaint);
        }
        // Painted after the indicator and thicker than it, so it overlays the indicator's rows
        // with its translucent color.
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(),height, bottomBorderPaint);
        int separatorTop = (height - dividerHeightPx) / 2;

        // childCount − 1 dividers, one on the right edge of every child except the last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(activeColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint);
        }
    }
    /**
     * Lookups wrap with modulo, so colors repeat: with two indicator colors, position 3 uses index
     * 3 % 2 = 1.
     */
    private static class SlidingTabColors implements SlidingTabLayout.TabColorizer {

        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1: red 200 against 100 at ratio 0.25 gives 200·0.25 + 100·0.75 = 125.
     * Color.rgb makes the result fully opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
