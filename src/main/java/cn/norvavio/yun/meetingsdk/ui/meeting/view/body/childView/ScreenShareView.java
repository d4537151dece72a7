/*
 * Shows the current speaker's shared screen in a FrameLayout container, or a local-sharing hint
 * instead when the meeting info's k is set and the local user is the speaker.
 * addScreenShareVideoView chooses between these cases. It re-adds the speaker's RtcVideoView only
 * when shouldUpdateScreenShareVideoView reports an opened share plus an orientation, frame-size or
 * speaker change. It then records that frame size and speaker id as the baseline for the next
 * comparison. Collaborators are injected through chained setters. initViews must run before
 * addScreenShareVideoView or removeScreenShareContainerChild, which use the views without null
 * checks.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meetingbase.common.gesture.GestureTouchListener2;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineScreenPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

public class ScreenShareView implements View.OnClickListener, ViewLifeCycle {
    private static final String TAG = "ScreenShareView";
    /**
     * Body view that receives hint clicks and answers isShareOpened; it is null before
     * setMeetingBodyView and after destroy, and both paths then do nothing or return false.
     */
    private IMeetingBodyView iMeetingBodyView;
    /**
     * Engine that supplies MeetingData and controls landscape, fullscreen and screen-share
     * capture.
     */
    private IMeetingEngine mEngine;
    private IMeetingRtcCtrl mMeetingRtcCtrl;
    private IMeetingWSSCtrl mMeetingWSSCtrl;

    public FrameLayout vScreenShareContainer;
    public View vLocalSharingScreenHintContainer;

    public View vScreenShareLoading;

    /**
     * Frame height and width of the last screen-share session handled; both are zero after
     * resetData, so the next positive frame size always counts as a change.
     */
    private int beforeHeight;
    private int beforeWidth;

    // 点击本地共享视图
    private void onClickLocalSharingScreenHintContainer() {
        // After destroy this reference is null, so the click is dropped.
        if (iMeetingBodyView != null){
            iMeetingBodyView.onClickLocalSharingScreenHintContainer();
        }
    }

    public void addScreenShareVideoView() {
        // 本地共享屏幕
        if(getMeetingData().getMeetingInfo() != null && getMeetingData().getMeetingInfo().k && getMeetingData().isLocalSpeaker()){
            // The local user is sharing, so its own id becomes the speaker baseline and the hint
            // is shown instead of video; the frame size comes from the user returned by b(), and
            // if that user or its screen session is null, the old size baseline is kept.
            beforeMeetingSpeaker = getMeetingData().getMeetingSpeaker().agoraUserId;
            Log.d(TAG, "\u672c\u5730\u6b63\u5728\u5171\u4eab\u5c4f\u5e55\uff0c\u663e\u793a\u5171\u4eab\u56fe\u6807\uff0c\u8fd4\u56de");

            vScreenShareContainer.setVisibility(View.VISIBLE);
            vLocalSharingScreenHintContainer.setVisibility(View.VISIBLE);
            vScreenShareLoading.setVisibility(View.GONE);


            MeetingUser selfMeetingUser = getMeetingData().getMeetingInfo().b();
            if (selfMeetingUser != null) {
                VideoSession session = selfMeetingUser.screenVideoSession;
                if (session != null) {
                    beforeHeight = session.getFrameHeight();
                    beforeWidth = session.getFrameWidth();
                }
            }


            // Returns before the video path, so no RtcVideoView is attached and no gesture
            // listener is set while sharing locally.
            return;
        } else if (getMeetingData().getMeetingInfo() != null && getMeetingData().getMeetingInfo().k && !getMeetingData().isLocalSpeaker()) {
            // Another user is the speaker while k is still set: any local capture is stopped
            // through the screen plugin (if the engine implements it), the socket controller is
            // told, and control falls through to show the remote stream.
            Log.d(TAG, "\u4e0d\u662f\u672c\u5730\u5171\u4eab\u5c4f\u5e55\uff0c\u901a\u77e5\u672c\u5730\u5171\u4eab\u5c4f\u5e55\u505c\u6b62");

            if (mEngine instanceof IMeetingEngineScreenPlugin) {
                ((IMeetingEngineScreenPlugin) mEngine).stopScreenShare();
            }
            if (mMeetingWSSCtrl!=null){
                mMeetingWSSCtrl.sendRequestRtcScreenLeave();
            }
        }

        // The loading indicator stays visible unless a session with positive width and height
        // reaches the end of the video path.
        VideoSession videoSession = getMeetingData().getMeetingSpeaker().screenVideoSession;
        vScreenShareContainer.setVisibility(View.VISIBLE);
        vLocalSharingScreenHintContainer.setVisibility(View.GONE);
        vScreenShareLoading.setVisibility(View.VISIBLE);
        if (videoSession != null) {
            RtcVideoView rtcVideoView = videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_FIT);
            int videoWidth = videoSession.getFrameWidth();
            int videoHeight = videoSession.getFrameHeight();
            LogUtil.i(TAG, "\u539f\u59cb\u89c6\u9891\u5bbd\u9ad8\uff1asourceVideoWidth="+videoWidth+",sourceVideoHeight="+videoHeight);
            // Zero or negative sizes skip everything below, including the baseline updates.
            if (videoWidth > 0 && videoHeight > 0) {
                // Evaluated before the baseline is overwritten, so it compares against the
                // previous call.
                if (shouldUpdateScreenShareVideoView(videoWidth, videoHeight)) {
                    removeScreenShareContainerChild();
                    // Example: 1920x1080 sets landscape and fills the parent. 1080x1920 sets
                    // portrait, centres the view and turns system-UI fullscreen off unless the
                    // engine is fullscreen. Equal sides take the portrait branch.
                    if (videoWidth > videoHeight) {
                        mEngine.setScreenLandscape(true);
                        FrameLayout.LayoutParams screenLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        rtcVideoView.setLayoutParams(screenLayoutParams);
                    } else {
                        mEngine.setScreenLandscape(false);
                        IWebMeetingCallback meetingCallback = MeetingSDKApp.getInstance().getClientCallback();
                        if(meetingCallback != null&&!mEngine.isFullScreen()){
                            meetingCallback.setSystemUIFullscreen(false);
                        }
                        FrameLayout.LayoutParams screenLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        screenLayoutParams.gravity = Gravity.CENTER;

                        rtcVideoView.setLayoutParams(screenLayoutParams);
                    }
                    // Inserted at index 0 because removeScreenShareContainerChild and
                    // removeScreenShareVideoView look only at child 0.
                    MeetingBusinessUtil.addVideoView(vScreenShareContainer, rtcVideoView, 0);
                }else {
                    // With no rebuild, the engine's orientation is still synced when a video view
                    // is already in place.
                    if (vScreenShareContainer.getChildAt(0) != null && vScreenShareContainer.getChildAt(0) instanceof RtcVideoView) {
                        mEngine.setScreenLandscape(videoWidth > videoHeight);
                    }
                }
                if (rtcVideoView != null) {
                    rtcVideoView.setVisibility(View.VISIBLE);
                }
                // Checked before the baseline is replaced; any size difference triggers the
                // engine's top-and-bottom view animation.
                if (isVideoSizeChange(videoWidth, videoHeight)) {
                    if(mEngine !=null){
                        mEngine.topAndDownViewAnim(true);
                    }
                }
                beforeWidth = videoWidth;
                beforeHeight = videoHeight;
                Log.i(TAG,"MeetingSpeakerName \uff1a"+getMeetingData().getMeetingSpeaker().getName());
                beforeMeetingSpeaker=getMeetingData().getMeetingSpeaker().agoraUserId;




                vScreenShareLoading.setVisibility(View.GONE);
                // A new GestureTouchListener2 is built on each call that gets here; callback index
                // 1 toggles screen-share fullscreen from its current state and asks the body view
                // to remove its video view.
                GestureTouchListener2 gestureTouchListener2 = new GestureTouchListener2(vScreenShareContainer,rtcVideoView);
                gestureTouchListener2.setCallback(new GestureTouchListener2.Callback() {
                    @Override
                    public void onClick(int index) {
                        // 类型 1：切换全屏
                        if (index == 1){
                            if (isFullScreen()){
                                mEngine.screenShareFullscreen(false);
                            }else {
                                mEngine.screenShareFullscreen(true);
                            }
                            if (iMeetingBodyView!= null){
                                iMeetingBodyView.removeVideoView();
                            }
                        }
                    }
                });
            }
        }
    }


    // 上一次会上讲者
    private int beforeMeetingSpeaker;

    /**
     * Only references are cleared; afterwards getMeetingData yields an empty MeetingData, and
     * isFullScreen and isShareOpened return false.
     */
    @Override
    public void destroy() {
        mEngine = null;
        iMeetingBodyView = null;
        mMeetingRtcCtrl = null;
        mMeetingWSSCtrl = null;
    }

    /**
     * Without an engine, a fresh MeetingData is returned on every call, so nothing written to it
     * persists.
     */
    public MeetingData getMeetingData() {
        if(mEngine!=null){
            return mEngine.getMeetingData();
        }
        return new MeetingData();
    }

    @Override
    public void initViews(View view) {
        // The cast requires this id to be a FrameLayout in the inflated layout.
        vScreenShareContainer = (FrameLayout) view.findViewById(R.id.v_screen_share_container);
        vLocalSharingScreenHintContainer = view.findViewById(R.id.v_local_sharing_screen_hint_container);
        vScreenShareLoading = view.findViewById(R.id.v_screen_share_loading);
        // Only the hint container gets this click listener.
        vLocalSharingScreenHintContainer.setOnClickListener(this);
    }

    /**
     * 是否全屏
     */
    public boolean isFullScreen() {
        if (mEngine != null){
            return mEngine.isFullScreen();
        }
        return false;
    }


    /**
     * isShown also requires every ancestor to be visible, not just the loading view itself.
     */
    public boolean isLoadingViewVisible(){
        return vScreenShareLoading != null && vScreenShareLoading.isShown();
    }

    /**
     * After resetData the baseline is 0, so any nonzero speaker id counts as a change.
     */
    public boolean isMeetingSpeakerChange(){
        return beforeMeetingSpeaker != getMeetingData().getMeetingSpeaker().agoraUserId;
    }

    public boolean isShareOpened(){
       return iMeetingBodyView != null && iMeetingBodyView.isShareOpened();
    }

    /**
     * Example: baseline 1920x1080, new 1920x1088 gives true.
     */
    public boolean isVideoSizeChange(int videoWidth, int videoHeight){
        return videoWidth != beforeWidth || videoHeight != beforeHeight;
    }

    /**
     * Like shouldUpdateScreenShareVideoView, but with no opened-share or orientation check.
     */
    public boolean mustUpdateScreenShareView(int videoWidth, int videoHeight) {
        Log.i(TAG, "mustUpdateScreenShareView ------> ,"
                + "isVideoSizeChange:" + isVideoSizeChange(videoWidth, videoHeight) +
                ",isMeetingSpeakerChange:" + isMeetingSpeakerChange());
        return isVideoSizeChange(videoWidth, videoHeight) || isMeetingSpeakerChange();
    }

    /**
     * Compares the frame shape with the current configuration. Example: 1280x720 while in portrait
     * gives true; square frames always give false.
     */
    public boolean needChangeOrientation(int videoWidth, int videoHeight) {
        FrameLayout localVideoContainer = vScreenShareContainer;
        if (localVideoContainer == null) {
            return false;
        }
        if (videoWidth > videoHeight && localVideoContainer.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (videoWidth < videoHeight && localVideoContainer.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v_local_sharing_screen_hint_container) {
            onClickLocalSharingScreenHintContainer();
        }
    }

    @Override
    public boolean handleBack() {
        // Never consumes back.
        return false;
    }


    /**
     * Rebuilds the video view on a size or speaker change but leaves the baseline unchanged.
     * Repeated calls keep rebuilding until addScreenShareVideoView records the new size;
     * visibility and orientation are not touched here.
     */
    public void refreshScreenShareVideoView() {
        VideoSession videoSession = getMeetingData().getMeetingSpeaker().screenVideoSession;
        if (videoSession != null) {
            if (isVideoSizeChange(videoSession.getFrameWidth(), videoSession.getFrameHeight()) || isMeetingSpeakerChange()) {
                Log.d(TAG, "VIEWMODEL_NOTIFY_TYPE_SCREEN_SHARE_DECODE");
                RtcVideoView rtcVideoView = videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_FIT);
                removeScreenShareContainerChild();
                MeetingBusinessUtil.addVideoView(vScreenShareContainer, rtcVideoView, 0);
            }
        }
    }

    /**
     * Removes child 0 only when it is an RtcVideoView; any other child at index 0 stays in place.
     */
    public void removeScreenShareContainerChild() {
        if (vScreenShareContainer.getChildAt(0) != null && vScreenShareContainer.getChildAt(0) instanceof RtcVideoView) {
            vScreenShareContainer.removeViewAt(0);
        }
    }

    /**
     * The container is hidden first, then child 0 is only hidden, not detached;
     * addScreenShareVideoView later sets the video view visible again.
     */
    public void removeScreenShareVideoView() {
        setScreenShareContainerVisible(false);
        if (vScreenShareContainer == null) {
            return;
        }
        View child = vScreenShareContainer.getChildAt(0);
        if (child != null) {
            if (child instanceof SurfaceView || child instanceof RtcVideoView) {
                child.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Makes the next addScreenShareVideoView treat any positive frame size and any nonzero speaker
     * id as changed.
     */
    public void resetData(){
        beforeHeight = 0;
        beforeWidth = 0;
        beforeMeetingSpeaker=0;
    }


    /**
     * Each setter returns this so the injections can be chained.
     */
    public ScreenShareView setMeetingBodyView(IMeetingBodyView iMeetingBodyView) {
        this.iMeetingBodyView = iMeetingBodyView;
        return this;
    }

    public ScreenShareView setMeetingRtcCtrl(IMeetingRtcCtrl mMeetingRtcCtrl) {
        this.mMeetingRtcCtrl = mMeetingRtcCtrl;
        return this;
    }


    public ScreenShareView setMeetingWSSCtrl(IMeetingWSSCtrl mMeetingWSSCtrl) {
        this.mMeetingWSSCtrl = mMeetingWSSCtrl;
        return this;
    }

    public void setScreenShareContainerVisible(boolean b) {
        if (vScreenShareContainer != null) {
            vScreenShareContainer.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }





    public ScreenShareView setmEngine(IMeetingEngine mEngine) {
        this.mEngine = mEngine;
        return this;
    }

    /**
     * Requires the body view to report an opened share, then any one of the three changes.
     * Example: share open, same 1920x1080 frame, same speaker, device in portrait gives true
     * through the orientation check.
     */
    public boolean shouldUpdateScreenShareVideoView(int videoWidth, int videoHeight) {
        Log.i(TAG, "shouldUpdateScreenShareVideoView ------> isShareOpened:" + isShareOpened() +
                ",needChangeOrientation:" + needChangeOrientation(videoWidth, videoHeight) +
                ",isVideoSizeChange:" + isVideoSizeChange(videoWidth, videoHeight)+
                ",isMeetingSpeakerChange:" + isMeetingSpeakerChange());
        return isShareOpened() && (needChangeOrientation(videoWidth, videoHeight) || isVideoSizeChange(videoWidth, videoHeight)||isMeetingSpeakerChange());
    }







}
