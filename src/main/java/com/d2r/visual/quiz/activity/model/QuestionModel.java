/*
 * Holds the state of one question screen: the question, how many hints and hide-answer uses have
 * been spent, and whether this is the latest question. The setters do no checks, so the counts
 * take any int value. Serializing this model also needs Question to be Serializable, since it is a
 * non-transient field.
 */
package com.d2r.visual.quiz.activity.model;

import com.d2r.visual.quiz.bean.Question;

public class QuestionModel extends AppModel {

    private Question question;
    private int hintsUsed;
    private int hideAnswerUsed;
    private boolean latestQuestion;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public int getHintsUsed() {
        return hintsUsed;
    }

    public void setHintsUsed(int hintsUsed) {
        this.hintsUsed = hintsUsed;
    }

    public int getHideAnswerUsed() {
        return hideAnswerUsed;
    }

    public void setHideAnswerUsed(int hideAnswerUsed) {
        this.hideAnswerUsed = hideAnswerUsed;
    }

    public boolean isLatestQuestion() {
        return latestQuestion;
    }

    public void setLatestQuestion(boolean latestQuestion) {
        this.latestQuestion = latestQuestion;
    }
}
