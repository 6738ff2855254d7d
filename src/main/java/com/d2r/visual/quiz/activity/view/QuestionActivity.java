/*
 * Shows one quiz question with four answer buttons, a question image, a bonus strip and two
 * lifelines: hints, and hiding a wrong answer. The activity only draws the screen. Clicks from the
 * toolbar navigation icon, the answer buttons and the lifeline buttons all go to one
 * QuestionController, which the constructor binds to this activity and a new QuestionModel. That
 * model holds the current Question and the per-question counts of hints and hidden answers.
 * showQuestionData resets the screen and those counts for the model's question, then asks the
 * controller to download the image, which showQuestionImage displays. markAnswer colours the
 * buttons and hands control back to the controller through postProcessAnswer when the blink
 * animation ends.
 */
package com.d2r.visual.quiz.activity.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.QuestionController;
import com.d2r.visual.quiz.activity.fragment.HintsFragment;
import com.d2r.visual.quiz.activity.model.QuestionModel;
import com.d2r.visual.quiz.bean.Answer;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.service.AdMobService;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuestionActivity extends AppCompatActivity {

    /**
     * Created with the instance so the constructor can bind it before any lifecycle callback runs.
     */
    private QuestionController controller = new QuestionController();

    /**
     * Binding here, ahead of onCreate, means the controller already refers to this activity and
     * its model when loadSavedInstances is called.
     */
    public QuestionActivity() {
        controller.init(this, new QuestionModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is set, so no views exist yet;
        // initActivity reads the model's question right after, so the question has to be available
        // by then.
        controller.loadSavedInstances();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Both steps look up views, so they must follow setContentView; the order between them
        // does not matter for the views they touch.
        initActivity();
        initListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.question, menu);
        return true;
    }

    /**
     * Sets the toolbar title to the category name, fills in the question, then loads the banner ad
     * into its container.
     */
    private void initActivity() {
        Question question = controller.getModel().getQuestion();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar's bar after setSupportActionBar above,
        // otherwise this dereference would fail.
        getSupportActionBar().setTitle(question.getQuestionCategory().getName());

        showQuestionData();

        AdMobService.getInstance().initFBBannerAd(this, R.id.fb_banner_ad_container);
    }

    /**
     * One controller instance listens to the navigation icon and all six buttons.
     */
    private void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(controller);

        Button button;
        button = findViewById(R.id.button_answer_a);
        button.setOnClickListener(controller);
        button = findViewById(R.id.button_answer_b);
        button.setOnClickListener(controller);
        button = findViewById(R.id.button_answer_c);
        button.setOnClickListener(controller);
        button = findViewById(R.id.button_answer_d);
        button.setOnClickListener(controller);
        button = findViewById(R.id.button_hints);
        button.setOnClickListener(controller);
        button = findViewById(R.id.button_hide_answers);
        button.setOnClickListener(controller);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the report item is handled here; any other item falls through to the superclass.
        switch(item.getItemId()) {
            case R.id.menu_report:
                controller.onReportThisQuestion();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Public and reusable for a new question: it resets every per-question piece of the screen.
     * That covers scroll position, texts, placeholder image, bonus strip, the style, visibility
     * and enabled state of the answer buttons, hint views and lifeline counters. Then it starts
     * the image download.
     */
    public void showQuestionData() {
        Question question = controller.getModel().getQuestion();
        // The flag is both stored on the model and used below to decide whether the bonus strip
        // appears.
        boolean latestQuestionBeforeAnswer = UtilService.getInstance().isLatestQuestionBeforeAnswer(QuestionActivity.this, question);
        controller.getModel().setLatestQuestion(latestQuestionBeforeAnswer);

        ScrollView scrollView = findViewById(R.id.scroll_view_question);
        // Returns to the top so a new question is not shown partway down the previous scroll.
        scrollView.scrollTo(0, 0);

        TextView textView;
        textView = findViewById(R.id.text_view_question_number);
        textView.setText(getString(R.string.question_number, question.getQuestionNumber()));
        textView = findViewById(R.id.text_view_question);
        textView.setText(question.getQuestion());
        ImageView imageView = findViewById(R.id.image_view_question);
        // Placeholder shown until showQuestionImage replaces it.
        imageView.setImageResource(R.mipmap.ic_empty_image);

        LinearLayout linearLayout = findViewById(R.id.linear_layout_bonus);
        if(latestQuestionBeforeAnswer) {
            textView = findViewById(R.id.text_view_earn_hints);
            // For example, earnHints 2 shows "+2".
            textView.setText("+" + String.valueOf(question.getEarnHints()));
            textView = findViewById(R.id.text_view_earn_hide_answer);
            textView.setText("+" + String.valueOf(question.getEarnHideAnswers()));
            linearLayout.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE, not GONE, keeps the strip's space so the layout does not shift between
            // questions.
            linearLayout.setVisibility(View.INVISIBLE);
        }

        int answerBackgroundResource = UtilService.getInstance().getAnswerBackgroundResource(question.getQuestionCategory().getCode());
        Answer answer;

        Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // Answers are read by fixed index 0 to 3 into buttons a to d, so a question needs at least
        // four answers. The same index-to-button order is used by markAnswer and hideAnswer.
        answer = question.getAnswers().get(0);
        Button button = findViewById(R.id.button_answer_a);
        button.setText(answer.getAnswer());
        button.setBackgroundResource(answerBackgroundResource);
        // Undoes markAnswer's white text and hideAnswer's INVISIBLE from the previous question.
        button.setTextColor(Color.BLACK);
        button.setVisibility(View.VISIBLE);
        UtilService.getInstance().setTransparentBackground(button);
        // The same Animation object is started on all four buttons.
        button.startAnimation(fadeInAnimation);
        answer = question.getAnswers().get(1);
        button = findViewById(R.id.button_answer_b);
        button.setText(answer.getAnswer());
        button.setBackgroundResource(answerBackgroundResource);
        button.setTextColor(Color.BLACK);
        button.setVisibility(View.VISIBLE);
        UtilService.getInstance().setTransparentBackground(button);
        button.startAnimation(fadeInAnimation);
        answer = question.getAnswers().get(2);
        button = findViewById(R.id.button_answer_c);
        button.setText(answer.getAnswer());
        button.setBackgroundResource(answerBackgroundResource);
        button.setTextColor(Color.BLACK);
        button.setVisibility(View.VISIBLE);
        UtilService.getInstance().setTransparentBackground(button);
        button.startAnimation(fadeInAnimation);
        answer = question.getAnswers().get(3);
        button = findViewById(R.id.button_answer_d);
        button.setText(answer.getAnswer());
        button.setBackgroundResource(answerBackgroundResource);
        button.setTextColor(Color.BLACK);
        button.setVisibility(View.VISIBLE);
        UtilService.getInstance().setTransparentBackground(button);
        button.startAnimation(fadeInAnimation);

        LinearLayout linearLayoutScreen = findViewById(R.id.linear_layout_screen);
        linearLayoutScreen.invalidate();
        linearLayoutScreen.requestLayout();
        // Re-enables every leaf view under the screen layout, undoing the disabling done by
        // markAnswer and hideAnswer.
        enableAllButtons(linearLayoutScreen, true);

        // Counters are zeroed before updateLifelines so the button labels show the full
        // per-question allowance.
        removeAllHints();
        controller.getModel().setHintsUsed(0);
        controller.getModel().setHideAnswerUsed(0);
        updateLifelines();

        UtilService.getInstance().setTransparentBackground(findViewById(R.id.linear_layout_question));
        UtilService.getInstance().setTransparentBackground(findViewById(R.id.linear_layout_lifelines));
        UtilService.getInstance().setTransparentBackgroundLight(findViewById(R.id.divider_lifeline_first));
        UtilService.getInstance().setTransparentBackgroundLight(findViewById(R.id.divider_lifeline_second));

        // Started last, after the placeholder image is in place.
        controller.downloadQuestionImage();
    }

    /**
     * The image is scaled to the question text's width. If the text view has not been laid out
     * yet, getWidth returns 0.
     */
    public void showQuestionImage() {
        Question question = controller.getModel().getQuestion();
        TextView textView = findViewById(R.id.text_view_question);
        int width = textView.getWidth();
        ImageView imageView = findViewById(R.id.image_view_question);
        imageView.setImageBitmap(question.getImage());
        UtilService.getInstance().scaleImage(QuestionActivity.this, imageView, width);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        imageView.startAnimation(fadeInAnimation);
    }

    /**
     * Shows the stored totals of earned hints and hide-answers, then refreshes the per-question
     * remaining counts on both lifeline buttons.
     */
    public void updateLifelines() {
        long hintsAccumulated = DataService.getInstance().getEarnedHints(QuestionActivity.this);
        TextView textView = findViewById(R.id.text_view_hints);
        textView.setText(String.valueOf(hintsAccumulated));
        showHintsLeft();

        long hideAnswersAccumulated = DataService.getInstance().getEarnedHideAnswers(QuestionActivity.this);
        textView = findViewById(R.id.text_view_hide_answers);
        textView.setText(String.valueOf(hideAnswersAccumulated));
        showHideAnswersLeft();
    }

    /**
     * Disables every button first so no second answer can be given. On a wrong answer the chosen
     * button is marked wrong and the correct one right. Only the last marked button's animation
     * gets the listener, so postProcessAnswer runs once, with the chosen index.
     */
    public void markAnswer(final int answerIndex, final int correctAnswerIndex, boolean isAnswerOk) {
        LinearLayout linearLayoutScreen = findViewById(R.id.linear_layout_screen);
        enableAllButtons(linearLayoutScreen, false);

        Animation blinkAnimation = null;

        if(isAnswerOk) {
            blinkAnimation = markAnswer(answerIndex, true);
        }
        else {
            markAnswer(answerIndex, false);
            blinkAnimation = markAnswer(correctAnswerIndex, true);
        }

        // Null only when the index is outside 0 to 3; then no listener is set and
        // postProcessAnswer is not called from here.
        if(blinkAnimation != null) {
            blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    controller.postProcessAnswer(answerIndex);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Maps index 0 to 3 onto buttons a to d. Any other index leaves the id at 0 and returns null
     * without touching a view.
     */
    private Animation markAnswer(int answerIndex, boolean isCorrect) {
        int buttonAnswerId = 0;

        switch (answerIndex) {
            case 0:
                buttonAnswerId = R.id.button_answer_a;
                break;
            case 1:
                buttonAnswerId = R.id.button_answer_b;
                break;
            case 2:
                buttonAnswerId = R.id.button_answer_c;
                break;
            case 3:
                buttonAnswerId = R.id.button_answer_d;
                break;
            default:
                break;
        }

        if(buttonAnswerId != 0) {
            Button button = findViewById(buttonAnswerId);
            int answerBackgroundResource = isCorrect ? R.drawable.answer_correct : R.drawable.answer_wrong;
            button.setBackgroundResource(answerBackgroundResource);
            button.setTextColor(Color.parseColor("#FFFFFF"));

            Animation blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_answer);
            button.startAnimation(blinkAnimation);

            return blinkAnimation;
        }

        return null;
    }

    /**
     * Recurses through view groups and sets the enabled flag only on leaf views, so text views and
     * images are switched too, while the groups themselves are left as they are.
     */
    private void enableAllButtons(View v, boolean enable) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (child != null) {
                    enableAllButtons(child, enable);
                }
            }
        }
        else {
            v.setEnabled(enable);
        }
    }

    /**
     * Each call adds another HintsFragment into the question layout, so hints accumulate until
     * removeAllHints clears them.
     */
    public void showHints(String hint) {
        findViewById(R.id.divider_hints_message).setVisibility(View.VISIBLE);

        HintsFragment hintsFragment = HintsFragment.newInstance(QuestionActivity.this, hint);
        LinearLayout linearLayout = findViewById(R.id.linear_layout_question);
        // Reads hintsUsed from the model, so the controller must have updated it before calling
        // this for the label to be current.
        showHintsLeft();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(linearLayout.getId(), hintsFragment);
        transaction.commit();
    }

    /**
     * Treats every FrameLayout child of the question layout as a hint view and removes it.
     */
    public void removeAllHints() {
        findViewById(R.id.divider_hints_message).setVisibility(View.INVISIBLE);

        LinearLayout linearLayoutQuestion = findViewById(R.id.linear_layout_question);

        // Walks backwards so removing a child does not shift the indexes still to be visited.
        for(int i = linearLayoutQuestion.getChildCount() - 1; i >= 0; i--) {
            View view = linearLayoutQuestion.getChildAt(i);
            if(view instanceof FrameLayout) {
                linearLayoutQuestion.removeView(view);
            }
        }
    }

    /**
     * Remaining hints equal the question's hint count minus those used; for example, 3 hints with
     * 1 used shows 2.
     */
    public void showHintsLeft() {
        Button button = findViewById(R.id.button_hints);
        Question question = controller.getModel().getQuestion();
        int hintsUsed = controller.getModel().getHintsUsed();
        button.setText(getString(R.string.show_hints,question.getHints().size() - hintsUsed));
    }

    /**
     * Picks random positions until it finds a visible button that is not the correct answer, then
     * fades it out, disables it and counts the use. The loop only ends once such a button is
     * found, so a visible wrong answer must remain when this is called.
     */
    public void hideAnswer() {
        List<Button> buttons = new ArrayList<>();
        buttons.add(findViewById(R.id.button_answer_a));
        buttons.add(findViewById(R.id.button_answer_b));
        buttons.add(findViewById(R.id.button_answer_c));
        buttons.add(findViewById(R.id.button_answer_d));
        int buttonIndex;

        Question question = controller.getModel().getQuestion();
        // Stays -1 if no answer is flagged correct, and then no position is excluded.
        int correctAnswerIndex = -1;
        for(Answer answer : question.getAnswers()) {
            if(answer.isCorrect()) {
                correctAnswerIndex = question.getAnswers().indexOf(answer);
                break;
            }
        }

        boolean proceed = false;
        while(!proceed) {
            // nextInt(4) yields 0 to 3, matching the order of the buttons list.
            buttonIndex = new Random().nextInt(4);
            if(correctAnswerIndex != buttonIndex) {
                Button button = buttons.get(buttonIndex);
                if(button.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                    button.startAnimation(animation);
                    // Invisibility is what makes later calls skip this button in the check above.
                    button.setVisibility(View.INVISIBLE);
                    button.setEnabled(false);
                    int hideAnswerUsed = controller.getModel().getHideAnswerUsed() + 1;
                    controller.getModel().setHideAnswerUsed(hideAnswerUsed);
                    showHideAnswersLeft();
                    proceed = true;
                }
            }
        }
    }

    /**
     * Remaining uses equal MAX_HIDE_ANSWERS_TO_USE minus those used; for example, a maximum of 2
     * with 1 used shows 1.
     */
    public void showHideAnswersLeft() {
        Button button = findViewById(R.id.button_hide_answers);
        button.setText(getString(R.string.show_hide_answer, QuestionController.MAX_HIDE_ANSWERS_TO_USE - controller.getModel().getHideAnswerUsed()));
    }
}
