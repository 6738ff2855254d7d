/*
 * Shows one question category: its icon, name and description, the player's star rating and answer
 * statistics, lifeline totals, and a spinner for picking the question to play. Toolbar navigation,
 * the start button and spinner selections go to a QuestionSelectController, which the constructor
 * binds to this activity and a new QuestionSelectModel. The model supplies the category and
 * remembers the last correct-answer count and the last selected question. Static views are set up
 * once in onCreate. showStatistics runs in every onStart, so figures are reread, dialogs may
 * appear and the spinner is rebuilt each time the screen becomes visible.
 */
package com.d2r.visual.quiz.activity.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.QuestionSelectController;
import com.d2r.visual.quiz.activity.model.QuestionSelectModel;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;

import java.util.ArrayList;
import java.util.List;

public class QuestionSelectActivity extends AppCompatActivity {

    /**
     * Filled once in initActivity, then handed to processStarRatings on every onStart.
     */
    private List<ImageView> imageViewStars = new ArrayList<>();
    /**
     * Bound to this activity in the constructor, before any lifecycle callback.
     */
    private QuestionSelectController controller = new QuestionSelectController();

    public QuestionSelectActivity() {
        controller.init(this, new QuestionSelectModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, while no layout is set; initActivity reads the model's
        // category right after.
        controller.loadSavedInstances();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_select);

        initActivity();
        initListeners();
    }

    /**
     * Statistics live here rather than in onCreate so they refresh whenever the screen becomes
     * visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showStatistics();
    }

    /**
     * Colours the icon, name and panels from the category code and fills in the name and
     * description.
     */
    private void initActivity() {
        QuestionCategory questionCategory = controller.getModel().getQuestionCategory();

        // Star order here is the order passed to processStarRatings.
        imageViewStars.add(findViewById(R.id.image_view_star1));
        imageViewStars.add(findViewById(R.id.image_view_star2));
        imageViewStars.add(findViewById(R.id.image_view_star3));
        imageViewStars.add(findViewById(R.id.image_view_star4));
        imageViewStars.add(findViewById(R.id.image_view_star5));

        ImageView imageView = findViewById(R.id.image_view_icon);
        imageView.setImageResource(UtilService.getInstance().getQuestionCategoryIcon(questionCategory.getCode()));
        TextView textView = findViewById(R.id.text_view_name);
        textView.setText(questionCategory.getName());
        textView.setTextColor(ContextCompat.getColor(this,
                UtilService.getInstance().getQuestionCategoryColorDark(questionCategory.getCode())));

        textView = findViewById(R.id.text_view_description);
        textView.setText(questionCategory.getDescription());

        LinearLayout linearLayout = findViewById(R.id.linear_layout_question_category);
        linearLayout.setBackgroundResource(
                UtilService.getInstance().getAnswerBackgroundResource(questionCategory.getCode()));

        // Applied after setBackgroundResource so it acts on the category background just set.
        UtilService.getInstance().setTransparentBackground(linearLayout);
        linearLayout = findViewById(R.id.linear_layout_next_question);
        linearLayout.setBackgroundResource(
                UtilService.getInstance().getAnswerBackgroundResource(questionCategory.getCode()));

        UtilService.getInstance().setTransparentBackground(linearLayout);
        linearLayout = findViewById(R.id.linear_layout_score);
        UtilService.getInstance().setTransparentBackground(linearLayout);

        UtilService.getInstance().setTransparentBackground(findViewById(R.id.linear_layout_lifelines));
        UtilService.getInstance().setTransparentBackgroundLight(findViewById(R.id.divider_lifeline_first));
        UtilService.getInstance().setTransparentBackgroundLight(findViewById(R.id.divider_lifeline_second));
    }

