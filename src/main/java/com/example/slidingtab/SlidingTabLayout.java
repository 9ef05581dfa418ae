/*
 * Only a holder for the TabColorizer callback, which gives the indicator and divider colours for
 * each tab position.
 */
package com.example.slidingtab;

/**
 * The tab bar that SlidingTabStrip draws for. The strip uses only its colour callback.
 */
public class SlidingTabLayout {

    /**
     * Gives the colours the strip draws for the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }
}
