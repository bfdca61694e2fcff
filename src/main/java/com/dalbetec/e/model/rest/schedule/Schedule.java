/*
 * Gson model of a schedule listing: the "message" array maps to a list of Message entries. Each
 * entry is an event with a title, a date, start and end hours, a description, its creator, its
 * creation time and metadata, all kept as strings. Message is not final, and ScheduleList extends
 * it to add an id.
 */
package com.dalbetec.e.model.rest.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The group's schedules; optional values are null when absent.
 */
public class Schedule {

    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("title")
        @Expose
        private String title;
        /**
         * date, hour_start and hour_end stay raw text; any parsing or formatting is left to
         * whoever reads these getters.
         */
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
        @SerializedName("created_by")
        @Expose
        private String createdBy;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        /**
         * metadata is a single string; if the server sends a JSON object or array here, Gson fails
         * instead of converting it.
         */
        @SerializedName("metadata")
        @Expose
        private String metadata;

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

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMetadata() {
            return metadata;
        }

    }

}
