/*
 * Maps a reply holding a success flag and a message object with three counts: attempt,
 * total_correct and total_question.
 */
package com.dalbetec.e.model.rest.quesion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitAnswer {

    /**
     * Null when the reply carries no message key, so check getSuccess and null-check this before
     * reading the counts.
     */
    @SerializedName("message")
    @Expose
    private Message message;
    @SerializedName("success")
    @Expose
    private boolean success;

    public Message getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Message {

        @SerializedName("attempt")
        @Expose
        private int attempt;
        /**
         * Only raw counts are kept; a caller deriving a share, such as 7 correct of 10 giving 0.7,
         * must handle total_question being 0.
         */
        @SerializedName("total_correct")
        @Expose
        private int totalCorrect;
        @SerializedName("total_question")
        @Expose
        private int totalQuestion;

        public int getAttempt() {
            return attempt;
        }

        public int getTotalCorrect() {
            return totalCorrect;
        }

        public int getTotalQuestion() {
            return totalQuestion;
        }

        public void setAttempt(int attempt) {
            this.attempt = attempt;
        }

        public void setTotalCorrect(int totalCorrect) {
            this.totalCorrect = totalCorrect;
        }

        public void setTotalQuestion(int totalQuestion) {
            this.totalQuestion = totalQuestion;
        }

    }

}
