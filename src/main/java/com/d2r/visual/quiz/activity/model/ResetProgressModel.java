/*
 * Keeps the category list the reset screen offers. The field is null until the setter runs, and
 * the getter hands back that same list instance.
 */
package com.d2r.visual.quiz.activity.model;

import com.d2r.visual.quiz.bean.QuestionCategory;

import java.util.List;

/**
 * Holds the categories whose progress can be reset.
 */
public class ResetProgressModel extends AppModel {

    private List<QuestionCategory> questionCategories;

    public List<QuestionCategory> getQuestionCategories() {
        return questionCategories;
    }

    public void setQuestionCategories(List<QuestionCategory> questionCategories) {
        this.questionCategories = questionCategories;
    }
}
