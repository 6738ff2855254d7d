/*
 * Shared string keys whose values are the camel-case forms of the constant names.
 */
package com.d2r.visual.quiz.service;

public interface IntentConstants {

    String QUESTION_CATEGORIES = "questionCategories";
    String USER_MESSAGES = "userMessages";
    String QUESTION_CATEGORY = "questionCategory";
    String QUESTION = "question";
}
