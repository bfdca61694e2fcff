/*
 * Gson model of one date's report items, each with a checked state and two texts. message is null,
 * not empty, when the key is absent.
 */
package com.dalbetec.e.model.rest.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The daily report items of one date.
 */
public class DailyReport {

    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("description")
        @Expose
        private String description;
        /**
         * check is a JSON boolean, and a missing key reads as false.
         */
        @SerializedName("check")
        @Expose
        private boolean check;
        @SerializedName("caption")
        @Expose
        private String caption;

        public String getDescription() {
            return description;
        }

        public boolean getCheck() {
            return check;
        }

        public String getCaption() {
            return caption;
        }

    }

}
