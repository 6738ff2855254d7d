/*
 * Persists quiz progress and app flags in two private SharedPreferences files. The game file holds
 * per-category answer counters under keys made of the category code, a dot and a counter name,
 * plus two global lifeline balances. The app file holds the first-run, one-time-message and rating
 * flags. Each read falls back to a default when its key is absent, so a new install reads zeros,
 * true for first run and false for rating. Each write commits synchronously, and the resets touch
 * only the game file, so the app flags survive them.
 */
package com.d2r.visual.quiz.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.d2r.visual.quiz.bean.Question;

public class DataService implements DataServiceConstants {

    private static DataService instance;
    
    private DataService() {
        
    }
    
    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized DataService getInstance() {
        if (instance == null) {
            instance = new DataService();
        }
        return instance;
    }

    /**
     * Uses the application context so the preferences do not depend on the activity's lifetime;
     * MODE_PRIVATE limits the file to this app.
     */
    private SharedPreferences getSharedPreferencesGame(Activity activity) {
        return activity.getApplicationContext()
                .getSharedPreferences(SHARED_PREF_GAME, Context.MODE_PRIVATE);
    }
    
    private SharedPreferences getSharedPreferencesApp(Activity activity) {
        return activity.getApplicationContext()
                .getSharedPreferences(SHARED_PREF_APP, Context.MODE_PRIVATE);
    }
    
    /**
     * Records one answered question. The total counter grows on every call, but correct-answer
     * counters and lifeline rewards change only when isCorrectAnswer is true. Example: a correct
     * answer with usedHints 2 and usedHideAnswers 0 in category c increments c.total.answer.count,
     * c.correct.answer.count and c.total.answer.with.hints, but not c.total.answer.without.help.
     */
    public void saveAnswer(Activity activity, Question question, boolean isCorrectAnswer,
            long usedHints, long usedHideAnswers) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        String questionCategoryCode = question.getQuestionCategory().getCode();
        SharedPreferences.Editor editor = preferences.edit();
        
        // total answer count
        long totalAnswerCount = preferences.getLong(questionCategoryCode + '.' + 
                TOTAL_ANSWER_COUNT, 0);
        editor.putLong(questionCategoryCode + '.' + 
                TOTAL_ANSWER_COUNT, ++totalAnswerCount);
        
