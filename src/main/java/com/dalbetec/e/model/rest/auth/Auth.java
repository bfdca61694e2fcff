/*
 * Gson model for the first check of a login answer. A missing success key leaves getSuccess false.
 */
package com.dalbetec.e.model.rest.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login answer read for its "success" flag only; the message shape differs between success and failure.
 */
public class Auth {

    @SerializedName("success")
    @Expose
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

}
