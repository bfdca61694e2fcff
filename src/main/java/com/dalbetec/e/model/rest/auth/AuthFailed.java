/*
 * Gson model of a failed login. getMessage is null when the answer has no message key.
 */
package com.dalbetec.e.model.rest.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Failed login: "message" is the text shown to the user.
 */
public class AuthFailed {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}
