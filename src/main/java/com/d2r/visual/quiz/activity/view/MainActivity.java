/*
 * Hosts the home screen, with a toolbar and navigation drawer, a list of question categories and
 * dialogs for user messages. The constructor creates the controller and model, and the controller
 * loads saved instances before super.onCreate. onCreate builds the drawer and shows messages,
 * which happens each time the activity is created. onStart refreshes the answer counts and
 * rebuilds the category list each time the screen becomes visible. The controller handles both
 * category clicks and drawer menu selections.
 */
package com.d2r.visual.quiz.activity.view;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.adapter.QuestionCategoryAdapter;
import com.d2r.visual.quiz.activity.controller.MainController;
import com.d2r.visual.quiz.activity.model.MainModel;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.bean.UserMessage;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Created in the constructor together with its model, so it is never null in any lifecycle
     * method.
     */
    private MainController controller;

    public MainActivity() {
        super();
        this.controller = new MainController();
        this.controller.init(this, new MainModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is loaded before the layout is built and before initActivity reads its user
        // messages.
        this.controller.loadSavedInstances();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.initActivity();
        this.initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The counts are updated before the list is rebuilt, so the new adapter is created after
        // the update.
        this.controller.updateTotalAnswerCounts();
        this.populateQuestionCategories();
    }

    public void initActivity() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sets the toggle's icon to match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The version text sits in the first header view of the navigation drawer.
        TextView textViewAppVersion =
                navigationView.getHeaderView(0).findViewById(R.id.text_view_app_version);
        textViewAppVersion.setText(getString(R.string.app_version, UtilService.getInstance().getAppVersionName(this)));

        // Messages are handled in list order, and several dialogs can be requested in one pass.
        // Because this runs from onCreate, a recreated activity shows again every qualifying
        // message that is not of type 201.
        final List<UserMessage> userMessages = this.controller.getModel().getUserMessages();
        if(!userMessages.isEmpty()) {
            for(UserMessage message : userMessages) {
                // Messages of type 101 are never shown as a dialog
                if(message.getType() == 101) {
                    continue;
                }
                if(!UtilService.getInstance().isUserMessageApplicableForMe(this, message)) {
                    continue;
                }
                // Messages of type 201 are shown only once, tracked by the last shown id
                boolean showMessage = true;
                if(message.getType() == 201) {
                    int lastOneTimeMessageId = DataService.getInstance().getLastOneTimeMessageId(this);
                    // The stored id is read again on each pass. If the stored id is 5 and type-201
                    // messages with ids 7 and then 6 arrive, 7 is shown and stored. 6 is then
                    // skipped because 6 <= 7.
                    if(message.getId() <= lastOneTimeMessageId) {
                        showMessage = false;
                    }
                }
                if(showMessage){
                    UtilService.getInstance().showMessageDialog(this, message.getMessage());
                    if(message.getType() == 201) {
                        DataService.getInstance().setLastOneTimeMessageId(this, message.getId());
                    }
                }
            }
        }
    }

    public void initListeners() {
        ListView listViewQuestionCategories = findViewById(R.id.list_question_categories);
        listViewQuestionCategories.setOnItemClickListener(this.controller);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this.controller);
    }

    public void populateQuestionCategories() {
        final List<QuestionCategory> questionCategories = this.controller.getModel().getQuestionCategories();
        // A new adapter is set on every onStart, so the list reflects the model's current
        // categories, and the fade-in plays again each time.
        final ListAdapter adapter = new QuestionCategoryAdapter(this, questionCategories);
        ListView listViewQuestionCategories = findViewById(R.id.list_question_categories);
        listViewQuestionCategories.setAdapter(adapter);
        listViewQuestionCategories.requestFocus();
        animateCategoryList();
    }

    /**
     * Called from populateQuestionCategories after each new adapter is set.
     */
    public void animateCategoryList() {
        ListView listViewQuestionCategories = findViewById(R.id.list_question_categories);
        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        listViewQuestionCategories.startAnimation(animationFadeIn);
    }
}
