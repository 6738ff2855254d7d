/*
 * Groups what one quiz question needs in a single bean: where it sits in its category, its text
 * and answer choices, its hints and lifeline rewards, an explanation, and an optional image. The
 * answer and hint lists start empty rather than null, so a fresh question can be filled by adding
 * to them. Answers has no setter, so the only way to change them is to mutate the list that
 * getAnswers returns.
 */
package com.d2r.visual.quiz.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a category, numbered from 1; the image is downloaded apart and cleared before
 * the question goes into an intent.
 */
public class Question extends AppBean {

    private QuestionCategory questionCategory;
    private long questionNumber;
    private String question;
    /**
     * Created once per question and never replaced, so every caller of getAnswers sees the same
     * list.
     */
    private List<Answer> answers = new ArrayList<>();
    private List<String> hints = new ArrayList<>();
    private int earnHints;
    private int earnHideAnswers;
    private String aboutAnswer;
    private boolean adLock;
    private Bitmap image;

    public QuestionCategory getQuestionCategory() {
        return questionCategory;
    }

    public void setQuestionCategory(QuestionCategory questionCategory) {
        this.questionCategory = questionCategory;
    }

    public long getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(long questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<Answer> getAnswers() {
        return answers;
    }


    public List<String> getHints() {
        return hints;
    }

    /**
     * Replaces the whole hint list; a null argument would undo the empty-list default above.
     */
    public void setHints(List<String> hints) {
        this.hints = hints;
    }

    public int getEarnHints() {
        return earnHints;
    }

    public void setEarnHints(int earnHints) {
        this.earnHints = earnHints;
    }

    public int getEarnHideAnswers() {
        return earnHideAnswers;
    }

    public void setEarnHideAnswers(int earnHideAnswers) {
        this.earnHideAnswers = earnHideAnswers;
    }

    public String getAboutAnswer() {
        return aboutAnswer;
    }

    public void setAboutAnswer(String aboutAnswer) {
        this.aboutAnswer = aboutAnswer;
    }

    public boolean isAdLock() {
        return adLock;
    }

    public void setAdLock(boolean adLock) {
        this.adLock = adLock;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
