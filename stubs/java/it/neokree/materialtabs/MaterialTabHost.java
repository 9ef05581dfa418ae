/*
 * Stand-in for the material-tabs library's tab bar (it.neokree:materialtabs is not served), with the
 * members the app calls, under the library's names: a scrollable row of text tabs. Tapping a
 * tab selects it and calls its listener; setSelectedNavigationItem only moves the selection.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends HorizontalScrollView {
    private final LinearLayout row;
    private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();
    private int primaryColor = 0xFF009688, accentColor = 0xFFFFFFFF, textColor = 0xFFFFFFFF;
    private int selected = -1;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // XML attributes only reach the scroll view, so colours start from fixed defaults, where
        // the library reads them from the layout's attributes.
        setBackgroundColor(primaryColor);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        setBackgroundColor(color);
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setTextColor(int color) {
        textColor = color;
        refresh();
    }

    /** A new tab for this host. */
    public MaterialTab newTab() {
        return new MaterialTab(this);
    }

    /** Adds a tab at the end. */
    public void addTab(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        row.addView(tab.view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        refresh();
    }

    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        refresh();
        final MaterialTab tab = tabs.get(position);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0);
            }
        });
    }

    void onTabClicked(MaterialTab tab) {
        int previous = selected;
        setSelectedNavigationItem(tab.position);
        if (tab.listener == null) {
            return;
        }
        if (previous == tab.position) {
            tab.listener.onTabReselected(tab);
        } else {
            if (previous >= 0 && previous < tabs.size()) {
                tab.listener.onTabUnselected(tabs.get(previous));
            }
            tab.listener.onTabSelected(tab);
        }
    }

    private void refresh() {
        for (MaterialTab tab : tabs) {
            boolean on = tab.position == selected;
            tab.view.setTextColor(textColor);
            tab.view.setAlpha(on ? 1f : 0.6f);
            // The selected tab is filled with the accent colour, where the library marks it with
            // an accent-coloured line beneath it.
            tab.view.setBackgroundColor(on ? accentColor : primaryColor);
            if (on) {
                tab.view.setTextColor(contrast(accentColor));
            }
        }
    }

    private static int contrast(int color) {
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        return (r * 299 + g * 587 + b * 114) / 1000 > 140 ? 0xFF000000 : 0xFFFFFFFF;
    }
}
