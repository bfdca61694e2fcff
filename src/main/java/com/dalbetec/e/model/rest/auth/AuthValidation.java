/*
 * Gson model with two levels: message holds the travel and the group list side by side. The travel
 * carries its own id and passcode, separate from each AuthGroup's passcode.
 */
package com.dalbetec.e.model.rest.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to a lead's validation code: the travel it belongs to and that travel's groups.
 */
public class AuthValidation {

    @SerializedName("message")
    @Expose
    private Message message;

    public Message getMessage() {
        return message;
    }

    /**
     * Either field is null when its key is missing, independently of the other.
     */
    public static class Message {

        @SerializedName("travel")
        @Expose
        private Travel travel;
        @SerializedName("group")
        @Expose
        private List<AuthGroup> group;

        public Travel getTravel() {
            return travel;
        }

        public List<AuthGroup> getGroup() {
            return group;
        }

    }

    /**
     * Declared at the top level of AuthValidation rather than inside Message, though it is only
     * reached through Message.getTravel.
     */
    public static class Travel {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("passcode")
        @Expose
        private String passcode;

        public int getId() {
            return id;
        }

        public String getPasscode() {
            return passcode;
        }

    }

}
