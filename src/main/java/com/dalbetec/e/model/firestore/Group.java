/*
 * Describes a group record keyed by id, naming its lead by name and by id and the travel it
 * belongs to by id and by name, with a fraud flag and two time values. Each field is exposed to
 * Gson under its own snake_case key and is reached only through a plain getter and setter pair.
 */
package com.dalbetec.e.model.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Group {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("lead")
    private String lead;
    @Expose
    @SerializedName("lead_id")
    private String lead_id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept as a String, separate from the Firebase Timestamp in timestamp_server, so the two time
     * values can differ in form; nothing in this class derives one from the other.
     */
    @Expose
    @SerializedName("timestamp")
    private String timestamp;
    @Expose
    @SerializedName("timestamp_server")
    private Timestamp timestamp_server;
    @Expose
    @SerializedName("travel_id")
    private String travel_id;
    @Expose
    @SerializedName("travel_name")
    private String travel_name;
    /**
     * Primitive boolean, so an absent "fraud" key reads as false and can never be null.
     */
    @Expose
    @SerializedName("fraud")
    private boolean fraud;

    public String getId() {
        return id;
    }

    public String getLead() {
        return lead;
    }

    public String getLead_id() {
        return lead_id;
    }

    public String getName() {
        return name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Timestamp getTimestamp_server() {
        return timestamp_server;
    }

    public String getTravel_id() {
        return travel_id;
    }

    public String getTravel_name() {
        return travel_name;
    }

    public boolean isFraud() {
        return fraud;
    }

    public void setFraud(boolean fraud) {
        this.fraud = fraud;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestamp_server(Timestamp timestamp_server) {
        this.timestamp_server = timestamp_server;
    }

    public void setTravel_id(String travel_id) {
        this.travel_id = travel_id;
    }

    public void setTravel_name(String travel_name) {
        this.travel_name = travel_name;
    }

}
