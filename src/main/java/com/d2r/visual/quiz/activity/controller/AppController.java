package com.d2r.visual.quiz.activity.controller;

import android.app.Activity;

import com.d2r.visual.quiz.activity.model.AppModel;

/**
 * Base of the screen controllers: holds the screen (view) and its model.
 */
public abstract class AppController<M extends AppModel> {

    protected Activity view;
    protected M model;

    public void init(Activity view, M model) {
        this.view = view;
        this.model = model;
    }

    public Activity getView() {
        return view;
    }

    public M getModel() {
        return model;
    }

    /**
     * Reads the screen's intent extras into the model.
     */
    public abstract void loadSavedInstances();
}
