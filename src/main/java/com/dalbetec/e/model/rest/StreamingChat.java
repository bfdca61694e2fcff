/*
 * Maps a streaming-chat REST response: a success flag and one Message, which holds the
 * conversation's metadata and a list of Messages entries, each a single posted message. Gson fills
 * the nested classes through their exposed, serialized-name fields. The accessors do no work, so
 * callers walk getMessage().getMessages() to reach the entries.
 */
package com.dalbetec.e.model.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamingChat {

    /**
     * Primitive boolean, so a body without "success" reads as false, the same as a reported
     * failure; its getter is getSuccess rather than isSuccess.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * Stays null when the body has no "message" key, and calling getMessage().getMessages() on
     * such a response throws NullPointerException.
     */
    @Expose
    @SerializedName("message")
    private Message message;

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

    /**
     * One posted entry; the plural name belongs to the element type, while Message below is the
     * container that holds a List of it.
     */
    public static class Messages {

        @Expose
        @SerializedName("id_message")
        private String idMessage;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("message")
        private String message;
        /**
         * Kept as the raw String from the JSON; no date parsing happens in this class.
         */
        @Expose
        @SerializedName("posted_at")
        private String postedAt;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("posted_by")
        private int postedBy;

        public String getIdMessage() {
            return idMessage;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }

        public String getPostedAt() {
            return postedAt;
        }

        public int getPostedBy() {
            return postedBy;
        }

        public String getStatus() {
            return status;
        }

        public void setIdMessage(String idMessage) {
            this.idMessage = idMessage;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPostedAt(String postedAt) {
            this.postedAt = postedAt;
        }

        public void setPostedBy(int postedBy) {
            this.postedBy = postedBy;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    public static class Message {

        /**
         * Holds the "_id" key; the separate "id" key lives in id.
         */
        @Expose
        @SerializedName("_id")
        private String idMessage;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Primitive int, like idGroup, so it reads as 0 when its key is absent.
         */
        @Expose
        @SerializedName("created_by")
        private int createdBy;
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * Numeric, unlike the String id fields around it.
         */
        @Expose
        @SerializedName("id_group")
        private int idGroup;
        /**
         * Left null, not empty, when the "messages" key is missing, so iterating it needs a null
         * check first.
         */
        @Expose
        @SerializedName("messages")
        private List<Messages> messages;
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getCreatedBy() {
            return createdBy;
        }

        public String getId() {
            return id;
        }

        public int getIdGroup() {
            return idGroup;
        }

        public String getIdMessage() {
            return idMessage;
        }

        public List<Messages> getMessages() {
            return messages;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setCreatedBy(int createdBy) {
            this.createdBy = createdBy;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdGroup(int idGroup) {
            this.idGroup = idGroup;
        }

        public void setIdMessage(String idMessage) {
            this.idMessage = idMessage;
        }

        public void setMessages(List<Messages> messages) {
            this.messages = messages;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

}
