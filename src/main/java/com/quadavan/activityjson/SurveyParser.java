/*
 * Converts survey activities between JSON and ActivityModel. parse reads the activity header and
 * each question into a SurveyActivity attached to the model, using parseQuestionType for each
 * question's type and parseOptions for any option set. toJson later walks the same questions and
 * sends back the answered options, using questionTypeToCode to encode each type. The two
 * directions use different type encodings: parse indexes QuestionType by declaration position,
 * while toJson writes each constant's getCode value. Only parse needs the JSON string passed to
 * the constructor.
 */
package com.quadavan.activityjson;

import com.quadavan.activity.ActivityJson;
import com.quadavan.activity.survey.SurveyEnums.QuestionType;
import com.quadavan.activity.survey.model.SurveyActivity;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.AppState;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyParser {

    private String json;

    public SurveyParser() {
    }

    public SurveyParser(String json) {
        this.json = json;
    }

    /**
     * Maps a question type to its numeric code for the response payload, and any constant outside
     * the listed cases gets 1. Switching on a null type throws NullPointerException, so every
     * question passed here needs a type.
     */
    private int questionTypeToCode(QuestionType type) {
        int code = 1;
        switch (type) {
            case Q_TEXT:
                code = QuestionType.Q_TEXT.getCode();
                break;
            case Q_SINGLE_SELECTION_WITH_FREE_FORM:
                code = QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM.getCode();
                break;
            case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
                code = QuestionType.Q_SINGLE_SELECTION_WITHOUT_FREE_FORM.getCode();
                break;
            case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
                code = QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM.getCode();
                break;
            case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
                code = QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM.getCode();
                break;
            case Q_RATING:
                code = QuestionType.Q_RATING.getCode();
                break;
            case Q_RATING_MULTIPLE:
                code = QuestionType.Q_RATING_MULTIPLE.getCode();
                break;
            case Q_EMOJI_RATING:
                code = QuestionType.Q_EMOJI_RATING.getCode();
                break;
            case Q_MULTIPLE_EMOJI:
                code = QuestionType.Q_MULTIPLE_EMOJI.getCode();
                break;
            case Q_MULTIPLE_SLIDER:
                code = QuestionType.Q_MULTIPLE_SLIDER.getCode();
                break;
            case Q_SLIDER_RATING:
                code = QuestionType.Q_SLIDER_RATING.getCode();
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Reads the type as a position in QuestionType.values(), so "0" selects the first declared
     * constant; the switch then returns the same constant for each listed case and null for any
     * other. A non-numeric or empty string throws NumberFormatException, and a number outside the
     * array throws ArrayIndexOutOfBoundsException; neither is caught here.
     */
    private QuestionType parseQuestionType(String type) {
        QuestionType qtype = null;
        int integer = Integer.parseInt(type);
        QuestionType[] types = QuestionType.values();
        qtype = types[integer];
        switch (qtype) {

            case Q_TEXT:
                qtype = QuestionType.Q_TEXT;
                break;
            case Q_SINGLE_SELECTION_WITH_FREE_FORM:
                qtype = QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM;

                break;
            case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
                qtype = QuestionType.Q_SINGLE_SELECTION_WITHOUT_FREE_FORM;
                break;
            case Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM:
                qtype = QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM;
                break;
            case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
                qtype = QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM;
                break;
            case Q_RATING:
                qtype = QuestionType.Q_RATING;
                break;
            case Q_RATING_MULTIPLE:
                qtype = QuestionType.Q_RATING_MULTIPLE;
                break;
            case Q_EMOJI_RATING:
                qtype = QuestionType.Q_EMOJI_RATING;
                break;
            case Q_MULTIPLE_EMOJI:
                qtype = QuestionType.Q_MULTIPLE_EMOJI;
                break;
            case Q_MULTIPLE_SLIDER:
                qtype = QuestionType.Q_MULTIPLE_SLIDER;
                break;
            case Q_SLIDER_RATING:
                qtype = QuestionType.Q_SLIDER_RATING;
                break;
            default:
                qtype = null;
                break;
        }
        return qtype;
    }

    /**
     * Builds one SurveyOption per array element in array order; each element must be a JSON
     * object, or the cast throws ClassCastException.
     */
    private ArrayList<SurveyOption> parseOptions(JSONArray optionArray) throws JSONException {
        ArrayList<SurveyOption> options = new ArrayList<>();
        for (int j = 0; j < optionArray.length(); j++) {
            SurveyOption surveyOption = new SurveyOption();
            JSONObject optionJson = (JSONObject) optionArray.get(j);
            surveyOption.setId(ActivityJson.optString(optionJson, "id"));
            surveyOption.setOption(ActivityJson.optString(optionJson, "option"));
            surveyOption.setMax(ActivityJson.optInt(optionJson, "max"));
            surveyOption.setMin(ActivityJson.optInt(optionJson, "min"));
            ActivityJson.optString(optionJson, "is_explanation_required");
            int explainationRequired = ActivityJson.optIntFromString(optionJson, "is_explanation_required");
            // Only 0 means no explanation is needed; any other value, such as 2, marks the option
            // as needing one.
            if (explainationRequired == 0) {
                surveyOption.setExplanationRequired(false);
            } else {
                surveyOption.setExplanationRequired(true);
            }
            surveyOption.setCommentLabel(ActivityJson.optString(optionJson, "comment_label"));
            // bit_value is required, because get throws JSONException when it is absent. Going
            // through toString lets both 4 and "4" parse to 4, while a decimal such as 4.5 throws
            // NumberFormatException.
            surveyOption.setBitValue(Integer.parseInt(optionJson.get("bit_value").toString()));
            options.add(surveyOption);
        }
        return options;
    }

    /**
     * All failures reach the caller. Malformed JSON or a missing activityType, data or questions
     * key throws JSONException, and an unparseable questionType or bit_value throws a runtime
     * exception, so no partial model is returned.
     */
    public ActivityModel parse() throws JSONException {
        ActivityModel activityModel = new ActivityModel();
        ArrayList<SurveyQuestion> questions = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        String type = jsonObject.getString("activityType");
        activityModel.setActivityType(AppState.fromCode(type));
        // data must be a JSON object, or the cast throws ClassCastException.
        JSONObject dataObject = (JSONObject) jsonObject.get("data");
        String id = ActivityJson.optString(dataObject, "id");
        String name = ActivityJson.optString(dataObject, "campaignId");
        activityModel.setDescription(id);
        activityModel.setName(name);
        int allowSkip = 0;
        // allowSkip is read only when present; its text must be an integer, and only 1 enables
        // skipping.
        if (dataObject.has("allowSkip") && dataObject.getString("allowSkip") != null) {
            allowSkip = Integer.parseInt(dataObject.getString("allowSkip"));
        }
        String title = ActivityJson.optString(dataObject, "title");
        String thankyouMessage = ActivityJson.optString(dataObject, "thankyouMessage");
        String description = ActivityJson.optString(dataObject, "description");
        SurveyActivity surveyActivity = new SurveyActivity();
        surveyActivity.setTitle(title);
        surveyActivity.setThankyouMessage(thankyouMessage);
        surveyActivity.setDescription(description);
        surveyActivity.setAllowSkip(allowSkip == 1);
        JSONArray questionsArray = dataObject.getJSONArray("questions");
        // Questions keep their JSON order, and each array element must be an object.
        for (int i = 0; i < questionsArray.length(); i++) {
            JSONObject questionObject = (JSONObject) questionsArray.get(i);
            SurveyQuestion surveyQuestion = new SurveyQuestion();
            surveyQuestion.setQuestionId(ActivityJson.optString(questionObject, "questionId"));
            surveyQuestion.setQuestionType(parseQuestionType(ActivityJson.optString(questionObject, "questionType")));
            // isRequired is set only when the key exists; otherwise the question keeps
            // SurveyQuestion's own default.
            if (questionObject.has("isRequired")) {
                int isRequired = ActivityJson.optIntFromString(questionObject, "isRequired");
                surveyQuestion.setRequired(isRequired);
            }
            surveyQuestion.setQuestion(ActivityJson.optString(questionObject, "question"));
            surveyQuestion.setFreeFormCommentLabel(ActivityJson.optString(questionObject, "freeFormCommentLabel"));
            // Without an optionSet no options are set on the question; when getOptions then yields
            // null, toJson writes neither bit_value nor response for it.
            if (questionObject.has("optionSet")) {
                JSONObject optionObject = (JSONObject) questionObject.get("optionSet");
                JSONArray optionArray = optionObject.getJSONArray("options");
                surveyQuestion.setOptions(parseOptions(optionArray));
            }
            questions.add(surveyQuestion);

        }
        surveyActivity.setQuestions(questions);
        activityModel.setSurveyActivity(surveyActivity);
        return activityModel;
    }

    /**
     * Builds the survey response from the answers recorded on the model's questions: the
     * selections, ratings and free-form text. A JSONException is printed and the partly built
     * object returned, so the result is non-null.
     */
    public JSONObject toJson(ActivityModel model) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("activityId", model.getDescription());
            object.put("activityType", ActivityType.ACTIVITY_SURVEY.getCode());
            object.put("campaignId", model.getName());

            JSONObject platformObject = new JSONObject();
            platformObject.put("platform", "Android");
            platformObject.put("version", DeviceInfo.getOsVersion());
            object.put("platform", platformObject);

            JSONArray array = new JSONArray();

            ArrayList<SurveyQuestion> questions = model.getSurveyActivity().getQuestions();
            for (int i = 0; i < questions.size(); i++) {
                ArrayList<SurveyOption> options;
                // These are reset for each question, so bitValue and isEmptyExp describe only the
                // current question's options.
                boolean isEmptyExp = false;
                int bitValue = 0;
                SurveyQuestion surveyQuestion = questions.get(i);
                options = questions.get(i).getOptions();
                JSONObject questionObject = new JSONObject();
                questionObject.put("question_id", surveyQuestion.getQuestionId());
                questionObject.put("question_type", questionTypeToCode(surveyQuestion.getQuestionType()));
                // The question-level explanation carries the free-form answer for every question,
                // whether or not any option is selected.
                questionObject.put("explanation", surveyQuestion.getFreeFormAnswer());
                if (options != null) {
                    JSONArray optionsArray = new JSONArray();

                    for (int j = 0; j < options.size(); j++) {
                        JSONObject optionsObject = new JSONObject();
                        // Only answered options are sent. For example, answered options with bit
                        // values 1 and 4 give bit_value 5.
                        if (options.get(j).isSelected()) {
                            isEmptyExp = true;
                            bitValue = bitValue + options.get(j).getBitValue();
                            optionsObject.put("option_id", options.get(j).getId());
                            String exp = options.get(j).getOption();
                            // Rating, emoji and slider types send the option's rating as the
                            // explanation; other types send the option text.
                            switch (surveyQuestion.getQuestionType()) {

                                case Q_RATING:
                                case Q_RATING_MULTIPLE:
                                case Q_EMOJI_RATING:
                                case Q_MULTIPLE_EMOJI:
                                case Q_MULTIPLE_SLIDER:
                                case Q_SLIDER_RATING:
                                    // The int cast truncates toward zero, so 3.7 would become 3.
                                    optionsObject.put("explanation", (int) options.get(j).getRating());
                                    break;

                                default:
                                    optionsObject.put("explanation", exp);
                                    break;

                            }
                            optionsArray.put(optionsObject);
                        }
                    }
                    // These keys are written whenever the question has an option list, so a
                    // question that has options but no selection still carries bit_value 0 and an
                    // empty response if it is sent.
                    questionObject.put("bit_value", bitValue);
                    questionObject.put("response", optionsArray);
                }

                // A question is sent only if it is required or has at least one answered option.
                // Otherwise it is dropped even when it has options.
                if (surveyQuestion.isRequired() || isEmptyExp) {
                    array.put(questionObject);
                }
            }
            // Holds every kept question in model order, so an empty survey still yields an empty
            // responses array.
            object.put("responses", array);
            // The full payload, including the respondent's answers, is written to the log at error
            // level under the bk_test tag.
            BkLogger.logError("bk_test", "json object ===" + object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
