/*
 * Shows the about screen, with the app version, transparent panels and animations, and three
 * action buttons. onCreate inflates the layout before initActivity and initListeners run, because
 * both look up their views in it. The activity is the single click listener for the toolbar's
 * navigation button and the three buttons. onClick either closes the screen or hands the activity
 * to the matching UtilService action for rating, more apps or sharing.
 */
package com.d2r.visual.quiz.activity.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.service.UtilService;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initActivity();
        initListeners();
    }

    private void initActivity() {
        TextView textViewAppVersion = findViewById(R.id.text_view_app_version);
        // The version name comes from UtilService and is formatted into the app_version string
        // resource.
        textViewAppVersion.setText(getString(R.string.app_version, UtilService.getInstance().getAppVersionName(this)));

        LinearLayout linearLayoutScreen = findViewById(R.id.linear_layout_screen);
        UtilService.getInstance().setTransparentBackgroundToChilds(linearLayoutScreen);

        LinearLayout linearLayoutActions = findViewById(R.id.linear_layout_actions);
        UtilService.getInstance().setTransparentBackground(linearLayoutActions);
        // The action row fades in while the logo runs its own blink animation, and both start as
        // soon as the views are found.
        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        linearLayoutActions.startAnimation(animationFadeIn);

        ImageView imageViewLogo = findViewById(R.id.image_view_logo);
        Animation animationBlinkLogo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_logo);
        imageViewLogo.startAnimation(animationBlinkLogo);
    }

    private void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Navigation clicks reach onClick with the navigation button as the view, which is why
        // onClick tests the parent instead of an id.
        toolbar.setNavigationOnClickListener(this);

        Button buttonRateUs = findViewById(R.id.button_rate_us);
        buttonRateUs.setOnClickListener(this);

        Button buttonMoreApps = findViewById(R.id.button_more_apps);
        buttonMoreApps.setOnClickListener(this);

        Button buttonShareApp = findViewById(R.id.button_share_app);
        buttonShareApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The navigation button is recognised by its Toolbar parent, not by its id. finish() does
        // not return early, so the switch below is still evaluated for the same view.
        if(view.getParent() instanceof Toolbar) {
            finish();
        }
        switch(view.getId()) {
            // Each button case forwards this activity to UtilService, which performs the actual
            // action.
            case R.id.button_rate_us: {
                UtilService.getInstance().onRateUs(this);
                break;
            }
            case R.id.button_more_apps: {
                UtilService.getInstance().onMoreApps(this);
                break;
            }
            case R.id.button_share_app: {
                UtilService.getInstance().onShareApp(this);
            }
        }
    }
}
