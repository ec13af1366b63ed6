/*
 * One tutorial page whose layout and page number come from its arguments; tapping anywhere
 * advances the pager, and only page 3 wires its start button to close the activity.
 */
package com.sollalio.phantaxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class TutorialPageFragment extends Fragment {

    private int pageNumber ;
    private int layoutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId stays 0 unless setArguments ran first, so the fragment must get its arguments
        // before its view is created.
        View rootView = inflater.inflate(layoutId, container, false);
        rootView.setOnClickListener(new NextPageClickListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Only attach listener to the last page
        if (pageNumber == 3){
            // Only the last layout is expected to contain this button; page 3 is pager position 2.
            Button startToUseButton = (Button) view.findViewById(R.id.tutorial_start_to_use_Button);
            startToUseButton.setOnClickListener(new FinishClickListener(this));
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        pageNumber = args.getInt(KeyPageNumber);
        layoutId = args.getInt(KeyLayoutId);

    }

    static final String KeyPageNumber  = "keyPageNumber";
    static final String KeyLayoutId = "keyLayoutId";
}
