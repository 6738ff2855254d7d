/*
 * Downloads the image for the Question passed as the first execute argument, behind the progress
 * dialog that AppTask shows. On success it tells a QuestionActivity to show the image; when
 * offline or on any exception it shows an error dialog with the matching message.
 */
package com.d2r.visual.quiz.task;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.AppController;
import com.d2r.visual.quiz.activity.view.QuestionActivity;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.service.NetworkService;
import com.d2r.visual.quiz.service.RestService;

public class DownloadQuestionImageTask extends AppTask {

  private Question question;

  public DownloadQuestionImageTask(AppController controller) {
    super(controller);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    try {
      if (!NetworkService.getInstance().isNetworkAvailable(controller.getView())) {
        // Checked before params are read, so when offline the question is never touched.
        return controller.getView().getString(R.string.err_network_not_available);
      }

      question = (Question) params[0];

      RestService.getInstance().downloadQuestionImage(controller.getView(), question);

      return SUCCESS;
    } catch (Exception ex) {
      ex.printStackTrace();
      return controller.getView().getString(R.string.err_communication_to_server);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    // Dismissed first on every outcome, since the dialog cannot be cancelled by the user.
    progressDialog.dismiss();
    String resultMessage = String.valueOf(result);
    if (resultMessage.equalsIgnoreCase(SUCCESS)) {
      if (controller.getView() instanceof QuestionActivity) {
        QuestionActivity activity = (QuestionActivity) controller.getView();
        activity.showQuestionImage();
      }
    } else {
      showExceptionMessage(resultMessage);
    }
  }
}
