/*
 * Carries a group's guide state: who leads it, a text, audio and announcement payload, an index
 * with x and y parts, and on/off flags for online, play, force, audio and audio loop, plus a fraud
 * flag and several time values. All values are exposed to Gson under snake_case keys. The class
 * has no logic, so any meaning of the flags or the index comes from the code that reads them.
 * Unlike Group, it has no id field of its own.
 */
package com.dalbetec.e.model.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupGuide {

    @Expose
    @SerializedName("lead")
    private String lead;
    @Expose
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * A Firebase Timestamp, while timestamp and guide_timestamp beside it stay Strings, so code
     * that compares these times has to convert one form to the other first.
     */
    @Expose
    @SerializedName("timestamp_server")
    private Timestamp timestamp_server;
    @SerializedName("data")
    @Expose
    private String data;
    /**
     * The index and its x and y parts are Strings, not numbers, so any arithmetic or ordering on
     * them needs parsing first; Integer.parseInt, for example, throws NumberFormatException on
     * text that is not a number.
     */
    @SerializedName("guide_index")
    @Expose
    private String guide_index;
    @SerializedName("guide_index_x")
    @Expose
    private String guide_index_x;
    @SerializedName("guide_index_y")
    @Expose
    private String guide_index_y;
    @SerializedName("guide_text")
    @Expose
    private String guide_text;
    @SerializedName("guide_audio")
    @Expose
    private String guide_audio;
    @SerializedName("guide_timestamp")
    @Expose
    private String guide_timestamp;
    @SerializedName("guide_announce")
    @Expose
    private String guide_announce;
    /**
     * The five is_guide_* flags and fraud are primitive booleans, so each reads false when its key
     * is missing from the JSON and none can be null.
     */
    @SerializedName("is_guide_online")
    @Expose
    private boolean is_guide_online;
    @SerializedName("is_guide_play")
    @Expose
    private boolean is_guide_play;
    @SerializedName("is_guide_force")
    @Expose
    private boolean is_guide_force;
    @SerializedName("is_guide_audio")
    @Expose
    private boolean is_guide_audio;
    @SerializedName("is_guide_audio_loop")
    @Expose
    private boolean is_guide_audio_loop;
    @SerializedName("fraud")
    @Expose
    private boolean fraud;

    public String getData() {
        return data;
    }

    public String getGuide_announce() {
        return guide_announce;
    }

    public String getGuide_audio() {
        return guide_audio;
    }

    public String getGuide_index() {
        return guide_index;
    }

    public String getGuide_index_x() {
        return guide_index_x;
    }

    public String getGuide_index_y() {
        return guide_index_y;
    }

    public String getGuide_text() {
        return guide_text;
    }

    public String getGuide_timestamp() {
        return guide_timestamp;
    }

    public String getLead() {
        return lead;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Timestamp getTimestamp_server() {
        return timestamp_server;
    }

    public boolean isFraud() {
        return fraud;
    }

    /**
     * Getters for the is_-prefixed flags take the form isIs_..., putting the bean-style prefix in
     * front of the field name as it stands.
     */
    public boolean isIs_guide_audio() {
        return is_guide_audio;
    }

    public boolean isIs_guide_audio_loop() {
        return is_guide_audio_loop;
    }

    public boolean isIs_guide_force() {
        return is_guide_force;
    }

    public boolean isIs_guide_online() {
        return is_guide_online;
    }

    public boolean isIs_guide_play() {
        return is_guide_play;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFraud(boolean fraud) {
        this.fraud = fraud;
    }

    public void setGuide_announce(String guide_announce) {
        this.guide_announce = guide_announce;
    }

    public void setGuide_audio(String guide_audio) {
        this.guide_audio = guide_audio;
    }

    public void setGuide_index(String guide_index) {
        this.guide_index = guide_index;
    }

    public void setGuide_index_x(String guide_index_x) {
        this.guide_index_x = guide_index_x;
    }

    public void setGuide_index_y(String guide_index_y) {
        this.guide_index_y = guide_index_y;
    }

    public void setGuide_text(String guide_text) {
        this.guide_text = guide_text;
    }

    public void setGuide_timestamp(String guide_timestamp) {
        this.guide_timestamp = guide_timestamp;
    }

    public void setIs_guide_audio(boolean is_guide_audio) {
        this.is_guide_audio = is_guide_audio;
    }

    public void setIs_guide_audio_loop(boolean is_guide_audio_loop) {
        this.is_guide_audio_loop = is_guide_audio_loop;
    }

    public void setIs_guide_force(boolean is_guide_force) {
        this.is_guide_force = is_guide_force;
    }

    public void setIs_guide_online(boolean is_guide_online) {
        this.is_guide_online = is_guide_online;
    }

    public void setIs_guide_play(boolean is_guide_play) {
        this.is_guide_play = is_guide_play;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestamp_server(Timestamp timestamp_server) {
        this.timestamp_server = timestamp_server;
    }

}
