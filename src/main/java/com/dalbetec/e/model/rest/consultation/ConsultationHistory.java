/*
 * Gson model of the consultation list. finish is kept as text, so an open consultation is any
 * value other than "yes", including null.
 */
package com.dalbetec.e.model.rest.consultation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's private consultations; finish is "yes" once one is ended.
 */
public class ConsultationHistory {

    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("finish")
        @Expose
        private String finish;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getFinish() {
            return finish;
        }

    }

}
