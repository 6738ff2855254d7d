package com.d2r.visual.quiz.activity.model;

import com.d2r.visual.quiz.bean.Question;

/**
 * Holds the question whose answer is explained.
 */
public class AboutAnswerModel extends AppModel {

    private Question question;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }
}
