/*
 * Base for the app's AsyncTask jobs, tied to one controller whose view is the Activity used for
 * dialogs and strings. By default a progress dialog is shown before work starts, so subclasses
 * that keep it must dismiss progressDialog in onPostExecute; they return SUCCESS or a message for
 * showExceptionMessage.
 */
package com.d2r.visual.quiz.task;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.AppController;
import com.d2r.visual.quiz.service.UtilService;

public abstract class AppTask extends AsyncTask {

  protected static final String SUCCESS = "Success";
  protected Dialog progressDialog;
  protected AppController controller;

  public AppTask(AppController controller) {
    this.controller = controller;
  }

  @Override
  protected void onPreExecute() {
    progressDialog = new Dialog(controller.getView());
    // Not cancelable, so only a subclass's dismiss removes it.
    progressDialog.setCancelable(false);
    progressDialog.setContentView(R.layout.dialog_progress);
    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    progressDialog.show();
  }

  protected void showExceptionMessage(String message) {
    UtilService.getInstance().showErrorDialog(controller.getView(), message);
  }
}
