/*
 * Gson model of a member listing: the top-level "message" array becomes a list of nested Message
 * entries, each with name, role, device id, phone and creation time as strings.
 */
package com.dalbetec.e.model.rest.manage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The members of a group.
 */
public class MemberList {

    /**
     * Null, not an empty list, when the reply has no "message" key.
     */
    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    public static class Message {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("device_id")
        @Expose
        private String deviceId;
        @SerializedName("phone")
        @Expose
        private String phone;
        /**
         * Kept as the raw text the server sends; no date parsing happens here.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreatedAt() {
            return createdAt;
        }

    }

}