        if (isCorrectAnswer) {
            long correctAnswerCount = preferences.getLong(questionCategoryCode + '.' + 
                    CORRECT_ANSWER_COUNT, 0);
            editor.putLong(questionCategoryCode + '.' + 
                    CORRECT_ANSWER_COUNT, ++correctAnswerCount);
            
            // answer without help
            if (usedHints <= 0 && usedHideAnswers <= 0) {
                long totalCorrectAnswersWithoutHelp = preferences.getLong(
                        questionCategoryCode + '.' + CORRECT_ANSWER_WITHOUT_HELP, 0);
                editor.putLong(questionCategoryCode + '.' + 
                        CORRECT_ANSWER_WITHOUT_HELP, ++totalCorrectAnswersWithoutHelp);
            }
            
            // answer with hints
            if (usedHints > 0) {
                long totalCorrectAnswersWithHints = preferences.getLong(
                        questionCategoryCode + '.' + CORRECT_ANSWER_WITH_HINTS, 0);
                editor.putLong(questionCategoryCode + '.' + 
                        CORRECT_ANSWER_WITH_HINTS, ++totalCorrectAnswersWithHints);
            }
            // Rewards go to a global balance rather than a per-category one, and only on correct
            // answers; for example, a stored balance of 3 plus a question awarding 2 stores 5.
            if (question.getEarnHints() > 0) {
                long earnedHints = preferences.getLong(
                        EARNED_HINTS, 0);
                editor.putLong(EARNED_HINTS, earnedHints + question.getEarnHints());
            }
            
            // answer with hide answers
            if (usedHideAnswers > 0) {
                long totalCorrectAnswersWithHideAnswers = preferences.getLong(
                        questionCategoryCode + '.' + CORRECT_ANSWER_WITH_HIDE_ANSWER, 0);
                editor.putLong(questionCategoryCode + '.' + 
                        CORRECT_ANSWER_WITH_HIDE_ANSWER, ++totalCorrectAnswersWithHideAnswers);
            }
            if (question.getEarnHideAnswers() > 0) {
                long earnedHideAnswers = preferences.getLong(
                        EARNED_HIDE_ANSWERS, 0);
                editor.putLong(EARNED_HIDE_ANSWERS, earnedHideAnswers + question.getEarnHideAnswers());
            }
        }
        // commit applies all the puts together and blocks until they are stored.
        editor.commit();
    }

    public void resetProgress(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the game file, meaning all category counters and both lifeline
        // balances; the app file is untouched.
        editor.clear();
        editor.commit();
    }
    
    public void resetProgressLifelines(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // Zeros only the two lifeline balances and leaves every category counter unchanged.
        editor.putLong(EARNED_HINTS, 0);
        editor.putLong(EARNED_HIDE_ANSWERS, 0);
        editor.commit();
    }
    
    /**
     * Zeros the five counters of one category by writing 0 instead of removing the keys, and the
     * getters return 0 either way. The shared lifeline balances are not changed.
     */
    public void resetProgressQuestionCategory(Activity activity, String questionCategoryCode) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(questionCategoryCode + '.' + TOTAL_ANSWER_COUNT, 0);
        editor.putLong(questionCategoryCode + '.' + CORRECT_ANSWER_COUNT, 0);
        editor.putLong(questionCategoryCode + '.' + CORRECT_ANSWER_WITHOUT_HELP, 0);
        editor.putLong(questionCategoryCode + '.' + CORRECT_ANSWER_WITH_HINTS, 0);
        editor.putLong(questionCategoryCode + '.' + CORRECT_ANSWER_WITH_HIDE_ANSWER, 0);
        editor.commit();
    }
    
    /**
     * The counter getters read keys in the same code-dot-name form that saveAnswer writes, and a
     * category never answered reads as 0.
     */
    public long getTotalAnswerCount(Activity activity, String questionCategoryCode) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        return preferences.getLong(questionCategoryCode + '.' + TOTAL_ANSWER_COUNT, 0);
    }
    
    public long getCorrectAnswerCount(Activity activity, String questionCategoryCode) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        return preferences.getLong(questionCategoryCode + '.' + CORRECT_ANSWER_COUNT, 0);
    }
    
    public long getAnswersWithoutHelp(Activity activity, String questionCategoryCode) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        return preferences.getLong(questionCategoryCode + '.' + CORRECT_ANSWER_WITHOUT_HELP, 0);
    }
    
    public long getAnswersWithHints(Activity activity, String questionCategoryCode) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        return preferences.getLong(questionCategoryCode + '.' + CORRECT_ANSWER_WITH_HINTS, 0);
    }
    
    public long getAnswersWithHideAnswers(Activity activity, String questionCategoryCode) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        return preferences.getLong(questionCategoryCode + '.' + CORRECT_ANSWER_WITH_HIDE_ANSWER, 0);
    }

    public long getEarnedHints(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        return preferences.getLong(EARNED_HINTS, 0);
    }

    /**
     * Spends one hint; with an empty balance it writes 0 back instead of going negative.
     */
    public void reduceEarnedHints(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        SharedPreferences.Editor editor = preferences.edit();
        long earnedHints = preferences.getLong(EARNED_HINTS, 0);
        if (earnedHints > 0) {
            earnedHints--;
        }
        editor.putLong(EARNED_HINTS, earnedHints);
        editor.commit();
    }

    public long getEarnedHideAnswers(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        return preferences.getLong(EARNED_HIDE_ANSWERS, 0);
    }

    /**
     * Applies the same floor at zero as reduceEarnedHints, for the hide-answer balance.
     */
    public void reduceHideAnswers(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesGame(activity);
        SharedPreferences.Editor editor = preferences.edit();
        long earnedHideAnswers = preferences.getLong(EARNED_HIDE_ANSWERS, 0);
        if (earnedHideAnswers > 0) {
            earnedHideAnswers--;
        }
        editor.putLong(EARNED_HIDE_ANSWERS, earnedHideAnswers);
        editor.commit();
    }
    
    /**
     * Defaults to true, so the app counts as opened for the first time until setFirstTimeApp
     * stores false.
     */
    public boolean isFirstTimeApp(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesApp(activity);
        return preferences.getBoolean(FIRST_TIME_APP, true);
    }
    
    public void setFirstTimeApp(Activity activity, boolean firstTimeApp) {
        SharedPreferences preferences = getSharedPreferencesApp(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_TIME_APP, firstTimeApp);
        editor.commit();
    }
    
    /**
     * Returns 0 when no message id has been stored yet.
     */
    public int getLastOneTimeMessageId(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesApp(activity);
        return preferences.getInt(LAST_ONE_TIME_MESSAGE_ID, 0);
    }
    
    public void setLastOneTimeMessageId(Activity activity, int lastOneTimeMessageId) {
        SharedPreferences preferences = getSharedPreferencesApp(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LAST_ONE_TIME_MESSAGE_ID, lastOneTimeMessageId);
        editor.commit();
    }
    
    /**
     * Stays false until setRateThisAppComplete stores true.
     */
    public boolean isRateThisAppComplete(Activity activity) {
        SharedPreferences preferences = getSharedPreferencesApp(activity);
        return preferences.getBoolean(RATE_THIS_APP_COMPLETE, false);
    }
    
    public void setRateThisAppComplete(Activity activity, boolean rateThisAppComplete) {
        SharedPreferences preferences = getSharedPreferencesApp(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(RATE_THIS_APP_COMPLETE, rateThisAppComplete);
        editor.commit();
    }
}
