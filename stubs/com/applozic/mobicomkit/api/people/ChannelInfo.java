// Stand-in for Applozic's ChannelInfo (not served): what AlChannelCreateAsyncTask creates a channel from.
package com.applozic.mobicomkit.api.people;

import java.util.List;

public class ChannelInfo {
    private final String groupName;
    private final List<String> groupMemberList;
    private String clientGroupId;
    private String imageUrl;
    private int type;
    private List<GroupUser> users;

    public ChannelInfo(String groupName, List<String> groupMemberList) {
        this.groupName = groupName;
        this.groupMemberList = groupMemberList;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getGroupMemberList() {
        return groupMemberList;
    }

    public String getClientGroupId() {
        return clientGroupId;
    }

    public void setClientGroupId(String clientGroupId) {
        this.clientGroupId = clientGroupId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<GroupUser> getUsers() {
        return users;
    }

    public void setUsers(List<GroupUser> users) {
        this.users = users;
    }

    public class GroupUser {
        private String userId;
        private Integer groupRole;

        public String getUserId() {
            return userId;
        }

        public GroupUser setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public GroupUser setGroupRole(Integer groupRole) {
            this.groupRole = groupRole;
            return this;
        }
    }
}
