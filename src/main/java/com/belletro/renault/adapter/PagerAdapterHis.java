/*
 * Gives a FragmentStatePagerAdapter its page count from the tab count passed to the constructor;
 * getCount returns that number unchanged.
 */
package com.belletro.renault.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapterHis extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public PagerAdapterHis(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
