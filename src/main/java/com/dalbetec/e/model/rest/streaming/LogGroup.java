/*
 * Maps a reply about a group record: a success flag and a message object with a string id,
 * creator, creation and update times, a group id and a members array. Each member carries its own
 * id, a status, join and last-update times, and a nested user object of which only the name is
 * read. Gson fills the tree top-down, Message first, then each Members, then its User. Any level
 * may be null when its key is missing.
 */
package com.dalbetec.e.model.rest.streaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogGroup {

    /**
     * Null when the reply has no message key; check it before reading members.
     */
    @SerializedName("message")
    @Expose
    private Message message;

    @SerializedName("success")
    @Expose
    private boolean success;

    public Message getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Message {

        /**
         * Stored as text, so comparisons must use equals rather than ==.
         */
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("created_by")
        @Expose
        private int createdBy;

        @SerializedName("created_at")
        @Expose
        private String createdAt;

        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        @SerializedName("id_group")
        @Expose
        private int idGroup;

        /**
         * Null rather than an empty list when the members key is missing; element order follows
         * the JSON array.
         */
        @SerializedName("members")
        @Expose
        private List<Members> members;

        public String getId() {
            return id;
        }

        public int getCreatedBy() {
            return createdBy;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public int getIdGroup() {
            return idGroup;
        }

        public List<Members> getMembers() {
            return members;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreatedBy(int createdBy) {
            this.createdBy = createdBy;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setIdGroup(int idGroup) {
            this.idGroup = idGroup;
        }

        public void setMembers(List<Members> members) {
            this.members = members;
        }

    }

    /**
     * One member row; the member id here is an int, unlike the string id of Message.
     */
    public static class Members {

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("status")
        @Expose
        private String status;

        /**
         * joined_at and last_update are kept as the raw strings sent, not parsed into dates.
         */
        @SerializedName("joined_at")
        @Expose
        private String joinedAt;

        @SerializedName("last_update")
        @Expose
        private String lastUpdate;

        /**
         * Null if a member has no user key, so guard before calling getUser().getName().
         */
        @SerializedName("user")
        @Expose
        private User user;

        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getJoinedAt() {
            return joinedAt;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public User getUser() {
            return user;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setJoinedAt(String joinedAt) {
            this.joinedAt = joinedAt;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setUser(User user) {
            this.user = user;
        }

    }

    /**
     * Only the name key of the user object is mapped; Gson ignores any other keys in it.
     */
    public static class User {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
