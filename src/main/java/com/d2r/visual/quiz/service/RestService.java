/*
 * Downloads the app configuration and single questions from server URLs held in string resources,
 * and fills beans from the JSON. downloadAppConfigs fetches one document and appends to the
 * caller's category and message lists. downloadQuestion fills a question the caller already gave a
 * category and number, and downloadQuestionImage sets its picture. Question URLs include a level
 * derived from the question number in groups of 1000. All network calls go through HttpService and
 * block, and IO and JSON errors pass to the caller.
 */
package com.d2r.visual.quiz.service;

import android.app.Activity;
import android.graphics.Bitmap;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.bean.Answer;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.bean.UserMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestService implements RestServiceConstants {

    private static RestService instance;
    /**
     * Number of questions per level in the server's URL layout; see findQuestionLevel.
     */
    private final int MAX_QUESTION_PER_LEVEL = 1000;
    
    public RestService() {
        
    }
    
    public static synchronized RestService getInstance() {
        if (instance == null) {
            instance = new RestService();
        }
        return instance;
    }

    /**
     * Appends to the given lists rather than replacing them. Categories are parsed first, so a
     * JSON error in the messages part leaves the categories already added.
     */
    public void downloadAppConfigs(Activity activity, List<QuestionCategory> questionCategories,
            List<UserMessage> userMessages) throws IOException, JSONException {
        // The config URL is the base URL resource followed by the config path resource.
        String urlServer = activity.getResources().getString(R.string.url_base);
        urlServer += activity.getString(R.string.json_app_config);

        String result = HttpService.getInstance().connectUrlSecured(urlServer);
        
        // The same response text is parsed twice, and each parse builds its own JSONObject.
        parseQuestionCategories(result, questionCategories);
        parseUserMessages(result, userMessages);
    }

    private void parseQuestionCategories(String result, List<QuestionCategory> questionCategories) 
            throws JSONException {
        JSONObject rootObj = new JSONObject(result);
        
        JSONObject questionCategoryObj;
        JSONArray questionCategoryArr = rootObj.getJSONArray(QUESTION_CATEGORIES);
        int length = questionCategoryArr.length();
        
        QuestionCategory questionCategory;
        String code;
        for (int i = 0; i < length; i++) {
            questionCategoryObj = questionCategoryArr.getJSONObject(i);
            code = questionCategoryObj.getString(CODE);
            // A category whose code UtilService rejects is skipped, so the list can come out
            // shorter than the JSON array. Name, code and questionsLimit are required and throw
            // JSONException if absent, while description may be missing or blank.
            if (!UtilService.getInstance().isSupportedQuestionCategory(code)) {
                continue;
            }
            questionCategory = new QuestionCategory();
            questionCategory.setName(questionCategoryObj.getString(NAME));
            questionCategory.setCode(code);
            questionCategory.setDescription(getStringOrNull(questionCategoryObj, DESCRIPTION));
            questionCategory.setQuestionsLimit(questionCategoryObj.getLong(QUESTIONS_LIMIT));
            questionCategories.add(questionCategory);
        }
    }
    
    private void parseUserMessages(String result, List<UserMessage> userMessages) 
            throws JSONException {
        JSONObject rootObj = new JSONObject(result);
        // message type codes: 101 exit, 201 one time, 301 always
        JSONArray jsonArr = rootObj.getJSONArray(MESSAGES_EXIT);
        // All three arrays are required; entries are tagged with their group's type code and
        // appended in the order exit, one time, always.
        parseMessages(101, jsonArr, userMessages);
        jsonArr = rootObj.getJSONArray(MESSAGES_ONE_TIME);
        parseMessages(201, jsonArr, userMessages);
        jsonArr = rootObj.getJSONArray(MESSAGES_ALWAYS);
        parseMessages(301, jsonArr, userMessages);
    }
    
    private void parseMessages(int type, JSONArray jsonArr, List<UserMessage> userMessages) 
            throws JSONException {
        JSONObject jsonObj;
        UserMessage userMessage;
        for (int i = 0, length = jsonArr.length(); i < length; i++) {
            jsonObj = jsonArr.getJSONObject(i);
            userMessage = new UserMessage();
            // A missing id becomes 0 and the message text is required, while the optional
            // targeting fields become null when absent or blank.
            userMessage.setId(getIntOrZero(jsonObj, ID));
            userMessage.setType(type);
            userMessage.setAppVersion(getStringOrNull(jsonObj, APP_VERSION));
            userMessage.setAndroidMajorVersion(getStringOrNull(jsonObj, ANDROID_MAJOR_VERSION));
            userMessage.setManufacturer(getStringOrNull(jsonObj, MANUFACTURER));
            userMessage.setModelCode(getStringOrNull(jsonObj, MODEL_CODE));
            userMessage.setCountryCode(getStringOrNull(jsonObj, COUNTRY_CODE));
            userMessage.setMessage(jsonObj.getString(MESSAGE));
            userMessages.add(userMessage);
        }
    }
    
    /**
     * The question must already carry its category and number, because both are needed to build
     * the URL.
     */
    public void downloadQuestion(Activity activity, Question question) throws IOException, JSONException {
        long questionLevel = findQuestionLevel(question.getQuestionNumber());
        String code = question.getQuestionCategory().getCode();

        // The format arguments are code, level and number in that order; for example, number 1500
        // in category c gives c, 2, 1500.
        String urlServer = activity.getResources().getString(R.string.question_url, code, 
                questionLevel, question.getQuestionNumber());
        String result = HttpService.getInstance().connectUrlSecured(urlServer);
        
        parseQuestion(result, question);
    }

    public void downloadQuestionImage(Activity activity, Question question) throws IOException, JSONException {
        long questionLevel = findQuestionLevel(question.getQuestionNumber());
        String code = question.getQuestionCategory().getCode();

        String urlServer = activity.getResources().getString(R.string.question_image_url, code, 
                questionLevel, question.getQuestionNumber());
        
        // Can set a null image when the server data cannot be decoded as a bitmap.
        Bitmap image = HttpService.getInstance().connectUrlSecuredForImage(urlServer);
        question.setImage(image);
    }
    
    /**
     * Maps 1-based numbers to 1-based levels: 1 to 1000 give level 1, 1001 and 2000 give 2, and
     * 2001 gives 3. A number of 0 gives (-1 / 1000) + 1 = 1, because integer division truncates
     * toward zero.
     */
    private long findQuestionLevel(long questionNumber) {
        return ((questionNumber - 1) / MAX_QUESTION_PER_LEVEL) + 1;
    }
    
    private void parseQuestion(String result, Question question) throws JSONException {
        JSONObject rootObj = new JSONObject(result);
        
        // Question text, correctAnswer and answers are required; every field after them is
        // optional.
        question.setQuestion(rootObj.getString(RestServiceConstants.QUESTION));

        // correctAnswer is 1-based: a value of 3 marks the answer at array index 2, and a value
        // outside 1 to length marks none.
        int correctAnswer = rootObj.getInt(RestServiceConstants.CORRECT_ANSWER);
        JSONArray answersArr = rootObj.getJSONArray(RestServiceConstants.ANSWERS);
        int length = answersArr.length();
        String answerStr;
        Answer answer;
        for (int i = 0; i < length; i++) {
            answerStr = answersArr.getString(i);
            answer = new Answer();
            answer.setAnswer(answerStr);
            answer.setCorrect(correctAnswer == i + 1);
            // Appended to the list returned by getAnswers rather than to a new list.
            question.getAnswers().add(answer);
        }

        if (rootObj.has(RestServiceConstants.HINTS)) {
            // A new hint list is set only when the hints key exists; otherwise the question's
            // hints are left as they were.
            question.setHints(new ArrayList<>());
            JSONArray hints = rootObj.getJSONArray(RestServiceConstants.HINTS);
            length = hints.length();
            String hint;
            for (int i = 0; i < length; i++) {
                hint = hints.getString(i); 
                question.getHints().add(hint);
            }
        }
        
        // Rewards default to 0 when a field inside earn is missing, and DataService.saveAnswer
        // adds them to the stored balances on a correct answer.
        if (rootObj.has(RestServiceConstants.EARN)) {
            JSONObject earn = rootObj.getJSONObject(RestServiceConstants.EARN);
            question.setEarnHints(getIntOrZero(earn, RestServiceConstants.HINTS));
            question.setEarnHideAnswers(getIntOrZero(earn, RestServiceConstants.HIDE_ANSWERS));
        }
        
        question.setAboutAnswer(getStringOrNull(rootObj, ABOUT_ANSWER));
        
        // adLock defaults to false when the key is absent.
        question.setAdLock(getBooleanOrFalse(rootObj, AD_LOCK));
    }
    
    /**
     * Missing, empty or whitespace-only values become null, so callers need to test only for null;
     * non-blank text is returned untrimmed.
     */
    private String getStringOrNull(JSONObject jsonObj, String tag) throws JSONException {
        String resultStr = null;
        if (jsonObj.has(tag)) {
            resultStr = jsonObj.getString(tag);
            if (resultStr.trim().isEmpty()) {
                resultStr = null;
            }
        }
        return resultStr;
    }

    @SuppressWarnings("unused")
    private double getDoubleOrZero(JSONObject jsonObj, String tag) throws JSONException {
        double result = 0;
        if (jsonObj.has(tag)) {
            result = jsonObj.getDouble(tag);
        }
        return result;
    }
    
    /**
     * An absent key gives 0; a present non-numeric value throws JSONException, and getInt
     * truncates a fractional number.
     */
    private int getIntOrZero(JSONObject jsonObj, String tag) throws JSONException {
        int result = 0;
        if (jsonObj.has(tag)) {
            result = jsonObj.getInt(tag);
        }
        return result;
    }

    /**
     * An absent key gives false; org.json getBoolean also accepts the strings true and false in
     * any letter case.
     */
    private boolean getBooleanOrFalse(JSONObject jsonObj, String tag) throws JSONException {
        boolean result = false;
        if (jsonObj.has(tag)) {
            result = jsonObj.getBoolean(tag);
        }
        return result;
    }

}
