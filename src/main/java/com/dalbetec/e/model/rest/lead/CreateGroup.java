/*
 * Gson model of the reply to a group creation: the payload sits in one "message" object, and its
 * nested Message fields are read back only through getters.
 */
package com.dalbetec.e.model.rest.lead;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to creating a group: its id, its travel and the passcode to join it.
 */
public class CreateGroup {

    /**
     * Null when the reply has no "message" object, since Gson leaves fields missing from the JSON
     * at their defaults.
     */
    @SerializedName("message")
    @Expose
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("id")
        @Expose
        private int id;
        /**
         * Stays 0 when "id_travel" is missing.
         */
        @SerializedName("id_travel")
        @Expose
        private int idTravel;
        @SerializedName("passcode")
        @Expose
        private String passcode;

        public int getId() {
            return id;
        }

        public int getIdTravel() {
            return idTravel;
        }

        public String getPasscode() {
            return passcode;
        }

    }

}
