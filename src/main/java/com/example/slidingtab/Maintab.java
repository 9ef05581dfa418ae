/*
 * Only a container for the abstract pager adapter type of the main tabs; subclasses supply the
 * pages.
 */
package com.example.slidingtab;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The main tab screen. TabHolder keeps its pager adapter.
 */
public class Maintab {

    /**
     * Pager adapter of the main tabs.
     */
    public abstract static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Hands the fragment manager straight to FragmentPagerAdapter.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
