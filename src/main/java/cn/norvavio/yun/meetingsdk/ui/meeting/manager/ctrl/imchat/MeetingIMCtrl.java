/*
 * Implements the meeting chat by forwarding to IMClientManager.getInstance(). setCallBack wires
 * the screen's listeners and two notifications into the client. initIMParams stores the room, and
 * startIMService then initialises the client and connects it to that room. The draft lives only in
 * this object. disConnect drops the room and the draft and clears the client's data, so the next
 * session must call initIMParams again.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat;

import java.util.List;

import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.imkit.IMClientManager;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingOnReceiveMessageListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

/**
 * The meeting chat on top of IMClientManager: the engine's callback gets the client's events,
 * and the draft is kept here for the life of the meeting.
 */
public class MeetingIMCtrl implements IMeetingIMCtrl {
    private static final String TAG = "MeetingIMCtrl";
    private final IMeetingEngine mEngine;
    private IMRoomInfoBean mRoomInfo;
    private String mDraft = "";
    /** IMClientManager holds the listener only weakly: the ctrl keeps it for the meeting. */
    private MeetingOnReceiveMessageListener mReceiveListener;

    public MeetingIMCtrl(IMeetingEngine engine) {
        mEngine = engine;
    }

    /**
     * Nothing is cached here: every method asks IMClientManager.getInstance() again at the time of
     * the call.
     */
    private IMClientManager client() {
        return IMClientManager.getInstance();
    }

    @Override
    public void setCallBack(final IMeetingIMCtrlCallBack callBack) {
        IMClientManager client = client();
        client.setConnectStatusListener(callBack.getConnectionStatusListener());
        // The wrapper reads callBack.getOnReceiveMessageListener() for each message rather than
        // once here, so it uses whatever listener the screen returns at that moment. A null
        // listener counts as not consumed, which returns false.
        mReceiveListener = new MeetingOnReceiveMessageListener() {
            @Override
            public boolean onReceived(ChatMessage message, int notViewShowCount) {
                OnReceiveMessageListener listener = callBack.getOnReceiveMessageListener();
                return listener != null && listener.onReceived(message, notViewShowCount);
            }

            @Override
            public boolean onReceived(ChatMessage message) {
                // The one-argument form forwards with a count of 0, so a single message reaches
                // the screen as onReceived(message, 0).
                return onReceived(message, 0);
            }
        };
        client.setReceiveMessageListener(mReceiveListener);
        client.setSendMessageCallback(callBack.getISendMessageCallback());
        client.setUnreadCountCallback(callBack.getLoadUnReadNumCallback());
        // The Integer result is ignored; success only tells the screen that user info is loaded,
        // and a failure is just logged.
        client.setUserInfoCallback(new NotifyCallback<Integer>() {
            @Override
            public void success(Integer result) {
                callBack.getUserInfoSuccess();
            }

            @Override
            public void failed(String msg) {
                LogUtil.w(TAG, "user info failed: " + msg);
            }
        });
        // As with user info, the count is dropped: the screen only hears loadMsgSuccess, and a
        // failure is only logged.
        client.setHistoryCallback(new NotifyCallback<Integer>() {
            @Override
            public void success(Integer result) {
                callBack.loadMsgSuccess();
            }

            @Override
            public void failed(String msg) {
                LogUtil.w(TAG, "history failed: " + msg);
            }
        });
    }

    @Override
    public void setLocalWpsUserId(String localWpsUserId) {
        client().setLoginUserId(localWpsUserId);
    }

    @Override
    public void initIMParams(IMRoomInfoBean roomInfo) {
        mRoomInfo = roomInfo;
    }

    @Override
    public void startIMService() {
        // Requires initIMParams first. Without a room or an activity, nothing is started and no
        // error is reported.
        if (mRoomInfo == null || mEngine.getActivity() == null) {
            return;
        }
        // init runs before connectRoom on every start and gets the application context, not the
        // activity itself.
        client().init(mEngine.getActivity().getApplicationContext(), mEngine.getMeetingData());
        client().connectRoom(mRoomInfo);
    }

    @Override
    public boolean isReady() {
        return client().isReady();
    }

    @Override
    public void sendMessageToGroup(String msg) {
        client().sendMessage(msg);
    }

    @Override
    public void getHistoryMsg(long lastMessageTime) {
        client().requestHistoryMessages(lastMessageTime);
    }

    @Override
    public List<ChatMessageBean> getMessageList() {
        return client().getChatMessages();
    }

    @Override
    public void clearAllUnReadCount() {
        client().clearAllUnread();
    }

    @Override
    public void saveDraft(String draft) {
        // Null is stored as an empty string, so getDraft never hands null to its callback.
        mDraft = draft == null ? "" : draft;
    }

    @Override
    public void getDraft(BoolNotifyCallback<String> callback) {
        // The draft is delivered at once through the callback; a null callback is ignored.
        if (callback != null) {
            callback.success(mDraft);
        }
    }

    @Override
    public boolean isValidateMessage(ChatMessage message) {
        // A null message is rejected here without asking the client.
        return message != null && client().isCurrentRoomMessage(message);
    }

    @Override
    public void disConnect() {
        // Once the room is cleared, a later startIMService returns early until initIMParams
        // supplies a room again.
        mRoomInfo = null;
        mDraft = "";
        client().clearAllData();
    }
}
