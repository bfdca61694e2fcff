/*
 * The constructor sets the account, the text and the ownership flag, and nothing changes them
 * afterwards.
 */
package com.dalbetec.e.model.guide.agora;

/**
 * One RTM message of a peer conversation; beSelf marks the user's own messages.
 */
public class MessageBean {

    private String account;
    private String message;
    private boolean beSelf;

    public MessageBean(String account, String message, boolean beSelf) {
        this.account = account;
        this.message = message;
        this.beSelf = beSelf;
    }

}
