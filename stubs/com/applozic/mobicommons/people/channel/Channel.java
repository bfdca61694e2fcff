// Stand-in for Applozic's Channel (not served): a group channel on the in-memory ChatServer.
package com.applozic.mobicommons.people.channel;

public class Channel {
    private final Integer key;
    private final String name;
    private final String clientGroupId;
    private final Short type;

    public Channel(Integer key, String name, String clientGroupId, Short type) {
        this.key = key;
        this.name = name;
        this.clientGroupId = clientGroupId;
        this.type = type;
    }

    public Integer getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getClientGroupId() {
        return clientGroupId;
    }

    @Override
    public String toString() {
        return "Channel{key=" + key + ", name=" + name + ", clientGroupId=" + clientGroupId + ", type=" + type + "}";
    }

    /**
     * Only PUBLIC is defined here, while Applozic's own GroupType also lists other group types
     * such as PRIVATE and OPEN.
     */
    public enum GroupType {
        PUBLIC((short) 2);

        private final Short value;

        GroupType(Short value) {
            this.value = value;
        }

        public Short getValue() {
            return value;
        }
    }
}
