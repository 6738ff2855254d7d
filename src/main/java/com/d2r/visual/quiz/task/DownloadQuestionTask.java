/*
 * Downloads a question's data in the background, then either refreshes the open question screen or
 * opens QuestionActivity with it. The Question arrives as the first execute argument and is kept
 * in a field so that onPostExecute and the dialog's click listener can reach it later. A missing
 * network or any exception ends in an error dialog.
 */
package com.d2r.visual.quiz.task;

import android.content.Intent;
import android.view.View;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.AppController;
import com.d2r.visual.quiz.activity.controller.QuestionController;
import com.d2r.visual.quiz.activity.view.QuestionActivity;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.service.NetworkService;
import com.d2r.visual.quiz.service.RestService;
import com.d2r.visual.quiz.service.UtilService;

public class DownloadQuestionTask extends AppTask {

  private Question question;

  public DownloadQuestionTask(AppController controller) {
    super(controller);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    try {

      if (!NetworkService.getInstance().isNetworkAvailable(controller.getView())) {
        return controller.getView().getString(R.string.err_network_not_available);
      }

      question = (Question) params[0];

      RestService.getInstance().downloadQuestion(controller.getView(), question);

      return SUCCESS;
    } catch (Exception ex) {
      ex.printStackTrace();
      return controller.getView().getString(R.string.err_communication_to_server);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    progressDialog.dismiss();
    String resultMessage = String.valueOf(result);
    if (resultMessage.equalsIgnoreCase(SUCCESS)) {
      // Within the question screen the data is refreshed in place; from elsewhere an ad-locked
      // question waits for the yes/no dialog, while other questions open at once.
      if(controller instanceof QuestionController) {
        ((QuestionController) controller).showQuestionData(question);
      } else {
        if(question.isAdLock()) {
          if(!showAdLockDialog()) {
            startQuestionScreen();
          }
        } else {
          startQuestionScreen();
        }
      }
    } else {
      showExceptionMessage(resultMessage);
    }
  }

  public void startQuestionScreen() {
    Intent intent = new Intent(controller.getView(), QuestionActivity.class);
    // The downloaded question travels to QuestionActivity under the key "question".
    intent.putExtra("question", question);
    controller.getView().startActivity(intent);
  }

  /**
   * Asks first whether to open a question that comes with an ad; yes opens it. Returns true once
   * the dialog is up.
   */
  public boolean showAdLockDialog() {
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only yes opens the question; no just leaves the dialog closed, since
        // showConfirmDialogYesNo already dismissed it.
        if (v.getId() == R.id.button_yes) {
          startQuestionScreen();
        }
      }
    };
    UtilService.getInstance().showConfirmDialogYesNo(controller.getView(), R.string.msg_ad_lock, listener);
    return true;
  }

}
