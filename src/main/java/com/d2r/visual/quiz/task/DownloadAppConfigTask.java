/*
 * Loads question categories and user messages in the background and hands both lists to
 * SplashController. Each downloaded category gets its locally stored answer count attached.
 * Without network it still reports SUCCESS, adding one message of type 101 with the offline text,
 * so the splash screen proceeds with an empty category list.
 */
package com.d2r.visual.quiz.task;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.AppController;
import com.d2r.visual.quiz.activity.controller.SplashController;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.bean.UserMessage;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.NetworkService;
import com.d2r.visual.quiz.service.RestService;

import java.util.ArrayList;
import java.util.List;

public class DownloadAppConfigTask extends AppTask {

  private List<QuestionCategory> questionCategories = new ArrayList<>();
  private List<UserMessage> userMessages = new ArrayList<>();

  public DownloadAppConfigTask(AppController controller) {
    super(controller);
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected Object doInBackground(Object[] params) {
    try {
      if (!NetworkService.getInstance().isNetworkAvailable(controller.getView())) {
        UserMessage networkNotAvailableMessage = new UserMessage();
        networkNotAvailableMessage.setMessage(controller.getView().getString(R.string.err_network_not_available));
        networkNotAvailableMessage.setType(101);
        userMessages.add(networkNotAvailableMessage);
        return SUCCESS;
      }
      RestService.getInstance().downloadAppConfigs(controller.getView(), questionCategories, userMessages);
      for (QuestionCategory qc : questionCategories) {
        long lastTotalAnswer = DataService.getInstance().getTotalAnswerCount(controller.getView(), qc.getCode());
        qc.setLastAnswer(lastTotalAnswer);
      }
      return SUCCESS;
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any failure, in RestService or DataService alike, returns the localized communication
      // error, which onPostExecute shows in an error dialog.
      return controller.getView().getString(R.string.err_communication_to_server);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    String resultMessage = String.valueOf(result);
    if (resultMessage.equalsIgnoreCase(SUCCESS)) {
      // Results reach only a SplashController; other controllers get no callback on success.
      if (controller instanceof SplashController) {
        ((SplashController) controller).completeDownloadAppConfig(questionCategories, userMessages);
      }
    } else {
      showExceptionMessage(resultMessage);
    }
  }
}
