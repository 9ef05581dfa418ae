/*
 * Robolectric test that gives a SlidingTabStrip two tabs and a custom colorizer, lays it out at
 * 200 by 40 pixels, then draws it onto a recording Canvas to check which paint colours reach the
 * indicator and the dividers.
 */
package com.example.slidingtab;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabStripTest {

    @Test
    public void customColorizerColoursIndicatorAndDividers() {
        SlidingTabStrip strip = new SlidingTabStrip(RuntimeEnvironment.getApplication());
        strip.addView(new TextView(strip.getContext()));
        strip.addView(new TextView(strip.getContext()));
        strip.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            public int getIndicatorColor(int position) { return Color.RED; }
            public int getDividerColor(int position) { return Color.GREEN; }
        });
        // Measuring and laying out first gives the strip and its tabs real bounds before onDraw
        // runs.
        strip.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 200, 40);

        final List<Integer> rects = new ArrayList<Integer>();
        final List<Integer> lines = new ArrayList<Integer>();
        // Only drawRect and drawLine are overridden; each records its paint colour in call order,
        // so index 0 holds the first rectangle and the first line drawn.
        strip.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(paint.getColor());
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(paint.getColor());
            }
        });
        // The first rectangle must carry the colorizer's indicator colour, and the first line its
        // divider colour.
        assertEquals(Color.RED, (int) rects.get(0));
        assertEquals(Color.GREEN, (int) lines.get(0));
    }
}
