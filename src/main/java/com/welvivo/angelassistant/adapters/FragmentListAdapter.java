/*
 * Feeds an ordered list of fragments to a pager, where page i is fragment i. The second
 * constructor copies the given fragments into the adapter's own list, and addFragment appends one
 * and tells the pager to refresh.
 */
package com.welvivo.angelassistant.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * This list belongs to the adapter, so later changes to the caller's list do not reach it.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments.addAll(fragments);
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
