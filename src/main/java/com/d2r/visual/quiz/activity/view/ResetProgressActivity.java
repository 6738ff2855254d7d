/*
 * Screen for choosing what progress to reset: a spinner lists an "all" entry, a lifelines entry,
 * and then each question category name from the controller's model. The reset button and the
 * toolbar navigation both send clicks to the same controller. The constructor binds the controller
 * to this activity and a fresh model before onCreate runs. The controller can then read the chosen
 * label back through getSelectedResetItem.
 */
package com.d2r.visual.quiz.activity.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.ResetProgressController;
import com.d2r.visual.quiz.activity.model.ResetProgressModel;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.service.UtilService;

import java.util.ArrayList;
import java.util.List;

public class ResetProgressActivity extends AppCompatActivity {

    private ResetProgressController controller = new ResetProgressController();
    
    public ResetProgressActivity() {
        controller.init(ResetProgressActivity.this, new ResetProgressModel());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before initActivity, and initActivity reads the model's
        // question categories.
        controller.loadSavedInstances();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_progress);
        
        initActivity();
        initListeners();
    }

    private void initActivity() {
        // The two fixed labels take positions 0 and 1, and category names follow in model order,
        // so the category at list index k sits at spinner position k + 2.
        List<String> spinnerItems = new ArrayList<>();
        spinnerItems.add(getString(R.string.all));
        spinnerItems.add(getString(R.string.lifelines));
        for (QuestionCategory questionCategory : controller.getModel().getQuestionCategories()) {
            spinnerItems.add(questionCategory.getName());
        }
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ResetProgressActivity.this, 
                android.R.layout.simple_spinner_item, spinnerItems);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinnerReset = findViewById(R.id.spinner_reset);
        spinnerReset.setAdapter(dataAdapter);
        
        LinearLayout linearLayoutMain = findViewById(R.id.linear_layout_main);
        UtilService.getInstance().setTransparentBackgroundToChilds(linearLayoutMain);
    }

    private void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar and the button register the same controller, so both clicks reach one
        // onClick and can be told apart only by the view passed in.
        toolbar.setNavigationOnClickListener(controller);
        Button buttonReset = findViewById(R.id.button_reset);
        buttonReset.setOnClickListener(controller);
    }
    
    /**
     * Returns the selected label text rather than a position; String.valueOf turns a null
     * selection into the text "null".
     */
    public String getSelectedResetItem() {
        Spinner spinnerReset = findViewById(R.id.spinner_reset);
        return String.valueOf(spinnerReset.getSelectedItem());
    }
    
}
