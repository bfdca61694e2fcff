// Stand-in for Agora RTM's RtmMessage (not served): a text message from a peer.
package io.agora.rtm;

public class RtmMessage {
    private String text;

    public String getText() {
        return text;
    }
}
