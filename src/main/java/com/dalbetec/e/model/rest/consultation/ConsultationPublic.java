package com.dalbetec.e.model.rest.consultation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Published consultations, each with its messages.
 */
public class ConsultationPublic {

    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("item")
        @Expose
        private List<Item> item;

        public String getTitle() {
            return title;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public List<Item> getItem() {
            return item;
        }

    }

    /**
     * created_by is "customer" for the asker's messages.
     */
    public static class Item {

        @SerializedName("created_by")
        @Expose
        private String createdBy;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public String getCreatedBy() {
            return createdBy;
        }

        public String getMessage() {
            return message;
        }

        public String getCreatedAt() {
            return createdAt;
        }

    }

}
