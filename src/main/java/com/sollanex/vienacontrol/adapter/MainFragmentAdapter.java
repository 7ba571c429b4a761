/*
 * Pages of MainActivity's ViewPager: the given fragments, titled from the given array.
 */
package com.sollanex.vienacontrol.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Gives the pager its fragments from one list and its titles from a parallel array. Position i
 * uses entry i of both, so the array needs at least as many titles as the list has fragments.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    /**
     * Keeps the caller's list and array themselves, not copies, so later changes to either show in
     * the pager.
     */
    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the list alone, so a shorter title array throws in
        // getPageTitle.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
