/*
 * Binds one engine video stream, identified by uid, to a render view created on first use, and
 * keeps the engine's render mode for that stream in step with floating-window, share-stream and
 * rotation state. The getters create the view through RtcProxy the first time, addressing the
 * local user's stream as id 0. Later calls push an adjusted render mode instead. A fixed-mode flag
 * set by the getters decides whether later rotation changes may re-derive the mode. Hiding the
 * loading indicator is scheduled on the UI thread once frame size is known, and onDestory releases
 * the view through the meeting handler so the next getter builds a fresh one.
 */
package cn.norvavio.yun.meetingsdk.bean.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcTextureVideoView;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.app.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.MeetingEnginePlugin;

import java.io.Serializable;

public class VideoSession implements Serializable {
    private static final String TAG = "VideoSession";
    /**
     * Decoded frame size; it stays 0 until set, and needHideLoading treats either side at 0 as no
     * video yet.
     */
    private int frameHeight;
    private int frameWidth;
    /**
     * When true, setRotation only stores the angle and leaves the engine's render mode alone;
     * getRtcVideoViewByMode and both getRtcVideoViewFixedMode overloads set it, getRtcVideoView
     * and getTextureView clear it.
     */
    private boolean isFixedRenderMode = false;
    private boolean isMuted;

    /**
     * 引擎上的流id
     */
    private int uid;
    private String userID;

    private SurfaceView videoView;

    /**
     * Cached by getTextureView on its own; it is separate from the view wrapped in rtcVideoView,
     * and onDestory does not clear it.
     */
    private TextureView textureView;

    /**
     * Null until the first getter succeeds and again after onDestory runs; needHideLoading and
     * hideLoadingView both check for null.
     */
    private RtcTextureVideoView rtcVideoView;

    /**
     * Runs 500 ms after being scheduled and checks needHideLoading again, so a view that was
     * destroyed, muted or already hidden in the meantime is not touched.
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (needHideLoading()) {
                rtcVideoView.hideLoading();
            }
        }
    };

    /**
     * -1 means no angle reported yet; updateRemoteRenderMode treats any negative value like 90 or
     * 270 and picks RENDER_MODE_HIDDEN.
     */
    private int rotation = -1;

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Returns 0 when there is no local user, in which case only uid 0 counts as local in the
     * checks that call this.
     */
    public int getLocalAgoraUid() {

        int localAgoraUid = 0;
        MeetingUserBean localUser_2 = DataEngine.INSTANCE.getDataHelper().getLocalUser();
        if (localUser_2 != null) {
            localAgoraUid = localUser_2.getAgoraUserId();
        }

        return localAgoraUid;
    }

    /**
     * Returns the cached view as is, without creating one or touching the render mode, so it is
     * null before any other getter has run.
     */
    public RtcVideoView getOrientalVideoView() {
        return rtcVideoView;
    }

    public int getRotation() {
        return rotation;
    }

    public RtcVideoView getRtcVideoView() {
        return getRtcVideoView(KSRTCRenderMode.RENDER_MODE_HIDDEN);
    }

    /**
     * Same steps as getRtcVideoViewFixedMode: creates the view or re-applies the mode, then pins
     * it so rotation updates do not override it.
     */
    public RtcVideoView getRtcVideoViewByMode(@NonNull KSRTCRenderMode renderMode) {
        getRtcVideoViewOrCreate(renderMode);
        isFixedRenderMode = true;
        return rtcVideoView;
    }

    public RtcVideoView getRtcVideoViewFixedMode(@NonNull KSRTCRenderMode renderMode) {
        getRtcVideoViewOrCreate(renderMode);
        isFixedRenderMode = true;
        return rtcVideoView;
    }

    /**
     * Unlike the fixed variants, clears the pin and then runs updateRemoteRenderMode, so for a
     * positive uid the mode derived from rotation is the last one sent to the engine, after the
     * one applied during lookup.
     */
    public RtcVideoView getRtcVideoView(@NonNull KSRTCRenderMode renderMode) {
        getRtcVideoViewOrCreate(renderMode);
        isFixedRenderMode = false;
        updateRemoteRenderMode();
        return rtcVideoView;
    }

