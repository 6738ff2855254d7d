/*
 * Drives QuestionSelectActivity under Robolectric against the content server started in setUp.
 * Before each screen opens, the tests seed the shared "game" preferences with per-category
 * counters, whose keys begin with the category code, and with earned bonus balances. Each test
 * builds the screen through open(), which passes a QuestionCategory extra, and then reads its
 * views, the latest dialog and the intents it started. restart() replays the path of returning
 * from another screen, and that is where the star and rate dialogs and the kept spinner selection
 * are checked.
 */
package com.d2r.visual.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.d2r.visual.quiz.activity.view.QuestionActivity;
import com.d2r.visual.quiz.activity.view.QuestionSelectActivity;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.bean.QuestionCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionSelectTest {

    /**
     * The preferences file the screen takes its counters and balances from; tests write to it with
     * commit() before open(), so the values exist when the activity is created.
     */
    private SharedPreferences game;

    @Before
    public void setUp() throws Exception {
        // Started before each test, since starting a question downloads it from the server.
        Play.startServer();
        game = RuntimeEnvironment.getApplication().getSharedPreferences("com.d2r.visual.quiz.game", Context.MODE_PRIVATE);
    }

    /** The category as MainController hands it on. */
    private static ActivityController<QuestionSelectActivity> open(String code, long limit) {
        // Code, name and description all come from one string, so the name view shows the code and
        // the description reads "About " plus the code; the limit is the question count used for
        // the progress line and the spinner.
        QuestionCategory category = new QuestionCategory();
        category.setCode(code);
        category.setName(code);
        category.setDescription("About " + code);
        category.setQuestionsLimit(limit);
        // setup() runs the whole create-to-resume sequence, so the returned controller already
        // shows the filled-in screen.
        return Robolectric.buildActivity(QuestionSelectActivity.class,
                new Intent().putExtra("questionCategory", category)).setup();
    }

    private static String text(QuestionSelectActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void restart(ActivityController<QuestionSelectActivity> screen) {
        // Pause, stop, restart and resume, as when the user comes back from the question screen;
        // whatever the screen checks on resume runs again here.
        screen.pause().stop().restart().resume();
    }

    @Test
    public void showsTheStoredCountsStarsAndTheQuestionsToPick() throws Exception {
        // The numbers give round percentages: 150 of 300 answered is 50.0%, and 120 of 150 correct
        // is 80.0%.
        game.edit().putLong("History.total.answer.count", 150).putLong("History.correct.answer.count", 120)
                .putLong("History.total.answer.without.help", 100).putLong("History.total.answer.with.hints", 15)
                .putLong("History.total.answer.with.hide.answer", 5).putLong("earned.hints", 4)
                .putLong("earned.hide.answers", 2).commit();

        QuestionSelectActivity activity = open("History", 300).get();

        assertEquals("History", text(activity, R.id.text_view_name));
        assertEquals("About History", text(activity, R.id.text_view_description));
        assertEquals("50.0%", text(activity, R.id.text_view_progress_percent));
        assertEquals("150 of 300 answered", text(activity, R.id.text_view_progress));
        assertEquals("80.0%", text(activity, R.id.text_view_correct_answer_percent));
        assertEquals("120 of 150 correct", text(activity, R.id.text_view_correct_answer));
        assertEquals("100", text(activity, R.id.text_view_answers_without_help));
        assertEquals("15", text(activity, R.id.text_view_answers_with_hints));
        assertEquals("5", text(activity, R.id.text_view_answers_with_hide_answers));
        assertEquals("4", text(activity, R.id.text_view_hints));
        assertEquals("2", text(activity, R.id.text_view_hide_answers));
        // With 120 correct answers the first two stars use the complete drawable and the third
        // does not, which the loop checks as i < 2.
        int[] stars = {R.id.image_view_star1, R.id.image_view_star2, R.id.image_view_star3};
        for (int i = 0; i < stars.length; i++) {
            int resource = shadowOf(((ImageView) activity.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
            assertEquals(i < 2, resource == R.mipmap.ic_star_complete);
        }
        Spinner spinner = activity.findViewById(R.id.spinner_next_question);
        // The spinner lists the next new question and then every answered one, newest first: 150
        // answered gives 151 entries, from "Question: 151" at position 0 down to "Question: 1" at
        // position 150.
        assertEquals(151, spinner.getCount());
        assertEquals("Question: 151", spinner.getItemAtPosition(0));
        assertEquals("Question: 150", spinner.getItemAtPosition(1));
        assertEquals("Question: 1", spinner.getItemAtPosition(150));

        View bonusNotApplicable = activity.findViewById(R.id.linear_layout_bonus_not_applicable);
        // Position 3 is question 148, which is already answered, so the bonus-not-applicable
        // notice shows; position 0 is the new question 151 and hides it again.
        spinner.setSelection(3);
        Play.runTasks();
        assertEquals(View.VISIBLE, bonusNotApplicable.getVisibility());
        spinner.setSelection(0);
        Play.runTasks();
        assertEquals(View.INVISIBLE, bonusNotApplicable.getVisibility());
    }

    @Test
    public void theStarLevelDialogShowsWhenTheCorrectCountJustReachedAThreshold() {
        // 49 correct out of 60 is one short of the threshold tested here, so opening the screen
        // shows no dialog.
        game.edit().putLong("History.total.answer.count", 60).putLong("History.correct.answer.count", 49).commit();
        ActivityController<QuestionSelectActivity> screen = open("History", 300);
        assertNull(ShadowDialog.getLatestDialog());

        // One more correct answer brings the count to exactly 50; the dialog appears only once the
        // screen is returned to, and it reports 1 star.
        game.edit().putLong("History.total.answer.count", 61).putLong("History.correct.answer.count", 50).commit();
        restart(screen);

        assertEquals("You have reached 1 stars in History!", Play.text(Play.lastDialog(), R.id.text_view_info));
    }

    @Test
    public void theRateDialogShowsAtEachMultipleOf36AnswersUntilRated() {
        // A total of 36 is a multiple of 36, so the rate dialog shows as soon as the screen opens.
        game.edit().putLong("History.total.answer.count", 36).commit();
        ActivityController<QuestionSelectActivity> screen = open("History", 300);
        Dialog rate = Play.lastDialog();
        assertEquals(screen.get().getString(R.string.msg_rate_this_app_now), Play.text(rate, R.id.text_view_message));

        // Agreeing opens an ACTION_VIEW intent. After that, returning to the screen shows no new
        // dialog even though the total is still 36, which the count of shown dialogs before and
        // after restart proves.
        Play.click(rate, R.id.button_yes);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen.get()).getNextStartedActivity().getAction());
        int shown = ShadowDialog.getShownDialogs().size();
        restart(screen);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startDownloadsTheChosenQuestionAndOpensTheQuestionScreen() throws Exception {
        // With no stored answers and a limit of 3, position 0 of the spinner is question 1, so
        // Start fetches question 1 of History.
        QuestionSelectActivity activity = open("History", 3).get();

        activity.findViewById(R.id.button_start_question).performClick();
        Play.runTasks();

        // The downloaded question reaches QuestionActivity as the serializable "question" extra,
        // with its text, four answers (the first one correct) and two hints filled in from the
        // server content.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        Question question = (Question) intent.getSerializableExtra("question");
        assertEquals(1, question.getQuestionNumber());
        assertEquals("Which ancient wonder stood at the harbour of Rhodes?", question.getQuestion());
        assertEquals(4, question.getAnswers().size());
        assertTrue(question.getAnswers().get(0).isCorrect());
        assertEquals(2, question.getHints().size());
    }

    @Test
    public void startGivesTheNotAvailableMessageAtTheLimitAndAnErrorForAnUnparsableLabel() throws Exception {
        // 3 answered against a limit of 3 leaves no next question, so position 0 reads "Coming
        // soon" instead of a number.
        game.edit().putLong("History.total.answer.count", 3).commit();
        QuestionSelectActivity activity = open("History", 3).get();
        Spinner spinner = activity.findViewById(R.id.spinner_next_question);
        assertEquals("Coming soon", spinner.getItemAtPosition(0));

        activity.findViewById(R.id.button_start_question).performClick();
        assertEquals(activity.getString(R.string.msg_question_not_available), Play.text(Play.lastDialog(), R.id.text_view_message));

        // Swapping in a label whose number part is not digits makes the number parse fail; Start
        // then shows the invalid-number message, and no question screen opens even after pending
        // tasks run.
        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.spinner_item, new String[] {"Question: one"}));
        activity.findViewById(R.id.button_start_question).performClick();
        assertEquals(activity.getString(R.string.msg_invalid_question_number), Play.text(Play.lastDialog(), R.id.text_view_message));
        Play.runTasks();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAdLockedQuestionAsksBeforeItOpens() throws Exception {
        // In Science, 2 answered makes question 3 the next one, and the test expects it to be
        // ad-locked, so Start asks before opening it.
        game.edit().putLong("Science.total.answer.count", 2).commit();
        QuestionSelectActivity activity = open("Science", 3).get();

        activity.findViewById(R.id.button_start_question).performClick();
        Play.runTasks();
        Dialog ask = Play.lastDialog();
        assertEquals(activity.getString(R.string.msg_ad_lock), Play.text(ask, R.id.text_view_message));
        // Declining opens nothing.
        Play.click(ask, R.id.button_no);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.button_start_question).performClick();
        Play.runTasks();
        // Agreeing opens question 3 with its ad-lock flag set.
        Play.click(Play.lastDialog(), R.id.button_yes);
        Question question = (Question) shadowOf(activity).getNextStartedActivity().getSerializableExtra("question");
        assertTrue(question.isAdLock());
        assertEquals(3, question.getQuestionNumber());
    }

    @Test
    public void theQuestionJustPlayedIsStillSelectedOnReturn() throws Exception {
        // With 2 answered and a limit of 3 the entries are questions 3, 2 and 1, so position 2 is
        // question 1.
        game.edit().putLong("History.total.answer.count", 2).commit();
        ActivityController<QuestionSelectActivity> screen = open("History", 3);
        Spinner spinner = screen.get().findViewById(R.id.spinner_next_question);
        spinner.setSelection(2);
        screen.get().findViewById(R.id.button_start_question).performClick();
        Play.runTasks();
        assertEquals(1, ((Question) shadowOf(screen.get()).getNextStartedActivity().getSerializableExtra("question"))
                .getQuestionNumber());

        restart(screen);

        // After the return, the spinner keeps position 2 rather than jumping back to the newest
        // entry at 0.
        assertEquals(2, spinner.getSelectedItemPosition());
    }
}
