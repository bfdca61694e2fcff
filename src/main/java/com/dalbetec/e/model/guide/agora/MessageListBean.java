/*
 * Groups the chat messages exchanged with one other account, built either from a ready list or
 * from the RtmMessage history that AppInitializer returns for that account.
 */
package com.dalbetec.e.model.guide.agora;

import com.dalbetec.e.service.startup.AppInitializer;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean {

    private String accountOther;
    private List<MessageBean> messageBeanList;

    /**
     * Stores the given list reference itself rather than a copy, so later changes the caller makes
     * to that list show through here.
     */
    public MessageListBean(String accountOther, List<MessageBean> messageBeanList) {
        this.accountOther = accountOther;
        this.messageBeanList = messageBeanList;
    }

    public String getAccountOther() {
        return accountOther;
    }

    public List<MessageBean> getMessageBeanList() {
        return messageBeanList;
    }

    public void setAccountOther(String accountOther) {
        this.accountOther = accountOther;
    }

    public void setMessageBeanList(List<MessageBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    public MessageListBean(String accountOther, AppInitializer appInitializer) {
        this.accountOther = accountOther;
        messageBeanList = new ArrayList<>();
        // Each RtmMessage keeps only its text, wrapped with accountOther and false, in the order
        // getMessages yields them.
        for (RtmMessage message : appInitializer.getMessages(accountOther)) {
            messageBeanList.add(new MessageBean(accountOther, message.getText(), false));
        }
    }
}
