/*
 * Advances the tutorial pager when a page is clicked; the cast requires the fragment to be hosted
 * by a TutorialActivity.
 */
package com.sollalio.phantaxy;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final TutorialPageFragment fragment;

    NextPageClickListener(TutorialPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TutorialActivity activity = (TutorialActivity) fragment.getActivity();
        activity.goToNextPage();
    }
}
