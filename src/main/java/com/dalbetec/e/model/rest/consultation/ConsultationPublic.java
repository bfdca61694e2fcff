/*
 * Gson model of published consultations. Unlike ConsultationFetch, message is a list, and each
 * entry's messages sit under "item", not "list".
 */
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
        /**
         * Typed with this file's Item, whose fields all come from ConsultationFetch.Item. Gson
         * fills inherited fields too.
         */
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
     * The same message shape as a private thread's.
     */
    public static class Item extends ConsultationFetch.Item {
    }

}
