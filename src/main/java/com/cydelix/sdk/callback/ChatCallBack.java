/*
 * Base class with empty handlers, one per kind of chat message, each given an IChatMessage. A
 * listener subclasses it and overrides only what it needs; being a class, it cannot also extend
 * another class.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Chat part; every handler is optional. */
public abstract class ChatCallBack {
    public void onRecvASRTextMessage(IChatMessage chatMessage) { }
    public void onRecvChatCustomMsg(IChatMessage chatMessage) { }
    public void onRecvChatMessage(IChatMessage chatMessage) { }
    public void onRecvChatMessageEx(IChatMessage chatMessage) { }
    public void onRecvSttMessage(IChatMessage chatMessage) { }
    public void onRecvSttTransMessage(IChatMessage chatMessage) { }
    public void onRecvWaitingRoomChatMessage(IChatMessage chatMessage) { }
}
