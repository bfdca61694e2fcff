/*
 * Gson model of the profile reply: one "message" object whose nested Message holds the user's id,
 * name, device id, role and type, plus the id and name of their travel and of their group. It has
 * only getters, so instances come from deserialization and stay as read.
 */
package com.dalbetec.e.model.rest.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile with their travel and group.
 */
public class Profile {

    @SerializedName("message")
    @Expose
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {

        /**
         * idTravel and idGroup work the same way: each int stays 0 when its key is absent, and
         * that 0 looks the same as a real id of 0.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("device_id")
        @Expose
        private String deviceId;
        /**
         * role and type are kept as the server's strings; no mapping to constants happens here.
         */
        @SerializedName("role")
        @Expose
        private String role;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("id_travel")
        @Expose
        private int idTravel;
        @SerializedName("name_travel")
        @Expose
        private String nameTravel;
        @SerializedName("id_group")
        @Expose
        private int idGroup;
        @SerializedName("name_group")
        @Expose
        private String nameGroup;
        /**
         * The JSON key is "uniquecode" written as one word, and the field keeps that spelling.
         */
        @SerializedName("uniquecode")
        @Expose
        private String uniquecode;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getRole() {
            return role;
        }

        public String getType() {
            return type;
        }

        public int getIdTravel() {
            return idTravel;
        }

        public String getNameTravel() {
            return nameTravel;
        }

        public int getIdGroup() {
            return idGroup;
        }

        public String getNameGroup() {
            return nameGroup;
        }

        public String getUniquecode() {
            return uniquecode;
        }

    }

}
