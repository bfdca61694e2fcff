package com.dalbetec.e.model.rest.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The same schedule answer as Schedule, read with ids for editing.
 */
public class ScheduleList {

    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("hour_start")
        @Expose
        private String hourStart;
        @SerializedName("hour_end")
        @Expose
        private String hourEnd;
        @SerializedName("description")
        @Expose
        private String description;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getHourStart() {
            return hourStart;
        }

        public String getHourEnd() {
            return hourEnd;
        }

        public String getDescription() {
            return description;
        }

    }

}
