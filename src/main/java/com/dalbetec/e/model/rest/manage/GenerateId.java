/*
 * Gson model of a reply that carries a success flag and a text message.
 */
package com.dalbetec.e.model.rest.manage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fresh id from the server, as text in "message".
 */
public class GenerateId {

    /**
     * False when the JSON omits "success", since Gson leaves a missing primitive at its default.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

}
