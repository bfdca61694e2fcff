// Stand-in for Applozic's ChannelFeedApiResponse (not served): the error answer of a channel creation.
package com.applozic.mobicomkit.feed;

public class ChannelFeedApiResponse {
    private final String status;
    private final String error;

    public ChannelFeedApiResponse(String status, String error) {
        this.status = status;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ChannelFeedApiResponse{status=" + status + ", error=" + error + "}";
    }
}
