/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk.bean;

import com.tang.meetingsdk.IChatMessage;

/** A chat message kept by the SDK before this client joined. */
public class HistoryMessage {
    private final IChatMessage message;
    public HistoryMessage(IChatMessage message) { this.message = message; }
    public IChatMessage getMessage() { return message; }
}
