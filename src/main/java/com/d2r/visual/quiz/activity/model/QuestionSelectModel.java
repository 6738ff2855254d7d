/*
 * Holds the state of a question-select screen: the chosen category and two long counters, the last
 * number of questions selected and the last count of correct answers. The setters store values
 * without checks. Serializing this model also needs QuestionCategory to be Serializable.
 */
package com.d2r.visual.quiz.activity.model;

import com.d2r.visual.quiz.bean.QuestionCategory;

public class QuestionSelectModel extends AppModel {

    private QuestionCategory questionCategory;
    private long lastQuestionsSelected;
    private long lastCorrectAnswerCount;

    public QuestionCategory getQuestionCategory() {
        return questionCategory;
    }

    public void setQuestionCategory(QuestionCategory questionCategory) {
        this.questionCategory = questionCategory;
    }

    public long getLastQuestionsSelected() {
        return lastQuestionsSelected;
    }

    public void setLastQuestionsSelected(long lastQuestionsSelected) {
        this.lastQuestionsSelected = lastQuestionsSelected;
    }

    public long getLastCorrectAnswerCount() {
        return lastCorrectAnswerCount;
    }

    public void setLastCorrectAnswerCount(long lastCorrectAnswerCount) {
        this.lastCorrectAnswerCount = lastCorrectAnswerCount;
    }

}