    /**
     * On the first call builds the engine texture view and wraps it; if RtcProxy returns no view
     * or the view has no context, rtcVideoView stays null and the caller receives null.
     */
    private void getRtcVideoViewOrCreate(@Nullable KSRTCRenderMode renderMode) {
        LogUtil.d(TAG, "getRtcVideoViewOrCreate | userId = " + uid + "  renderMode = " + renderMode);
        if (rtcVideoView == null) {
            LogUtil.d(TAG, "getRtcVideoViewOrCreate | rtcVideoView == null create with: renderMode = [" + renderMode + "]");
            TextureView textureView;
            // The local user's stream is addressed as 0 in the engine; e.g. with local id 1005,
            // uid 0 and uid 1005 both request stream 0.
            if (uid == 0 || uid == getLocalAgoraUid()) {
                textureView = RtcProxy.getInstance().getVideoTextureView(0 ,renderMode);
            } else {
                textureView = RtcProxy.getInstance().getVideoTextureView(uid, renderMode);
            }
            if (textureView != null) {
                Context context = textureView.getContext();
                if (context != null) {
                    rtcVideoView = new RtcTextureVideoView(context, textureView, uid);
                }
            }
        }else {
            // For an existing view the requested mode is overridden: the floating window forces
            // HIDDEN, then a share stream forces FIT, so a share stream shown in the floating
            // window still ends up FIT.
            boolean isFloatShowIng = isFloatShowIng();
            if (isFloatShowIng) {
                renderMode = KSRTCRenderMode.RENDER_MODE_HIDDEN;
            }

            if(isShare()){
                renderMode = KSRTCRenderMode.RENDER_MODE_FIT;
            }

            LogUtil.d(TAG, "getRtcVideoViewOrCreate | rtcVideoView no null with: renderMode = [" + renderMode + "] isFloatShowIng = [" + isFloatShowIng + "] uid = [" + uid + "]");
            if (uid == 0 || uid == getLocalAgoraUid()) {
                RtcProxy.getInstance().setRemoteRenderMode(0, renderMode);
            }else{
                //????这里真的能修改吗？
                RtcProxy.getInstance().setRemoteRenderMode(uid, renderMode);
            }
        }

        // Runs on both paths, so a reused view that is already receiving frames also gets its
        // loading indicator cleared.
        checkLoadingNeedHide();
    }

    /**
     * True only when the floating window is showing and its camera user is this stream: either
     * both ids count as local (0 or the local id), or the camera's id equals uid exactly. E.g. uid
     * 0 with a camera id equal to the local id gives true.
     */
    private boolean isFloatShowIng() {
        MeetingEnginePlugin meetingEnginePlugin = MeetingEnginePlugin.INSTANCE;
        boolean isFloatShow = meetingEnginePlugin.isFloatShow();
        boolean isFloatShowIng = false;
        if (isFloatShow) {
            CombUser combUser = meetingEnginePlugin.getFloatUser();
            if (combUser == null) {
                return false;
            }

            MeetingUserBean cameraBean = combUser.getCameraUser();
            if (cameraBean == null) {
                return false;
            }

            boolean isRemoteUid = uid == 0 || uid == getLocalAgoraUid();
            boolean isCameraAgoraUid = cameraBean.getAgoraUserId() == 0 || cameraBean.getAgoraUserId() == getLocalAgoraUid();

            isFloatShowIng = (isRemoteUid && isCameraAgoraUid) || cameraBean.getAgoraUserId() == uid;
        }
        return isFloatShowIng;
    }

    /**
     * 共享流的订阅id以2开头
     */
    private boolean isShare() {
        boolean isShare = false;
        try {
            // Tests the decimal text of uid, e.g. 2001 gives true and 1200 gives false; a negative
            // uid starts with '-' and gives false.
            if (String.valueOf(uid).startsWith("2")){
                isShare = true;
            }
        } catch (Exception e) {
        }
        return isShare;
    }

    public int getUid() {
        return uid;
    }

    public String getUserID() {
        return userID;
    }

    public TextureView getTextureView() {
        return getTextureView(KSRTCRenderMode.RENDER_MODE_HIDDEN);
    }

