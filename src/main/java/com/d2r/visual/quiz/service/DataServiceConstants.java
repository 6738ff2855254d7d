/*
 * Names of the two preference files and the keys stored in them. Category counter keys are used as
 * suffixes after a category code and a dot, while the lifeline and app-flag keys stand alone.
 */
package com.d2r.visual.quiz.service;

public interface DataServiceConstants {

    String SHARED_PREF_GAME = "com.d2r.visual.quiz.game"; 
    String SHARED_PREF_APP = "com.d2r.visual.quiz.app";

    String EARNED_HINTS = "earned.hints";
    String EARNED_HIDE_ANSWERS = "earned.hide.answers";

    String TOTAL_ANSWER_COUNT = "total.answer.count";
    String CORRECT_ANSWER_COUNT = "correct.answer.count";
    String CORRECT_ANSWER_WITHOUT_HELP = "total.answer.without.help";
    String CORRECT_ANSWER_WITH_HINTS = "total.answer.with.hints";
    String CORRECT_ANSWER_WITH_HIDE_ANSWER = "total.answer.with.hide.answer";

    String FIRST_TIME_APP = "first.time.app";
    String LAST_ONE_TIME_MESSAGE_ID = "last.one.time.message.id";
    String RATE_THIS_APP_COMPLETE = "rate.this.app.complete";
}