    private void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar comes first so the toolbar is the activity's action bar before its
        // navigation listener is attached.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(controller);
        Button button = findViewById(R.id.button_start_question);
        button.setOnClickListener(controller);
        Spinner spinner = findViewById(R.id.spinner_next_question);
        spinner.setOnItemSelectedListener(controller);
    }

    /**
     * Reads per-category counts from DataService and fills progress, accuracy, star rating and
     * lifeline figures. It may show the star-level and rate-this-app dialogs, then rebuilds the
     * next-question spinner.
     */
    private void showStatistics() {
        QuestionCategory questionCategory = controller.getModel().getQuestionCategory();

        long correctAnswersCount = DataService.getInstance().
                getCorrectAnswerCount(QuestionSelectActivity.this, questionCategory.getCode());
        UtilService.getInstance().processStarRatings(imageViewStars, correctAnswersCount);
        long questionsLimit = questionCategory.getQuestionsLimit();
        long answersCount = DataService.getInstance().
                getTotalAnswerCount(QuestionSelectActivity.this, questionCategory.getCode());

        // ---------- Progress percentage code ---------------
        String progressPercentage = UtilService.getInstance().getPercentage(answersCount, questionsLimit) + "%";
        TextView textView = findViewById(R.id.text_view_progress_percent);
        textView.setText(progressPercentage);
        textView = findViewById(R.id.text_view_progress);
        // Progress text is answered questions over the category's question limit.
        textView.setText(getString(R.string.progress_percentage, answersCount, questionsLimit));

        // ---------- Correct answers percentage ----------
        String correctAnswersPercentage =
                UtilService.getInstance().getPercentage(correctAnswersCount, answersCount) + "%";
        textView = findViewById(R.id.text_view_correct_answer_percent);
        textView.setText(correctAnswersPercentage);
        textView = findViewById(R.id.text_view_correct_answer);
        // Accuracy uses answered questions, not the limit, as its denominator.
        textView.setText(getString(R.string.correct_answer_percentage, correctAnswersCount, answersCount));

        long lastCorrectAnswerCount = controller.getModel().getLastCorrectAnswerCount();
        int newStarLevel = getNewStarLevel(correctAnswersCount);
        // Show star rating dialog
        if(newStarLevel != -1 && lastCorrectAnswerCount == correctAnswersCount - 1) {
            final Dialog dialog = new Dialog(QuestionSelectActivity.this);
            dialog.setContentView(R.layout.dialog_star_rating);
            // Not cancelable, so only the OK button closes it.
            dialog.setCancelable(false);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.button_ok:
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            };

            TextView textViewInfo = dialog.findViewById(R.id.text_view_info);
            textViewInfo.setText(getString(R.string.msg_star_rating, newStarLevel, questionCategory.getName()));
            Button buttonOk = dialog.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(onClickListener);

            dialog.show();
        }
        // Remember last correct answer count
        controller.getModel().setLastCorrectAnswerCount(correctAnswersCount);

        // Show rate this app dialog after every 36 answered questions
        if(answersCount > 0) {
            // The outer check excludes zero, whose remainder would also be 0. Because this runs on
            // each onStart, the prompt repeats on every visit while the count sits on a multiple.
            if(answersCount % UtilService.SHOW_RATE_THIS_APP_AT_QUESTION == 0) {
                showRateThisAppDialog();
            }
        }

        // ---------- Show answers without help -----------------
        long answersWithoutHelp = DataService.getInstance().
                getAnswersWithoutHelp(QuestionSelectActivity.this, questionCategory.getCode());
        textView = findViewById(R.id.text_view_answers_without_help);
        // Each of the three help-usage figures is set with animateAndChangeText, unlike the
        // lifeline totals below, which are set directly.
        UtilService.getInstance().animateAndChangeText(QuestionSelectActivity.this,
                textView, String.valueOf(answersWithoutHelp));

        // ---------- Show answers with hints -------------------
        long answersWithHints = DataService.getInstance().
                getAnswersWithHints(QuestionSelectActivity.this, questionCategory.getCode());
        textView = findViewById(R.id.text_view_answers_with_hints);
        UtilService.getInstance().animateAndChangeText(QuestionSelectActivity.this,
                textView, String.valueOf(answersWithHints));

        // ---------- Show answers with hiding answers -------------
        long answersWithHideAnswers = DataService.getInstance().
                getAnswersWithHideAnswers(QuestionSelectActivity.this, questionCategory.getCode());
        textView = findViewById(R.id.text_view_answers_with_hide_answers);
        UtilService.getInstance().animateAndChangeText(QuestionSelectActivity.this,
                textView, String.valueOf(answersWithHideAnswers));

        // ---------- Show hints count -----------------------------
        long hintsAccumulated = DataService.getInstance().getEarnedHints(QuestionSelectActivity.this);
        textView = findViewById(R.id.text_view_hints);
        textView.setText(String.valueOf(hintsAccumulated));

        // ---------- Show hide answers count ----------------------
        long hideAnswersAccumulated = DataService.getInstance().getEarnedHideAnswers(QuestionSelectActivity.this);
        textView = findViewById(R.id.text_view_hide_answers);
        textView.setText(String.valueOf(hideAnswersAccumulated));

        // ---------- Populate Spinner for next question -------------
        List<String> questions = new ArrayList<>();
        // The first entry is the next unplayed question (answered + 1), or coming_soon once
        // answered equals the limit. Every answered question follows in descending order. For
        // example, 3 answered of 10 gives entries for 4, 3, 2, 1.
        long questionCount = DataService.getInstance().
                getTotalAnswerCount(QuestionSelectActivity.this, questionCategory.getCode());
        if(questionCount == questionCategory.getQuestionsLimit()) {
            questions.add(getString(R.string.coming_soon));
        }
        else {
            questions.add(getString(R.string.question_number, questionCount + 1));
        }
        while(questionCount > 0) {
            questions.add(getString(R.string.question_number, questionCount));
            questionCount--;
        }

        Spinner spinner = findViewById(R.id.spinner_next_question);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, questions);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        long lastQuestionsSelected = controller.getModel().getLastQuestionsSelected();
        if(lastQuestionsSelected != 0) {
            // A stored value of 0 means nothing to restore; otherwise it maps to position value −
            // 1, so 2 selects position 1.
            spinner.setSelection((int) lastQuestionsSelected - 1);
        }

        LinearLayout linearLayout = findViewById(R.id.linear_layout_next_question);
        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        linearLayout.startAnimation(animationFadeIn);
    }

    /**
     * Position 0 is always the next-question or coming_soon entry. The info layout is hidden there
     * and shown for every other position.
     */
    public void showHideBonusNotApplicableInfo(final int fromPosition) {
        LinearLayout linearLayoutInfo = findViewById(R.id.linear_layout_bonus_not_applicable);
        linearLayoutInfo.setVisibility(fromPosition == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns the 1-based position of the star threshold exactly equal to the count, or -1 if none
     * matches. For example, a count equal to STAR_RATING_RANGE[0] returns 1.
     */
    public int getNewStarLevel(long correctAnswersCount) {
        for(int i = 0; i < UtilService.STAR_RATING_RANGE.length; i++) {
            if(UtilService.STAR_RATING_RANGE[i] == correctAnswersCount){
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * Skipped entirely once DataService reports rating complete. "Later" only dismisses, so the
     * prompt returns at the next qualifying count.
     */
    public void showRateThisAppDialog() {
        if(!DataService.getInstance().isRateThisAppComplete(QuestionSelectActivity.this)) {
            final Dialog dialog = new Dialog(QuestionSelectActivity.this);
            dialog.setContentView(R.layout.dialog_confirm_yes_no);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.button_yes:
                            dialog.dismiss();
                            onRateUs();
                            break;

                        case R.id.button_no:
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            };

            TextView textViewMessage = dialog.findViewById(R.id.text_view_message);
            textViewMessage.setText(getString(R.string.msg_rate_this_app_now));
            Button buttonYes = dialog.findViewById(R.id.button_yes);
            buttonYes.setText(getString(R.string.rate_now));
            buttonYes.setOnClickListener(onClickListener);
            Button buttonNo = dialog.findViewById(R.id.button_no);
            buttonNo.setText(getString(R.string.later));
            buttonNo.setOnClickListener(onClickListener);

            dialog.show();
        }
    }

    /**
     * Delegates to UtilService with this activity as context.
     */
    public void onRateUs() {
        UtilService.getInstance().onRateUs(QuestionSelectActivity.this);
    }

}
