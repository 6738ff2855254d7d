/*
 * Runs the app's start path in one test method and prints what it finds instead of asserting. The
 * splash screen's started intents are collected, the first one opens MainActivity, and the
 * category rows, message dialogs and screens opened over the main screen are written to standard
 * output.
 */
package com.d2r.visual.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d2r.visual.quiz.activity.view.MainActivity;
import com.d2r.visual.quiz.activity.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app here (README: the start command): the content server stand-in, then the launcher
 * SplashActivity under Robolectric, which downloads the app config and hands on to MainActivity as
 * the app does. Prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Play.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen's pending work, including the config download, runs before its started
        // intents are read.
        Play.runTasks();

        List<Intent> started = new ArrayList<>();
        // Robolectric hands back the most recently started intent first, so inserting each one at
        // index 0 keeps start order: index 0 is the hand-off to the main screen and the rest were
        // opened over it.
        for (Intent intent; (intent = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        // No started screen means the splash stopped at a dialog, so its messages are printed
        // instead.
        if (started.isEmpty()) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                System.out.println("Splash dialog: " + Play.text(dialog, R.id.text_view_message));
            }
            return;
        }
        // Clears the splash screen's dialogs so the later loop prints only those the main screen
        // shows.
        ShadowDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started.get(0)).setup().get();

        System.out.println("Main screen of " + main.getString(R.string.app_name));
        ListView list = main.findViewById(R.id.list_question_categories);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built directly through the adapter, with no recycled view.
            View row = adapter.getView(i, null, list);
            System.out.println("  " + text(row, R.id.text_view_name) + " | " + text(row, R.id.text_view_question_limit)
                    + " | " + text(row, R.id.text_view_description));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Message dialog: " + Play.text(dialog, R.id.text_view_message));
        }
        for (Intent intent : started.subList(1, started.size())) {
            System.out.println("Opened over it: " + intent.getComponent().getShortClassName());
        }
        Play.stopServer();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
