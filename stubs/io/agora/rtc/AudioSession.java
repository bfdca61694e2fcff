// Stand-in for the Agora RTC voice engine (not served): one device's place in a live audio session channel.
// It keeps the session state in memory (who joined which channel in this process, recording volume, mute);
// speaker on/off goes to Android's AudioManager. No audio is sent or received.
package io.agora.rtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AudioSession {
    private static final Map<String, Set<String>> sessions = new HashMap<>();
    private final AudioManager audioManager;
    private String channel, userId;
    private boolean broadcaster, speakerOn, localAudioMuted;
    private int recordingVolume = 100;

    public AudioSession(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Joins channel as userId, speaking (lead) or listening; leaves any channel joined before. */
    public synchronized void join(String channel, String userId, boolean broadcaster) {
        leave();
        this.channel = channel;
        this.userId = userId;
        this.broadcaster = broadcaster;
        synchronized (sessions) {
            sessions.computeIfAbsent(channel, c -> new LinkedHashSet<>()).add(userId);
        }
    }

    public synchronized void leave() {
        if (channel == null) return;
        synchronized (sessions) {
            Set<String> users = sessions.get(channel);
            if (users != null && users.remove(userId) && users.isEmpty()) sessions.remove(channel);
        }
        channel = null;
    }

    public synchronized String getChannel() {
        return channel;
    }

    public synchronized boolean isBroadcaster() {
        return channel != null && broadcaster;
    }

    /** Users in the channel in this process, in join order. */
    public static Set<String> participants(String channel) {
        synchronized (sessions) {
            Set<String> users = sessions.get(channel);
            return users == null ? new LinkedHashSet<>() : new LinkedHashSet<>(users);
        }
    }

    /** 0..400, 100 is the original volume (as Agora's adjustRecordingSignalVolume). */
    public synchronized void setRecordingVolume(int volume) {
        recordingVolume = Math.max(0, Math.min(400, volume));
    }

    public synchronized void setSpeakerOn(boolean on) {
        speakerOn = on;
        if (audioManager != null) audioManager.setSpeakerphoneOn(on);
    }

    public synchronized void muteLocalAudio(boolean muted) {
        localAudioMuted = muted;
    }

    /** Forgets every session in this process. */
    public static void reset() {
        synchronized (sessions) {
            sessions.clear();
        }
    }
}
