/*
 * Feeds a pager with practice fragments kept in an in-memory list, and remembers which position
 * was last requested. Fragments come in through the list constructor, addFragments or addFragment,
 * and getCount and getItem read that list directly, so page positions are list indices in
 * insertion order. A Cursor can be stored through a constructor or the setter, but no method in
 * the class reads it.
 */
package com.welvivo.angelassistant.plugins.libtest.adapter;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvivo.angelassistant.plugins.libtest.fragment.PractiseBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目视图分页适配器
 */
public class SubjectPagerAdapter extends FragmentPagerAdapter {

    /**
     * Backing list for every page. Duplicates are kept and nothing here removes entries, so
     * getCount can only grow.
     */
    private final List<PractiseBaseFragment> fragments = new ArrayList<PractiseBaseFragment>();

    private Cursor cursor = null;
    /**
     * Holds the index last passed to getItem or setPosition, and starts at 0.
     */
    private int currentPosition;

    public SubjectPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    public SubjectPagerAdapter(FragmentManager fm, Cursor cursor) {

        super(fm);
        this.cursor = cursor;
    }

    public SubjectPagerAdapter(FragmentManager fm, List<PractiseBaseFragment> fragments) {

        super(fm);
        addFragments(fragments);
    }

    /**
     * 添加Fragment视图列表
     */
    public void addFragments(List<PractiseBaseFragment> fragments) {

        // A null list is ignored silently, without a data-change notification.
        if (fragments == null) {

            return;
        }
        this.fragments.addAll(fragments);
        // 通知数据变化
        notifyDataSetChanged();
    }

    /**
     * 添加Fragment视图
     */
    public boolean addFragment(PractiseBaseFragment fragment) {

        if (fragment == null) {

            return false;
        }
        // Unlike addFragments, no call to notifyDataSetChanged() follows this add.
        return fragments.add(fragment);
    }

    /**
     * 获取Fragment视图
     */
    public PractiseBaseFragment getFragment(int position) {

        // Goes through getItem, so this also moves currentPosition. The cast holds because the
        // list only holds PractiseBaseFragment.
        return (PractiseBaseFragment) getItem(position);
    }

    /**
     * 获取Fragment视图，并记录当前位置
     */
    @Override
    public Fragment getItem(int position) {

        // An out-of-range position makes the list throw IndexOutOfBoundsException.
        Fragment fragment = fragments.get(position);
        // FragmentPagerAdapter calls getItem when it builds a page, including offscreen
        // neighbours, so this can hold a neighbour's index rather than the page on screen.
        this.currentPosition = position;
        return fragment;
    }

    /**
     * 获取视图数量
     */
    @Override
    public int getCount() {

        return fragments.size();
    }

    public Cursor getCursor() {

        return cursor;
    }

    public void setCursor(Cursor cursor) {

        this.cursor = cursor;
    }

    public int getPosition() {

        return currentPosition;
    }

    public void setPosition(int position) {

        this.currentPosition = position;
    }

}
