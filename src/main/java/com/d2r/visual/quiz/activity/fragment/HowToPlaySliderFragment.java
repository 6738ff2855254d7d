/*
 * One page of the how-to-play slider, which inflates whatever layout resource id it was created
 * with. The id is kept in the fragment arguments, so a recreated page shows the same layout.
 */
package com.d2r.visual.quiz.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HowToPlaySliderFragment extends Fragment {
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private int layoutResId;

    public static HowToPlaySliderFragment newInstance(int layoutResId) {
        HowToPlaySliderFragment sliderFragment = new HowToPlaySliderFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        sliderFragment.setArguments(args);

        return sliderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, or no key, layoutResId keeps its default of 0, and that value goes
        // straight to inflate.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutResId, container, false);
    }
}
