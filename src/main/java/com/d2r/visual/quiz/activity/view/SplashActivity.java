/*
 * Splash screen that hides the action bar, dims the app name and logo, and then asks its
 * controller to download the app configuration. The controller is bound to this activity and a new
 * model in the constructor. stopProgressBar hides the progress indicator and is not called from
 * within this class.
 */
package com.d2r.visual.quiz.activity.view;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.controller.SplashController;
import com.d2r.visual.quiz.activity.model.SplashModel;

public class SplashActivity extends AppCompatActivity {

    private SplashController controller = new SplashController();
    
    public SplashActivity() {
        controller.init(SplashActivity.this, new SplashModel());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        initActivity();
    }

    public void initActivity() {
        // getSupportActionBar returns null when the theme provides no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        TextView appNameView = findViewById(R.id.text_view_app_name);
        appNameView.setAlpha(0.7f);
        ImageView imageViewLogo = findViewById(R.id.image_view_logo);
        imageViewLogo.setAlpha(0.7f);
        
        // Started only after setContentView and the view changes, so the layout is in place when
        // the download begins.
        controller.downloadAppConfig();
    }
    
    public void stopProgressBar() {
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
