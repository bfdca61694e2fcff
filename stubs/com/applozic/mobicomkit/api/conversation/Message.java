// Stand-in for Applozic's Message (not served): one channel message with its sender and creation time.
package com.applozic.mobicomkit.api.conversation;

public class Message {
    private final Integer groupId;
    private final String contactIds;
    private final String message;
    private final Long createdAtTime;

    public Message(Integer groupId, String contactIds, String message, Long createdAtTime) {
        this.groupId = groupId;
        this.contactIds = contactIds;
        this.message = message;
        this.createdAtTime = createdAtTime;
    }

    public Integer getGroupId() {
        return groupId;
    }

    /** The sender's user id. */
    public String getContactIds() {
        return contactIds;
    }

    public String getMessage() {
        return message;
    }

    public Long getCreatedAtTime() {
        return createdAtTime;
    }

    @Override
    public String toString() {
        return "Message{groupId=" + groupId + ", contactIds=" + contactIds + ", message=" + message + ", createdAtTime=" + createdAtTime + "}";
    }
}
