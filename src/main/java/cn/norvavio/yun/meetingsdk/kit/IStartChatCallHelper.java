package cn.norvavio.yun.meetingsdk.kit;

import android.content.Context;

import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean;
import cn.norvavio.yun.meetingsdk.web.ChatCallCallBack;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;

import java.util.ArrayList;

/** The host's entry to one-to-one and group chat calls. */
public interface IStartChatCallHelper {
    boolean isInChatCall();

    void onErrorHandler(int errorCode);

    void setMeetingCallback(IMeetingCallback meetingCallback);

    void setStatusListener(ChatCallCallBack callBack);

    /** Starts a call built by {@code builder}; 0 when it started, else an error code. */
    int startChatCall(Context context, StartChatCallHelper.Builder builder);

    int updateChatCallRoomInfo(MeetingInfoForeignBean chatCallData);

    int updateLocalUser(KMeetingCallUser kMeetingCallUser);

    int updateRemoteUserList(ArrayList<KMeetingCallUser> kMeetingCallUsers);
}
