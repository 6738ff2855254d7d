/*
 * Runs a seven-page tutorial on the AppIntro library, each page a HowToPlaySliderFragment built
 * from its own layout. Skip just closes the tutorial. Done first records through DataService that
 * the app is no longer on its first run, so only finishing with Done clears that flag.
 */
package com.d2r.visual.quiz.activity.view;

import android.os.Bundle;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.fragment.HowToPlaySliderFragment;
import com.d2r.visual.quiz.service.DataService;
import com.github.paolorotolo.appintro.AppIntro;

public class HowToPlayActivity extends AppIntro {
    @Override
    public void init(Bundle savedInstanceState) {
        // Slides are shown in the order they are added.
        addSlide(HowToPlaySliderFragment.newInstance(R.layout.how_to_play_page1));
        addSlide(HowToPlaySliderFragment.newInstance(R.layout.how_to_play_page2));
        addSlide(HowToPlaySliderFragment.newInstance(R.layout.how_to_play_page3));
        addSlide(HowToPlaySliderFragment.newInstance(R.layout.how_to_play_page4));
        addSlide(HowToPlaySliderFragment.newInstance(R.layout.how_to_play_page5));
        addSlide(HowToPlaySliderFragment.newInstance(R.layout.how_to_play_page6));
        addSlide(HowToPlaySliderFragment.newInstance(R.layout.how_to_play_page7));

        // The status bar is hidden, vibration is off, and pages change with the depth animation.
        showStatusBar(false);

        setVibrate(false);

        setDepthAnimation();
    }

    @Override
    public void onSkipPressed() {
        finish();
    }

    @Override
    public void onNextPressed() {

    }

    @Override
    public void onDonePressed() {
        DataService.getInstance().setFirstTimeApp(this, false);
        finish();
    }

    @Override
    public void onSlideChanged() {

    }
}
