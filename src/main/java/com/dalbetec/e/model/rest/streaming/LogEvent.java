/*
 * Maps a reply whose message object describes a record with a string id, its creator, creation and
 * update times, a group id and a list of event entries. Each event entry has its own id, status,
 * note and insertion time. Gson fills the tree top-down: first the success flag and the message
 * object, then each element of the events array as an Events instance. All times are kept as the
 * raw strings sent and are not parsed into dates.
 */
package com.dalbetec.e.model.rest.streaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogEvent {

    /**
     * Null if the reply has no message key; a true getSuccess alone does not prove that this is
     * set.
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
         * Unlike id_group and created_by, this id is kept as a string, so compare it with equals,
         * not ==.
         */
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("created_by")
        @Expose
        private int createdBy;

        /**
         * created_at and updated_at stay in the server's text form; callers that sort or compare
         * them must parse them first.
         */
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
         * Null, not empty, when the events key is missing; element order follows the JSON array.
         */
        @SerializedName("events")
        @Expose
        private List<Events> events;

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

        public List<Events> getEvents() {
            return events;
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

        public void setEvents(List<Events> events) {
            this.events = events;
        }

    }

    /**
     * One element of the events array, declared beside Message rather than inside it and parsed
     * from each entry of Message.events.
     */
    public static class Events {

        @SerializedName("id_event")
        @Expose
        private String idEvent;

        /**
         * status and note are free text as received; no set of allowed values is enforced here.
         */
        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("note")
        @Expose
        private String note;

        @SerializedName("inserted_at")
        @Expose
        private String insertedAt;

        public String getIdEvent() {
            return idEvent;
        }

        public String getStatus() {
            return status;
        }

        public String getNote() {
            return note;
        }

        public String getInsertedAt() {
            return insertedAt;
        }

        public void setIdEvent(String idEvent) {
            this.idEvent = idEvent;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setInsertedAt(String insertedAt) {
            this.insertedAt = insertedAt;
        }

    }

}
