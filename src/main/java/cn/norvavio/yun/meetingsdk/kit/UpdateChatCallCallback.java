package cn.norvavio.yun.meetingsdk.kit;

import android.content.Context;

import java.util.ArrayList;

import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean;

/**
 * Receiver of chat-call updates (room info, users, errors). The int results are the receiver's
 * status codes: 0 handled, negative not handled (-1 when nothing takes the update).
 */
public interface UpdateChatCallCallback {

    default int updateChatCallRoomInfo(MeetingInfoForeignBean callInfo) {
        return -1;
    }

    int updateRemoteUserList(ArrayList<KMeetingCallUser> users);

    /** Receivers that only forward room info and remote users leave the local user unhandled. */
    default int updateLocalUser(KMeetingCallUser user) {
        return -1;
    }

    default void onErrorHandler(int errorCode) {
    }

    /** Receivers that do not start calls leave it unhandled. */
    default int startChatCall(Context context, StartChatCallHelper.Builder builder) {
        return -1;
    }
}
