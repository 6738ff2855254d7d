/*
 * Shows hint text in a panel that fades in, next to a shaking icon. The text goes into the
 * fragment arguments through newInstance and is read back in onCreate. onCreateView fills the text
 * in and starts both animations.
 */
package com.d2r.visual.quiz.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.d2r.visual.quiz.R;

public class HintsFragment extends Fragment {

    private static final String ARG_HINTS_DETAILS = "hintsDetails";
    private Activity activity;
    private String hintsDetails;

    /**
     * The text is kept in the fragment arguments, so a recreated fragment shows it again.
     */
    public static HintsFragment newInstance(Activity activity, String hintsDetails) {
        HintsFragment fragment = new HintsFragment();
        fragment.activity = activity;
        Bundle arguments = new Bundle();
        arguments.putString(ARG_HINTS_DETAILS, hintsDetails);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that newInstance sets.
        hintsDetails = getArguments().getString(ARG_HINTS_DETAILS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hints, container, false);
        TextView textView = view.findViewById(R.id.text_view_hints_details);
        textView.setText(hintsDetails);
        // The animations start in onCreateView, so they play again whenever the view is rebuilt,
        // for example when the fragment comes back from the back stack.
        view.findViewById(R.id.linear_layout_hints).startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
        view.findViewById(R.id.imageView).startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake));
        return view;
    }
}
