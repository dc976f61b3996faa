/*
 * Pages through a fixed list of fragments and keeps Glide loading only for the page on screen.
 * When the shown page changes, requests for the old fragment are paused and those for the new one
 * are resumed.
 */
package com.renbevo.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    /**
     * -1 means no page has been shown yet, so the first call has nothing to pause.
     */
    private int currentPosition = -1;
    private Fragment currentFragment = null;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every fragment as gone whenever the data set
        // changes, so all pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            if (currentPosition >= 0) {
                Glide.with(currentFragment).pauseRequests();
            }
            Fragment fragment = (Fragment) object;
            currentPosition = position;
            currentFragment = fragment;
            // Resuming is skipped for a fragment not yet added to its host.
            if (fragment.isAdded()) {
                Glide.with(fragment).resumeRequests();
            }
        }
    }
}
