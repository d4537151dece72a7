/*
 * A ViewModel that turns RTC video callbacks and meeting file-bus events into calls on an
 * IMeetingShareContentView for screen sharing and document sharing. Its RTC adapter is exposed
 * through getKSRtcCallBackAdapter. Size callbacks store frame dimensions on the sharer's
 * VideoSession and refresh the view only when the size changes. Remote video state 2 starts the
 * screen-share view, and states 0 or 4 tear it down. Document events arrive only after
 * observerFileShareData is called with a lifecycle owner. onCleared unregisters the callback and
 * drops the engine and view references, so later callbacks do nothing.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingShareContentView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.DocShareCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.ScreenShareCallback;

public class VPShareContentViewModel extends ViewModel implements IMeetingRtcCtrlCallBack {

    private static final String TAG = "VPShareContentViewModel";
    /**
     * Set to null in onCleared; getMeetingData then falls back to a fresh MeetingData.
     */
    private IMeetingEngine mEngine;
    /**
     * This one reference serves as both ScreenShareCallback and DocShareCallback. It is nulled in
     * onCleared, which is why every use is null-checked.
     */
    private IMeetingShareContentView shareContentView;

    /**事件回调:RTC回调*/
    private final KSRTCCallBackAdapter ksrtcCallBackAdapter = new KSRTCCallBackAdapter() {

        // The refresh fires only on a real size change. For example, if 1280x720 is stored and
        // 1920x1080 arrives, the view updates; a repeated 1920x1080 does not update it.
        @Override
        public void onFirstRemoteVideoFrame(int uid, String channelId, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, channelId, width, height, elapsed);
            LogUtil.i(TAG, "onFirstRemoteVideoFrame:uid=" + uid + ",width=" + width + ",height=" + height);
            if (!isScreenShareUid(uid))return;
            SessionManager sessionManager = getMeetingData().getSessionManager();
            if (sessionManager == null)return;
            // getVideoSession does not create a session, so dimensions are recorded only if a
            // session already exists for this uid.
            VideoSession videoSession = sessionManager.getVideoSession(uid);
            if (videoSession == null)return;
            int oldFrameW =  videoSession.getFrameWidth();
            int oldFrameH =  videoSession.getFrameHeight();
            videoSession.setFrameWidth(width);
            videoSession.setFrameHeight(height);
            if (oldFrameW != width || oldFrameH != height) {
                // Copying the field to a local keeps the null check and the call on the same
                // object, even if the field is cleared in between.
                ScreenShareCallback screenShareCallback = shareContentView;
                if (screenShareCallback != null) {
                    screenShareCallback.updateScreenShareView();
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, String channelId, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, channelId, state, reason, elapsed);
            LogUtil.i(TAG, "onRemoteVideoStateChanged:uid=" + uid + ",state(stop:0,starting:1,decoding:2,frozen:3)=" + state + ",reason=" + reason);
            SessionManager sessionManager = getMeetingData().getSessionManager();
            if (sessionManager == null || getMeetingData() == null) {
                return;
            }
            // 状态值：0停止、1启动中、2解码中、3卡顿、4失败
            switch (state) {
                // Stopped (0) and failed (4) are handled the same way; starting (1) and frozen (3)
                // trigger no action in this switch.
                case 0:
                case 4:
                    onRemoteVideoStop(sessionManager, getMeetingData(), uid);
                    break;

                case 2:
                    onRemoteVideoStart(sessionManager, getMeetingData(), uid);
                    break;
            }
            // This branch only logs; it refreshes nothing.
            if (state == 3 || state == 1 || isCurShareScreen(getMeetingData(), uid)) {
                LogUtil.d(TAG, "onRemoteVideoStateChanged cur frozen or starting or refresh is screen user");
            }
        }

        // Mirrors onFirstRemoteVideoFrame, but also stores the rotation. Rotation alone, with an
        // unchanged size, does not refresh the view.
        @Override
        public void onVideoSizeChanged(final KSRTCVideoSourceType type, final int uid, String channelId, final int width, final int height, final int rotation) {
            super.onVideoSizeChanged(type, uid, channelId, width, height, rotation);
            Log.i(TAG, "onVideoSizeChanged uid =" + uid);
            if (isScreenShareUid(uid)) {
                if (getMeetingData().getSessionManager() == null) {
                    return;
                }
                VideoSession videoSession = getMeetingData().getSessionManager().getVideoSession(uid);
                if (videoSession == null) {
                    return;
                }
                int oldFrameW =  videoSession.getFrameWidth();
                int oldFrameH =  videoSession.getFrameHeight();
                videoSession.setFrameWidth(width);
                videoSession.setFrameHeight(height);
                videoSession.setRotation(rotation);
                if( oldFrameW != width || oldFrameH != height){
                    ScreenShareCallback screenShareCallback = shareContentView;
                    if (screenShareCallback != null) {
                        screenShareCallback.updateScreenShareView();
                    }
                }
            }
        }

        // True only while a screen share is active and the uid matches the share info's RTC user
        // id. isCurShareScreen instead compares against the speaker's screen user id, so the two
        // checks read different fields.
        private boolean isScreenShareUid(int uid) {
            return getMeetingData() != null && getMeetingData().hasMeetingShareScreen()
                    && uid == getMeetingData().getScreenShareInfo().getRtcUserId();
        }
    };

    /**
     * The parameter named debug is the share content view that receives every UI call.
     */
    public VPShareContentViewModel(IMeetingShareContentView debug, IMeetingEngine engine) {
        shareContentView = debug;
        mEngine = engine;
    }

    private boolean isCurShareScreen(MeetingDataBase meetingData, int uid) {
        return meetingData != null && uid == meetingData.getMeetingSpeaker().getScreenAgoraUserId();
    }

    /**
     * Acts only for the current screen-share uid. It creates or fetches that uid's session and
     * unmutes it before applying the render mode. If the session is null, the error is logged and
     * the next step returns early.
     */
    private void onRemoteVideoStart(SessionManager sessionManager, MeetingDataBase meetingData, int uid) {
        IntValueLogger.logIntValue(uid, "onRemoteVideoStart uid:", TAG);
        if (sessionManager == null || meetingData == null) {
            return;
        }
        if (isCurShareScreen(meetingData, uid)) {
            /*current video is screen*/
            VideoSession session = sessionManager.createOrGetVideoSessionOfUid(uid);
            if (session != null) {
                session.setMuted(false);
            } else {
                Log.e(TAG, "当前用户的videoSession为空");
            }
            onRemoteVideoStartWithScreenShare(session, meetingData);

        }
    }

    /**
     * Other uids are ignored; only the screen sharer's session is removed.
     */
    private void onRemoteVideoStop(SessionManager sessionManager, MeetingDataBase meetingData, int uid) {
        IntValueLogger.logIntValue(uid, "onRemoteVideoStop uid:", TAG);
        if (meetingData == null || sessionManager == null) {
            return;
        }
        if (isCurShareScreen(meetingData, uid)) {
            onRemoteVideoStopWithShareScreen(sessionManager, uid);
        }
    }

    private void onRemoteVideoStartWithScreenShare(VideoSession session, MeetingDataBase meetingData) {
        if (session == null || meetingData == null) {
            return;
        }
        // 默认显示成等比铺满
        session.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_FIT, true);
        if (shareContentView == null) {// 防止空指针
            return;
        }
        // The view is switched on only while a screen share is still active and the view reports
        // that the current frame size needs an update.
        if (meetingData.hasMeetingShareScreen()) {
            int width = session.getFrameWidth();
            int height = session.getFrameHeight();
            /*frameWidth和frameHeight 在onFirstRemoteVideoFrame/onVideoSizeChanged时赋值
             走到这里时，值可能还没传过来*/
            if (shareContentView.mustUpdateScreenShareView(width, height)) {
                LogUtil.d(TAG, "refreshScreenShareView() called[]");
                shareContentView.screenShareSwitchStatus(true);
            }
        }
    }

    /**
     * The session is removed at once, while the view reset is posted through MeetingHandler. The
     * task reads shareContentView when it runs, so a ViewModel cleared in the meantime skips the
     * reset.
     */
    private void onRemoteVideoStopWithShareScreen(SessionManager sessionManager, int uid) {
        if (sessionManager != null) {
            sessionManager.removeVideoSession(uid, "onRemoteVideoStopWithShareScreen");
        }
        MeetingHandler.postTask(() -> {
            LogUtil.d(TAG, "screen video stop to update screenShare view");
            DocShareCallback docShareCallback = shareContentView;
            if (docShareCallback != null) {
                docShareCallback.resetScreenShareData();
                shareContentView.updateScreenShareView();
            }
        });
    }

    /**
     * Never returns null. Without an engine, each call builds a new MeetingData, so anything
     * written to it is not kept.
     */
    public MeetingData getMeetingData() {
        if (mEngine != null) {
            return mEngine.getMeetingData();
        }
        return new MeetingData();
    }

    /**
     * The observer is tied to the owner's lifecycle. Only open.doc, close.doc and
     * trigger_doc_follow are acted on, and any other event string is ignored.
     */
    public void observerFileShareData(@NonNull LifecycleOwner owner) {
        if (owner == null) return;
        DataEngine.INSTANCE.getDataHelper().observerMeetingFile(owner, meetingFileBus -> {
            StringBuilderLogger.appendAndLog(new StringBuilder("observer MeetingFileBus is "), meetingFileBus == null ? "null" : meetingFileBus.toString(), TAG);
            // A null bus or a null event name is dropped after being logged.
            if (meetingFileBus == null || meetingFileBus.getEvent() == null)return;
            switch (meetingFileBus.getEvent()) {
                case "open.doc":
                    openFileShare(meetingFileBus.getData());
                    break;
                case "close.doc":
                    closeFileShare(meetingFileBus.getData());
                    break;
                case "trigger_doc_follow":
                    triggerDocFollow();
                    break;
            }
        });
    }

    /**
     * Opening requires non-null file data, whereas closing passes the data through even when it is
     * null.
     */
    private void openFileShare(MeetingFileBus.MeetingFile data) {
        DocShareCallback docShareCallback = shareContentView;
        if (docShareCallback != null && data != null) {//打开新文件时
            docShareCallback.fileShareSwitchStatus(true, data);
        }
    }

    /**
     * The view is switched off first; then the meeting VM's file status is cleared and the
     * document permission panel is dismissed.
     */
    private void closeFileShare(MeetingFileBus.MeetingFile data) {
        DocShareCallback docShareCallback = shareContentView;
        if (docShareCallback != null) {
            docShareCallback.fileShareSwitchStatus(false, data);
        }
        //关闭共享文档时，清除当前的文件状态，并关闭文档权限面板
        if (mEngine != null) {
            if (mEngine.getMeetingVM() != null) {
                mEngine.getMeetingVM().clearFileStatus();
            }
            // The panel is named by a fully qualified class name string rather than a class
            // reference, so the compiler will not catch a rename or a move of that class.
            mEngine.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel");
        }
    }

    private void triggerDocFollow() {
        DocShareCallback docShareCallback = shareContentView;
        if (docShareCallback != null) {
            docShareCallback.triggerDocFollow();
        }
    }

    /**
     * The callback is unregistered while mEngine is still set; the engine and view references are
     * nulled only after that.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (mEngine != null) {
            mEngine.unRegisterRtcCallBack(this);
        }
        mEngine = null;
        shareContentView = null;
    }

    /**
     * Returns the same adapter instance every time, created once per ViewModel.
     */
    @Override
    public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
        return ksrtcCallBackAdapter;
    }

    /**
     * Can return null, and with no engine it reads a throwaway MeetingData.
     */
    public SessionManager getSessionManager() {
        return getMeetingData().getSessionManager();
    }
}
