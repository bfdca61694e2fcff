// Stand-in for the Agora RTC voice engine (not served): one device's place in a live audio session channel.
// It keeps this device's session state in memory (the channel joined, speaking or listening, recording volume,
// mute); speaker on/off goes to Android's AudioManager. No audio is sent or received.
package io.agora.rtc;

import android.content.Context;
import android.media.AudioManager;

public class AudioSession {
    private final AudioManager audioManager;
    private String channel;
    private boolean broadcaster, speakerOn, localAudioMuted;
    private int recordingVolume = 100;

    public AudioSession(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Joins channel as userId, speaking (lead) or listening; leaves any channel joined before. */
    public synchronized void join(String channel, String userId, boolean broadcaster) {
        leave();
        this.channel = channel;
        this.broadcaster = broadcaster;
    }

    public synchronized void leave() {
        channel = null;
    }

    public synchronized String getChannel() {
        return channel;
    }

    public synchronized boolean isBroadcaster() {
        return channel != null && broadcaster;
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
}
