/*
 * JSON field names read by RestService: the top-level arrays of the config document, and the
 * fields of each category, each question document with its earn object, and each user message.
 * HINTS names both the question's hint array and the hint reward inside earn.
 */
package com.d2r.visual.quiz.service;

public interface RestServiceConstants {

    String QUESTION_CATEGORIES = "questionCategories";
    String MESSAGES_EXIT = "messagesExit";
    String MESSAGES_ONE_TIME = "messagesOneTime";
    String MESSAGES_ALWAYS = "messagesAlways";

    String CODE = "code";
    String NAME = "name";
    String DESCRIPTION = "description";
    String QUESTIONS_LIMIT = "questionsLimit";
    
    String QUESTION = "question";
    String CORRECT_ANSWER = "correctAnswer";
    String ANSWERS = "answers";
    String HINTS = "hints";
    String EARN = "earn";
    String HIDE_ANSWERS = "hideAnswers";
    String AD_LOCK = "adLock";
    String ABOUT_ANSWER = "aboutAnswer";
    
    String ID = "id";
    String APP_VERSION = "appVersion";
    String ANDROID_MAJOR_VERSION = "androidMajorVersion";
    String MANUFACTURER = "manufacturer";
    String MODEL_CODE = "modelCode";
    String COUNTRY_CODE = "countryCode";
    String MESSAGE = "message";
}
