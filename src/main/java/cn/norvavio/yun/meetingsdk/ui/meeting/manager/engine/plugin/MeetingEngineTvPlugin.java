package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;
import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfig;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventConstant;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * Keeps a linked TV in step with the phone: the local mic and camera states go to the TV, and the
 * child views show which device the TV serves.
 */
public class MeetingEngineTvPlugin extends MeetingEnginePluginBase implements IMeetingEngineTvPlugin {
    private static final String TAG = "MeetingEngineTvPlugin";

    public MeetingEngineTvPlugin(FragmentActivity activity, IMeetingEngine engine, IMeetingMainView mainView,
                                 FragmentManager fragmentManager, IWebMeetingCallback callback) {
        super(activity, engine, mainView, fragmentManager, callback);
    }

    /** The TV addresses the phone by the local user id of this meeting. */
    public void initCtrollers() {
        TVConfig.getInstance().setLocalUserId(getMeetingData().getLocalUserId());
    }

    @Override
    public void updateTvCameraDeviceTagStatus(boolean state) {
        if (mMeetingChildViews != null) {
            mMeetingChildViews.updateTvCameraDeviceTagStatus(state);
        }
    }

    @Override
    public void updateTvAudioDeviceTagStatus(boolean state) {
        if (mMeetingChildViews != null) {
            mMeetingChildViews.updateTvAudioDeviceTagStatus(state);
        }
    }

    @Override
    public void onClickTvScreenShare() {
        LogUtil.d(TAG, "onClickTvScreenShare() called");
        if (mEngine != null) {
            mEngine.startScreenShare();
        }
    }

    @Override
    public void refreshTVLocalVideoStatus() {
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            sendVideoStateToTVIfNeed(mEngine.getMeetingVM().getCameraStatus());
        }
    }

    @Override
    public void refreshTVLocalMicroStatus() {
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            sendAudioStateToTVIfNeed(mEngine.getMeetingVM().getMicroStatus());
        }
    }

    /** Sends the local mic status to the TV, only while one is linked. */
    public void sendAudioStateToTVIfNeed(int status) {
        TVControllerConfig config = linkedTvConfig();
        if (config != null) {
            config.microphoneSwitch = status;
            TVWebSocketManager.getInstance().sendConfigEventTV(TVEventConstant.TV_EVENT_SWITCH_MICROPHONE, config);
        }
    }

    /** Sends the local camera status to the TV, only while one is linked. */
    public void sendVideoStateToTVIfNeed(int status) {
        TVControllerConfig config = linkedTvConfig();
        if (config != null) {
            config.cameraSwitch = status;
            TVWebSocketManager.getInstance().sendConfigEventTV(TVEventConstant.TV_EVENT_SWITCH_CAMERA, config);
        }
    }

    private TVControllerConfig linkedTvConfig() {
        return TVWebSocketManager.getInstance().isLinkedTv() ? TVConfig.getInstance().getTvControllerConfig() : null;
    }
}
