/*
 * Drives one meeting session on the client: it checks the user's time-bill quota, creates or joins
 * a meeting over HTTP, then applies the microphone, camera and settings switches to the engine
 * once the RTC channel is joined. createMeeting and joinMeeting both reuse a cached
 * TimeBillBatchData or fetch one through getTimeBills. A successful create or join then runs the
 * same steps: notify the listener, hide the leave view, call getSwitchConfig and call
 * sendStartMeetingTV. Failures go through handlerHttpFail or handleMeetingErrorExit, which record
 * a leave reason, exit through the engine and notify the listener. _joinMeetingInner does nothing
 * until createdMeeting is set by a create, setAccessCode or setLink, and clear and
 * resetMeetingStatus return the shared flags to their starting values.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.device.MeetingInfo;
import app.meeting.net.ApiServer;
import app.meeting.net.OkHttpManager;
import app.meeting.net.SwitchConfigCallback;
import app.tvlink.control.TVWebSocketManager;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.meetingbase.bean.CommonResultV2;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.net.ResultCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.DeviceUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingParams;
import cn.norvavio.yun.meetingsdk.bean.meeting.JoinMeetingParams;
import cn.norvavio.yun.meetingsdk.bean.meeting.JoinedMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.ParamsBuildTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.net.MeetingApiServer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MeetingActionProxy {
    private static final String TAG = "MeetingActionProxy";
    private static final String WS_DOMAIN="wss://meeting.office.example/api/v1/meeting/";

    /**
     * Set by setAccessCode and by create and join responses, including the existing-meeting reply;
     * it is sent in join params and published to MeetingSDKApp by sendStartMeetingTV.
     */
    private String accessCode;
    private JoinMeetingStatusListener joinMeetingStatusListener;
    private String deviceID, localUserId;
    private String meetingUrl;
    private volatile boolean isFrontCamera = true;//切换摄像头 true--> 前置摄像头
    /**
     * Stays true until afterJoinedAgora first runs the full switch setup; the constructor, clear
     * and resetMeetingStatus set it back to true.
     */
    private boolean isFirstSwitchConfig = true;
    private Context context;
    private IMeetingEngine engine;
    private MeetingProcessStrategy processStrategy;
    /**
     * Gates _joinMeetingInner, which returns at once while this is false.
     */
    private boolean createdMeeting = false;//是否创建会议
    private boolean joinedMeeting=false;//是否加入会议
    /**
     * Set only in the getSwitchConfig callbacks; meetingSwitchConfig posts CONFIG_TASK only once
     * this is true.
     */
    private boolean configGetSuccess = false;//是否获取会议开关配置成功

    /**
     * Its linkID goes into join params and into the share URL built in sendStartMeetingTV.
     */
    private MeetingGetInfoResponse.MeetingLink link;

    private JoinedMeetingInfo joinedMeetingInfo;//加入会议信息
    private CreateMeetingInfo createMeetingInfo;//创建会议信息

    private IMeetingRtcCtrl meetingRtcCtrl;//rtc
    private IMeetingWSSCtrl meetingWSSCtrl;//ws
    /**
     * Overrides copied into switchMap after each switch-config fetch; the constructor replaces
     * this empty map with the argument, which may be null.
     */
    private Map<String, String> localConfigMap=new HashMap<>();
    

    /**
     * When true, afterJoinedAgora reruns the full setup but refreshes local video instead of
     * reapplying the camera switch, then sets this back to false.
     */
    private volatile boolean isMicRtcResetting = false;


    /**
     * Cache for the quota reply; once it holds a value, createMeeting and joinMeeting skip the
     * network query.
     */
    private TimeBillBatchData timeBillBatchData;

    private MeetingActionProxy() {

    }

    /**
     * The controllers and switch map are stored as given; deviceID is read from the current
     * Application.
     */
    public MeetingActionProxy(IMeetingEngine engine, IMeetingRtcCtrl iMeetingRtcCtrl,
                              IMeetingWSSCtrl iMeetingWSSCtrl,
                              Map<String, String> desktopSwitch) {
        LogUtil.i(TAG,"MeetingActionProxy --> localConfigMap = "+(desktopSwitch==null?"null":desktopSwitch.toString()));

        this.engine = engine;
        this.meetingRtcCtrl = iMeetingRtcCtrl;
        this.meetingWSSCtrl = iMeetingWSSCtrl;
        this.localConfigMap = desktopSwitch;
        Application app = AppUtil.getApp();
        context = app;
        // If AppUtil.getApp returns null, deviceID stays null and that null goes into
        // CreateMeetingParams and JoinMeetingParams.
        if (null != app) {
            deviceID = DeviceUtil.getDeviceId(app);
        }
        isFirstSwitchConfig = true;
    }

    /**
     * With no engine, for example after clear, each call returns a new MeetingData, so writes such
     * as setLeaveMeetingReason or isWhiteUser are discarded.
     */
    public MeetingData getMeetingData() {
        if (engine != null) {
            return engine.getMeetingData();
        } else {
            return new MeetingData();
        }

    }

    public boolean isMicRtcResetting() {
        return isMicRtcResetting;
    }

    public void setMicRtcResetting(boolean micRtcResetting) {
        isMicRtcResetting = micRtcResetting;
    }

    public void setJoinedSuccessCallback(JoinMeetingStatusListener joinMeetingStatusListener) {
        this.joinMeetingStatusListener = joinMeetingStatusListener;
    }


    /**
     * Returns 0 without an engine, otherwise the engine's result, which afterJoinedAgora compares
     * with -1. Example: switch "microphone" is 1, the host is not muting members and audio is not
     * routed to a TV, so the mute flag is false; if the host mutes members, it is true.
     */
    public int setMicroPhoneSwitchConfig() {
        if (engine == null) {
            return 0;
        }
        boolean isMicroPhoneEnableBySettings = isTrue(getMeetingData().switchMap, "microphone");
        boolean isMicroPhoneOpen = (!getMeetingData().isHostMuteMembersMicroPhone() && isMicroPhoneEnableBySettings);
        //计算静音Flag，合并参会者状态
        boolean isMicroPhoneMute = (!isMicroPhoneOpen) || MeetingSDKApp.getInstance().isAudioDeviceByTv();

        return engine.muteLocalAudioStreamBus(isMicroPhoneMute);
    }

    /**
     * Example: with no "camera" key, isTrue is false, so local video is muted; with "camera" = 1
     * it is muted only when the camera device is the TV.
     */
    public int setCameraSwitchConfig() {
        if (engine == null) {
            return 0;
        }
        boolean isCameraEnableBySettings = isTrue(getMeetingData().switchMap, "camera");
        boolean isCameraMuteDefault = !isCameraEnableBySettings || MeetingSDKApp.getInstance().isCameraDeviceByTv();
        return engine.muteLocalVideoStreamBus(isCameraMuteDefault);
    }


    /**
     * A null map, a missing key, or a value that CommonUtil.parseInt (default 0) does not turn
     * into 1 all give false.
     */
    public boolean isTrue(HashMap<String, Object> switchMap, String key) {
        if (switchMap == null || !switchMap.containsKey(key)) {
            return false;
        }
        return CommonUtil.parseInt(switchMap.get(key), 0) == 1;
    }

    /**
     * Called both from afterJoinedAgora and from a successful getSwitchConfig, so whichever
     * happens second applies the settings; the task runs on the UI thread.
     */
    private void meetingSwitchConfig() {
        if (getMeetingData().switchMap != null && configGetSuccess) {
            ThreadManager.getInstance().runOnUi(CONFIG_TASK);
        }
    }

    /**
     * Reads switchMap when it runs, not when it is posted, and maps three switch keys onto the
     * engine's setting names.
     */
    private final Runnable CONFIG_TASK = () -> {
        HashMap<String, Object> switchMap = getMeetingData().switchMap;
        if (switchMap==null){
            return;
        }
        boolean joinSoundEnabled = isTrue(switchMap, "join_remind");
        boolean newMsgSoundEnabled = isTrue(switchMap, "chatBullet");
        boolean beautyEnabled = isTrue(switchMap, "skin_care");
        // Fixed beauty parameters; they are passed even when the switch is off.
        KSRTCBeautyOptions beautyOptions = new KSRTCBeautyOptions(KSRTCBeautyOptions.ContrastLevel.LIGHTENING_CONTRAST_NORMAL, 0.1f, 0.1f, 0.1f);

        if (engine != null) {
            engine.settingItemChanged("userJoinTips", joinSoundEnabled, null);
            engine.settingItemChanged("newMessageTipsSwitch", newMsgSoundEnabled, null);
            engine.settingItemChanged("beauty", beautyEnabled, beautyOptions);
        }

    };

    /**
     * Nulls the engine, so getMeetingData afterwards returns throwaway objects; only requests
     * tagged "createMeeting" and "toJoinMeeting" are cancelled here, and configGetSuccess and the
     * cached quota data are kept.
     */
    public void clear() {
        isFirstSwitchConfig = true;
        isMicRtcResetting = false;
        joinedMeeting=false;
        isFrontCamera=true;
        createdMeeting=false;
        joinedMeeting=false;
        context = null;
        joinMeetingStatusListener = null;
        this.engine=null;
        if (processStrategy != null) {
            processStrategy.clear();
            processStrategy = null;
        }
        OkHttpManager.getInstance().cancelByTag((Object) "createMeeting");
        OkHttpManager.getInstance().cancelByTag((Object) "toJoinMeeting");
    }

    /**
     * Synchronized so that the first-run check and reset of isFirstSwitchConfig and
     * isMicRtcResetting happen as one step.
     */
    @SuppressLint("WrongConstant")
    public synchronized void afterJoinedAgora() {
        if (engine != null && null != meetingRtcCtrl) {
            meetingRtcCtrl.enableAudioVolumeIndication(true);
            // The full setup runs on the first join and after a mic reset; any other call only
            // refreshes local audio and video.
            if (isFirstSwitchConfig || isMicRtcResetting) {
                isFirstSwitchConfig = false;
                meetingSwitchConfig();
                // Stays 0 on the reset path, so the camera-unavailable toast cannot appear there.
                int cameraFlag=0;
                if (isMicRtcResetting){
                    engine.refreshLocalVideo();
                    isMicRtcResetting = false;
                }else{
                    cameraFlag = setCameraSwitchConfig();
                }
                int microFlag = setMicroPhoneSwitchConfig();
                //若麦克风无法初始化，需要手动Toast
                boolean checkSelfPermission = engine.checkSelfPermission(Manifest.permission.RECORD_AUDIO,301,false);
                if (microFlag == -1 && checkSelfPermission){
                    ToastUtil.showCenterToast("当前设备的麦克风不可用");
                }
                //若摄像头无法初始化，需要手动Toast
                boolean checkSelfPermission1 = engine.checkSelfPermission(Manifest.permission.CAMERA,302,false);
                if (cameraFlag == -1 && checkSelfPermission1){
                    ToastUtil.showCenterToast("当前设备的摄像头不可用");
                }
            } else {
                engine.refreshLocalAudio();
                engine.refreshLocalVideo();
            }

            if (null != engine) {
                // Redraws the grid after the local streams change.
                engine.refreshGridItem(false);
            }

            MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
            if (meetingInfo != null) {
                // Sends the meeting info's maxVisibleUsers to the socket as the audio status.
                if (null != meetingWSSCtrl) {
                    meetingWSSCtrl.uploadAudioStatus(meetingInfo.maxVisibleUsers);
                }
            }
        }
        // These two uploads run even when the engine or the RTC controller is null.
        uploadMicStatus();
        uploadCameraStatus();
    }

    /**
     * Uses cached quota data when present; otherwise it fetches it, and a fetch failure goes to
     * handlerHttpFail.
     */
    public void createMeeting() {
        if (null != timeBillBatchData) {
            handleTimeBillBatch(timeBillBatchData);
        } else {
            getTimeBills(new NotifyCallback<TimeBillBatchData>() {
                @Override
                public void failed(String result) {
                    LogUtil.e(TAG, "createMeeting failed:" + result);
                    handlerHttpFail(result);
                }

                @Override
                public void success(TimeBillBatchData data) {
                    handleTimeBillBatch(data);
                }
            });
        }
    }

    /**
     * Example: a message containing "Failed to connect to" records reason 65531, and a timeout
     * message records 65535; the listener always receives -1 with the raw message.
     */
    public void handlerHttpFail(String errorMsg) {
        LogUtil.e(TAG, errorMsg);
        if(isDomainCantConnect(errorMsg)) {
            getMeetingData().setLeaveMeetingReason(65531);
        }else{
            getMeetingData().setLeaveMeetingReason(65535);
        }
        if (this.engine != null) {
            engine.exitMeeting();
        }
        if (joinMeetingStatusListener != null) {
            joinMeetingStatusListener.failed(-1, errorMsg);
        }
    }

    /**
     * The reason is recorded only while an engine exists, but the listener is always told the
     * code, with a fixed message.
     */
    public void handleMeetingErrorExit(int errorCode) {
        if (this.engine != null) {
            getMeetingData().setLeaveMeetingReason(errorCode);
            engine.exitMeeting();
        }
        if (joinMeetingStatusListener != null) {
            joinMeetingStatusListener.failed(errorCode, "失败");
        }
    }

    /**
     * Caches data even when it is null or incomplete. A non-null reply without data is therefore
     * reused by the next createMeeting and fails the same way, while a null reply triggers a new
     * fetch. Example: a non-white user with duration_free 0 exits with 701; with 30 the meeting is
     * created.
     */
    public void handleTimeBillBatch(TimeBillBatchData data) {
        timeBillBatchData = data;
        if (null != data && null!=data.getData()){
            getMeetingData().isWhiteUser = data.getData().isWhite_user();
            if (data.getData().isWhite_user()) {
                _createMeetingInner();
            } else {
                TimeBillBatchData.DataBean.ThresholdsBean thresholds = data.getData().getThresholds();
                TimeBillBatchData.DataBean.DurationBalanceBean duration_balance = data.getData().getDuration_balance();

                // Missing quota figures for a non-white user count as a failed fetch.
                if (thresholds == null || duration_balance == null) {
                    handleMeetingErrorExit(65535);
                    ToastUtil.showCenterToast("获取用户可用时长失败");
                    return;
                }
                if (duration_balance.getDuration_free() <= 0) {
                    handleMeetingErrorExit(701);
                } else {
                    _createMeetingInner();
                }
            }
        }else{
            // A message containing "UserNotLogin" exits with 200; any other invalid reply exits
            // with 65535.
            if(null!=data && isUserNotLogin(data.getMsg())){
                handleMeetingErrorExit(200);
            }else {
                handleMeetingErrorExit(65535);
            }
        }
    }

    /**
     * Posts the create request with this device's ID and, once startMeeting has built a strategy,
     * the file it supplies.
     */
    private void _createMeetingInner() {
        LogUtil.i(TAG, "createMeeting ");
        CreateMeetingParams params = new CreateMeetingParams(deviceID);
        if (null != processStrategy) {
            params.file = processStrategy.buildMeetingFile();
        }
        MeetingApiServer.createMeeting(params, new ResultCallback<CommonResultV2>() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, e.getMessage());
                createdMeeting = false;
                handlerHttpFail(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, CommonResultV2 result) {
                LogUtil.i(TAG, "createMeeting response:" + (result != null ? result.error_code : "null"));
                // A null result only notifies the listener; the engine is not exited.
                if (result == null) {
                    if (joinMeetingStatusListener != null) {
                        joinMeetingStatusListener.failed(-1, "result == null");
                    }
                    return;
                }
                if (result.error_code == 0) {
                    // Success needs a CreateMeetingInfo with a non-empty access code; anything
                    // else exits with 65535.
                    if (result.data instanceof CreateMeetingInfo && !TextUtils.isEmpty(((CreateMeetingInfo) result.data).accessCode)) {
                        createMeetingInfo = (CreateMeetingInfo) result.data;
                        link = createMeetingInfo.link;
                        createdMeeting = true;
                        // The creator counts as joined as well, so no separate join request
                        // follows.
                        joinedMeeting = true;
                        localUserId = createMeetingInfo.userId;
                        accessCode = createMeetingInfo.accessCode;

                        if (joinMeetingStatusListener != null) {
                            joinMeetingStatusListener.joinMeetingSuccess(createMeetingInfo);
                        }
                        if (engine != null) {
                            engine.setMeetingLeaveViewVisible(false);
                        }
                        getSwitchConfig();
                        sendStartMeetingTV();
                    } else {
                        handleMeetingErrorExit(65535);
                    }
                } else if (result.error_code == 103) {
                    if (result.data instanceof MeetingGetInfoResponse.Meeting) {
                        MeetingGetInfoResponse.Meeting meeting = (MeetingGetInfoResponse.Meeting) result.data;
                        accessCode = meeting.accessCode;
                        link = meeting.link;
                        createdMeeting = true;
                        handleMeetingErrorExit(103);
                        String nickname = meeting.creator.getName();
                        String displayName = nickname + "的会议";
                        if (engine != null) {
                            engine.showExistErrorView(displayName, accessCode);
                        }
                    } else {
                        handleMeetingErrorExit(65535);
                    }
                } else if (result.error_code == 200) {
                    // Not logged in: exit with 200 and show a toast.
                    handleMeetingErrorExit(200);
                    ToastUtil.showCenterToast("用户未登录！");
                } else {
                    handleMeetingErrorExit(result.error_code);
                }
            }
        });
    }

    /**
     * Unlike createMeeting, joining goes ahead whatever the quota says; the white-user flag
     * changes only when the reply holds data.
     */
    public void joinMeeting() {
        if (null != timeBillBatchData && null != timeBillBatchData.getData()) {
            getMeetingData().isWhiteUser = timeBillBatchData.getData().isWhite_user();
            _joinMeetingInner(true);
        } else {
            getTimeBills(new NotifyCallback<TimeBillBatchData>() {
                @Override
                public void failed(String result) {
                    LogUtil.e(TAG, "joinMeeting failed:" + result);
                    handlerHttpFail(result);
                }

                @Override
                public void success(TimeBillBatchData data) {
                    if (null != data && null!=data.getData()) {
                        timeBillBatchData = data;
                        getMeetingData().isWhiteUser = timeBillBatchData.getData().isWhite_user();
                    }

                    _joinMeetingInner(true);
                }
            });
        }
    }

    /**
     * The flag is passed on as setShouldDevicePrompt: joinMeeting passes true, reJoinMeeting
     * passes false.
     */
    private void _joinMeetingInner( boolean isShowHandlerHttpFailErrorView) {
        LogUtil.i(TAG, "joinMeeting ");
        if (!createdMeeting) {
            return;
        }
        JoinMeetingParams params = new JoinMeetingParams().setAccessCode(accessCode).setDeviceID(deviceID).setShouldDevicePrompt(isShowHandlerHttpFailErrorView);
        // The link is optional; without one the join uses only the access code.
        if (null != link) {
            params.setLinkID(link.linkID);
        }
        MeetingApiServer.toJoinMeeting(params, new ResultCallback<JoinedMeetingInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "joinMeeting onError:" + e.getMessage());
                joinedMeeting = false;
                handlerHttpFail(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, JoinedMeetingInfo response) {
                // A join counts as successful only when the reply carries an access code; the user
                // ID, code and link from the reply replace the stored ones.
                if (null != response && null != response.accessCode) {
                    joinedMeeting = true;
                    joinedMeetingInfo = response;
                    localUserId = joinedMeetingInfo.userId;
                    accessCode = joinedMeetingInfo.accessCode;
                    link = response.link;
                    if (joinMeetingStatusListener != null) {
                        joinMeetingStatusListener.joinMeetingSuccess(joinedMeetingInfo);
                    }
                    if (engine != null) {
                        engine.setMeetingLeaveViewVisible(false);
                    }
                    getSwitchConfig();
                    //startTVPlay
                    sendStartMeetingTV();
                } else {
                    // The listener gets -1 on any failure, but the session exits only when the
                    // reply carries a non-zero errorCode.
                    if (joinMeetingStatusListener != null) {
                        joinMeetingStatusListener.failed(-1, "response is null");
                    }
                    joinedMeeting = false;
                    if(null!=response && response.errorCode != 0  ) {
                        handleMeetingErrorExit(response.errorCode);
                    }
                }
            }
        });
    }

    /**
     * Publishes the access code, share URL and local user ID to the app singleton before starting
     * the TV socket meeting; without a link the stored URL is left as it was.
     */
    private void sendStartMeetingTV() {
        MeetingSDKApp.getInstance().setAccessCode(accessCode);
        if (null != link) {
            MeetingSDKApp.getInstance().setMeetingUrl("https://www.office.example/meeting/s/" + link.linkID + "?f=m");
        }
        MeetingSDKApp.getInstance().setLocalUserId(localUserId);
        TVWebSocketManager.getInstance().startMeeting();
    }

    /**
     * Asks the socket for a new RTC token; no HTTP join is made.
     */
    public void reJoinChannel() {
        if (null != meetingWSSCtrl) {
            meetingWSSCtrl.sendRequestRtcTokenGet();
        }
    }

    /**
     * Re-sends the join with no quota check and with the device prompt off; it still needs
     * createdMeeting.
     */
    public void reJoinMeeting() {
        _joinMeetingInner(false);
    }

    /**
     * Lighter than clear: the engine, listener, strategy and createdMeeting are kept, and the
     * engine resets its own data.
     */
    public void resetMeetingStatus() {
        isFirstSwitchConfig=true;
        isMicRtcResetting=false;
        joinedMeeting=false;
        isFrontCamera=true;
        if (engine != null){
            engine.resetData();
        }
    }


    /**
     * A return of 0 from switchCamera counts as success and flips the facing flag; the method
     * returns the current facing either way.
     */
    public synchronized boolean switchCameraFontOrBack() {
        if (null == meetingRtcCtrl) {
            return false;
        }
        //切换摄像头前后
        if (meetingRtcCtrl.switchCamera() == 0) {
            isFrontCamera = !isFrontCamera;
            ToastUtil.showCenterToast(isFrontCamera ? R.string.meetingsdk_using_front_camera : R.string.meetingsdk_using_back_camera);
        } else {
            ToastUtil.showCenterToast("切换摄像头api返回失败");
        }
        return isFrontCamera;
    }

    /**
     * Passes whether gridColumns equals 1 as the local-video mute flag, and only while in the
     * channel.
     */
    public void switchCameraStatus() {
        if (engine == null) {
            return;
        }
        if (null == meetingRtcCtrl || getMeetingData().getMeetingInfo() == null) {
            return;
        }
        if (getMeetingData().isJoinChannel()) {
            engine.muteLocalVideoStreamBus(getMeetingData().getMeetingInfo().gridColumns == 1);
        } else {
            ToastUtil.showCenterToast("未加入频道");
        }
    }

    /**
     * Chooses the value for the local audio mute call from maxVisibleUsers.
     */
    public void switchMicroPhoneStatus() {
        if (engine == null) {
            return;
        }
        if (null == meetingRtcCtrl || null == meetingWSSCtrl || getMeetingData().getMeetingInfo() == null) {
            return;
        }
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        if (getMeetingData().isJoinChannel()) {
            boolean isActiveTalk = false;
            boolean originOpenFlag = false;
            // With maxVisibleUsers 1, the stored LOCAL_MICRO_STATUS_KEY (default 2) decides,
            // giving true unless it is 2, and all remote audio is unmuted. Otherwise, for example
            // with 3, the flag is false and the call counts as an active talk.
            if (meetingInfo.maxVisibleUsers==1) {
                int i= getMeetingData().getMeetingInfo()!=null? CommonUtil.parseInt(AppUtil.getValue("LOCAL_MICRO_STATUS_KEY"),2):2;
                originOpenFlag = (i!=2);
                engine.muteAllRemoteAudioStreamBus(false);
            }else {
                originOpenFlag = (meetingInfo.maxVisibleUsers==2);
                isActiveTalk = true;
            }

            // If the engine reports the host forbids opening, the mic is forced to mute whatever
            // the computed flag.
            if (engine.isMuteForbidOpen(isActiveTalk)) {
                engine.muteLocalAudioStreamBus(true);
                Log.i(TAG, "主持人已经禁言，无法开启麦克风");
            }else {
                engine.muteLocalAudioStreamBus(originOpenFlag);
            }
            // The audio state is uploaded only while the engine has a websocket helper, converted
            // by ParamsBuildTool.
            if (engine.getWebsocketApiHepler() !=null) {
                meetingWSSCtrl.uploadAudioStatus(ParamsBuildTool.transformAudioState(meetingInfo.maxVisibleUsers));
            }
        } else {
            ToastUtil.showCenterToast("未加入频道");
        }
    }

    public void uploadCameraStatus() {
        if (null != meetingWSSCtrl) {
            meetingWSSCtrl.uploadCameraStatus();
        }
    }

    public void uploadMicStatus() {
        if (null != meetingWSSCtrl) {
            meetingWSSCtrl.uploadMicStatus();
        }
    }

    /**
     * The strategy is built once; later calls update meetingUrl but reuse the strategy built with
     * the first URL.
     */
    public void startMeeting(String shareUrl) {
        this.meetingUrl = shareUrl;
        if (processStrategy == null) {
            processStrategy = new MeetingProcessStrategy(shareUrl, this);
        }
        processStrategy.startProcess();
    }


    /*
     * 获取会议所有开关配置
     */
    public void getSwitchConfig() {
        LogUtil.i(TAG, "getSwitchConfig ");
        ApiServer apiServer = ApiServer.getInstance();
        ResultCallback<HashMap<String, Object>> callback = new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onSuccess(Call call, HashMap<String, Object> response) {
                // The reply replaces switchMap's contents in place; if switchMap is null the reply
                // is dropped, yet configGetSuccess still becomes true.
                if (getMeetingData().switchMap != null) {
                    getMeetingData().switchMap.clear();
                    getMeetingData().switchMap.putAll(response);
                }
                // Local overrides are applied after the server values, so on a shared key the
                // local value wins.
                addLocalConfigMap();
                configGetSuccess = true;
                meetingSwitchConfig();
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "getSwitchConfig onError:" + e.getMessage());
                // On error, local overrides are still merged, but the settings task is not run
                // because the config flag is false.
                configGetSuccess = false;
                addLocalConfigMap();
            }
        };
        // Tagged with this proxy; the callback is wrapped in SwitchConfigCallback together with
        // the ApiServer.
        OkHttpManager.getInstance().get("https://meeting.office.example/api/v1/user/storage/buttons_control", null, null,
                new SwitchConfigCallback(apiServer, callback), this);

    }
