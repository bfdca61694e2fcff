/*
 * Gson model shared by AuthTravel and AuthValidation for each entry of their group lists. Absent
 * keys leave id at 0 and name and passcode null.
 */
package com.dalbetec.e.model.rest.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One group of a travel, with the passcode members join it with.
 */
public class AuthGroup {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("passcode")
    @Expose
    private String passcode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPasscode() {
        return passcode;
    }

}
