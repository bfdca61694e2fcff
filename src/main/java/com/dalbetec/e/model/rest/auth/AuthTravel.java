/*
 * Gson model whose message is a list of travels, unlike the single-object message of AuthSuccess
 * and AuthValidation. Each travel nests its own AuthGroup entries.
 */
package com.dalbetec.e.model.rest.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The travels a lead manages, each with its groups.
 */
public class AuthTravel {

    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    /**
     * One travel. getGroup is null, not empty, when the answer omits the group key.
     */
    public static class Message {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("group")
        @Expose
        private List<AuthGroup> group;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<AuthGroup> getGroup() {
            return group;
        }

    }

}
