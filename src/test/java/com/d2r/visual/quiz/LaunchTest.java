/*
 * Robolectric tests of the launch path. The splash screen fetches the app config from the content
 * server that Play runs, then either hands categories and messages to the main screen or shows an
 * exit dialog. Each test builds SplashActivity, lets its background work finish with
 * Play.runTasks, and inspects the started intents or the last dialog. The cases cover a normal
 * launch, no network, a server that does not answer, and an exit message aimed at this device.
 */
package com.d2r.visual.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.Context;
import android.view.View;

import com.d2r.visual.quiz.activity.view.HowToPlayActivity;
import com.d2r.visual.quiz.activity.view.MainActivity;
import com.d2r.visual.quiz.activity.view.SplashActivity;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.bean.UserMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Makes sure the server is running before each test, and starts it again if an earlier test
     * stopped it.
     */
    @Before
    public void setUp() throws Exception {
        Play.startServer();
    }

    @Test
    public void launchHandsTheSupportedCategoriesToTheMainScreenAndOpensHowToPlayOnFirstRun() throws Exception {
        // Seeds two Science answers, so the test can check that the category list carries the
        // stored count as lastAnswer.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.d2r.visual.quiz.game", Context.MODE_PRIVATE)
                .edit().putLong("Science.total.answer.count", 2).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Until this runs, the config request and its result have not reached the main looper, and
        // no intent has been started.
        Play.runTasks();

        // Robolectric hands the started intents back latest first: HowToPlay opens over the main screen.
        assertEquals(HowToPlayActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<QuestionCategory> categories = (List<QuestionCategory>) main.getSerializableExtra("questionCategories");
        // The served config gives History first, then Science with a limit of 3 questions, plus
        // three user messages.
        assertEquals(2, categories.size());
        assertEquals("History", categories.get(0).getCode());
        assertEquals(3, categories.get(1).getQuestionsLimit());
        assertEquals(2, categories.get(1).getLastAnswer());
        @SuppressWarnings("unchecked")
        List<UserMessage> messages = (List<UserMessage>) main.getSerializableExtra("userMessages");
        assertEquals(3, messages.size());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void offlineTheExitDialogShowsTheNetworkMessageAndExitEndsTheTask() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetworkService reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Play.runTasks();

        Dialog exit = Play.lastDialog();
        assertEquals(splash.get().getString(R.string.err_network_not_available), Play.text(exit, R.id.text_view_message));
        // The progress bar is hidden once the error dialog shows.
        assertEquals(View.INVISIBLE, splash.get().findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        Play.click(exit, R.id.button_exit);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aServerThatDoesNotAnswerGivesTheCommunicationError() throws Exception {
        // With the server stopped the request fails, and the dialog gives the communication error
        // rather than the offline message.
        Play.stopServer();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Play.runTasks();

        assertEquals(splash.get().getString(R.string.err_communication_to_server),
                Play.text(Play.lastDialog(), R.id.text_view_message));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void anExitMessageForThisDeviceBlocksTheLaunch() throws Exception {
        Path folder = Files.createTempDirectory("content");
        // A config with no categories and a single exit message whose appVersion matches the app;
        // it blocks the launch before any screen starts.
        Files.writeString(folder.resolve("app_config.json"), "{\"questionCategories\": [], \"messagesOneTime\": [],"
                + " \"messagesAlways\": [], \"messagesExit\": [{\"id\": 2, \"appVersion\": \"1.0\","
                + " \"message\": \"Please update the app.\"}]}");
        Play.startServer(folder);
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Play.runTasks();

            Dialog exit = Play.lastDialog();
            assertEquals("Please update the app.", Play.text(exit, R.id.text_view_message));
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
            Play.click(exit, R.id.button_exit);
            assertTrue(splash.get().isFinishing());
        } finally {
            Play.stopServer();
        }
    }
}
