/*
 * Carries the two lists the main screen works from, the question categories and the user messages.
 * Both stay null until their setters run, and each setter keeps the caller's list itself rather
 * than a copy, so later changes to that list show through the getters.
 */
package com.d2r.visual.quiz.activity.model;

import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.bean.UserMessage;

import java.util.List;

/**
 * Holds the supported categories and the user messages of the main screen.
 */
public class MainModel extends AppModel {

    private List<QuestionCategory> questionCategories;
    private List<UserMessage> userMessages;

    public List<QuestionCategory> getQuestionCategories() {
        return questionCategories;
    }

    public void setQuestionCategories(List<QuestionCategory> questionCategories) {
        this.questionCategories = questionCategories;
    }

    public List<UserMessage> getUserMessages() {
        return userMessages;
    }

    public void setUserMessages(List<UserMessage> userMessages) {
        this.userMessages = userMessages;
    }
}
