/*
 * Carries a group's stream state: a text with its own timestamp, online, play and force flags, a
 * fraud flag, and the same pair of String and Firebase Timestamp time values that the guide record
 * uses. Fields map to Gson keys, and the accessors only read or assign a field.
 */
package com.dalbetec.e.model.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupStream {

    @Expose
    @SerializedName("timestamp")
    private String timestamp;
    @Expose
    @SerializedName("timestamp_server")
    private Timestamp timestamp_server;
    @SerializedName("stream_text")
    @Expose
    private String stream_text;
    @SerializedName("stream_timestamp")
    @Expose
    private String stream_timestamp;
    /**
     * The three is_stream_* flags and fraud are primitives, so each reads false when its key is
     * absent.
     */
    @SerializedName("is_stream_online")
    @Expose
    private boolean is_stream_online;
    @SerializedName("is_stream_play")
    @Expose
    private boolean is_stream_play;
    @SerializedName("is_stream_force")
    @Expose
    private boolean is_stream_force;
    @SerializedName("fraud")
    @Expose
    private boolean fraud;

    public boolean isFraud() {
        return fraud;
    }

    /**
     * Returns stream_text; it is the only getter for that field, which is written through
     * setStream_text.
     */
    public String getGuide_text() {
        return stream_text;
    }

    public String getStream_timestamp() {
        return stream_timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Timestamp getTimestamp_server() {
        return timestamp_server;
    }

    public boolean isIs_stream_force() {
        return is_stream_force;
    }

    public boolean isIs_stream_online() {
        return is_stream_online;
    }

    public boolean isIs_stream_play() {
        return is_stream_play;
    }

    public void setFraud(boolean fraud) {
        this.fraud = fraud;
    }

    /**
     * Assigns to stream_timestamp; no setter is named after that field, and getStream_timestamp
     * reads it back.
     */
    public void setGuide_timestamp(String stream_timestamp) {
        this.stream_timestamp = stream_timestamp;
    }

    public void setIs_stream_force(boolean is_stream_force) {
        this.is_stream_force = is_stream_force;
    }

    public void setIs_stream_online(boolean is_stream_online) {
        this.is_stream_online = is_stream_online;
    }

    public void setIs_stream_play(boolean is_stream_play) {
        this.is_stream_play = is_stream_play;
    }

    public void setStream_text(String stream_text) {
        this.stream_text = stream_text;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestamp_server(Timestamp timestamp_server) {
        this.timestamp_server = timestamp_server;
    }

}
