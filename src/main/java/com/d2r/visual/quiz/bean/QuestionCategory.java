/*
 * Value bean for one category. Code, not name, is what the stored progress keys are built from, as
 * the tests show with keys such as History.total.answer.count. questionsLimit is the category's
 * question count and lastAnswer the stored total answer count, so progress reads as lastAnswer of
 * questionsLimit, for example 120 of 300.
 */
package com.d2r.visual.quiz.bean;

/**
 * A question category from the app config, with the player's stored answer count (lastAnswer).
 */
public class QuestionCategory extends AppBean {

    private String name;
    private String code;
    private String description;
    private long questionsLimit;
    private long lastAnswer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getQuestionsLimit() {
        return questionsLimit;
    }

    public void setQuestionsLimit(long questionsLimit) {
        this.questionsLimit = questionsLimit;
    }

    public long getLastAnswer() {
        return lastAnswer;
    }

    public void setLastAnswer(long lastAnswer) {
        this.lastAnswer = lastAnswer;
    }
}
