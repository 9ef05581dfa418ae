/*
 * Holds the main tab pager adapter and ViewPager in static fields.
 */
package com.example.slidingtab;

import android.support.v4.view.ViewPager;

public class TabHolder {
    public static Maintab.TabPagerAdapter mainTabs;
    public static ViewPager viewPager;
}
