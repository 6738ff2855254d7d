/*
 * Starts the app-config download and then either blocks the app or moves on to the main screen.
 * completeDownloadAppConfig gets the downloaded categories and user messages. If any message of
 * type 101 applies to this device, it shows an exit dialog and stops there. Otherwise it passes
 * both lists to MainActivity, closes the splash screen and, on first launch, also opens the
 * how-to-play screen.
 */
package com.d2r.visual.quiz.activity.controller;

import android.content.Intent;
import android.view.View;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.model.SplashModel;
import com.d2r.visual.quiz.activity.view.HowToPlayActivity;
import com.d2r.visual.quiz.activity.view.MainActivity;
import com.d2r.visual.quiz.activity.view.SplashActivity;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.bean.UserMessage;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;
import com.d2r.visual.quiz.task.DownloadAppConfigTask;

import java.util.ArrayList;
import java.util.List;

public class SplashController extends AppController<SplashModel> {

    public void loadSavedInstances() {
        // do nothing
    }

    public void downloadAppConfig() {
        new DownloadAppConfigTask(this).execute();
    }

    public void completeDownloadAppConfig(List<QuestionCategory> questionCategories, List<UserMessage> userMessages) {
        boolean blockingMessage = false;
        final SplashActivity splashActivity = (SplashActivity) this.view;
        for (UserMessage message : userMessages) {
            // type 101 blocks the app until it is updated
            if (message.getType() == 101) {
                // A message of type 101 blocks only when it applies to this device; the loop does
                // not stop, so each matching message opens its own exit dialog.
                boolean forMe = UtilService.getInstance().isUserMessageApplicableForMe(this.view, message);
                if (forMe) {
                    blockingMessage = true;
                    splashActivity.stopProgressBar();
                    View.OnClickListener answerListener = new View.OnClickListener() {
                        public void onClick(View view) {
                            if (view.getId() == R.id.button_exit) {
                                splashActivity.finishAndRemoveTask();
                            }
                        }
                    };
                    UtilService.getInstance().showExitDialog(splashActivity, message.getMessage(), answerListener);
                }
            }
        }


        if (!blockingMessage) {
            Intent intent = new Intent(this.view, MainActivity.class);
            // The casts let the lists go in as Serializable extras under the keys the next screen
            // reads.
            intent.putExtra("questionCategories", (ArrayList<QuestionCategory>) questionCategories);
            intent.putExtra("userMessages", (ArrayList<UserMessage>) userMessages);
            view.startActivity(intent);
            this.view.finish();

            // HowToPlayActivity is started after MainActivity, so on first launch it opens on top
            // of it.
            if (DataService.getInstance().isFirstTimeApp(this.view)) {
                intent = new Intent(this.view, HowToPlayActivity.class);
                this.view.startActivity(intent);
            }
        } else {
            splashActivity.stopProgressBar();
        }
    }
}