/*
    * 添加本地配置函数
     */
    private void addLocalConfigMap(){
        // The local values are strings; isTrue parses them with the same rule as server values.
        if (getMeetingData().switchMap==null || localConfigMap==null || localConfigMap.size()==0){
            return;
        }
        for (String key : localConfigMap.keySet()) {
            getMeetingData().switchMap.put(key, localConfigMap.get(key));
        }
    }

    /*
     * 查询时间账单
     */
    public void getTimeBills(NotifyCallback<TimeBillBatchData> notifyCallback) {
        LogUtil.i(TAG, "getTimeBills");
        // Passes the reply, possibly null, straight to the caller, and the exception message on
        // error.
        ApiServer.getInstance().getTimeBillBatch(new ResultCallback<TimeBillBatchData>() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "getTimeBills onError:" + e.getMessage());
                if (notifyCallback != null) {
                    notifyCallback.failed(e.getMessage());
                }
            }

            @Override
            public void onSuccess(Call call, TimeBillBatchData response) {
                if (null != notifyCallback) {
                    notifyCallback.success(response);
                }
            }
        },this);

    }

    /**
     * Marks the meeting as created so that a following join can use this access code.
     */
    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        createdMeeting = true;
    }

    /**
     * Wraps the ID in a MeetingLink and, like setAccessCode, enables joining.
     */
    public void setLink(String linkID) {
        this.link = new MeetingGetInfoResponse.MeetingLink(linkID);
        createdMeeting = true;
    }

    public boolean isDomainCantConnect(String errorMsg) {

        // An invalid message gives false; otherwise either connection-failure substring gives
        // true.
        return CommonUtil.isStrValid(errorMsg) && (errorMsg.contains("No address associated with hostname")  || errorMsg.contains("Failed to connect to"));
    }

    public boolean isUserNotLogin(String errorMsg) {

        return CommonUtil.isStrValid(errorMsg) && errorMsg.contains("UserNotLogin");
    }

    /**
     * Presetting this makes createMeeting and joinMeeting skip the quota query.
     */
    public void setTimeBillBatchData(TimeBillBatchData timeBillBatchData) {
        this.timeBillBatchData = timeBillBatchData;
    }
}
