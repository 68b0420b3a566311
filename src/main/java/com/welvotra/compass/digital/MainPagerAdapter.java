/*
 * Serves a fixed list of page fragments to the view pager by index.
 */
package com.welvotra.compass.digital;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvotra.compass.digital.fragments.BaseFragment;

import java.util.List;

/**
 * MainActivity's pages, in the order of the list; only the shown page is resumed.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // Off-screen pages are held at STARTED, so work tied to onResume runs only on the visible
        // page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is held, not copied; getCount and getItem read it live, so its size and order
        // define the pages.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
