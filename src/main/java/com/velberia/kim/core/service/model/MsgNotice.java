/*
 * Turns the notice entries of a protobuf ChatMsg into MsgNotice objects and decides whether a
 * message targets everyone, the current user, or both. toNoticeList keeps the notices as one
 * ordered list, and groupByNoticeType sorts them into buckets by type. getNoticeTargetFlag scans a
 * list like the one toNoticeList returns. Both converters return null, not an empty collection,
 * when the message is null or has no notices.
 */
package com.velberia.kim.core.service.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velberia.kim.core.utils.KIMCollectionUtil;
import com.velberia.kim.proto.kim.msg.v3.ChatMsg;
import com.velberia.kim.proto.kim.msg.v3.Notice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgNotice implements Serializable {

    @SerializedName("noticeType")
    public String noticeType;

    @SerializedName("toUserIds")
    public List<String> toUserIds;

    @SerializedName("isAll")
    public boolean isAll;


    public static List<MsgNotice> toNoticeList(ChatMsg chatMsg) {
        if (chatMsg == null || chatMsg.getNoticesCount() == 0) {
            return null;
        }
        List<MsgNotice> msgNotices = new ArrayList<>();
        for (Notice notice : chatMsg.getNoticesList()) {
            MsgNotice n = new MsgNotice();
            n.noticeType = notice.getNoticeType();
            n.isAll = notice.getIsAll();
            n.toUserIds = KIMCollectionUtil.copyList(notice.getUserIdsList());
            msgNotices.add(n);
        }
        return msgNotices;
    }

    /**
     * Builds each MsgNotice the same way toNoticeList does. Entries keep their source order within
     * each bucket, but the HashMap gives no order between types. For example, notices of types a,
     * b, a give {a=[first, third], b=[second]}.
     */
    public static Map<String, List<MsgNotice>> groupByNoticeType(ChatMsg chatMsg) {
        if (chatMsg == null || chatMsg.getNoticesCount() == 0) {
            return null;
        }

        Map<String, List<MsgNotice>> noticeTypeMap = new HashMap<>();

        for (Notice notice : chatMsg.getNoticesList()) {

            String noticeType = notice.getNoticeType();

            MsgNotice n = new MsgNotice();
            n.noticeType = noticeType;
            n.isAll = notice.getIsAll();
            n.toUserIds = KIMCollectionUtil.copyList(notice.getUserIdsList());

            if (noticeTypeMap.containsKey(noticeType)) {
                List<MsgNotice> msgNotices = noticeTypeMap.get(noticeType);
                msgNotices.add(n);
            } else {
                List<MsgNotice> msgNotices = new ArrayList<>();
                msgNotices.add(n);
                noticeTypeMap.put(noticeType, msgNotices);
            }
        }

        return noticeTypeMap;
    }


    /**
     * 获取消息标识目标（是@某人或全员）
     * @param msgNotices  通知列表
     * @param myUserId    登陆用户id
     * @param masterAccId 登陆用户主账号id
     * @return 0 代表无人被通知; 1代表全员被通知; 2 代表自己被通知; 3 代表自己和全员被通知
     */
    public static int getNoticeTargetFlag(List<MsgNotice> msgNotices, String myUserId, String masterAccId) {
        if (msgNotices == null || msgNotices.isEmpty()) {
            return 0;
        }

        boolean isAll = false;
        boolean isMe = false;

        for (MsgNotice msgNotice : msgNotices) {
            boolean isNoticeMe = false;
            // A non-empty masterAccId replaces myUserId entirely; myUserId is checked only when
            // masterAccId is null or empty.
            if (!TextUtils.isEmpty(masterAccId)) {
                isNoticeMe = containsUserId(msgNotice.toUserIds, masterAccId);
            } else {
                isNoticeMe = containsUserId(msgNotice.toUserIds, myUserId);
            }

            // The flags are collected across all notices, so an @all in one notice and a mention
            // in another still give 3. For example, [isAll=true] followed by [toUserIds=[me]] sets
            // both flags.
            if (isNoticeMe || msgNotice.isAll) {
                if (msgNotice.isAll) {
                    isAll = true;
                }
                if (isNoticeMe) {
                    isMe = true;
                }
            }
        }

        // The combined case is checked first; otherwise the single-flag returns below would hide
        // it.
        if (isAll && isMe) {
            return 3;
        }

        if (isAll) {
            return 1;
        }

        if (isMe) {
            return 2;
        }

        return 0;
    }
    /**
     * userId is the receiver of equals, so it must be non-null whenever userIds has entries. A
     * null element in the list simply doesn't match.
     */
    private static boolean containsUserId(List<String> userIds, String userId) {
        if (userIds == null || userIds.isEmpty()) {
            return false;
        }

        for (String s : userIds) {
            if (userId.equals(s)) {
                return true;
            }
        }

        return false;
    }
}
