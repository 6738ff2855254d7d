/*
 * Shows an answer's explanation text with an icon and a background picked at random each time the
 * view is built. newInstance stores the text in the arguments, and onCreate reads it back into a
 * field. onCreateView then inflates the layout, fills in the text and sets the random icon and
 * background.
 */
package com.d2r.visual.quiz.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.service.UtilService;

import java.util.Random;

public class AboutAnswerFragment extends Fragment {

    private static final String ARG_ANSWER_DETAILS = "answerDetails";
    private Activity activity;
    private String answerDetails;

    /**
     * The text is kept in the fragment arguments, so a recreated fragment shows it again.
     */
    public static AboutAnswerFragment newInstance(Activity activity, String answerDetails) {
        AboutAnswerFragment fragment = new AboutAnswerFragment();
        // The activity is held in a plain field, not in the arguments, so it is not restored when
        // the fragment is recreated.
        fragment.activity = activity;
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ANSWER_DETAILS, answerDetails);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that newInstance sets.
        answerDetails = getArguments().getString(ARG_ANSWER_DETAILS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_answer, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        // Icon and background are drawn on their own, so any of the 9 × 10 pairs can appear.
        imageView.setImageResource(getRandomInfoIcon());
        TextView textView = view.findViewById(R.id.text_view_answer_details);
        textView.setText(answerDetails);
        LinearLayout layout = view.findViewById(R.id.linear_layout_about_answer);
        layout.setBackgroundResource(getRandomInfoBackground());
        UtilService.getInstance().setTransparentBackground(layout);
        return view;
    }

    /**
     * nextInt(9) gives 0 to 8 and each value has its own case, so r = 3 returns ic_about_answer3;
     * the return after the switch is never reached but the language needs one. A new Random is
     * made on each call.
     */
    public int getRandomInfoIcon() {
        Random random = new Random();
        int r = random.nextInt(9);
        switch (r) {
            case 0:
                return R.mipmap.ic_about_answer;
            case 1:
                return R.mipmap.ic_about_answer1;
            case 2:
                return R.mipmap.ic_about_answer2;
            case 3:
                return R.mipmap.ic_about_answer3;
            case 4:
                return R.mipmap.ic_about_answer4;
            case 5:
                return R.mipmap.ic_about_answer5;
            case 6:
                return R.mipmap.ic_about_answer6;
            case 7:
                return R.mipmap.ic_about_answer7;
            case 8:
                return R.mipmap.ic_about_answer8;
        }
        return R.mipmap.ic_about_answer;
    }

    /**
     * nextInt(10) gives 0 to 9, covering all ten backgrounds; for example, r = 9 returns
     * background_about_answer9, and the return after the switch is never reached.
     */
    public int getRandomInfoBackground() {
        Random random = new Random();
        int r = random.nextInt(10);
        switch (r) {
            case 0:
                return R.drawable.background_about_answer;
            case 1:
                return R.drawable.background_about_answer1;
            case 2:
                return R.drawable.background_about_answer2;
            case 3:
                return R.drawable.background_about_answer3;
            case 4:
                return R.drawable.background_about_answer4;
            case 5:
                return R.drawable.background_about_answer5;
            case 6:
                return R.drawable.background_about_answer6;
            case 7:
                return R.drawable.background_about_answer7;
            case 8:
                return R.drawable.background_about_answer8;
            case 9:
                return R.drawable.background_about_answer9;
        }
        return R.drawable.background_about_answer;
    }
}
