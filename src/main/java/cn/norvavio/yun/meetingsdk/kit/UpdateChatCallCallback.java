package cn.norvavio.yun.meetingsdk.kit;

import java.util.ArrayList;

import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean;

/**
 * Receiver of chat-call updates (room info, users, errors). The int results are the receiver's
 * status codes: 0 handled, negative not handled (-1 when nothing takes the update).
 */
public interface UpdateChatCallCallback {

    int updateChatCallRoomInfo(MeetingInfoForeignBean callInfo);

    int updateRemoteUserList(ArrayList<KMeetingCallUser> users);

    /** Receivers that only forward room info and remote users leave the local user unhandled. */
    default int updateLocalUser(KMeetingCallUser user) {
        return -1;
    }

    void onErrorHandler(int errorCode);
}
