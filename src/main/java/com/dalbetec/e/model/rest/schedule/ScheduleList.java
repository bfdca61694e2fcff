/*
 * Gson model for the same listing as Schedule: its entries extend Schedule.Message, so they
 * inherit all of its fields and also carry a numeric id.
 */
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

    public static class Message extends Schedule.Message {

        /**
         * Stays 0 when "id" is absent.
         */
        @SerializedName("id")
        @Expose
        private int id;

        public int getId() {
            return id;
        }

    }

}
