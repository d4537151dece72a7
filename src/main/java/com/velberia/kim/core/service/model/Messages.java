/*
 * Holds one page of chat messages with the cursors to continue from, a fixed flag with an optional
 * pair of repaired positions, and the ids of failed messages. The constructors wrap each protobuf
 * ChatMsg as a MsgModel.ChatMsg. Custom writeObject and readObject methods keep Java serialization
 * working around the Pair field.
 */
package com.velberia.kim.core.service.model;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.core.utils.KIMCollectionUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Messages implements Serializable{

    @SerializedName("msgs")
    private List<MsgModel.ChatMsg> msgs;

    @SerializedName("next_pos")
    private long nextPos;

    @SerializedName("next_seq")
    private long nextSeq;

    @SerializedName("fixed")
    private boolean fixed;

    /**
     * 会话修复值
     */
    @SerializedName("posPair")
    private Pair<Long,Long> fixedPosPair;

    @SerializedName("fail_msg_ids")
    private List<Long> failMsgIds;

    /**
     * The no-arg form starts with an empty list and -1 for both cursors.
     */
    public Messages(){
        msgs = new ArrayList<>();
        nextPos = -1L;
        nextSeq = -1L;
    }

    public void setMsgs(List<MsgModel.ChatMsg> msgs) {
        this.msgs = msgs;
    }

    public List<MsgModel.ChatMsg> getMsgs() {
        return msgs;
    }

    public long getNextPos() {
        return nextPos;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setNextPos(long nextPos) {
        this.nextPos = nextPos;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }

    public Pair<Long, Long> getFixedPosPair() {
        return fixedPosPair;
    }

    public void setFixedPosPair(Pair<Long, Long> fixedPosPair) {
        this.fixedPosPair = fixedPosPair;
    }

    /**
     * Unlike the no-arg constructor, this leaves msgs null when the list is null or empty, and it
     * never sets failMsgIds.
     */
    public Messages(List<com.velberia.kim.proto.kim.msg.v3.ChatMsg> chatMsgs
            , long nextSeq, long nextPos) {
        this.nextSeq = nextSeq;
        this.nextPos = nextPos;

        if(chatMsgs != null && !chatMsgs.isEmpty()) {
            List<MsgModel.ChatMsg> chatMsgList = new ArrayList<>(chatMsgs.size());

            for(int i=0;i<chatMsgs.size();i++) {
                chatMsgList.add(new MsgModel.ChatMsg(chatMsgs.get(i)));
            }
            this.msgs = chatMsgList;
        }
    }

    public Messages(List<com.velberia.kim.proto.kim.msg.v3.ChatMsg> chatMsgs
            , long nextSeq, long nextPos, boolean fixed) {
        // Delegates first, so the fixed flag is the only addition; fixedPosPair stays null until
        // setFixedPosPair is called.
        this(chatMsgs, nextSeq, nextPos);
        this.fixed = fixed;
    }

    /**
     * Here nextPos and nextSeq stay 0 rather than -1, and msgs is null when the list is null or
     * empty.
     */
    public Messages(List<com.velberia.kim.proto.kim.msg.v3.ChatMsg> chatMsgs, List<Long> failMsgIds) {
        if (chatMsgs != null && !chatMsgs.isEmpty()) {
            List<MsgModel.ChatMsg> chatMsgList = new ArrayList<>(chatMsgs.size());

            for(int i=0; i < chatMsgs.size(); i++) {
                chatMsgList.add(new MsgModel.ChatMsg(chatMsgs.get(i)));
            }
            this.msgs = chatMsgList;
        }
        this.failMsgIds = KIMCollectionUtil.copyList(failMsgIds);
    }

    /**
     * Writes the declared fields with fixedPosPair forced to null, then a presence flag and the
     * pair's two Long halves, so the Pair object itself is never serialized.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("msgs", msgs);
        fields.put("nextPos", nextPos);
        fields.put("nextSeq", nextSeq);
        fields.put("fixed", fixed);
        fields.put("fixedPosPair", null);
        fields.put("failMsgIds", failMsgIds);
        out.writeFields();
        // This trailing data must come after writeFields and in the same order in which readObject
        // reads it back.
        out.writeBoolean(fixedPosPair != null);
        if (fixedPosPair != null) {
            out.writeObject(fixedPosPair.first);
            out.writeObject(fixedPosPair.second);
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fields = in.readFields();
        msgs = (List<MsgModel.ChatMsg>) fields.get("msgs", null);
        // Fields missing from the stream default to 0 and false, not the -1 that the no-arg
        // constructor uses.
        nextPos = fields.get("nextPos", 0L);
        nextSeq = fields.get("nextSeq", 0L);
        fixed = fields.get("fixed", false);
        failMsgIds = (List<Long>) fields.get("failMsgIds", null);
        // When the flag is false, fixedPosPair stays null; when it is true, two Longs are read and
        // rebuilt into a new Pair.
        if (in.readBoolean()) {
            Long first = (Long) in.readObject();
            Long second = (Long) in.readObject();
            fixedPosPair = new Pair<>(first, second);
        }
    }
}
