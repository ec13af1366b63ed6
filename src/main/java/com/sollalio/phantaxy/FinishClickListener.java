/*
 * Closes the tutorial page's hosting activity on click; getActivity returns null once the fragment
 * is detached, and the call would then throw.
 */
package com.sollalio.phantaxy;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener{
    final TutorialPageFragment fragment;

    FinishClickListener(TutorialPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        activity.finish();
    }
}
