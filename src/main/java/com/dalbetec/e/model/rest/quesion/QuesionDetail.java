/*
 * Gson model of a quiz reply: "message" wraps a Message that holds the list of Questions, and each
 * Questions has its text and a list of Answers. The Answers constructor is public, so the type can
 * also be built in code as well as parsed.
 */
package com.dalbetec.e.model.rest.quesion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The questions of one quiz, each with its four choices.
 */
public class QuesionDetail {

    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * False when the reply lacks "success".
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    public Message getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class Message {

        @SerializedName("questions")
        @Expose
        private List<Questions> questions;

        public List<Questions> getQuestions() {
            return questions;
        }

    }

    public static class Questions {

        @SerializedName("question")
        @Expose
        private String question;
        /**
         * Null when "answers" is missing; the list keeps the order of the JSON array.
         */
        @SerializedName("answers")
        @Expose
        private List<Answers> answers;

        public String getQuestion() {
            return question;
        }

        public List<Answers> getAnswers() {
            return answers;
        }

    }

    /**
     * A choice: value is its text and key its number (1 to 4). The quiz screen also keeps the
     * user's picks in this type.
     */
    public static class Answers {

        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("key")
        @Expose
        private int key;

        /**
         * A constructed Answers keeps whatever key it is given; the constructor does not check the
         * 1 to 4 range.
         */
        public Answers(String value, int key) {
            this.value = value;
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public int getKey() {
            return key;
        }

    }

}
