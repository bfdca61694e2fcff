// Stand-in for the Applozic chat server (not served): users, channels by key and client group id, members
// and channel messages, kept in memory in the app's process and shared by every user in it; each new channel
// message goes to the UI listeners of the channel's other members, on the main thread.
package com.applozic.mobicomkit;

import android.os.Handler;
import android.os.Looper;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.conversation.Message;
import com.applozic.mobicomkit.api.people.ChannelInfo;
import com.applozic.mobicomkit.listners.ApplozicUIListener;
import com.applozic.mobicommons.people.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatServer {
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<Integer, Channel> channels = new HashMap<>();
    private static final Map<Integer, Set<String>> members = new HashMap<>();
    private static final Map<Integer, List<Message>> messages = new HashMap<>();
    private static final Map<String, ApplozicUIListener> listeners = new HashMap<>();
    private static int nextKey = 1;

    private ChatServer() {
    }

    /** Forgets users, channels, messages, listeners and the logged-in user. */
    public static synchronized void reset() {
        users.clear();
        channels.clear();
        members.clear();
        messages.clear();
        listeners.clear();
        nextKey = 1;
        MobiComUserPreference.getInstance(null).setUserId(null);
    }

    /** Delivers a task's result on the main looper, as the SDK's async tasks do. */
    public static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    public static synchronized void listen(String userId, ApplozicUIListener listener) {
        listeners.put(userId, listener);
    }

    public static synchronized void register(User user) {
        users.put(user.getUserId(), user);
    }

    public static synchronized boolean hasUser(String userId) {
        return userId != null && users.containsKey(userId);
    }

    public static synchronized String displayName(String userId) {
        User user = userId == null ? null : users.get(userId);
        return user == null || user.getDisplayName() == null ? String.valueOf(userId) : user.getDisplayName();
    }

    /** Null when the creator is unknown or the client group id is taken. */
    public static synchronized Channel createChannel(ChannelInfo info, String creatorId) {
        if (!hasUser(creatorId) || findChannel(info.getClientGroupId()) != null) return null;
        Channel channel = new Channel(nextKey++, info.getGroupName(), info.getClientGroupId(), (short) info.getType());
        Set<String> set = new LinkedHashSet<>();
        set.add(creatorId);
        if (info.getGroupMemberList() != null) set.addAll(info.getGroupMemberList());
        if (info.getUsers() != null) for (ChannelInfo.GroupUser user : info.getUsers()) set.add(user.getUserId());
        channels.put(channel.getKey(), channel);
        members.put(channel.getKey(), set);
        messages.put(channel.getKey(), new ArrayList<>());
        return channel;
    }

    public static synchronized Channel findChannel(String clientGroupId) {
        if (clientGroupId != null) for (Channel channel : channels.values())
            if (clientGroupId.equals(channel.getClientGroupId())) return channel;
        return null;
    }

    public static synchronized Channel getChannel(Integer key) {
        return key == null ? null : channels.get(key);
    }

    public static synchronized boolean isMember(Integer key, String userId) {
        Set<String> set = key == null ? null : members.get(key);
        return set != null && set.contains(userId);
    }

    public static synchronized boolean addMember(Integer key, String userId) {
        if (getChannel(key) == null || !hasUser(userId)) return false;
        members.get(key).add(userId);
        return true;
    }

    public static synchronized boolean removeMember(Integer key, String userId) {
        Set<String> set = key == null ? null : members.get(key);
        return set != null && set.remove(userId);
    }

    /** Stores a message in the channel, newest last, and hands it to the other members' listeners; null when the channel is unknown. */
    public static synchronized Message addMessage(Integer key, String senderId, String text) {
        List<Message> list = key == null ? null : messages.get(key);
        if (list == null) return null;
        Message message = new Message(key, senderId, text, System.currentTimeMillis());
        list.add(message);
        for (String member : members.get(key)) {
            ApplozicUIListener listener = listeners.get(member);
            if (listener != null && !member.equals(senderId)) post(() -> listener.onMessageReceived(message));
        }
        return message;
    }

    /** The channel's messages, oldest first; null when the channel is unknown. */
    public static synchronized List<Message> getMessages(Integer key) {
        List<Message> list = key == null ? null : messages.get(key);
        return list == null ? null : new ArrayList<>(list);
    }
}
