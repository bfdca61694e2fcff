/*
 * Gson model of a backend answer. A missing success key leaves getSuccess false, Java's default.
 */
package com.dalbetec.e.model.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reads only the "success" flag, so it parses every answer whatever shape its "message" has.
 */
public class Validation {

    @SerializedName("success")
    @Expose
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

}
