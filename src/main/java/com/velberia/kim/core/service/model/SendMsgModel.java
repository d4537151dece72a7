/*
 * Gson model of the server response to a sent message, kept in the nested Rsp class.
 */
package com.velberia.kim.core.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendMsgModel {

    public static class  Rsp implements Serializable{

        @SerializedName("pos")
        public long pos;

        @SerializedName("msgid")
        public long msgid;


        @SerializedName("seq")
        public long seq;

        @SerializedName("ctime")
        public long ctime;

        /**
         * The JSON key cid is read into localId, so the Java name differs from the wire key.
         */
        @SerializedName("cid")
        public String localId;

        @SerializedName("chatId")
        public String chatId;

        @SerializedName("msgType")
        public String msgType;

        /**
         * Reuses MsgReadStatus for the read state returned with the sent message.
         */
        @SerializedName("msgStatus")
        public MsgReadStatus msgStatus;
    }
}
