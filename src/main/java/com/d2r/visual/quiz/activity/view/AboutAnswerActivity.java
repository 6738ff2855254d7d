/*
 * Shows the correct answer for one question and its optional details, plus a banner ad. The
 * constructor creates a controller and a model, and onCreate has the controller load saved
 * instances before anything reads the model's question. initActivity copies the correct answer's
 * text, adds one fragment per line of the details and starts the ad. The controller also receives
 * the toolbar's navigation clicks.
 */
package com.d2r.visual.quiz.activity.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.AboutAnswerController;
import com.d2r.visual.quiz.activity.fragment.AboutAnswerFragment;
import com.d2r.visual.quiz.activity.model.AboutAnswerModel;
import com.d2r.visual.quiz.bean.Answer;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.service.AdMobService;
import com.d2r.visual.quiz.service.UtilService;

public class AboutAnswerActivity extends AppCompatActivity {
    /**
     * Set in the constructor, before any lifecycle callback, so it is never null when onCreate
     * runs.
     */
    private AboutAnswerController controller;

    public AboutAnswerActivity() {
        super();
        this.controller = new AboutAnswerController();
        // The controller is given this activity before onCreate, at a point when the activity is
        // not yet attached to a context.
        this.controller.init(this, new AboutAnswerModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it loads into the model is in place before
        // super.onCreate recreates any saved fragments.
        this.controller.loadSavedInstances();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_answer);
        this.initActivity();
        this.initListeners();
    }

    private void initActivity() {
        final Question question = this.controller.getModel().getQuestion();
        // The first answer marked correct wins. If no answer is correct, the TextView keeps
        // whatever text the layout gave it.
        for(Answer answer : question.getAnswers()) {
            if(answer.isCorrect()) {
                TextView textViewCorrectAnswer = findViewById(R.id.text_view_correct_answer);
                textViewCorrectAnswer.setText(answer.getAnswer());
                break;
            }
        }

        // When there are no details, no fragments are added. A recreated screen keeps the
        // fragments it restored.
        if(question.getAboutAnswer() != null && getSupportFragmentManager().findFragmentById(R.id.linear_layout_answer_details) == null) {
            // One fragment per line of the answer details
            final String[] aboutAnswerParts = question.getAboutAnswer().split("\n");
            // split drops trailing empty strings, so "a\nb\n" yields two fragments, "a" then "b".
            // "a\n\nb" keeps the empty middle part and yields three, one of them with empty text.
            // Each commit queues its own add into the same container, so the fragments appear in
            // line order.
            LinearLayout linearLayoutFragmentParent = findViewById(R.id.linear_layout_answer_details);
            for(String aboutAnswerPart : aboutAnswerParts) {
                Fragment fragment = AboutAnswerFragment.newInstance(this, aboutAnswerPart);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(linearLayoutFragmentParent.getId(), fragment);
                fragmentTransaction.commit();
            }
        }

        View linearLayoutAnswer = findViewById(R.id.linear_layout_answer);
        UtilService.getInstance().setTransparentBackground(linearLayoutAnswer);
        // The banner goes into a container inside this layout, so this call must come after
        // setContentView.
        AdMobService.getInstance().initFBBannerAd(this, R.id.fb_banner_ad_container);
    }

    private void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The controller, not the activity, handles navigation clicks.
        toolbar.setNavigationOnClickListener(this.controller);
    }
}
