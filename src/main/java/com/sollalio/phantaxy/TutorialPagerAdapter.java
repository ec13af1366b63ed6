/*
 * Supplies the three tutorial pages to a pager, creating each fragment on first request with a
 * 1-based page number and its layout, then reusing it from a local sparse array.
 */
package com.sollalio.phantaxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

class TutorialPagerAdapter extends FragmentPagerAdapter{

    final TutorialActivity activity;
    /**
     * Cache keyed by pager position; FragmentPagerAdapter itself only calls getItem when its
     * manager has no fragment for that position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(3);

    public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new TutorialPageFragment();
            Bundle args = new Bundle();
            int pageNumber = 0, layoutId = 0;
            // Positions map to 1-based page numbers; for example position 2 becomes page 3, which
            // TutorialPageFragment treats as the last page.
            switch (position){
                case 0:
                    pageNumber = 1;
                    layoutId = R.layout.fragment_tutorial_1;
                    break;
                case 1:
                    pageNumber = 2;
                    layoutId = R.layout.fragment_tutorial_2;
                    break;
                case 2:
                    pageNumber = 3;
                    layoutId = R.layout.fragment_tutorial_3;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown page number " + position);
            }
            args.putInt(TutorialPageFragment.KeyPageNumber, pageNumber);
            args.putInt(TutorialPageFragment.KeyLayoutId, layoutId);
            fragment.setArguments(args);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; a larger count would reach the exception.
        return 3;
    }
}
