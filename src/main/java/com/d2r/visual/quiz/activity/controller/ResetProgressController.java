/*
 * Resets saved progress for the lifelines, for one question category or for everything, but only
 * after the user confirms. loadSavedInstances puts the categories from the launching intent into
 * the model, and both category resets read that list, so it must run before any reset. Clicking
 * reset opens a yes/no dialog, and "yes" runs doReset. doReset picks the reset by the selected
 * label and then shows a completion dialog whose OK button closes the screen. An exception while
 * resetting shows an error dialog instead.
 */
package com.d2r.visual.quiz.activity.controller;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.model.ResetProgressModel;
import com.d2r.visual.quiz.activity.view.ResetProgressActivity;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;

import java.util.ArrayList;

public class ResetProgressController extends AppController<ResetProgressModel> implements View.OnClickListener {

    /**
     * Reads the "questionCategories" extra set by whoever started this screen; resetAll and
     * resetQuestionCategory walk this list.
     */
    public void loadSavedInstances() {
        Intent intent = view.getIntent();
        ArrayList<QuestionCategory> questionCategories = (ArrayList<QuestionCategory>) intent.getSerializableExtra("questionCategories");
        model.setQuestionCategories(questionCategories);
    }

    public void onClick(View view) {
        // A click from a toolbar child, such as the navigation button, closes the screen; other
        // views are matched by id.
        if (view.getParent() instanceof Toolbar) {
            this.view.finish();
        } else if (view.getId() == R.id.button_reset) {
            onReset();
        }
    }

    public void onReset() {
        View.OnClickListener answerListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (view.getId() == R.id.button_yes) {
                    doReset();
                }
            }
        };
        // The selected label is put into the confirmation text; only the yes button goes on to
        // doReset, and any other button does nothing here.
        String resetItem = ((ResetProgressActivity) this.view).getSelectedResetItem();
        UtilService.getInstance().showConfirmDialogYesNo(view, view.getString(R.string.msg_reset_confirm, resetItem), answerListener);
    }

    public void doReset() {
        try {
            final String resetItem = ((ResetProgressActivity) this.view).getSelectedResetItem();
            // The label is compared, ignoring case, with the localized "all" and "lifelines"
            // strings; any other label is taken as a category name.
            if (resetItem.equalsIgnoreCase(view.getString(R.string.all))) {
                resetAll();
            } else if (resetItem.equalsIgnoreCase(view.getString(R.string.lifelines))) {
                resetLifelines();
            } else {
                resetQuestionCategory(resetItem);
            }

            // Finishing the activity waits until the user presses OK in this dialog.
            final Dialog dialog = new Dialog(this.view);
            dialog.setContentView(R.layout.dialog_message);
            TextView tv = dialog.findViewById(R.id.text_view_message);
            String message = view.getString(R.string.msg_reset_complete);
            tv.setText(message);
            View.OnClickListener okListener = new View.OnClickListener() {
                public void onClick(View view) {
                    if (view.getId() == R.id.button_ok) {
                        dialog.dismiss();
                        finishActivity();
                    }
                }
            };
            Button button = dialog.findViewById(R.id.button_ok);
            button.setOnClickListener(okListener);
            dialog.show();
        } catch (Exception e) {
            UtilService.getInstance().showErrorDialog(view, R.string.err_reset_progress);
        }
    }

    public void finishActivity() {
        this.view.finish();
    }

    /**
     * Resets the lifelines first, then each category by name; resetQuestionCategory looks the name
     * up again to get its code.
     */
    public void resetAll() {
        resetLifelines();
        for (QuestionCategory questionCategory : model.getQuestionCategories()) {
            resetQuestionCategory(questionCategory.getName());
        }
    }

    public void resetLifelines() {
        DataService.getInstance().resetProgressLifelines(this.view);
    }

    public void resetQuestionCategory(String questionCategoryName) {
        for (QuestionCategory questionCategory : model.getQuestionCategories()) {
            // Every category whose name matches is reset, not just the first one.
            if (questionCategory.getName().equalsIgnoreCase(questionCategoryName)) {
                DataService.getInstance().resetProgressQuestionCategory(this.view, questionCategory.getCode());
            }
        }
    }
}
