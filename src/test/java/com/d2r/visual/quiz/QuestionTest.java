/*
 * Exercises QuestionActivity and AboutAnswerActivity under Robolectric, with the content server
 * started in setUp and the shared game preferences holding the counters and bonus balances.
 * question() builds a History question with a limit of 3, four answers with the first one correct,
 * two hints, one hint to earn and a two-line about text. open() starts the activity with that
 * question and runs pending tasks so the question image is in place. answer() goes through the
 * tap, the confirmation and the blink to reach the result dialog. Each test then compares views,
 * dialogs, stored counters and started intents with what those inputs should give.
 */
package com.d2r.visual.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.activity.view.AboutAnswerActivity;
import com.d2r.visual.quiz.activity.view.QuestionActivity;
import com.d2r.visual.quiz.bean.Answer;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * The store whose counters and balances the tests seed and then read back through stored().
     */
    private SharedPreferences game;

    @Before
    public void setUp() throws Exception {
        // Needed for the question image and for the next question, both of which the screen
        // downloads.
        Play.startServer();
        game = RuntimeEnvironment.getApplication().getSharedPreferences("com.d2r.visual.quiz.game", Context.MODE_PRIVATE);
    }

    /** The question as DownloadQuestionTask puts it into the intent: History 1 of the stand-in. */
    static Question question(long number) {
        // Only code, name and limit are set on the category. A limit of 3 makes question 3 the
        // last one, which nextQuestionAtTheCategoryLimitIsNotAvailable relies on.
        QuestionCategory category = new QuestionCategory();
        category.setCode("History");
        category.setName("History");
        category.setQuestionsLimit(3);
        Question question = new Question();
        question.setQuestionCategory(category);
        question.setQuestionNumber(number);
        question.setQuestion("Which ancient wonder stood at the harbour of Rhodes?");
        // "The Colossus" is the only correct answer and lands on button A; the tests use buttons B
        // and C for a wrong pick.
        for (String text : new String[] {"The Colossus", "The Lighthouse", "The Great Pyramid", "The Hanging Gardens"}) {
            Answer answer = new Answer();
            answer.setAnswer(text);
            answer.setCorrect(text.equals("The Colossus"));
            question.getAnswers().add(answer);
        }
        // The two hints set how many times the hint button works. Earning 1 hint and 0 hide
        // answers decides which bonus rows the result dialog has. The two-line about text becomes
        // two cards on the about screen.
        question.setHints(Arrays.asList("It was a giant statue.", "It showed the sun god Helios."));
        question.setEarnHints(1);
        question.setEarnHideAnswers(0);
        question.setAboutAnswer("It was a bronze statue.\nAn earthquake brought it down.");
        return question;
    }

    static QuestionActivity open(Question question) throws Exception {
        // Tests read the question image straight after open(), so pending tasks are run before the
        // activity is returned.
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class,
                new Intent().putExtra("question", question)).setup().get();
        Play.runTasks();
        return activity;
    }

    @Test
    public void showsTheQuestionWithTheDownloadedImageScaledToTheTextWidth() throws Exception {
        QuestionActivity activity = open(question(1));

        assertEquals("History", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Question: 1", ((TextView) activity.findViewById(R.id.text_view_question_number)).getText().toString());
        assertEquals("The Lighthouse", ((Button) activity.findViewById(R.id.button_answer_b)).getText().toString());
        ImageView image = activity.findViewById(R.id.image_view_question);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The bitmap is scaled to the width of the question text, so the two widths must match;
        // the width must also be above zero, or the match would prove nothing.
        int width = activity.findViewById(R.id.text_view_question).getWidth();
        assertTrue(width > 0);
        assertEquals(width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // No answers are stored, so question 1 is new and its bonus of +1 hint shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_bonus).getVisibility());
        assertEquals("+1", ((TextView) activity.findViewById(R.id.text_view_earn_hints)).getText().toString());
        // "Hints (2)" counts the question's two hints. "Hide answer (2)" counts the two hides
        // allowed per question, the limit tested in
        // hideAnswerHidesAVisibleWrongAnswerAtMostTwiceAQuestion.
        assertEquals("Hints (2)", ((Button) activity.findViewById(R.id.button_hints)).getText().toString());
        assertEquals("Hide answer (2)", ((Button) activity.findViewById(R.id.button_hide_answers)).getText().toString());
        assertTrue(((LinearLayout) activity.findViewById(R.id.fb_banner_ad_container)).getChildAt(0) instanceof AdView);
    }

    /**
     * A key that was never written reads as 0.
     */
    private long stored(String key) {
        return game.getLong(key, 0);
    }

    private static Button button(QuestionActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Gives the drawable resource a view's background was made from, which tells the correct,
     * wrong and default answer styles apart.
     */
    private static int resource(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps an answer, confirms it and lets the blink end; returns the result dialog. */
    static Dialog answer(QuestionActivity activity, int buttonId) {
        // Each step needs the one before: the confirm dialog only exists after the tap, and the
        // result dialog only after the blink animation has run.
        activity.findViewById(buttonId).performClick();
        Dialog confirm = Play.lastDialog();
        Play.click(confirm, R.id.button_yes);
        Play.runAnimations();
        return Play.lastDialog();
    }

    @Test
    public void aConfirmedCorrectAnswerSavesTheScoreAndShowsTheCorrectDialogWithTheEarnedBonus() throws Exception {
        QuestionActivity activity = open(question(1));
        activity.findViewById(R.id.button_answer_a).performClick();
        Dialog confirm = Play.lastDialog();
        assertEquals("The Colossus", Play.text(confirm, R.id.text_view_correct_answer));
        // Declining the confirmation saves nothing, so the answer count is still 0.
        Play.click(confirm, R.id.button_no);
        assertEquals(0, stored("History.total.answer.count"));

        Dialog result = answer(activity, R.id.button_answer_a);

        // Confirming adds one to each of the total, correct and without-help counters, and adds
        // the question's earnHints of 1 to the hint balance.
        assertEquals(1, stored("History.total.answer.count"));
        assertEquals(1, stored("History.correct.answer.count"));
        assertEquals(1, stored("History.total.answer.without.help"));
        assertEquals(1, stored("earned.hints"));
        assertEquals(R.drawable.answer_correct, resource(button(activity, R.id.button_answer_a)));
        assertNotNull(result.findViewById(R.id.button_next_question));
        assertEquals("+1", Play.text(result, R.id.text_view_hints));
        assertNull("a bonus of 0 has no row", result.findViewById(R.id.linear_layout_hide_answers));
    }

    @Test
    public void aWrongAnswerMarksBothButtonsAndShowsTheCorrectAnswer() throws Exception {
        QuestionActivity activity = open(question(1));

        // C is wrong. It gets the wrong style, A gets the correct style, only the total counter
        // moves, and no hint is earned.
        Dialog result = answer(activity, R.id.button_answer_c);

        assertEquals("The Colossus", Play.text(result, R.id.text_view_correct_answer));
        assertEquals(R.drawable.answer_wrong, resource(button(activity, R.id.button_answer_c)));
        assertEquals(R.drawable.answer_correct, resource(button(activity, R.id.button_answer_a)));
        assertEquals(1, stored("History.total.answer.count"));
        assertEquals(0, stored("History.correct.answer.count"));
        assertEquals(0, stored("earned.hints"));
    }

    @Test
    public void aReplayedQuestionSavesNothingAndShowsNoBonus() throws Exception {
        // A stored total of 2 means question 1 was already answered, so this is a replay: the
        // bonus row starts hidden, and after a correct answer the counters are still 2 and 0.
        game.edit().putLong("History.total.answer.count", 2).commit();
        QuestionActivity activity = open(question(1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linear_layout_bonus).getVisibility());

        Dialog result = answer(activity, R.id.button_answer_a);

        assertEquals(2, stored("History.total.answer.count"));
        assertEquals(0, stored("History.correct.answer.count"));
        assertEquals(View.INVISIBLE, result.findViewById(R.id.linear_layout_bonus).getVisibility());
    }

    @Test
    public void hintsShowUnderTheQuestionAndUseUpTheBalanceUntilTheQuestionHasNoMore() throws Exception {
        QuestionActivity activity = open(question(1));
        // With a hint balance of 0 the button only shows a message.
        activity.findViewById(R.id.button_hints).performClick();
        assertEquals(activity.getString(R.string.msg_no_hints), Play.text(Play.lastDialog(), R.id.text_view_message));

        // A balance of 3 and two confirmed uses leaves 1. Each use adds a hint card at the end of
        // the question layout, so the last child holds the second hint.
        game.edit().putLong("earned.hints", 3).commit();
        for (int i = 1; i <= 2; i++) {
            activity.findViewById(R.id.button_hints).performClick();
            Play.click(Play.lastDialog(), R.id.button_yes);
        }

        LinearLayout questionLayout = activity.findViewById(R.id.linear_layout_question);
        FrameLayout second = (FrameLayout) questionLayout.getChildAt(questionLayout.getChildCount() - 1);
        assertEquals("It showed the sun god Helios.",
                ((TextView) second.findViewById(R.id.text_view_hints_details)).getText().toString());
        assertEquals(1, stored("earned.hints"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.text_view_hints)).getText().toString());
        // The count on the button drops with each hint shown and reaches 0 after both.
        assertEquals("Hints (0)", button(activity, R.id.button_hints).getText().toString());

        // A third tap gives the no-more-hints message and takes nothing from the balance.
        activity.findViewById(R.id.button_hints).performClick();
        assertEquals(activity.getString(R.string.msg_no_more_hints), Play.text(Play.lastDialog(), R.id.text_view_message));
        assertEquals(1, stored("earned.hints"));

        // A fresh screen uses one hint and is then recreated, as on rotation; the hint it showed
        // must still be there afterwards.
        ActivityController<QuestionActivity> rotated = Robolectric.buildActivity(QuestionActivity.class,
                new Intent().putExtra("question", question(1))).setup();
        rotated.get().findViewById(R.id.button_hints).performClick();
        Play.click(Play.lastDialog(), R.id.button_yes);
        rotated.recreate();
        assertEquals("It was a giant statue.",
                ((TextView) rotated.get().findViewById(R.id.text_view_hints_details)).getText().toString());
    }

    @Test
    public void hideAnswerHidesAVisibleWrongAnswerAtMostTwiceAQuestion() throws Exception {
        QuestionActivity activity = open(question(1));
        // With a hide balance of 0 the button only shows a message.
        activity.findViewById(R.id.button_hide_answers).performClick();
        assertEquals(activity.getString(R.string.msg_no_hide_answers), Play.text(Play.lastDialog(), R.id.text_view_message));

        game.edit().putLong("earned.hide.answers", 3).commit();
        for (int i = 1; i <= 2; i++) {
            activity.findViewById(R.id.button_hide_answers).performClick();
            Play.click(Play.lastDialog(), R.id.button_yes);
        }

        // The test does not fix which wrong answers go, so it counts the hidden ones among B, C
        // and D. Each hidden one must also be disabled, and A, the correct answer, stays visible.
        int hidden = 0;
        for (int id : new int[] {R.id.button_answer_b, R.id.button_answer_c, R.id.button_answer_d}) {
            if (button(activity, id).getVisibility() == View.INVISIBLE) {
                assertFalse(button(activity, id).isEnabled());
                hidden++;
            }
        }
        assertEquals(2, hidden);
        assertEquals(View.VISIBLE, button(activity, R.id.button_answer_a).getVisibility());
        assertEquals(1, stored("earned.hide.answers"));
        assertEquals("Hide answer (0)", button(activity, R.id.button_hide_answers).getText().toString());

        // A third hide is refused with the maximum message even though the balance still holds 1.
        activity.findViewById(R.id.button_hide_answers).performClick();
        assertEquals(activity.getString(R.string.msg_max_hide_answers), Play.text(Play.lastDialog(), R.id.text_view_message));
        assertEquals(1, stored("earned.hide.answers"));
    }

    @Test
    public void nextQuestionLoadsTheNextNumberIntoTheSameScreenReset() throws Exception {
        // One hide is spent on question 1 so that the reset of the hidden button and of the hide
        // count can be seen on question 2.
        game.edit().putLong("earned.hide.answers", 1).commit();
        QuestionActivity activity = open(question(1));
        activity.findViewById(R.id.button_hide_answers).performClick();
        Play.click(Play.lastDialog(), R.id.button_yes);
        Dialog result = answer(activity, R.id.button_answer_a);

        // Next question downloads question 2 and shows it in the same activity; no new screen is
        // started.
        Play.click(result, R.id.button_next_question);
        Play.runTasks();

        assertEquals("Question: 2", ((TextView) activity.findViewById(R.id.text_view_question_number)).getText().toString());
        assertEquals("In which city stands the Colosseum?",
                ((TextView) activity.findViewById(R.id.text_view_question)).getText().toString());
        // Every answer button is visible, enabled and back on the category's default background.
        for (int id : new int[] {R.id.button_answer_a, R.id.button_answer_b, R.id.button_answer_c, R.id.button_answer_d}) {
            assertEquals(View.VISIBLE, button(activity, id).getVisibility());
            assertTrue(button(activity, id).isEnabled());
            assertEquals(R.drawable.ripple_effect_history, resource(button(activity, id)));
        }
        // The per-question hide count is back to 2. Question 2 lies above the stored total of 1,
        // so the bonus shows again.
        assertEquals("Hide answer (2)", button(activity, R.id.button_hide_answers).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_bonus).getVisibility());
        assertTrue(((ImageView) activity.findViewById(R.id.image_view_question)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void nextQuestionAtTheCategoryLimitIsNotAvailable() throws Exception {
        // Question 3 equals the limit of 3, so Next has nothing to load: it shows the
        // not-available message and leaves question 3 on screen.
        QuestionActivity activity = open(question(3));
        Dialog result = answer(activity, R.id.button_answer_a);

        Play.click(result, R.id.button_next_question);

        assertEquals(activity.getString(R.string.msg_question_not_available),
                Play.text(Play.lastDialog(), R.id.text_view_message));
        assertEquals("Question: 3", ((TextView) activity.findViewById(R.id.text_view_question_number)).getText().toString());
    }

    @Test
    public void aboutAnswerShowsTheCorrectAnswerAndOneCardALine() throws Exception {
        QuestionActivity activity = open(question(1));
        // The about screen is reached after the wrong answer B and still names the correct answer.
        Dialog result = answer(activity, R.id.button_answer_b);
        Play.click(result, R.id.button_about_answer);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutAnswerActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is recreated before the checks, so its content must come back after a
        // configuration change.
        ActivityController<AboutAnswerActivity> rotated = Robolectric.buildActivity(AboutAnswerActivity.class, intent).setup();
        AboutAnswerActivity about = rotated.recreate().get();

        assertEquals("The Colossus", ((TextView) about.findViewById(R.id.text_view_correct_answer)).getText().toString());
        LinearLayout cards = about.findViewById(R.id.linear_layout_answer_details);
        // Each line of the two-line about text becomes its own card, and the second card shows the
        // second line.
        assertEquals(2, cards.getChildCount());
        assertEquals("An earthquake brought it down.",
                ((TextView) cards.getChildAt(1).findViewById(R.id.text_view_answer_details)).getText().toString());
        // The toolbar's navigation button finishes the activity.
        Play.clickNavigation(about);
        assertTrue(about.isFinishing());
    }

    @Test
    public void reportThisQuestionStartsAnEmailChooserNamingTheQuestion() throws Exception {
        QuestionActivity activity = open(question(2));

        // The mail intent comes wrapped in a chooser. Its text begins with the category name and
        // question number, so question 2 is used to make the number visible.
        shadowOf(activity).clickMenuItem(R.id.menu_report);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Problem report (Visual Quiz)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("History, question 2\n\n"));
    }
}
