/*
 * Decodes a pushed WebSocket frame in two layers: the bytes are parsed as a PushData envelope, and
 * the envelope's data payload is parsed again as a ChatMsg; the envelope's receiver is kept
 * alongside it.
 */
package com.velberia.kim.core.model.ws;

import androidx.annotation.NonNull;

import com.velberia.kim.core.utils.KIMExpUtil;
import com.velberia.kim.proto.kim.msg.v3.ChatMsg;
import com.velberia.kim.proto.kim.push.v4.PushData;
import com.velberia.kim.proto.kim.user.v3.Identity;
import com.norvavio.woa.lib.wlog.WLog;

public class WebSocketMsgModel {
    public ChatMsg     chatMsg;
    public Identity receiver;

    public WebSocketMsgModel(byte[] content) {
        try {
            PushData pushData = PushData.parseFrom(content);
            chatMsg = ChatMsg.parseFrom(pushData.getData());
            receiver = pushData.getReceiver();
        } catch (Exception e) {
            WLog.error("WebSocketMsgModel", "WebSocketMsgModel error = " + KIMExpUtil.toStackTraceString(e));
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WebSocketMsgModel{");
        builder.append("raw=").append(chatMsg);
        builder.append("receiver=").append(receiver);
        builder.append("}");
        return builder.toString();
    }
}