    /**
     * Creates and caches its own texture view, independent of rtcVideoView, so the requested mode
     * applies only when that view is first created; afterwards only updateRemoteRenderMode adjusts
     * the mode, and only for a positive uid.
     */
    public TextureView getTextureView(@NonNull KSRTCRenderMode renderMode) {
        if (textureView == null) {
            LogUtil.d(TAG, "getTextureView | textureView == null create");
            if (uid == 0 || uid == getLocalAgoraUid()) {
                textureView = RtcProxy.getInstance().getVideoTextureView(0, renderMode);
            } else {
                textureView = RtcProxy.getInstance().getVideoTextureView(uid, renderMode);
            }
        }

        isFixedRenderMode = false;
        updateRemoteRenderMode();
        return textureView;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    /**
     * Re-derives the render mode right away unless a fixed-mode getter has pinned it.
     */
    public void setRotation(int rotation) {
        IntValueLogger.logIntValue(rotation,"setRotation | rotation=","VideoSession");
        this.rotation = rotation;
        if(!isFixedRenderMode){
            updateRemoteRenderMode();
        }
    }

    /**
     * Only stores the id; a view already created keeps the id it was built with until onDestory
     * clears it.
     */
    public void setUid(int uid) {
        LogUtil.d(TAG, "setUid() called with: uid = [" + uid + "]");
        this.uid = uid;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Derives the mode from rotation: 0 or 180 give FIT, while 90, 270 and the unset -1 give
     * HIDDEN. Returns early for uid 0 or below, so the local stream addressed as 0 is never
     * updated here, and uid is passed as is without the local-to-0 mapping.
     */
    public void updateRemoteRenderMode() {
        if(uid<=0){
            return;
        }
        KSRTCRenderMode renderMode = KSRTCRenderMode.RENDER_MODE_HIDDEN;
        if(rotation>=0&&rotation!=90&&rotation!=270){
            renderMode = KSRTCRenderMode.RENDER_MODE_FIT;
        }
        LogUtil.d(TAG,"updateRemoteRenderMode ,uid:"+uid+"this.rotation:"+this.rotation+",renderMode:"+renderMode);
        RtcProxy.getInstance().setRemoteRenderMode(uid, renderMode);
    }

    /**
     * Sends the given mode right away with the local-to-0 mapping, without changing the fixed-mode
     * flag or consulting rotation.
     */
    public void updateRenderMode(KSRTCRenderMode renderMode) {
        LogUtil.d(TAG, "updateRenderMode() called with: renderMode = [" + renderMode + "]");
        if (uid == 0 || uid == getLocalAgoraUid()) {
            RtcProxy.getInstance().setRemoteRenderMode(0, renderMode);
        } else {
            RtcProxy.getInstance().setRemoteRenderMode(uid, renderMode);
        }
    }

    /**
     * Posts the teardown to MeetingHandler, so the view is released later rather than during this
     * call; nulling the field makes the next getter create a new view.
     */
    public void onDestory(){
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                if (rtcVideoView != null) {
                    rtcVideoView.onDestory();
                    rtcVideoView.setVisibility(View.GONE);
                    rtcVideoView = null;
                    LogUtil.d(TAG,"rtcVideoView.onDestory()");
                }
            }
        });
    }

    /**
     * Only schedules when the conditions already hold; the runnable checks them again when it
     * fires.
     */
    private void checkLoadingNeedHide() {
        if (needHideLoading()) {
            ThreadManager.getInstance().runOnUiDelayed(hideLoadingRunnable, 500);
        }
    }

    /**
     * All four conditions must hold: a view exists, the stream is not muted, the indicator is
     * still showing, and both frame sides are above 0.
     */
    public boolean needHideLoading() {
        return rtcVideoView != null && !isMuted && rtcVideoView.isLoading() && frameWidth > 0 && frameHeight > 0;
    }

    public void hideLoadingView() {
        if (rtcVideoView != null) {
            ThreadManager.getInstance().runOnUi(() -> {
                // Reads the field again on the UI thread into a local, since onDestory may have
                // nulled it after the outer check.
                RtcTextureVideoView view = rtcVideoView;
                if (view != null) {
                    view.hideLoading();
                }
            });
        }
    }


    /**
     * Pins the mode like the single-argument overload, and can also raise a newly created texture
     * view above its siblings.
     */
    public RtcVideoView getRtcVideoViewFixedMode(@NonNull KSRTCRenderMode renderMode, boolean isBringToFront) {
        LogUtil.d(TAG, "getRtcVideoViewFixedMode | renderMode = "+renderMode+"     isBringToFront = "+isBringToFront);
        getRtcVideoViewOrCreate(renderMode, isBringToFront);
        isFixedRenderMode = true;
        return rtcVideoView;
    }

    /**
     * Differs from the single-argument version in two ways: bringToFront is applied only when the
     * view is first created, and an existing view gets the floating-window override but no
     * share-stream FIT override.
     */
    private void getRtcVideoViewOrCreate(@Nullable KSRTCRenderMode renderMode, boolean isBringToFront) {
        AgoraLogger.appendBooleanAndLog(
                new StringBuilder("getRtcVideoViewOrCreate | userId = ").append(uid).append("  renderMode = ")
                        .append(renderMode).append("   isBringToFront = "),
                 isBringToFront,
                TAG
        );

        if (rtcVideoView == null) {
            LogUtil.d(TAG, "getRtcVideoViewOrCreate | rtcVideoView == null create with: renderMode = [" + renderMode + "]");
            TextureView textureView;
            if (uid == 0 || uid == getLocalAgoraUid()) {
                textureView = RtcProxy.getInstance().getVideoTextureView(0 ,renderMode);
            } else {
                textureView = RtcProxy.getInstance().getVideoTextureView(uid, renderMode);
            }

            if (textureView != null) {
                Context context = textureView.getContext();
                if (context != null) {
                    rtcVideoView = new RtcTextureVideoView(context, textureView, uid);
                    if(isBringToFront){
                        textureView.bringToFront();
                    }
                }
            }
        }else {
            boolean isFloatShowIng = isFloatShowIng();
            LogUtil.d(TAG, "getRtcVideoViewOrCreate | rtcVideoView no null with: renderMode = [" + renderMode + "] isFloatShowIng = [" + isFloatShowIng + "]");
            if (isFloatShowIng) {
                renderMode = KSRTCRenderMode.RENDER_MODE_HIDDEN;
            }
            if (uid == 0 || uid == getLocalAgoraUid()) {
                RtcProxy.getInstance().setRemoteRenderMode(0, renderMode);
            }else{
                //????这里真的能修改吗？
                RtcProxy.getInstance().setRemoteRenderMode(uid, renderMode);
            }
        }

        checkLoadingNeedHide();
    }
}
