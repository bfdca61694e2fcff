/*
 * Gson model of a successful login. The token and the user type sit one level down, inside the
 * message object.
 */
package com.dalbetec.e.model.rest.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Successful login: "message" carries the user type and the bearer token.
 */
public class AuthSuccess {

    @SerializedName("message")
    @Expose
    private Message message;

    public Message getMessage() {
        return message;
    }

    /**
     * Nested answer object. getMessage is null when the message key is absent, so reading type or
     * token needs a check first.
     */
    public static class Message {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("token")
        @Expose
        private String token;

        public String getType() {
            return type;
        }

        public String getToken() {
            return token;
        }

    }

}
