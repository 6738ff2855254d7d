package com.d2r.visual.quiz.bean;

/**
 * One answer of a question; correct marks the right one.
 */
public class Answer extends AppBean {

    private String answer;
    private boolean correct;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
