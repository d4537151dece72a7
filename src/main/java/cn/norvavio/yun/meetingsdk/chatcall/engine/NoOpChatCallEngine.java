package cn.norvavio.yun.meetingsdk.chatcall.engine;

import app.meeting.websocket.MeetingWebsocketApi;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.IEnterMeetingProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngineBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.EnginePluginType;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * ChatCall 场景的引擎基类。
 * <p>
 * MeetingEngineBase 的抽象方法在此一律为空实现（或返回 null），且不可再覆盖。
 */
public abstract class NoOpChatCallEngine extends MeetingEngineBase {

    /**
     * The chat-call fragment fills the base class's fragment slot; the other arguments pass
     * through unchanged.
     */
    public NoOpChatCallEngine(EnginePluginType enginePluginType,
                              FragmentActivity activity,
                              MainChatCallFragment mainChatCallFragment,
                              FragmentManager childFragmentManager,
                              IWebMeetingCallback iWebMeetingCallback) {
        super(enginePluginType, activity, mainChatCallFragment, childFragmentManager, iWebMeetingCallback);
    }

    /** 仅打印日志 */
    @Override
    public final void afterViewInit() {
        // Logs under the base class's tag, not this class's name.
        LogUtil.d("MeetingEngineBase", "afterViewInit() called");

    }

    // ---------- MeetingEngineBase 抽象方法一律空实现 ----------
    @Override public final void closeIMConnection() {}
    /**
     * Every override below is final, so subclasses cannot bring back socket, IM, share or leave
     * handling; calls reach these and do nothing.
     */
    @Override public final void forceCloseWebSocket() {}
    @Override public final void setVoiceMotivateCb(IMeetingRtcCtrlCallBack iMeetingRtcCtrlCallBack) {}
    @Override public final void registerMeetingIMCtrlCallBacks(IMeetingIMCtrlCallBack iMeetingIMCtrlCallBack) {}
    @Override public final void unRegisterIMCtrlCallBacks(IMeetingIMCtrlCallBack iMeetingIMCtrlCallBack) {}
    @Override public final void reConnectedWebsocket() {}
    @Override public final void registerSocketCallBack(MeetingSocketCallBackAdapter callBack) {}
    @Override public final void unRegisterSocketCallBack(MeetingSocketCallBackAdapter callBack) {}
    @Override public final void singleShare(ShareLinkBean bean) {}
    @Override public final void handlerCloseMeeting() {}
    @Override public final void handleMeetingDurationFree(long componentDuration) {}
    @Override public final void handlerLeaveMeetingForExternal() {}

    /**
     * These getters always return null, so code reaching them through MeetingEngineBase must
     * handle null for the fees manager, websocket api, IM control and meeting proxy.
     */
    @Override public final SubscribeFeesReportManager getFeesReportManager() { return null; }
    @Override public final MeetingWebsocketApi getWebsocketApiHepler() { return null; }

    /**
     * Events and leave requests are dropped without effect.
     */
    @Override public final void handleEvents(MeetingEvent event) {}
    @Override public final void handlerLeaveMeeting(CombUser next) {}
    @Override public final IMeetingIMCtrl getIMCtrl() { return null; }
    @Override public final void initManager() {}
    @Override public final IEnterMeetingProxy getMeetingProxy() { return null; }
    @Override public final void stopScreenShareServiceMySelf() {}
}
