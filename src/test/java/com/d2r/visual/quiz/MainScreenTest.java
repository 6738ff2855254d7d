/*
 * Robolectric tests for the main screen, opened with the category and message extras the launch
 * passes in. They check how each category row shows stored progress, which user messages appear
 * for the emulated device, that tapping a row opens that category, and where each drawer item
 * leads. The tests seed the game and app preference files before opening the screen. JUnit builds
 * a fresh instance, with fresh lists, for every test.
 */
package com.d2r.visual.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.d2r.visual.quiz.activity.view.AboutActivity;
import com.d2r.visual.quiz.activity.view.AboutStarRatingsActivity;
import com.d2r.visual.quiz.activity.view.HowToPlayActivity;
import com.d2r.visual.quiz.activity.view.MainActivity;
import com.d2r.visual.quiz.activity.view.QuestionSelectActivity;
import com.d2r.visual.quiz.activity.view.ResetProgressActivity;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.bean.UserMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private SharedPreferences game;
    private final ArrayList<QuestionCategory> categories = new ArrayList<>();
    private final ArrayList<UserMessage> messages = new ArrayList<>();

    @Before
    public void setUp() {
        game = RuntimeEnvironment.getApplication().getSharedPreferences("com.d2r.visual.quiz.game", Context.MODE_PRIVATE);
        categories.add(category("History", "Famous places"));
        categories.add(category("Science", "How it works"));
    }

    private static QuestionCategory category(String code, String description) {
        QuestionCategory category = new QuestionCategory();
        category.setCode(code);
        category.setName(code);
        category.setDescription(description);
        // Every test category holds 300 questions, the denominator of the progress text.
        category.setQuestionsLimit(300);
        return category;
    }

    private static UserMessage message(int type, int id, String text) {
        UserMessage message = new UserMessage();
        message.setType(type);
        message.setId(id);
        message.setMessage(text);
        return message;
    }

    /** The main screen with the extras SplashController puts in. */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("questionCategories", categories).putExtra("userMessages", messages)).setup().get();
    }

    /**
     * Collects the text of every dialog shown since the last ShadowDialog.reset; the list equality
     * checks below therefore also fix the order in which messages appear.
     */
    private static List<String> shownMessages() {
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.add(Play.text(dialog, R.id.text_view_message));
        }
        return shown;
    }

    @Test
    public void eachCategoryRowShowsItsNameProgressDescriptionAndStars() {
        // Science gets 120 answers, 100 of them correct; History has none, so only row 1 is
        // checked.
        game.edit().putLong("Science.total.answer.count", 120).putLong("Science.correct.answer.count", 100).commit();

        MainActivity activity = open();

        ListView list = activity.findViewById(R.id.list_question_categories);
        assertEquals(2, list.getAdapter().getCount());
        // The animation is only checked as started on the list, not run to its end.
        assertFalse("the list fades in", shadowOf(list).getAnimations().isEmpty());
        android.view.View row = list.getAdapter().getView(1, null, list);
        TextView name = row.findViewById(R.id.text_view_name);
        assertEquals("Science", name.getText().toString());
        assertEquals(activity.getColor(R.color.scienceDark), name.getCurrentTextColor());
        // Percent is total answers over the limit: 120 of 300 is 40.0%.
        assertEquals("40.0% complete (120 of 300)",
                ((TextView) row.findViewById(R.id.text_view_question_limit)).getText().toString());
        assertEquals("How it works", ((TextView) row.findViewById(R.id.text_view_description)).getText().toString());
        // Stars follow correct answers: 100 correct fills the first two stars, in line with the 50
        // and 100 thresholds on the star-ratings screen, and leaves the third at 200 empty.
        int[] stars = {R.id.image_view_star1, R.id.image_view_star2, R.id.image_view_star3};
        for (int i = 0; i < stars.length; i++) {
            int resource = shadowOf(((ImageView) row.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
            assertEquals(i < 2, resource == R.mipmap.ic_star_complete);
        }
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertEquals("Version 1.0", ((TextView) navigation.getHeaderView(0)
                .findViewById(R.id.text_view_app_version)).getText().toString());
    }

    @Test
    public void messagesForThisDeviceShowOnceOrAlways() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Rocket 7");
        // The last one-time message seen has id 4, so id 3 counts as seen and id 5 as new.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.d2r.visual.quiz.app", Context.MODE_PRIVATE)
                .edit().putInt("last.one.time.message.id", 4).commit();
        // This exit-type message does not appear among the dialogs shown here.
        messages.add(message(101, 1, "exit"));
        messages.add(message(201, 3, "one time, already shown"));
        messages.add(message(201, 5, "one time, new"));
        UserMessage forAcme = message(301, 1, "always, for Acme");
        // Lowercase acme still matches the Acme manufacturer, so the manufacturer comparison
        // ignores case.
        forAcme.setManufacturer("acme");
        messages.add(forAcme);
        UserMessage forRocket = message(301, 2, "always, for the Rocket 7 of Acme");
        forRocket.setManufacturer("Acme");
        forRocket.setModelCode("Rocket 7");
        messages.add(forRocket);
        // A model criterion that differs from the device rules the message out even with no
        // manufacturer set.
        UserMessage forOtherModel = message(301, 3, "always, for another model");
        forOtherModel.setModelCode("Other");
        messages.add(forOtherModel);
        UserMessage forOtherVersion = message(301, 4, "always, for another app version");
        forOtherVersion.setAppVersion("0.9");
        messages.add(forOtherVersion);
        UserMessage forThisAndroid = message(301, 5, "always, for this Android version");
        forThisAndroid.setAndroidMajorVersion(android.os.Build.VERSION.RELEASE.substring(0, 1));
        messages.add(forThisAndroid);

        open();
        // One-time first, then the matching always messages; type 301 ids 3 and 4 are filtered out
        // by model and by app version.
        assertEquals(List.of("one time, new", "always, for Acme", "always, for the Rocket 7 of Acme",
                "always, for this Android version"), shownMessages());

        // The second open shows the always messages again but not one-time id 5, which the first
        // open recorded as seen.
        ShadowDialog.reset();
        open();
        assertEquals(List.of("always, for Acme", "always, for the Rocket 7 of Acme", "always, for this Android version"),
                shownMessages());
    }

    @Test
    public void tappingARowOpensThatCategory() {
        MainActivity activity = open();
        ListView list = activity.findViewById(R.id.list_question_categories);

        // The adapter view only stands as the clicked row; position 1 picks Science.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Science", ((QuestionCategory) intent.getSerializableExtra("questionCategory")).getCode());
    }

    /**
     * Fires the drawer menu item as if tapped and returns the intent it started, removing it from
     * the shadow's record.
     */
    private Intent select(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDrawerOpensTheExplanationAndResetScreens() {
        MainActivity activity = open();

        assertEquals(HowToPlayActivity.class.getName(), select(activity, R.id.nav_how_to_play).getComponent().getClassName());
        assertEquals(AboutStarRatingsActivity.class.getName(),
                select(activity, R.id.nav_about_star_ratings).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), select(activity, R.id.nav_about_app).getComponent().getClassName());
        Intent reset = select(activity, R.id.nav_reset_progress);
        assertEquals(ResetProgressActivity.class.getName(), reset.getComponent().getClassName());
        // Reset receives the full category list so it can offer each category.
        assertEquals(2, ((List<?>) reset.getSerializableExtra("questionCategories")).size());
    }

    @Test
    public void theDrawerStoreShareAndMailActions() {
        MainActivity activity = open();
        SharedPreferences app = activity.getSharedPreferences("com.d2r.visual.quiz.app", Context.MODE_PRIVATE);

        Intent rate = select(activity, R.id.nav_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.d2r.visual.quiz", rate.getDataString());
        // Choosing rate us also stores the rate.this.app.complete flag in the app file.
        assertTrue(app.getBoolean("rate.this.app.complete", false));

        Intent moreApps = select(activity, R.id.nav_more_apps);
        assertEquals(activity.getString(R.string.play_store_market_developer_uri), moreApps.getDataString());

        Intent share = select(activity, R.id.nav_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the share message, followed by the store app url prefix and the
        // package name.
        assertEquals(activity.getString(R.string.share_app_msg) + activity.getString(R.string.play_store_app_url_prefix)
                + "com.d2r.visual.quiz", shared.getStringExtra(Intent.EXTRA_TEXT));

        Intent report = select(activity, R.id.nav_report_a_problem);
        // Report a problem wraps a mail intent in a chooser; its type, recipient and subject are
        // read from the inner intent.
        Intent mail = report.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Problem report (Visual Quiz)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
