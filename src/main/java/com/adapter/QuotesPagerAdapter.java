/*
 * Builds one fragment per quote category. The page count comes from
 * KeyboardHelper.quoteCategories, and each page gets its category name and its position.
 */
package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.QuoteListFragment;

/**
 * One page per quote category, in the order of the tabs. Each page reads its own list from
 * KeyboardHelper.quoteLists, so the list given here (the selected category's) is not kept.
 */
public class QuotesPagerAdapter extends FragmentPagerAdapter {

    public QuotesPagerAdapter(FragmentManager fm, List<String> quotes) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for a position, and
        // reuses that fragment afterwards.
        return QuoteListFragment.newInstance(KeyboardHelper.quoteCategories.get(position), position);
    }

    @Override
    public int getCount() {
        return KeyboardHelper.quoteCategories.size();
    }
}
