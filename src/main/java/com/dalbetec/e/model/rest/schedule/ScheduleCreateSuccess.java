/*
 * Maps a reply whose message object carries only the integer id of a created record, next to a
 * success flag.
 */
package com.dalbetec.e.model.rest.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleCreateSuccess {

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

        /**
         * Stays 0 when the id key is missing, so a 0 here cannot be told apart from an absent id.
         */
        @SerializedName("id")
        @Expose
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }

}
