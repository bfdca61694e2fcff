// Stand-in for Agora RTM's RtmMessage (not served): a text message from a peer.
package io.agora.rtm;

public class RtmMessage {
    private final String text;

    public RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
