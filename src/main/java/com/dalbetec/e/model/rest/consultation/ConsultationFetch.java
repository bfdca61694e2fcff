/*
 * Gson model of one consultation thread. Its Item is also the message shape of ConsultationPublic,
 * which extends it.
 */
package com.dalbetec.e.model.rest.consultation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One private consultation: its title and its messages, oldest first.
 */
public class ConsultationFetch {

    @SerializedName("message")
    @Expose
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("title")
        @Expose
        private String title;
        /**
         * getList is null, not empty, when the key is absent.
         */
        @SerializedName("list")
        @Expose
        private List<Item> list;

        public String getTitle() {
            return title;
        }

        public List<Item> getList() {
            return list;
        }

    }

    /**
     * created_by is "customer" for the asker's own messages.
     */
    public static class Item {

        /**
         * SerializedName maps the snake_case keys onto camelCase fields, so renaming the Java
         * fields does not change parsing.
         */
        @SerializedName("created_by")
        @Expose
        private String createdBy;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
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
