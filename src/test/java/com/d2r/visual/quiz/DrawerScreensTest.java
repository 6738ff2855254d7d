/*
 * Robolectric tests for the screens the navigation drawer opens: the how-to-play slides, the
 * star-rating explanation, the about screen and the progress reset screen. Each test builds an
 * activity and drives its buttons or dialogs through the Play helpers. It then checks the started
 * intent, whether the activity is finishing, or what ended up in the app-flag and game-progress
 * preference files.
 */
package com.d2r.visual.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;

import com.d2r.visual.quiz.activity.view.AboutActivity;
import com.d2r.visual.quiz.activity.view.AboutStarRatingsActivity;
import com.d2r.visual.quiz.activity.view.HowToPlayActivity;
import com.d2r.visual.quiz.activity.view.ResetProgressActivity;
import com.d2r.visual.quiz.bean.QuestionCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * Same file name the app uses for flags such as first.time.app; Robolectric gives the
     * activities this same application, so reads here see their writes.
     */
    private final SharedPreferences app = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.d2r.visual.quiz.app", Context.MODE_PRIVATE);
    /**
     * Game progress file holding the answer counts, keyed by category code, and the earned
     * lifeline totals.
     */
    private final SharedPreferences game = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.d2r.visual.quiz.game", Context.MODE_PRIVATE);

    @Test
    public void howToPlayHasSevenSlidesAndOnlyDoneMarksTheFirstRunFinished() {
        HowToPlayActivity skipped = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
        assertEquals(7, skipped.getSlides().size());
        // Skip closes the intro without writing the flag, so reading it with a default of true
        // still gives true.
        skipped.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertTrue(skipped.isFinishing());
        assertTrue(app.getBoolean("first.time.app", true));

        // A fresh activity for the Done path; Done is the button that stores first.time.app as
        // false.
        HowToPlayActivity done = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
        done.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(done.isFinishing());
        assertFalse(app.getBoolean("first.time.app", true));
    }

    @Test
    public void aboutStarRatingsLabelsFiveRowsFromTheThresholds() {
        AboutStarRatingsActivity activity = Robolectric.buildActivity(AboutStarRatingsActivity.class).setup().get();

        // Rows and labels are paired by index, from 50 correct answers on row one up to 1000 on
        // row five.
        int[] rows = {R.id.text_view_star1, R.id.text_view_star2, R.id.text_view_star3, R.id.text_view_star4, R.id.text_view_star5};
        String[] labels = {"50 correct answers", "100 correct answers", "200 correct answers", "500 correct answers",
                "1000 correct answers"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(labels[i], ((TextView) activity.findViewById(rows[i])).getText().toString());
        }
        Play.clickNavigation(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonsRateShowMoreAppsAndShare() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.text_view_app_version)).getText().toString());

        activity.findViewById(R.id.button_rate_us).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so checking right after
        // every press pairs each intent with its own button.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.button_more_apps).performClick();
        assertEquals(activity.getString(R.string.play_store_market_developer_uri),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.button_share_app).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the reset screen over History and Science, selects the spinner entry at the given
     * position and presses reset, which leaves a confirm dialog open. The spinner lists All at 0
     * and Lifelines at 1 before the categories, so position 2 is History. Each name is World plus
     * the code, so a key built from the name would differ from one built from the code.
     */
    private ResetProgressActivity reset(int position) {
        ArrayList<QuestionCategory> categories = new ArrayList<>();
        for (String code : new String[] {"History", "Science"}) {
            QuestionCategory category = new QuestionCategory();
            category.setCode(code);
            category.setName("World " + code);
            categories.add(category);
        }
        // Seeds History with 5 answers, 4 of them correct, Science with 7 answers, and 3 hints and
        // 2 hide-answers. Commit writes synchronously, so the activity built next reads these
        // values.
        game.edit().putLong("History.total.answer.count", 5).putLong("History.correct.answer.count", 4)
                .putLong("Science.total.answer.count", 7).putLong("earned.hints", 3).putLong("earned.hide.answers", 2)
                .commit();
        ResetProgressActivity activity = Robolectric.buildActivity(ResetProgressActivity.class,
                new Intent().putExtra("questionCategories", categories)).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_reset)).setSelection(position);
        activity.findViewById(R.id.button_reset).performClick();
        return activity;
    }

    @Test
    public void resetClearsTheChosenCategoryAfterTheConfirmAndClosesOnOk() {
        ResetProgressActivity activity = reset(2);
        Spinner spinner = activity.findViewById(R.id.spinner_reset);
        assertEquals("All", spinner.getItemAtPosition(0));
        assertEquals("Lifelines", spinner.getItemAtPosition(1));
        assertEquals("Reset the progress of World History?", Play.text(Play.lastDialog(), R.id.text_view_message));
        Play.click(Play.lastDialog(), R.id.button_yes);

        // A default of -1 separates a stored 0 from a missing key: History's counts are rewritten
        // as 0, not removed.
        assertEquals(0, game.getLong("History.total.answer.count", -1));
        assertEquals(0, game.getLong("History.correct.answer.count", -1));
        assertFalse("no record is written under the display name", game.contains("World History.total.answer.count"));
        // Science keeps its 7 answers and the hints keep their 3, so a category reset touches only
        // that category's keys.
        assertEquals(7, game.getLong("Science.total.answer.count", -1));
        assertEquals(3, game.getLong("earned.hints", -1));
        assertEquals(activity.getString(R.string.msg_reset_complete), Play.text(Play.lastDialog(), R.id.text_view_message));
        Play.click(Play.lastDialog(), R.id.button_ok);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetLifelinesKeepsTheAnswersAndResetAllClearsEverything() {
        // Position 1 is Lifelines: it zeroes both earned lifeline counts and leaves History's 5
        // answers as they were.
        reset(1);
        Play.click(Play.lastDialog(), R.id.button_yes);
        assertEquals(0, game.getLong("earned.hints", -1));
        assertEquals(0, game.getLong("earned.hide.answers", -1));
        assertEquals(5, game.getLong("History.total.answer.count", -1));

        ResetProgressActivity all = reset(0);
        // No dismisses the confirm without changing anything and keeps the screen open, so reset
        // can be pressed again on the same activity.
        Play.click(Play.lastDialog(), R.id.button_no);
        assertEquals(5, game.getLong("History.total.answer.count", -1));
        assertFalse(all.isFinishing());
        all.findViewById(R.id.button_reset).performClick();
        Play.click(Play.lastDialog(), R.id.button_yes);
        assertEquals(0, game.getLong("History.total.answer.count", -1));
        assertEquals(0, game.getLong("Science.total.answer.count", -1));
        assertEquals(0, game.getLong("earned.hints", -1));
    }
}
