/*
 * Coordinates one meeting session on Android. It builds the RTC, WebSocket and IM controllers and
 * wires them to each other, then fans lifecycle calls, numbered events and fragment data updates
 * out to the views and controllers kept in an insertion-ordered lifecycle map. WebSocket
 * notifications and responses reach the engine through one callback object, which reacts first and
 * then forwards them to externally registered socket callbacks; an RTC token response ends in
 * joinMeetingCore joining the channel. enterMeeting must run before initView, doAction and the
 * join flow, because it parses the url and creates the controllers they use. Leaving or closing
 * sends socket requests, runs exitMeeting and closes the socket, and destroyMeeting releases
 * resources and nulls the shared state through onCleared as its last step.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.device.MeetingInfo;
import app.meeting.audio.VolumeRecorder;
import app.meeting.audio.WebSocketCommands;
import app.meeting.kit.core.biz.view.widget.dialog.RouteLimitDialog;
import app.meeting.net.ApiServer;
import app.meeting.net.OkHttpManager;
import app.meeting.kit.core.net.TokenResultCallback;
import app.tvlink.control.TVWebSocketApi;
import app.tvlink.control.TVWebSocketManager;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.bean.chat.RongIMBean;
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingHostChanged;
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingSpeakerChanged;
import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification;
import cn.norvavio.yun.meetingbase.bean.websocket.RtcTokenGetResponse;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.net.ResultCallback;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;
import cn.norvavio.yun.meetingsdk.tvlink.bean.TVDeviceInfoBean;
import cn.norvavio.yun.meetingsdk.tvlink.bean.TVRequestCommonMsgBean;
import cn.norvavio.yun.meetingsdk.ui.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.ui.chatroom.iinterface.ConnectStatusListener;
import cn.norvavio.yun.meetingsdk.ui.chatroom.iinterface.DefaultSendMessageCallback;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.DataWatcher;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingConstant;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.ParamsBuildTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.MeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.MeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.MeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.js.MeetingJsViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bean.MeetingViewBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopViewCallBack;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingEngine extends MeetingEngineBase {


    /**
     * Read through getMeetingData, which recreates an empty instance after onCleared has nulled
     * this field, so callers never get null from that getter.
     */
    private MeetingData mMeetingData;
    /**
     * Handed to the action proxy in startMeetingProcess, and only when both this object and its
     * data are non-null.
     */
    public TimeBillBatchData mTimeBillBatchData;
    /**
     * Built in initCtrollers together with the RTC controller; the RTC callback below reads its
     * KSRTC adapter from here.
     */
    private MeetingRtcAdapter mMeetingRtcAdapter;
    /**
     * Query parameters of the meeting url plus the defaults that handleParams fills in. The map is
     * passed to MeetingActionProxy in initCtrollers, so handleParams has to run first, as
     * enterMeeting does.
     */
    private Map<String, String> mLocalConfigMap;
    private MeetingJsViewModel mMeetingJsViewModel;

    /**
     * Keyed by interface or view class, so a second put under the same key replaces the earlier
     * member. A LinkedHashMap keeps first insertion order, so every lifecycle loop visits members
     * in the order they were first registered.
     */
    private Map<Class, IMeetingLifeCycle> mMeetingLifeCycleMap = new LinkedHashMap<>();
    /**
     * Guards getIMData against overlapping token requests; both the success and the error path
     * reset it, so a failed request does not block later attempts.
     */
    private boolean mDataIsLoading = false;
    /**
     * The three listener lists are set to null by onCleared; the register methods recreate them,
     * and every dispatch loop checks them for null or empty first.
     */
    private List<IMeetingRtcCtrlCallBack> mMeetingRtcCtrlCallBacks = new ArrayList<>();
    private List<IMeetingWSSCtrlCallBack> mMeetingWssCtrlCallBacks = new ArrayList<>();
    private List<IMeetingIMCtrlCallBack> mMeetingIMCtrlCallBacks = new ArrayList<>();
    /**
     * Bound to the main looper and used by runOnUiThread; a posted runnable always runs later,
     * even when posted from the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mHasLoadHistory = false;
    /**
     * Weak so the engine does not keep the host activity alive; getActivity returns null once the
     * activity has been collected or after onCleared nulls this reference.
     */
    public WeakReference<Activity> mHostActWeak;
    public MeetingViewManager mMeetingViewManager = null;
    public IWebMeetingCallback mCallback;
    /**
     * At most one countdown runs at a time: handleMeetingDurationFree cancels the running timer
     * before it starts another one, and onCleared cancels it too.
     */
    public CountDownTimer mCountDownTimer;
    public MeetingMainView mMainView;
    public FragmentManager mFragmentManager;


    /**
     * Passes the host objects to the base class and also keeps its own references here. The
     * meeting data starts empty until the join flow fills it in.
     */
    public MeetingEngine(Activity activity, MeetingMainView mainView, FragmentManager fragmentManager, IWebMeetingCallback callback, TimeBillBatchData timeBillBatchData) {
        super(activity, mainView, fragmentManager, callback);
        mHostActWeak = new WeakReference<>(activity);
        mFragmentManager = fragmentManager;
        mMainView = mainView;
        mCallback = callback;
        mTimeBillBatchData = timeBillBatchData;
        mMeetingData = new MeetingData();
    }

    /**
     * Gives the RTC controller the KSRTC callback adapter owned by mMeetingRtcAdapter; until
     * initCtrollers has created that adapter the getter returns null.
     */
    private IMeetingRtcCtrlCallBack mRtcCtrlCallBack = new IMeetingRtcCtrlCallBack() {
        @Override
        public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
            if (mMeetingRtcAdapter != null) {
                return mMeetingRtcAdapter.mKSRTCCallBackAdapter;
            }
            return null;
        }
    };
    /**
     * Relays every IM connection change to each registered IM callback that exposes a status
     * listener, then updates the main view.
     */
    private final ConnectStatusListener _connectStatusListener = new ConnectStatusListener() {
        @Override
        public void onChanged(IMConnectStatus status) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (IMeetingIMCtrlCallBack callBack : mMeetingIMCtrlCallBacks) {
                    if (callBack != null && callBack.getConnectionStatusListener() != null) {
                        callBack.getConnectionStatusListener().onChanged(status);
                    }
                }
            }
            // Only status code 3 closes the IM connection UI in the main view; every other code
            // just refreshes the quick chat entry below.
            if (status.code == 3) {
                if (getMainView() != null){
                    getMainView().closeIMConnect();
                }
            }

            // Runs for every status, including code 3 after closeIMConnect, so the quick chat
            // entry always reflects the latest status.
            if (getMainView() != null){
                getMainView().setQuickChatVisible();
            }
        }
    };

    /**
     * Fans each received IM message out to every registered callback that exposes a receive
     * listener.
     */
    private final RongIMClient.OnReceiveMessageListener _receiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (IMeetingIMCtrlCallBack callBack : mMeetingIMCtrlCallBacks) {
                    if (callBack != null && callBack.getOnReceiveMessageListener() != null) {
                        callBack.getOnReceiveMessageListener().onReceived(message, i);
                    }
                }
            }
            // Returns false whatever the forwarded listeners return, so their return values never
            // reach the IM library.
            return false;
        }
    };
    /**
     * Only successful sends are relayed, and only to registered callbacks that expose a send
     * callback.
     */
    private final DefaultSendMessageCallback _sendMessageCallback = new DefaultSendMessageCallback() {
        @Override
        public void onSuccess(Message message) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (IMeetingIMCtrlCallBack callBack : mMeetingIMCtrlCallBacks) {
                    if (callBack != null && callBack.getISendMessageCallback() != null) {
                        callBack.getISendMessageCallback().onSuccess(message);
                    }
                }
            }
        }
    };
    /**
     * Relays the unread-message count result to the registered callbacks and, on success, caches
     * the count in the meeting data.
     */
    private final RongIMClient.ResultCallback<Integer> _loadUnreadNumCallback = new RongIMClient.ResultCallback<Integer>() {
        @Override
        public void onSuccess(Integer integer) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (IMeetingIMCtrlCallBack callBack : mMeetingIMCtrlCallBacks) {
                    if (callBack != null && callBack.getLoadUnReadNumCallback() != null) {
                        callBack.getLoadUnReadNumCallback().onSuccess(integer);
                    }
                }
            }
            // Stored after the listeners have run, so a listener that reads mUnReadCount during
            // this onSuccess still sees the previous count.
            getMeetingData().mUnReadCount = integer;
            LogUtil.i("MeetingEngine","loadUnReadMessageCount onSuccess");
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (IMeetingIMCtrlCallBack callBack : mMeetingIMCtrlCallBacks) {
                    if (callBack != null && callBack.getLoadUnReadNumCallback() != null) {
                        callBack.getLoadUnReadNumCallback().onError(errorCode);
                    }
                }
            }
            LogUtil.i("MeetingEngine","loadUnReadMessageCount onError");

        }
    };

    /**
     * Forwards IM events to the registered IM callbacks.
     */
    private final IMeetingIMCtrlCallBack mIMCtrlCallBack = new IMeetingIMCtrlCallBack() {
        @Override
        public ConnectStatusListener getConnectionStatusListener() {
            // The four getters return the shared relay objects above, so the IM controller talks
            // to a single callback while every registered IM callback still receives the events.
            return _connectStatusListener;
        }

        @Override
        public RongIMClient.OnReceiveMessageListener getOnReceiveMessageListener() {
            return _receiveMessageListener;
        }

        @Override
        public DefaultSendMessageCallback getISendMessageCallback() {
            return _sendMessageCallback;
        }

        @Override
        public RongIMClient.ResultCallback<Integer> getLoadUnReadNumCallback() {
            return _loadUnreadNumCallback;
        }

        // Forwards user-info success to each non-null registered callback, then refreshes the
        // bubble data and the quick chat entry on the main view.
        @Override
        public void getUserInfoSuccess() {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (IMeetingIMCtrlCallBack callBack : mMeetingIMCtrlCallBacks) {
                    if (callBack != null) {
                        callBack.getUserInfoSuccess();
                    }
                }
            }
            if (getMainView() != null){
                getMainView().setBubbleDataSource();
                getMainView().setQuickChatVisible();
            }
        }
    };

    /**
     * The engine's own handler for socket traffic. Each method reacts in the engine first and then
     * forwards the same event or command, with the same payload object, to every registered socket
     * callback.
     */
    private IMeetingWSSCtrlCallBack mWssCtrlCallBack = new IMeetingWSSCtrlCallBack() {
        @Override
        public void WebSocketMessageCallback_notification(String event, Object obj) {
            LogUtil.i("MeetingEngine", "WebSocketMessageCallback_notification event  =" + event);
            // Events that are not listed here fall through to the default case and are only
            // forwarded below.
            switch (event) {
                case "meeting.lock.changed":
                    LogUtil.i("MeetingEngine", event + "\uff0cnotification  WS_EVENT_MEETING_LOCK_STATE_CHANGED");
                    // notifyDataUpdate reaches a fragment only when it is found by that tag, is
                    // visible and implements DataWatcher, so a hidden panel misses this lock
                    // update.
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", "NOTIFY_TYPE_LOCK_STATE_CHANGE", null);
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "NOTIFY_TYPE_LOCK_STATE_CHANGE", null);
                    break;
                case "meeting.share.state.changed":
                    Log.i("MeetingEngine", "\u6536\u5230\u4f1a\u8bae\u662f\u5426\u5141\u8bb8\u53d1\u8d77\u5171\u4eab\u72b6\u6001\u53d8\u5316\u901a\u77e5");
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", "NOTIFY_TYPE_ALLOWSHARE_STATE_CHANGE", null);
                    break;
                case "meeting.speaker.changed":
                    LogUtil.i("MeetingEngine", "\u6536\u5230\u4f1a\u8bae\u6f14\u793a\u8005\u6539\u53d8\u7684\u901a\u77e5");
                    // The payload for this event is cast to NotificationMeetingSpeakerChanged. A
                    // payload of another type throws ClassCastException, and a null payload or
                    // null data returns early, which also skips the forwarding loop at the end, so
                    // registered callbacks never see it.
                    NotificationMeetingSpeakerChanged speakerInfoResponse = (NotificationMeetingSpeakerChanged) obj;
                    if (speakerInfoResponse == null || speakerInfoResponse.data == null) {
                        return;
                    }
                    // notifyEvent delivers event 13 to the main view and to every view and
                    // controller in the lifecycle map, before the menus of both panels are
                    // refreshed.
                    notifyEvent(13, speakerInfoResponse);
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "MENU_UPDATE", null);
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", "MENU_UPDATE", null);
                    break;
                case "meeting.host.changed":
                    LogUtil.i("MeetingEngine", "\u6536\u5230\u4f1a\u8bae\u4e3b\u6301\u4eba\u6539\u53d8\u7684\u901a\u77e5");
                    // Same pattern as the speaker change: a null payload or null data returns
                    // before forwarding. Here only the user list menu is refreshed, not the
                    // control panel.
                    NotificationMeetingHostChanged hostInfoResponse = (NotificationMeetingHostChanged) obj;
                    if (hostInfoResponse == null || hostInfoResponse.data == null) {
                        return;
                    }
                    notifyEvent(14, hostInfoResponse);
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "MENU_UPDATE", null);
                    break;
                // A joined-user update and an unjoined-user update both trigger the same user list
                // refresh.
                case "user.update":
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "USER_LIST_UPDATE", null);
                    break;
                case "unjoin.user.update":
                    Log.i("MeetingEngine", "\u6536\u5230\u672a\u52a0\u5165\u4f1a\u8bae\u7528\u6237\u4fe1\u606f\u53d8\u5316\u7684\u901a\u77e5");
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "USER_LIST_UPDATE", null);
                    break;
                case "permissson.audience.rtc.mute":
                    Log.i("MeetingEngine", "\u6536\u5230\u4f1a\u8bae\u7981\u8a00\u901a\u77e5");
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "MENU_UPDATE", null);
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", "MENU_UPDATE", null);
                    break;
                default:
                    break;
            }
            // Reached only when no case above returned early; each registered callback gets the
            // raw event name and payload.
            if (mMeetingWssCtrlCallBacks != null && mMeetingWssCtrlCallBacks.size() != 0) {
                for (IMeetingWSSCtrlCallBack mMeetingWssCtrlCallBack : mMeetingWssCtrlCallBacks) {
                    mMeetingWssCtrlCallBack.WebSocketMessageCallback_notification(event, obj);
                }
            }
        }

        @Override
        public void WebSocketMessageCallback_response(String command, Object obj) {
            LogUtil.i("MeetingEngine", "WebSocketMessageCallback_response command  =" + command);
            switch (command) {
                // Sets up the join. History is cleared and the stream limit and in-meeting flag
                // are stored before joinMeetingCore runs, so checkRtcSessionRouteNumOver already
                // sees the new maxPushStreamCount while the join is in progress.
                case "rtc.token.get":
                    LogUtil.i("MeetingEngine", "response WS_COMMAND_RTC_TOKEN_GET");
                    RtcTokenGetResponse rtcTokenGetResponse = (RtcTokenGetResponse) obj;
                    String rtcTokenParamsToStr = ParamsBuildTool.rtcTokenParamsToStr(rtcTokenGetResponse);
                    clearHistory();
                    getMeetingData().maxPushStreamCount = rtcTokenGetResponse.data.maxPushStreamCount;
                    getMeetingData().inMeeting = true;
                    joinMeetingCore(rtcTokenParamsToStr);
                    break;
                case "meeting.get.info":
                    LogUtil.i("MeetingEngine", "\u4f1a\u8bae\u4fe1\u606f\u66f4\u65b0");
                    // Returns early, without forwarding, when the response, its data or its
                    // meeting is null. The main view is then updated from the meeting info held in
                    // the meeting data, not from this response object.
                    MeetingGetInfoResponse meetingGetInfoResponse = (MeetingGetInfoResponse) obj;
                    if (meetingGetInfoResponse == null || meetingGetInfoResponse.data == null || meetingGetInfoResponse.data.meeting == null) {
                        return;
                    }
                    if (mMainView != null) {
                        mMainView.notifyMeetingInfoUpdate(getMeetingData().meetingInfo.meeting);
                    }
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "MEETING_INFO_UPDATE", null);
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", "MEETING_INFO_UPDATE", null);
                    break;
                case "user.list.get":
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "USER_LIST_UPDATE", null);
                    break;
                // The post-join work, the TV device tags and the local mic and video refresh all
                // run only when the action proxy exists; the response is forwarded either way.
                case "rtc.join":
                    LogUtil.i("MeetingEngine", "response WS_COMMAND_RTC_JOIN");
                    MeetingActionProxy actionProxy = mMeetingActionProxy;
                    if (actionProxy != null) {
                        actionProxy.afterJoinedAgora();
                        updateTvAudioDeviceTagStatus(true);
                        updateTvCameraDeviceTagStatus(true);
                        refreshTVLocalMicroStatus();
                        refreshTVLocalVideoStatus();
                    }
                    break;
                // The three device switch commands share one handler; the payload goes to the user
                // list as the data of a DEVICE_STATUS_SWITCH update, and a null payload stops
                // before forwarding.
                case "rtc.user.audio.switch":
                case "rtc.user.camera.switch":
                case "rtc.user.mic.switch":
                    RTCUserSwitchNotification rtcUserSwitchNotification = (RTCUserSwitchNotification) obj;
                    if (rtcUserSwitchNotification == null) {
                        return;
                    }
                    notifyDataUpdate("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", "DEVICE_STATUS_SWITCH", rtcUserSwitchNotification);
                    break;
                default:
                    break;
            }
            if (mMeetingWssCtrlCallBacks != null && mMeetingWssCtrlCallBacks.size() != 0) {
                for (IMeetingWSSCtrlCallBack mMeetingWssCtrlCallBack : mMeetingWssCtrlCallBacks) {
                    mMeetingWssCtrlCallBack.WebSocketMessageCallback_response(command, obj);
                }
            }
        }

        // The engine does not react to requests itself; it only forwards them to the registered
        // socket callbacks.
        @Override
        public void WebSocketMessageCallback_request(String command, Object obj) {
            LogUtil.i("MeetingEngine", "WebSocketMessageCallback_request command  =" + command);
            if (mMeetingWssCtrlCallBacks != null && mMeetingWssCtrlCallBacks.size() != 0) {
                for (IMeetingWSSCtrlCallBack mMeetingWssCtrlCallBack : mMeetingWssCtrlCallBacks) {
                    mMeetingWssCtrlCallBack.WebSocketMessageCallback_request(command, obj);
                }
            }
        }
    };
    /**
     * Implements no methods of its own; initChildViews hands it to the view registered under the
     * tag view_top.
     */
    private IMeetingTopViewCallBack mTopViewCallBack = new IMeetingTopViewCallBack() {

    };

    /**
     * Reads the local config from the meeting url and the stored preferences.
     */
    private void handleParams() {
        // getUrlParams may return null, which is replaced by an empty map so the defaults below
        // always apply. For example, a url with no query gives speaker 1, microphone 1 and camera
        // 0.
        mLocalConfigMap = CommonUtil.getUrlParams(mMeetingUrl);
        LogUtil.i("MeetingEngine", "handleParams --> enter map = " + (mLocalConfigMap==null?"null":mLocalConfigMap.toString()));
        if (mLocalConfigMap==null){
            mLocalConfigMap = new HashMap<>();
        }
        // defaults for missing device settings
        if (!mLocalConfigMap.containsKey("speaker")) {
            mLocalConfigMap.put("speaker", "1");
        }
        if (!mLocalConfigMap.containsKey("microphone")) {
            mLocalConfigMap.put("microphone", "1");
        }
        if (!mLocalConfigMap.containsKey("camera")) {
            mLocalConfigMap.put("camera", "0");
        }
        LogUtil.i("MeetingEngine", "handleParams --> handler after map = " + (mLocalConfigMap!=null?mLocalConfigMap.toString():"null"));
        // After the defaults this key is always present. A speaker value of exactly "1" sets
        // audioModel to 3, and any other value sets it to 1; for example, speaker=0 gives 1.
        if (mLocalConfigMap.containsKey("speaker")) {
            getMeetingData().audioModel = "1".equals(mLocalConfigMap.get("speaker")) ? 3 : 1;
        }
        // The preference key is the full meeting url. Stored JSON may carry title and
        // needTitleBar; a key that is absent leaves the current value, and malformed JSON is
        // printed and ignored.
        String baseScreenConfigInfo = SharedPrefsUtils.getStringPreference(getActivity(), mMeetingUrl);
        if (CommonUtil.isStrValid(baseScreenConfigInfo)) {
            try {
                JSONObject spObject = new JSONObject(baseScreenConfigInfo);
                if (spObject.has("title")) {
                    getMeetingData().titleName = spObject.getString("title");
                }
                if (spObject.has("needTitleBar")) {
                    getMeetingData().isShowTitleBar = spObject.getBoolean("needTitleBar");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A null runnable or handler is ignored; the runnable is queued on the main looper rather than
     * run inline.
     */
    public void runOnUiThread(Runnable r) {
        if (mHandler != null && r != null) {
            mHandler.post(r);
        }
    }

    /**
     * The order matters: handleParams fills mLocalConfigMap before initCtrollers passes it to the
     * action proxy, and setPlugin runs once the controllers exist. Only then is enterMeeting
     * forwarded to the lifecycle members, starting with the controllers that initCtrollers has
     * just registered. The sid is masked in the log.
     */
    @Override
    public void enterMeeting(String url, String sid, String ua) {
        LogUtil.i("MeetingEngine", "lifecycle enterMeeting --> meetingUrl = " + url + "   wpsSid = " + (TextUtils.isEmpty(sid) ? "empty" : "***") + " meetingUA = " + ua);
        this.mMeetingUrl = url;
        this.mWpsSid = sid;
        this.mMeetingUA = ua;
        handleParams();
        initCtrollers();
        setPlugin();

        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(key).enterMeeting(url, sid, ua);
            }
        }
    }

    @Override
    public void finishMeeting() {
        LogUtil.i("MeetingEngine", "lifecycle finishMeeting");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(key).finishMeeting();
            }
        }
    }

    @Override
    public void destroyMeeting() {
        LogUtil.i("MeetingEngine", "lifecycle destroyMeeting");
        super.destroyMeeting();
        viewClear();
        int recorderState = VolumeRecorder.state;
        VolumeRecorder.Holder.INSTANCE.release();
        MeetingActionProxy actionProxy = mMeetingActionProxy;
        if (actionProxy != null) {
            actionProxy.clear();
        }
        PcmRecordHelper.getInstance().cancel();

        closeIMConnection();
        UserInfoApiManager.getInstance().cancelTag();
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(key).destroyMeeting();
            }
        }
        onCleared();
    }

    @Override
    public void closeIMConnection() {
        IMeetingIMCtrl imCtrl = mMeetingIMCtrl;
        if (imCtrl != null) {
            imCtrl.disConnect();
        }
    }

    @Override
    public IMeetingRtcCtrl getRtcCtrl() {
        return mMeetingRtcCtrl;
    }

    @Override
    public IMeetingWSSCtrl getWebSocketCtrl() {
        return mMeetingWSSCtrl;
    }
    @Override
    public IMeetingIMCtrl getIMCtrl() {
        return mMeetingIMCtrl;
    }
    /**
     * Returns null until initCtrollers has created the socket controller.
     */
    @Override
    public WebSocketCommands getWebsocketApiHepler() {
        IMeetingWSSCtrl wssCtrl = mMeetingWSSCtrl;
        WebSocketCommands commands = null;
        if (wssCtrl != null) {
            commands = wssCtrl.getWebsocketApiHelper();
        }
        return commands;
    }

    @Override
    public MeetingActionProxy getMeetingProxy() {
        return mMeetingActionProxy;
    }

    @Override
    public void doAction() {
        LogUtil.i("MeetingEngine", "doAction");
        startMeetingProcess();
    }

    @Override
    public void unRegisterRtcCallBack(IMeetingRtcCtrlCallBack callback) {
        if (mMeetingRtcCtrlCallBacks != null) {
            mMeetingRtcCtrlCallBacks.remove(callback);
        }
    }

    @Override
    public void unRegisterSocketCallBack(IMeetingWSSCtrlCallBack callback) {
        if (mMeetingWssCtrlCallBacks != null) {
            mMeetingWssCtrlCallBacks.remove(callback);
        }
    }

    @Override
    public MeetingData getMeetingData() {
        if (mMeetingData == null) {
            mMeetingData = new MeetingData();
        }
        return mMeetingData;
    }

    @Override
    public void joinRtcChannel() {
        LogUtil.i("MeetingEngine", "lifecycle joinRtcChannel");
        checkPermissionAndUpdateStatus();
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(key).joinRtcChannel();
            }
        }
    }

    @Override
    public void leaveRtcChannel() {
        LogUtil.i("MeetingEngine", "lifecycle leaveRtcChannel");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(key).leaveRtcChannel();
            }
        }
    }

    @Override
    public void resetMeeting() {
        LogUtil.i("MeetingEngine", "lifecycle resetMeeting");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(key).resetMeeting();
            }
        }
    }

    @Override
    public void resetData() {
        LogUtil.i("MeetingEngine", "resetData");
        getMeetingData().resetData();
        resetMeeting();
    }

    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {
        LogUtil.i("MeetingEngine", "lifecycle joinMeeting");
        getMeetingData().inMeeting = true;
        TVConfig.getInstance().setLocalUserId(getMeetingData().getMeetingInfo().currentUserId);
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                mMeetingLifeCycleMap.get(key).joinMeeting(createMeetingInfo);
            }
        }
    }

    @Override
    public void leaveMeeting() {
        LogUtil.i("MeetingEngine", "lifecycle leaveMeeting");
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
            for (Class key : mMeetingLifeCycleMap.keySet()) {
                // the rtc and socket controllers are closed below
                if (key == IMeetingRtcCtrl.class || key == IMeetingWSSCtrl.class) {
                    continue;
                }
                mMeetingLifeCycleMap.get(key).leaveMeeting();
            }
        }
        forceCloseWebSocket();
        leaveChannel();
    }

    @Override
    public int leaveChannel() {
        LogUtil.i("MeetingEngine", "leaveChannel");
        IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
        if (rtcCtrl != null) {
            return rtcCtrl.leaveChannel();
        }
        return -1;
    }

    @Override
    public void keepScreenOn(boolean keepOn) {
        IWebMeetingCallback callback = mCallback;
        if (callback != null) {
            callback.keepScreenOn(keepOn);
        }
    }

    /**
     * Does nothing when the view manager or fragment manager is missing, when the tag is empty, or
     * when the manager maps the tag to container id 0. FragmentTransaction.commit only schedules
     * the add, so the fragment is attached asynchronously.
     */
    private void addChildFragment(String tag, MeetingChildBaseView meetingChildBaseView) {
        if (mMeetingViewManager == null || mFragmentManager == null || TextUtils.isEmpty(tag)) {
            return;
        }
        int containerID = mMeetingViewManager.getContainerId(tag);
        if (containerID == 0) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (ft != null) {
            ft.add(containerID, meetingChildBaseView, tag);
            ft.commit();
        }
    }

    @Override
    public void initView(MeetingViewManager viewInterface) {
        LogUtil.i("MeetingEngine", "initView");
        super.initView(viewInterface);
        mMeetingViewManager = viewInterface;
        getMeetingLifeCycleMap().put(MeetingViewManager.class, mMeetingViewManager);
        initChildViews();
    }

    @Override
    public void afterViewInit() {
        LogUtil.d("MeetingEngine", "afterViewInit() called");
        initLocalPermission();
    }

    /**
     * Sets the first local status from the runtime permissions alone. For example, camera granted
     * gives video type 2 and denied gives 3; microphone not granted gives audio type 4, and
     * granted gives 3.
     */
    private void initLocalPermission() {
        LogUtil.d("MeetingEngine", "initLocalPermission() called");
        updateLocalVideoStatusByType(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? 2 : 3, 1);
        updateLocalAudioStatusByType(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ? 4 : 3, 1);
    }

    @Override
    public void initCtrollers() {
        LogUtil.i("MeetingEngine", "initCtrollers");
        super.initCtrollers();
        MeetingRtcCtrl rtcCtrl = new MeetingRtcCtrl(this);
        mMeetingRtcCtrl = rtcCtrl;
        // At this point mMeetingWSSCtrl has not yet been replaced by the new socket controller,
        // which is why the adapter is given the new one through setMeetingWSSCtrl a few lines
        // below.
        mMeetingRtcAdapter = new MeetingRtcAdapter(this, rtcCtrl, mMeetingWSSCtrl, mMeetingRtcCtrlCallBacks);

        mMeetingRtcCtrl.setCallBack(mRtcCtrlCallBack);
        getMeetingLifeCycleMap().put(IMeetingRtcCtrl.class, mMeetingRtcCtrl);

        mMeetingWSSCtrl = new MeetingWSSCtrl(this);

        mMeetingWSSCtrl.setCallBack(mWssCtrlCallBack);
        getMeetingLifeCycleMap().put(IMeetingWSSCtrl.class, mMeetingWSSCtrl);
        mMeetingRtcAdapter.setMeetingWSSCtrl(mMeetingWSSCtrl);
        // Wires the RTC and socket controllers to each other in both directions, so each one can
        // call the other directly.
        mMeetingRtcCtrl.setWSSCallBack(mMeetingWSSCtrl);
        mMeetingWSSCtrl.setRTCCallBack(mMeetingRtcCtrl);

        mMeetingIMCtrl = new MeetingIMCtrl(this);
        mMeetingIMCtrl.setCallBack(mIMCtrlCallBack);

        // The action proxy receives mLocalConfigMap, which handleParams must already have filled.
        mMeetingActionProxy = new MeetingActionProxy(this, mMeetingRtcCtrl, mMeetingWSSCtrl, mLocalConfigMap);
        mMeetingJsViewModel = new MeetingJsViewModel(this, mMeetingWSSCtrl, mMeetingRtcCtrl);
    }

    /**
     * For every tag in the view manager's list, the child view gets the engine and both
     * controllers, is added as a fragment, and is then registered in the lifecycle map under its
     * class.
     */
    private void initChildViews() {
        if (mMeetingViewManager == null) {
            return;
        }
        List<String> tagList = mMeetingViewManager.mTagList;
        if (tagList == null || tagList.size() <= 0) {
            return;
        }
        for (String tag : tagList) {
            MeetingViewBean bean = mMeetingViewManager.getFragmentByTag(tag);
            if (bean == null) {
                continue;
            }
            MeetingChildBaseView meetingChildBaseView = bean.meetingChildBaseView;
            // A bean without a child view is skipped entirely; a bean without an IMeetingView is
            // still added as a fragment but is not registered for lifecycle calls.
            if (meetingChildBaseView == null) {
                continue;
            }
            meetingChildBaseView.setMeetingViewModel(this);
            meetingChildBaseView.setMeetingRtcCtrl(mMeetingRtcCtrl);
            meetingChildBaseView.setMeetingWSSCtrl(mMeetingWSSCtrl);
            addChildFragment(tag, meetingChildBaseView);

            IMeetingView iMeetingView = bean.iMeetingView;
            if (iMeetingView == null) {
                continue;
            }
            switch (tag) {
                // Only the view_top view gets a callback; views with other tags keep whatever
                // callback they already have.
                case "view_top":
                    iMeetingView.setCallBack(mTopViewCallBack);
                    break;
            }
            // Keyed by class, so two views that share a class leave only the last one registered.
            if (bean.aClass != null) {
                getMeetingLifeCycleMap().put(bean.aClass, iMeetingView);
            }
        }
    }

    @Override
    public void hideTopBackBt() {
        LogUtil.d("MeetingEngine", "hideTopBackBt() called");
        if (mMeetingViewManager != null) {
            mMeetingViewManager.hideBackBt();
        }
    }

    @Override
    public void showTopBackBt() {
        LogUtil.d("MeetingEngine", "showTopBackBt() called");
        if (mMeetingViewManager != null) {
            mMeetingViewManager.showBackBt();
        }
    }

    @Override
    public void clickBackBt() {
        if (mMeetingViewManager != null) {
            mMeetingViewManager.clickBackBt();
        }
    }

    @Override
    public void showNetStatusTip(int type) {
        if (getMainView() != null){
            getMainView().showNetStatus(type);
        }
    }

    @Override
    public void hideNetStatusTip(int type) {
        if (getMainView() != null){
            getMainView().hideNetStatus(type);
        }
    }

    @Override
    public void handleEvents(MeetingEvent meetingEvent) {
        LogUtil.d("MeetingEngine", "handleEvents() called with: meetingEvent = [" + meetingEvent + "]");
        if (meetingEvent == null) {
            return;
        }
        LogUtil.i("MeetingEngine", "handleEvents --> meetingEvent = " + meetingEvent.toString());
        if (TextUtils.isEmpty(meetingEvent.targetTag)) {
            handleEventsByNoTarget(meetingEvent);
        } else {
            handleEventsByHasTarget(meetingEvent);
        }
    }

    private void handleEventsByNoTarget(MeetingEvent meetingEvent) {
        LogUtil.d("MeetingEngine", "handleEventsByNoTarget() called with: meetingEvent = [" + meetingEvent + "]");
    }

    private void handleEventsByHasTarget(MeetingEvent meetingEvent) {
        LogUtil.d("MeetingEngine", "handleEventsByHasTarget() called with: meetingEvent = [" + meetingEvent + "]");
        if (meetingEvent == null || TextUtils.isEmpty(meetingEvent.event)) {
            return;
        }
        // show and hide toggle the visibility of the fragment found by tag. Any other event name
        // is passed to that fragment's handleEvent, but only when it is a MeetingChildBaseView;
        // when no fragment has that tag, nothing happens.
        switch (meetingEvent.event) {
            case "show":
                if (mFragmentManager != null) {
                    Fragment show_fragment = mFragmentManager.findFragmentByTag(meetingEvent.targetTag);
                    FragmentTransaction ft_show = mFragmentManager.beginTransaction();
                    if (ft_show != null && show_fragment != null) {
                        ft_show.show(show_fragment);
                        ft_show.commit();
                    }
                }
                break;
            case "hide":
                if (mFragmentManager != null) {
                    Fragment hide_fragment = mFragmentManager.findFragmentByTag(meetingEvent.targetTag);
                    FragmentTransaction ft_hide = mFragmentManager.beginTransaction();
                    if (ft_hide != null && hide_fragment != null) {
                        ft_hide.hide(hide_fragment);
                        ft_hide.commit();
                    }
                }
                break;
            default:
                if (mFragmentManager != null) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(meetingEvent.targetTag);
                    if (fragment != null && fragment instanceof MeetingChildBaseView) {
                        MeetingChildBaseView meetingChildBaseView = (MeetingChildBaseView) fragment;
                        meetingChildBaseView.handleEvent(meetingEvent);
                    }
                }
                break;
        }
    }

    @Override
    public void notifyDataUpdate(String fragmentTag, String type, Object data) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Fragment fragment = new FragmentHelper(activity.getFragmentManager()).getFragment(fragmentTag);
        // Fragments that are hidden, not attached, or not DataWatchers are skipped silently, so
        // the update is not queued for later.
        if (fragment != null && fragment.isVisible() && fragment instanceof DataWatcher) {
            ((DataWatcher) fragment).notifyDataUpdate(type, data);
        }
    }

    @Override
    public void notifyEvent(int eventType, Object data) {
        LogUtil.i("MeetingEngine", "notifyEvent | eventType = " + eventType);
        try {
            MeetingMainViewBase mainViewBase = mMainView;
            if (mainViewBase != null) {
                mainViewBase.notifyEvent(eventType, data);
            }
            if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size() > 0) {
                for (Class key : mMeetingLifeCycleMap.keySet()) {
                    IMeetingLifeCycle lifeCycle = mMeetingLifeCycleMap.get(key);
                    if (lifeCycle instanceof IMeetingView) {
                        ((IMeetingView) lifeCycle).notifyEvent(eventType, data);
                    }
                    if (lifeCycle instanceof IMeetingBaseCtrl) {
                        ((IMeetingBaseCtrl) lifeCycle).notifyEvent(eventType, data);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("MeetingEngine", "notifyEvent have exception = " + e.getMessage());
        }
    }

    /**
     * Shows the string resource as a centered toast.
     */
    public void showToast(int resID) {
        ToastUtil.showCenterToast(resID);
    }

    @Override
    public void showTipsToast(String tips) {
        ToastUtil.showCenterToast(tips);
    }

    @Override
    public void showTipsDialog(String title, String content, String positiveText, String negativeText, MeetingCommonDialog.MeetingCommonDialogListener listener, String tag) {
        showCommonDialog(title, content, positiveText, negativeText, listener, tag);
    }

    @Override
    public MeetingMainView getMainView() {
        return mMainView;
    }

    @Override
    public Activity getActivity() {
        return mHostActWeak == null ? null : mHostActWeak.get();
    }

    @Override
    public View getRootView() {
        return mMainView == null ? null : mMainView.getRootView();
    }

    @Override
    public void registerRtcCallBack(IMeetingRtcCtrlCallBack callBack) {
        if (mMeetingRtcCtrlCallBacks == null) {
            mMeetingRtcCtrlCallBacks = new ArrayList<>();
        }

        mMeetingRtcCtrlCallBacks.add(callBack);
    }

    @Override
    public void registerSocketCallBack(IMeetingWSSCtrlCallBack callBack) {
        if (mMeetingWssCtrlCallBacks == null) {
            mMeetingWssCtrlCallBacks = new ArrayList<>();
        }

        mMeetingWssCtrlCallBacks.add(callBack);
    }

    @Override
    public void registerMeetingIMCtrlCallBacks(IMeetingIMCtrlCallBack callBack) {
        if (mMeetingIMCtrlCallBacks == null) {
            mMeetingIMCtrlCallBacks = new ArrayList<>();
        }
        mMeetingIMCtrlCallBacks.add(callBack);
    }

    @Override
    public void unRegisterIMCtrlCallBacks(IMeetingIMCtrlCallBack callback) {
        if (mMeetingIMCtrlCallBacks != null) {
            mMeetingIMCtrlCallBacks.remove(callback);
        }

    }

    /**
     * Loads the user info and the IM data of the meeting.
     */
    public void startLoadRemoteData() {
        // Starts the user-info request and then the IM token request; getIMData is skipped while
        // an earlier token request is still pending.
        LogUtil.i("MeetingEngine", "startLoadRemoteData");
        getUserInfo();
        getIMData();
    }

    /**
     * Requests the IM token and starts the IM service with it.
     */
    private void getIMData() {
        LogUtil.i("MeetingEngine", "getIMData");
        if (mDataIsLoading) {
            LogUtil.e("MeetingEngine", "\u6b63\u5728\u52a0\u8f7d\u878d\u4e91\u6570\u636e\uff0c\u4e0d\u80fd\u91cd\u590d\u52a0\u8f7d");
            return;
        }
        mDataIsLoading = true;
        ApiServer apiServer = ApiServer.getInstance();
        ResultCallback<RongIMBean> callback = new ResultCallback<RongIMBean>() {
            @Override
            public void onSuccess(Call call, RongIMBean result) {
                // When the IM controller is gone, the token result is dropped, but the loading
                // flag is still reset so that a later call can retry.
                if (mMeetingIMCtrl != null){
                    mMeetingIMCtrl.initIMParams(result);
                    mMeetingIMCtrl.startIMService();
                }
                mDataIsLoading = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                mDataIsLoading = false;
                LogUtil.e("MeetingEngine","getRongIMToken\uff1a" + e.getMessage());
            }
        };
        // The result callback is wrapped in TokenResultCallback together with ApiServer, and that
        // wrapper delivers the result to the callback above.
        OkHttpManager.getInstance().get("https://meeting.example/meeting/api/v1/ry/token", null, null, new TokenResultCallback(apiServer, callback), this);
    }

    private void getUserInfo() {
        LogUtil.i("MeetingEngine", "getUserInfo");
        // Requests user info only while the stored user id is not valid. On success the id is
        // stored and the result handed to the IM controller; errors are only logged.
        if (!getMeetingData().isUserIDValidate()) {
            UserInfoApiManager.getInstance().requestUserInfo(new ResultCallback<GetUserInfoResult>() {
                @Override
                public void onSuccess(Call call, GetUserInfoResult result) {
                    LogUtil.i("MeetingEngine", "getUserInfo onSuccess");
                    getMeetingData().setUserID(result.userID);
                    if (mMeetingIMCtrl != null) {
                        mMeetingIMCtrl.setLocalUser(result);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtil.i("MeetingEngine", "getUserInfo onError");
                }
            });
        }
    }

    /**
     * Checks the camera and microphone permissions and uploads the resulting local device status.
     */
    private void checkPermissionAndUpdateStatus() {
        // Returns without any change when the activity, or the meeting info, is missing.
        LogUtil.d("MeetingEngine", "checkPermissionAndUpdateStatus() called");
        if (getActivity() == null || getMeetingData() == null) {
            return;
        }
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        if (meetingInfo == null) {
            return;
        }
        // Camera granted keeps gridColumns as the video type when it equals 1 and uses 2
        // otherwise; denied forces 3. For example, gridColumns 4 with permission gives 2.
        int tempVideo = meetingInfo.gridColumns;
        int camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (camera == PackageManager.PERMISSION_GRANTED) {
            if (meetingInfo.gridColumns != 1) {
                tempVideo = 2;
            }
            notifyCheckPermissionResult(2, true);
        } else {
            notifyCheckPermissionResult(2, false);
            tempVideo = 3;
        }
        updateLocalVideoStatusByType(tempVideo, 1);

        // Audio starts at 3. With permission it becomes 2 only when maxVisibleUsers is 2; without
        // permission it becomes 4.
        int tempAudio = 3;
        int audio = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (audio == PackageManager.PERMISSION_GRANTED) {
            if (meetingInfo.maxVisibleUsers == 2) {
                tempAudio = meetingInfo.maxVisibleUsers;
            }
            notifyCheckPermissionResult(1, true);
        } else {
            tempAudio = 4;
            notifyCheckPermissionResult(1, false);
        }
        updateLocalAudioStatusByType(tempAudio, 1);
        // Both uploads run after both local statuses have been updated, so the socket controller
        // sends the new values.
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadCameraStatus();
            mMeetingWSSCtrl.uploadMicStatus();
        }
    }


    /**
     * Recreates the map after onCleared has nulled it, so a later initView or initCtrollers still
     * has somewhere to register.
     */
    private Map<Class, IMeetingLifeCycle> getMeetingLifeCycleMap() {
        if (mMeetingLifeCycleMap == null) {
            mMeetingLifeCycleMap = new LinkedHashMap<>();
        }
        return mMeetingLifeCycleMap;
    }

    /**
     * Runs as the final step of destroyMeeting. It drops the view manager, the lifecycle map, the
     * timer, all three listener lists, the socket and RTC callbacks, the IM controller, the
     * meeting data and the host references.
     */
    public void onCleared() {
        LogUtil.i("MeetingEngine","onCleared");
        // Methods that null-check these fields become no-ops afterwards, while getMeetingData and
        // the register methods recreate fresh objects on demand.
        mMeetingViewManager = null;
        if (mMeetingLifeCycleMap != null) {
            mMeetingLifeCycleMap.clear();
            mMeetingLifeCycleMap = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mMeetingRtcCtrlCallBacks != null) {
            mMeetingRtcCtrlCallBacks.clear();
            mMeetingRtcCtrlCallBacks = null;
        }
        if (mMeetingWssCtrlCallBacks != null) {
            mMeetingWssCtrlCallBacks.clear();
            mMeetingWssCtrlCallBacks = null;
        }
        if (mMeetingIMCtrlCallBacks != null){
            mMeetingIMCtrlCallBacks.clear();
            mMeetingIMCtrlCallBacks = null;
        }
        mRtcCtrlCallBack = null;
        mWssCtrlCallBack = null;
        mMeetingIMCtrl = null;
        if (mMeetingData != null) {
            mMeetingData.onCleared();
            mMeetingData = null;
        }
        mHostActWeak = null;
        mMainView = null;
    }

    /**
     * Leaves the rtc channel and requests a new rtc token to join again.
     */
    @Override
    public void reLoadMeeting() {
        if (mMeetingRtcCtrl != null) {
            mMeetingRtcCtrl.leaveChannel();
        }
        // The new token arrives as an rtc.token.get response in the socket callback above, which
        // clears history and joins again through joinMeetingCore.
        IMeetingWSSCtrl wssCtrl = mMeetingWSSCtrl;
        if (wssCtrl != null) {
            wssCtrl.sendRequestRtcTokenGet();
        }
    }

    @Override
    public void handleMeetingDurationFree(long second) {
        LogUtil.i("MeetingEngine", "handleMeetingDurationFree second = " + second);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // For example, second 0 marks the meeting as having no time left and returns after posting
        // event 12 on the UI thread.
        getMeetingData().hasMeetingTime = (second > 0);
        if (!getMeetingData().hasMeetingTime) {
            ThreadManager.getInstance().runOnUi(new Runnable() {
                @Override
                public void run() {
                    notifyEvent(12, null);
                }
            });
            return;
        } else if (second > 660L && mMainView != null) {
            // more than 11 minutes left: only show the remaining time
            getMeetingData().meetingRemainingTimeWarningFlag = false;
            mMainView.notifyMeetingRemainingTime(second);
            return;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The extra 500 ms keeps the first whole-second value from falling one short. For 600
        // seconds the timer runs 600500 ms, and the first tick reads 600 rather than 599.
        mCountDownTimer = new CountDownTimer(second * 1000L + 500L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
                if (meetingInfo == null) {
                    LogUtil.e("MeetingEngine", "meetingInfo==null");
                    return;
                }

                MeetingGetInfoResponse.Meeting currentMeeting = meetingInfo.meeting;
                if (currentMeeting == null) {
                    LogUtil.e("MeetingEngine", "meeting==null");
                    return;
                }
                // Only the creator, the speaker or the host gets the warning and the remaining
                // time; every other user just logs on each tick.
                if (meetingInfo.isCurrentUserCreator() || meetingInfo.isCurrentUserSpeaker() || meetingInfo.isCurrentUserHost()) {
                    getMeetingData().meetingRemainingTimeWarningFlag = true;
                    // The creator sees a fixed word in place of a name; everyone else sees the
                    // creator's short name.
                    final String creatorName = meetingInfo.isCurrentUserCreator() ? "\u4f60" : currentMeeting.creator.getShortName();
                    // Integer division truncates, so for example 59800 ms remaining becomes 59
                    // seconds.
                    final long free = millisUntilFinished / 1000L;
                    final String hint = creatorName + "\u7684\u4f1a\u8bae\u65f6\u957f\u5df2" + MeetingBusinessUtil.getReaminingTimeDesc(free) + ",\u8bf7\u5408\u7406\u5b89\u6392\u4f1a\u8bae\u65f6\u95f4";
                    if (mMainView == null) {
                        LogUtil.e("MeetingEngine", "handleMeetingDurationFree:viewInterface==null");
                        return;
                    }
                    // mMainView is checked again inside the runnable because onCleared can null it
                    // between posting and running.
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (mMainView != null) {
                                mMainView.updateMeetingWarningHint(hint);
                                mMainView.notifyMeetingRemainingTime(free);
                            }
                        }
                    });
                } else {
                    LogUtil.e("MeetingEngine", "\u975e\u4e3b\u6301\u4eba\u521b\u5efa\u8005\u6f14\u8bb2\u8005\uff0c\u4e0d\u663e\u793a\u5269\u4f59\u65f6\u95f4");
                }
            }

            @Override
            public void onFinish() {
                // Same outcome as a zero value at the start: the meeting is marked as out of time
                // and event 12 is posted on the UI thread.
                getMeetingData().hasMeetingTime = false;
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        notifyEvent(12, null);
                    }
                });
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void reConnectedWebsocket() {
        LogUtil.i("MeetingEngine", "reConnectedWebsocket");
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.reconnectRightNow();
        }
    }

    @Override
    public void exitMeeting() {
        LogUtil.i("MeetingEngine", "exitMeeting");
        leaveMeeting();
        getMeetingData().inMeeting = false;
        getMeetingData().rtcJoinChannelState = -1;
        MeetingMainViewBase mainViewBase = mMainView;
        if (mainViewBase != null) {
            mainViewBase.exitMeeting();
        }
        clearSpeakerScreenShareVideo();
        finishMeeting();
    }

    /**
     * Leaves the meeting, optionally handing the host role to the given user first,
     * and tells linked TV devices to leave too.
     */
    @Override
    public void handlerLeaveMeeting(String userID) {
        LogUtil.d("MeetingEngine", "handlerLeaveMeeting() called with: userId = [" + userID + "]");
        getMeetingData().isToLeaveMeeting = true;
        if (mMeetingWSSCtrl != null) {
            if (userID != null) {
                // The host handover request is sent before the leave request on the same socket,
                // so it goes out while the user is still in the meeting.
                mMeetingWSSCtrl.sendMeetingHostSetRequest(userID);
            }
            mMeetingWSSCtrl.sendRequestMeetingLeave();
        }
        MeetingActionProxy actionProxy = mMeetingActionProxy;
        if (actionProxy != null) {
            actionProxy.setMicRtcResetting(false);
        }
        // Must run before exitMeeting, because it sends the screen leave request over the socket
        // that leaveMeeting closes.
        stopScreenShareServiceMySelf();
        exitMeeting();
        forceCloseWebSocket();

        // Only when the TV socket is connected: one leave message goes to every linked TV device,
        // sent from this device's id.
        TVWebSocketApi apiHelper = TVWebSocketManager.getInstance().apiHelper;
        if (apiHelper != null && apiHelper.isConnected()) {
            TVRequestCommonMsgBean tvLeaveMeetingRequest = new TVRequestCommonMsgBean();
            tvLeaveMeetingRequest.event = "tv-leaven-meeting";
            tvLeaveMeetingRequest.from = MeetingSDKApp.getInstance().getDeviceId();
            List<String> list = new ArrayList<String>();
            List<TVDeviceInfoBean.DataBean> linkedTVDevices = MeetingSDKApp.getInstance().getLinkedTVDevices();
            for (TVDeviceInfoBean.DataBean linkedTVDevice : linkedTVDevices) {
                list.add(linkedTVDevice.deviceId);
            }
            tvLeaveMeetingRequest.to = list;
            apiHelper.sendMessage(tvLeaveMeetingRequest);
            LogUtil.i("TVWebSocketApiHelper", "\u624b\u673a\u53d1\u9001TV\u79bb\u5f00\u4f1a\u8bae");
        }
    }


    @Override
    public void handlerCloseMeeting() {
        LogUtil.d("MeetingEngine", "handlerCloseMeeting() called");
        getMeetingData().isToLeaveMeeting = true;
        getMeetingData().isMeetingFinish = true;
        MeetingActionProxy actionProxy = mMeetingActionProxy;
        if (actionProxy != null) {
            actionProxy.setMicRtcResetting(false);
        }
        IMeetingWSSCtrl wssCtrl = mMeetingWSSCtrl;
        if (wssCtrl != null) {
            wssCtrl.sendRequestMeetingClose();
        }
        stopScreenShareServiceMySelf();
        meetingClose();
        exitMeeting();
        forceCloseWebSocket();
    }

    @Override
    public void forceCloseWebSocket() {
        LogUtil.i("MeetingEngine", "forceCloseWebSocket");
        IMeetingWSSCtrl wssCtrl = mMeetingWSSCtrl;
        if (wssCtrl != null) {
            wssCtrl.forceCloseWebSocket();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("MeetingEngine", "onRequestPermissionsResult() called with: requestCode = [" +
                requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        if (permissions == null || permissions.length == 0) {
            return;
        }
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (sessionManager == null || meetingInfo == null) {
            return;
        }
        switch (requestCode) {
            case 301:
                // The grant is recorded in the session manager first, so the RTC and proxy steps
                // that follow see the new state.
                sessionManager.setGrantMicrophonePermission(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
                    if (rtcCtrl != null) {
                        rtcCtrl.resetLocalAudioStatus();
                    }
                    notifyCheckPermissionResult(1, true);
                    MeetingActionProxy actionProxy = mMeetingActionProxy;
                    if (actionProxy != null){
                        actionProxy.setMicroPhoneSwitchConfig();
                    }
                    if (getMeetingData().meetingJSCallbackSample != null){
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(true, 1);
                    }
                } else {
                    IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
                    if (rtcCtrl != null) {
                        rtcCtrl.enableLocalAudio(false);
                    }
                    if (getMeetingData().meetingJSCallbackSample != null){
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(false, 1);
                    }
                    updateLocalAudioStatus(4);
                }
                break;
            // Mirrors the microphone case. On grant, local video is enabled and the camera switch
            // config applied; on denial, video is disabled and the local status set to 3. The JS
            // callback hears the result with type 2.
            case 302:
                sessionManager.setGrantCameraPermission(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
                    if (rtcCtrl != null) {
                        rtcCtrl.enableLocalVideo(true);
                    }
                    MeetingActionProxy actionProxy = mMeetingActionProxy;
                    if (actionProxy != null){
                        actionProxy.setCameraSwitchConfig();
                    }
                    if (getMeetingData().meetingJSCallbackSample != null){
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(true, 2);
                    }

                } else {
                    IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
                    if (rtcCtrl != null) {
                        rtcCtrl.enableLocalVideo(false);
                    }
                    if (getMeetingData().meetingJSCallbackSample != null){
                        getMeetingData().meetingJSCallbackSample.notifyPermissionResult(false, 2);
                    }
                    updateLocalVideoStatus(3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void disableMicIconIfNeed() {
        LogUtil.d("MeetingEngine", "disableMicIconIfNeed");
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (meetingInfo != null && meetingInfo.maxVisibleUsers == 4) {
            LogUtil.d("MeetingEngine", "disableMicIconIfNeed --> localmicStatus = disable");
        } else {
            if (sessionManager != null) {
                sessionManager.setGrantMicrophonePermission(false);
                sessionManager.removeAudioSession(0);
            }
            updateLocalAudioStatus(4);
        }
    }

    /**
     * Returns true when opening a device would exceed the allowed number of pushed streams,
     * optionally showing a dialog about it.
     */
    @Override
    public boolean checkRtcSessionRouteNumOver(boolean isNeedShowTips, int agoraUserID, int device) {
        if (getMeetingData() == null || getMeetingData().getMeetingInfo() == null) {
            return false;
        }
        SessionManager sessionManager = getMeetingData().sessionManager;
        if (sessionManager == null) {
            return false;
        }
        MeetingUser currentSpeaker = getMeetingData().getMeetingSpeaker();
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        // count users that currently push audio or video
        int activeUserCount = 0;
        try {
            // The count is taken under the meeting info's users lock, so the user list cannot
            // change while it is iterated.
            meetingInfo.usersLock.lock();
            Iterator<MeetingUser> iterator = meetingInfo.meetingUsers.iterator();
            activeUserCount = 0;
            while (iterator.hasNext()) {
                MeetingUser meetingUser = iterator.next();
                // A user counts as active when it has a positive id and either both audio and mic
                // states are 2, or the camera state is 2.
                if (meetingUser.agoraUserId > 0
                        && (meetingUser.audioState == 2 && meetingUser.micState == 2 || meetingUser.cameraState == 2)) {
                    activeUserCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally keeps the lock from staying held when the loop throws.
            meetingInfo.usersLock.unlock();
        }
        // The limit only applies to an id that has no session yet; an existing session is never
        // refused.
        if (!sessionManager.hasUserSession(agoraUserID)) {
            MeetingUser user = getMeetingData().getMeetingInfo().getCurrentUser();
            boolean isSubscribedRadio = false;
            if (user != null && user.agoraUserId > 0) {
                boolean micOpen = user.audioState == 2 && user.micState == 2;
                boolean cameraOpen = user.cameraState == 2;
                if (micOpen || cameraOpen) {
                    isSubscribedRadio = true;
                }
            }
            // Also skipped when the local user already pushes audio or video, or when the id
            // belongs to the current speaker.
            if (!isSubscribedRadio && (currentSpeaker == null || currentSpeaker.agoraUserId != agoraUserID)) {
                int routeTotal = sessionManager.getTotalSessionRouteNum();
                // For example, with maxPushStreamCount 3 and three active users, a new id that is
                // neither the speaker nor a local user who is already pushing gets refused, even
                // if fewer routes are in use.
                if (routeTotal >= getMeetingData().maxPushStreamCount || activeUserCount >= getMeetingData().maxPushStreamCount) {
                    if (isNeedShowTips && getActivity() != null) {
                        // Device 2 selects the camera title and any other value the microphone
                        // title; the message differs when the local user is the host.
                        String title = device == 2 ?
                                getActivity().getString(R.string.meetingsdk_open_camera_failed_title) :
                                getActivity().getString(R.string.meetingsdk_open_microphone_failed_title);
                        String tips = getMeetingData().isLocalUserHoster() ?
                                getActivity().getString(R.string.meetingsdk_host_open_device_failed_message) :
                                getActivity().getString(R.string.meetingsdk_open_device_failed_message);
                        RouteLimitDialog dialog = new RouteLimitDialog(getActivity(), title, tips);
                        dialog.show();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean requestAudioPermission() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, true);
    }

    @Override
    public boolean checkAudioPermission() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 301, false);
    }

    @Override
    public boolean checkSelfPermission(String permission, int requestCode, boolean isRequest) {
        LogUtil.i("MeetingEngine", "checkSelfPermission\uff1apermission=" + permission + ",requestCode=" + requestCode + ",autoGranted=" + isRequest);
        if (mCallback != null) {
            return mCallback.checkSelfPermission(permission, requestCode, isRequest);
        }
        return false;
    }

    @Override
    public void singleShare(ShareLinkBean params) {
        try {
            JSONObject object = new JSONObject();
            String platform;
            if ("wechat".equals(params.type)) {
                platform = "wechatSession";
            } else if ("timeline".equals(params.type)) {
                platform = "wechatTimeline";
            } else {
                if (!"qq".equals(params.type)) {
                    return;
                }
                platform = "qq";
            }
            object.put("platform", platform);
            object.put("title", params.title);
            object.put("desc", params.summary);
            object.put("url", params.url);
            object.put("imageUrl", params.thumbUrl);
            object.put("wxMiniPath", params.wxMiniPath);
            object.put("wxMiniAppID", params.wxMiniAppID);
            object.put("isImageFile", false);
            object.put("wxminiProgramType", params.wxminiProgramType);
            // The host receives both the original params and the JSON string built from them.
            if (mCallback != null) {
                mCallback.singleShare(params, object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyCheckPermissionResult(int type, boolean result) {
        SessionManager sessionManager = getMeetingData().getSessionManager();
        if (sessionManager == null) {
            return;
        }
        if (type == 1) {
            sessionManager.setGrantMicrophonePermission(result);
        } else if (type == 2) {
            sessionManager.setGrantCameraPermission(result);
        }
    }

    @Override
    public boolean needReJoinAgoraChannel() {
        LogUtil.i("MeetingEngine", "needReJoinAgoraChannel");
        int rtckitJoinStatus = getMeetingData().rtcJoinChannelState;
        if (rtckitJoinStatus == 5 || rtckitJoinStatus == -1) {
            LogUtil.i("MeetingEngine", "needReJoinAgoraChannel ");
            return true;
        }
        return false;
    }

    /**
     * Joins the rtc channel with the token parameters and stores them in the meeting info.
     */
    private void joinMeetingCore(String token) {
        MeetingInfo meetingInfo = getMeetingData().meetingInfo;
        if (meetingInfo == null) {
            return;
        }

        keepScreenOn(true);
        try {
            MeetingInfo info = meetingInfo;
            // The token string is JSON built by ParamsBuildTool. token, channel and uid are
            // required, so a missing one throws JSONException and skips the join; app_id and the
            // encryption fields are optional, and optString yields an empty string for them.
            JSONObject jsonObject = new JSONObject(token);
            String joinToken = jsonObject.getString("token");
            String channel = jsonObject.getString("channel");
            int uid = jsonObject.getInt("uid");
            String appId = jsonObject.optString("app_id");
            String encryptionMode = jsonObject.optString("encryption_mode");
            String encryptionSecret = jsonObject.optString("encryption_secret");
            MeetingUnjoinedUser currentUser = info.getUnjoinedUser(info.currentUserId);
            if (currentUser != null) {
                DataCollectionUtils.getInstance().setWpsUserID((int) currentUser.wpsUserId);
            }
            // Stays -1 when there is no RTC controller; inMeeting is set only when joinChannel
            // returns 0.
            int what = -1;
            IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
            if (rtcCtrl != null){
                what = rtcCtrl.joinChannel(joinToken, channel, uid, encryptionMode, encryptionSecret);
            }
            if (what == 0) {
                getMeetingData().inMeeting = true;
            }
            LogUtil.i("MeetingEngine", "call joinMeeting result:" + what);
            info.screenShareUserId = channel;
            info.activeIndex = uid;
            info.pendingUserId = appId;
            info.recordingUserId = encryptionMode;
            info.cohostUserId = encryptionSecret;
            // Beauty options are reset with null after every join attempt that got this far.
            setBeautyEffectOptions(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startMeetingProcess() {
        // Runs only when the action proxy exists and the stored access code is null or empty;
        // otherwise the call does nothing.
        LogUtil.i("MeetingEngine", "startMeetingProcess");
        if (mMeetingActionProxy == null) {
            return;
        }
        if (CommonUtil.isStrNull(getMeetingData().accessCode)) {
            mMeetingActionProxy.setJoinedSuccessCallback(new JoinMeetingStatusListener() {
                @Override
                public void createMeetingSuccess() {
                    LogUtil.i("MeetingEngine", "startMeetingProcess | createMeetingSuccess");
                    showMeetingView();
                }

                @Override
                public void failed(int code, String msg) {
                    // A failure only resets the join timing helper; the meeting view shown when
                    // the flow started stays visible.
                    LogUtil.i("MeetingEngine", "startMeetingProcess failed code = " + code + "  msg = " + msg);
                    JoinMeetingCostTimeHelper.getInstance().reset();
                }

                @Override
                public void joinMeetingSuccess(CreateMeetingInfo result) {

                    // The access code, link id, chat id and current user id are stored before
                    // joinMeeting runs, because joinMeeting hands currentUserId to TVConfig.
                    if (result != null) {
                        LogUtil.i("MeetingEngine", "startMeetingProcess joinMeetingSuccess | result is" +
                                "   accessCode = " + result.accessCode + "   linkId = " + (result.link == null ? "null" : result.link.linkID) + "   chatId = " + result.chatId + "   userId = " + result.userId);
                        getMeetingData().accessCode = result.accessCode;
                        if (result.link != null) {
                            getMeetingData().linkId = result.link.linkID;
                        }
                        getMeetingData().chatId = result.chatId;
                        if (getMeetingData().meetingInfo != null) {
                            getMeetingData().meetingInfo.currentUserId = result.userId;
                        }
                    } else {
                        LogUtil.i("MeetingEngine", "startMeetingProcess joinMeetingSuccess | result is null");
                    }
                    startLoadRemoteData();
                    showMeetingView();
                    joinMeeting(result);
                }

                @Override
                public void webSocketCreateSuccess() {
                    LogUtil.i("MeetingEngine", "startMeetingProcess webSocketCreateSuccess");
                }
            });
            // The time bill data is handed over only when it and its data are non-null.
            if (mTimeBillBatchData != null && mTimeBillBatchData.getData() != null) {
                mMeetingActionProxy.setTimeBillBatchData(mTimeBillBatchData);
            }
            // The meeting view is shown right after starting, and shown again by the create and
            // join success callbacks.
            mMeetingActionProxy.startMeeting(mMeetingUrl);
            showMeetingView();
        }
    }

    /**
     * Returns true when the meeting is muted and members may not unmute themselves;
     * host and speaker are never blocked.
     */
    @Override
    public boolean isMuteForbidOpen(boolean isNeedShowUI) {
        // Expects the meeting info to be present. Host and speaker return at once.
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        if (meetingInfo.isCurrentUserHost() || meetingInfo.isCurrentUserSpeaker()) {
            return false;
        }
        if (meetingInfo.meeting != null && meetingInfo.meeting.state != null) {
            MeetingGetInfoResponse.MeetingState meetingState = meetingInfo.meeting.state;
            // A user is blocked only when the meeting is muted and muteForbidOpen is set; either
            // flag alone allows unmuting.
            if (!meetingState.mute || !meetingState.muteForbidOpen) {
                return false;
            }
            // The mute-all dialog is shown only when the caller asks for UI and a main view
            // exists.
            if (isNeedShowUI && mMainView != null) {
                mMainView.showMuteAllDialog();
            }
        }
        return true;
    }

    public void clearSpeakerScreenShareVideo() {
        // An id of zero or less means the speaker has no screen share, and nothing is removed.
        if (getMeetingData().mMuteHashMap != null
                && getMeetingData().getMeetingSpeaker() != null) {
            int agoraUserID = getMeetingData().getMeetingSpeaker().screenAgoraUserId;
            // The screen id is removed from the mute map and from the video sessions, and the
            // speaker's screen session is cleared, in that order.
            if (agoraUserID > 0) {
                getMeetingData().mMuteHashMap.remove(Integer.valueOf(agoraUserID));
                if (getMeetingData().getSessionManager() != null) {
                    getMeetingData().getSessionManager().removeVideoSession(agoraUserID);
                }
                getMeetingData().getMeetingSpeaker().screenVideoSession = null;
            }
        }
    }

    @Override
    public void refreshLocalVideo() {
        // Unmutes the local video stream only when gridColumns is 1; missing meeting info changes
        // nothing.
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        if (meetingInfo != null) {
            if (meetingInfo.gridColumns == 1) {
                muteLocalVideoStreamBus(false);
            }
        }
    }

    public void enableAIDeNoise(boolean enable) {
        // The setting is saved under the access code only when the RTC call returns 0. A missing
        // controller yields -1, so nothing is saved.
        LogUtil.i("MeetingEngine", "enableAIDeNoise enable =" + enable);
        IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
        int result = rtcCtrl != null ? rtcCtrl.enableDeepLearningDenoise(enable) : -1;
        if (result == 0 && getMeetingData().accessCode != null) {
            MeetingConstant.saveDeNoiseConfig(getMeetingData().accessCode, enable);
        }
    }

    public void setBeautyEffectOptions(KSRTCBeautyOptions beautyOptions) {
        IMeetingRtcCtrl rtcCtrl = mMeetingRtcCtrl;
        if (rtcCtrl != null) {
            rtcCtrl.setBeautyEffectOptions(beautyOptions);
        }
    }

    public void stopScreenShareServiceMySelf() {
        // Acts only when the local user is the speaker, is sharing the screen, and the socket
        // controller exists; the screen leave request is sent before the local share stops.
        if (getMeetingData().getMeetingInfo() != null && getMeetingData().getMeetingInfo().isSharingScreen
                && getMeetingData().getMeetingInfo().isCurrentUserSpeaker() && mMeetingWSSCtrl != null) {
            Log.i("MeetingEngine", "\u4e3b\u52a8\u9000\u51fa\u623f\u95f4\uff0c\u5171\u4eab\u5c4f\u5e55\u88ab\u505c\u6b62");
            mMeetingWSSCtrl.sendRequestRtcScreenLeave();
            stopScreenShare();
        }
    }

    @Override
    public void settingItemChanged(String itemName, boolean checked, Object obj) {
        LogUtil.i("MeetingEngine", "\u6536\u5230\u8bbe\u7f6e\u9879\uff1aitem=" + itemName + ",value=" + checked);
        switch (itemName) {
            case "beauty":
                getMeetingData().meetingInfo.showParticipants = checked;
                setBeautyEffectOptions((KSRTCBeautyOptions) obj);
                break;
            // Both message-tip items end by showing or hiding the chat bubble view with the new
            // checked value.
            case "newMessageTipsSwitch":
                getMeetingData().meetingInfo.showToolbar = checked;
                setChatBubbleViewVisiable(checked);
                break;
            case "userJoinTips":
                getMeetingData().meetingInfo.showChat = checked;
                setChatBubbleViewVisiable(checked);
                break;
            default:
                break;
        }
    }


    private void setChatBubbleViewVisiable(boolean visible) {
        // Does nothing once onCleared has nulled the main view.
        if (mMainView != null) {
            mMainView.setChatBubbleViewVisible(visible);
        }
    }

}
