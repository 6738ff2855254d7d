package com.d2r.visual.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import com.d2r.visual.quiz.stub.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** Test helpers: the content server stand-in, the app's async tasks and its dialogs. */
public final class Play {

    private static ContentServer server;

    private Play() {
    }

    /** Starts the stand-in at the port of the app's url_base, once for the whole run. */
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            startServer(Paths.get("stubs/content"));
        }
    }

    /** Serves another folder in its place, until stopServer. */
    public static synchronized void startServer(Path folder) throws Exception {
        stopServer();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_base)).getPort();
        server = ContentServer.start(folder, port, Paths.get("target/localhost.p12"), "visualquiz".toCharArray());
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets the started AsyncTasks finish in the background and their results reach the main looper. */
    public static void runTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the view animations run to their end. */
    public static void runAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Taps the navigation icon of the screen's toolbar. */
    public static void clickNavigation(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
