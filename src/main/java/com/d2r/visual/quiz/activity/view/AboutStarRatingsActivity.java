/*
 * Shows how star ratings map to counts of correct answers. Five star TextViews are filled from the
 * thresholds in UtilService.STAR_RATING_RANGE, and the rating rows get transparent backgrounds and
 * fade in. The activity is its own click listener and keeps no state. Its only listener is on the
 * toolbar's navigation button, which closes the screen.
 */
package com.d2r.visual.quiz.activity.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.service.UtilService;

import java.util.ArrayList;
import java.util.List;

public class AboutStarRatingsActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_star_ratings);
        this.initActivity();
        this.initListeners();
    }

    private void initActivity() {
        LinearLayout linearLayoutScreen = findViewById(R.id.linear_layout_screen);
        UtilService.getInstance().setTransparentBackgroundToChilds(linearLayoutScreen);

        // The list order, star1 to star5, is the index that matches each star to its threshold
        // below.
        final List<TextView> textViewStars = new ArrayList<>();
        textViewStars.add(findViewById(R.id.text_view_star1));
        textViewStars.add(findViewById(R.id.text_view_star2));
        textViewStars.add(findViewById(R.id.text_view_star3));
        textViewStars.add(findViewById(R.id.text_view_star4));
        textViewStars.add(findViewById(R.id.text_view_star5));
        final long[] correctAnswerRange = UtilService.STAR_RATING_RANGE;
        // Thresholds and stars are paired by index, and the size check stops at five stars. With
        // three values, star1 to star3 get text and star4 and star5 keep their layout text. With
        // more than five values, the extra ones are unused.
        for(int i = 0; i < correctAnswerRange.length; ++i) {
            if(textViewStars.size() > i) {
                textViewStars.get(i).setText(getString(R.string.correct_answers_range, correctAnswerRange[i]));
            }
        }

        LinearLayout linearLayoutStarRatings = findViewById(R.id.linear_layout_star_ratings);
        UtilService.getInstance().setTransparentBackgroundToChilds(linearLayoutStarRatings);
        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        linearLayoutStarRatings.startAnimation(animationFadeIn);
    }

    private void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The navigation button is the only view registered here, and it is recognised by its
        // Toolbar parent.
        if(view.getParent() instanceof Toolbar) {
            finish();
        }
    }
}
