/*
 * Derives a combined status code from whether the meeting currently has an audio-device user and a
 * camera-device user, and pushes that code into the meeting view model. setEngine stores the
 * engine and calls initViewModel. initViewModel subscribes both handlers to DataEngine's
 * audio-user and camera-user streams under the view lifecycle owner, then runs the audio handler
 * once to seed the status. Each handler reads the other device's user from the view model, so both
 * yield the same code for the same pair. Two helpers map a user's device roles to offline and
 * online tip codes and log them.
 */
package cn.norvavio.yun.meetingsdk.multidevice;

import android.view.View;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

public class RtcDeviceOfflineTipsManager extends BaseMeetingLayoutManager {
    private static final String TAG = "RtcDeviceOfflineTipsLayoutManager";

    protected View mRootView;
    /**
     * Holds the last code pushed by either handler; both write it, so whichever handler runs last
     * decides the value.
     */
    private int rtcUserStatus = 0;

    /**
     * Offline tip code from the user's roles: 3 for audio and camera, 1 for audio only, 2 for
     * camera only, and 0 for neither, which logs nothing.
     */
    private int getRtcDeviceOfflineType(String userId) {
        boolean isAudioDevice = isAudioDevice(userId);
        boolean isCameraDevice = isCameraDevice(userId);

        if (isAudioDevice && isCameraDevice) {
            StringPairLogger.logConcat("音视频设备已离线 userId=", userId, TAG);
            return 3;
        } else if (isAudioDevice) {
            StringPairLogger.logConcat("音频设备已离线 userId=", userId, TAG);
            return 1;
        } else if (isCameraDevice) {
            StringPairLogger.logConcat("视频设备已离线 userId=", userId, TAG);
            return 2;
        }
        return 0;
    }

    /**
     * Online tip code, which uses different numbers from the offline codes: 4 for audio and
     * camera, 6 for audio only, 5 for camera only, and 0 for neither.
     */
    private int getRtcDeviceOnlineType(String userId) {
        boolean isAudioDevice = isAudioDevice(userId);
        boolean isCameraDevice = isCameraDevice(userId);

        if (isAudioDevice && isCameraDevice) {
            StringPairLogger.logConcat("音视频设备已上线 userId=", userId, TAG);
            return 4;
        } else if (isAudioDevice) {
            StringPairLogger.logConcat("音频设备已上线 userId=", userId, TAG);
            return 6;
        } else if (isCameraDevice) {
            StringPairLogger.logConcat("视频设备已上线 userId=", userId, TAG);
            return 5;
        }
        return 0;
    }

    /**
     * Delegates to the engine's meeting data, so engine must be set before this is called.
     */
    private boolean isAudioDevice(String userId) {
        return engine.getMeetingData().isAudioDevice(userId);
    }

    private boolean isCameraDevice(String userId) {
        return engine.getMeetingData().isCameraDevice(userId);
    }

    /**
     * With camera status taken from the view model, the mapping is: neither user gives 9, camera
     * only gives 7, audio only gives 8, and both give 4.
     */
    private void onAudioDeviceChanged(MeetingUserBean userInfo) {
        MeetingUserBean cameraUser = engine.getMeetingVM().getCameraUser();

        if (userInfo == null) {
            if (cameraUser == null) {
                rtcUserStatus = 9;  //音频用户，视频用户均为离线
            } else {
                rtcUserStatus = 7;
            }
        } else {
            if (cameraUser == null) {
                rtcUserStatus = 8;
            } else {
                rtcUserStatus = 4;

            }
        }

        // Publishes the code on every change, even when it equals the previous value.
        engine.getMeetingVM().setRtcDeviceUserStatus(rtcUserStatus);

    }

    /**
     * Mirrors onAudioDeviceChanged, so 7 still means only a camera user is present and 8 means
     * only an audio user; for example, a null camera user with an audio user present gives 8.
     */
    private void onCameraDeviceChanged(MeetingUserBean userInfo) {
        MeetingUserBean audioUser = engine.getMeetingVM().getAudioUser();

        if (userInfo == null) {
            if (audioUser == null) {
                rtcUserStatus = 9;
            } else {
                rtcUserStatus = 8;
            }
        } else {
            if (audioUser == null) {
                rtcUserStatus = 7;
            } else {
                rtcUserStatus = 4;
            }
        }
        engine.getMeetingVM().setRtcDeviceUserStatus(rtcUserStatus);
    }

    public void initViewModel() {
        // Without an engine no observers are registered, so setEngine(null) leaves the status
        // untouched.
        if (engine == null) {
            return;
        }
        if (engine.getMeetingVM() != null) {
            DataEngine.INSTANCE.getDataHelper().observeAudioUser(getViewLifecycleOwner(), this::onAudioDeviceChanged);
            DataEngine.INSTANCE.getDataHelper().observeCameraUser(getViewLifecycleOwner(), this::onCameraDeviceChanged);

            // Only the audio handler is seeded, because it reads the camera user itself and so
            // already covers both devices.
            onAudioDeviceChanged(engine.getMeetingVM().getAudioUser());
        }
    }

    @Override
    public void setEngine(IMeetingEngine engine) {
        // The engine must be assigned before initViewModel reads it; every call subscribes both
        // handlers again.
        this.engine = engine;
        initViewModel();
    }

}
