/*
 * Collects static counterparts of many IMeetingEngine methods, each taking the engine as its first
 * argument followed by that method's own parameters. The void ones have empty bodies, and the
 * value-returning ones hand back fixed values: false for the boolean checks except
 * isPortraitLayoutMode, which gives true, 0 for the int ones and null for the plugin getters. Only
 * collapseMeetlessMobileWebView reads the engine argument, and it delegates to
 * closeMeetlessMobileWebView. The class holds no fields, so no call changes what a later call
 * sees.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingAISummaryPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingCaptionsPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.IVoiceMotivateListener;

import org.jetbrains.annotations.Nullable;

/**
 * Final and without fields; every member is static.
 */
public final class MeetingEngineStaticHelper {

    /**
     * Takes the engine first and otherwise matches IMeetingEngine.setApplyTips(int); the body is
     * empty, so calling it changes nothing.
     */
    public static void setApplyTips(IMeetingEngine meetingEngine, int acceptType) {
    }

    public static void backMeetingActivity(IMeetingEngine meetingEngine) {
    }

    public static void clickBackBt(IMeetingEngine meetingEngine) {
    }

    public static void destroyData(IMeetingEngine meetingEngine) {
    }

    public static void exitMeeting(IMeetingEngine meetingEngine) {
    }

    public static void setSpeakApplyTips(IMeetingEngine meetingEngine, int acceptType) {
    }

    public static void disableMicIconIfNeed(IMeetingEngine meetingEngine) {
    }

    public static void addVoiceMotivateLis(IMeetingEngine meetingEngine, IVoiceMotivateListener listener) {
    }

    public static void initCtrollers(IMeetingEngine meetingEngine) {
    }

    public static void initManager(IMeetingEngine meetingEngine) {
    }

    public static void rejoinMeeting(IMeetingEngine meetingEngine) {
    }

    public static void hideNetStatusTip(IMeetingEngine meetingEngine, int tipType) {
    }

    public static void enableAIDeNoise(IMeetingEngine meetingEngine, boolean enableAIDeNoise) {
    }

    public static void showNetStatusTip(IMeetingEngine meetingEngine, int tipType) {
    }

    public static void resetMeetingStatus(IMeetingEngine meetingEngine) {
    }

    public static void removeChildViews(IMeetingEngine meetingEngine) {
    }

    public static void reLoadMeeting(IMeetingEngine meetingEngine) {
    }

    public static void showContentForScreen(IMeetingEngine meetingEngine, IRecyclerItemType data, Context context) {
    }

    /**
     * Counterpart of IMeetingEngine.showContentForScreen(IRecyclerItemType, String) under a
     * different name; the body is empty.
     */
    public static void showContentForScreenByText(IMeetingEngine meetingEngine, IRecyclerItemType data, String type) {
    }

    public static void showTopBackBt(IMeetingEngine meetingEngine) {
    }

    public static void stopScreenShareServiceMySelf(IMeetingEngine meetingEngine) {
    }

    public static void showFragment(IMeetingEngine meetingEngine, String tag, Fragment fragment) {
    }

    public static void showMeetingInfoFragment(IMeetingEngine meetingEngine) {
    }

    public static void showSettingFragment(IMeetingEngine meetingEngine) {
    }

    public static void showUserListFragment(IMeetingEngine meetingEngine) {
    }

    public static void showVpControlFragment(IMeetingEngine meetingEngine) {
    }

    public static void removeVoiceMotivateLis(IMeetingEngine meetingEngine, IVoiceMotivateListener listener) {
    }

    public static void afterViewInit(IMeetingEngine meetingEngine) {
    }

    public static void audioPermissionGrantedOrRefuse(IMeetingEngine meetingEngine, @Nullable Boolean granted) {
    }

    public static void closeAllPanelFragment(IMeetingEngine meetingEngine) {
    }

    public static void closeCoverMeetingPageFragment(IMeetingEngine meetingEngine) {
    }

    public static void checkNotificationPermissionAndShowTips(IMeetingEngine meetingEngine) {
    }

    public static void dismissSharePanel(IMeetingEngine meetingEngine) {
    }

    public static void showUserListFragmentByPop(IMeetingEngine meetingEngine, int tab) {
    }

    public static void closeIMConnection(IMeetingEngine meetingEngine) {
    }

    /**
     * Counterpart of the IMeetingEngine.showUserListFragment(int) overload under a different name;
     * the tab value is ignored.
     */
    public static void showUserListFragmentByIndex(IMeetingEngine meetingEngine, int tab) {
    }

    /**
     * Returns false for every engine, without asking it.
     */
    public static boolean isChatOver(IMeetingEngine meetingEngine) {
        return false;
    }

    public static void hideAllPanelFragment(IMeetingEngine meetingEngine) {
    }

    @Deprecated
    public static boolean collapseMeetlessMobileWebView(IMeetingEngine meetingEngine) {
        // Delegates directly, so its result is exactly that of closeMeetlessMobileWebView; a null
        // engine throws NullPointerException here, unlike in the other helpers, which never touch
        // it.
        return meetingEngine.closeMeetlessMobileWebView();
    }

    public static void hideTopBackBt(IMeetingEngine meetingEngine) {
    }

    public static void handlerCloseMeeting(IMeetingEngine meetingEngine) {
    }

    public static void reConnectedWebsocket(IMeetingEngine meetingEngine) {
    }

    public static void setAudioDevice(IMeetingEngine meetingEngine, String deviceId) {
    }

    public static void resetData(IMeetingEngine meetingEngine) {
    }

    public static void keepScreenOn(IMeetingEngine meetingEngine, boolean isKeepScreenOn) {
    }

    /**
     * Always 0, whatever the engine's channel state.
     */
    public static int leaveChannel(IMeetingEngine meetingEngine) {
        return 0;
    }

    /**
     * This getter and the two plugin getters below return null, so a caller that uses the result
     * without a null check throws NullPointerException.
     */
    public static FileSharePlugin getFileSharePlugin(IMeetingEngine meetingEngine) {
        return null;
    }

    public static MeetingAISummaryPlugin getMeetingAISummaryPlugin(IMeetingEngine meetingEngine) {
        return null;
    }

    public static MeetingCaptionsPlugin getMeetingCaptionsPlugin(IMeetingEngine meetingEngine) {
        return null;
    }

    /**
     * Reports a height of 0 regardless of layout.
     */
    public static int getBottomHeight(IMeetingEngine meetingEngine) {
        return 0;
    }

    /**
     * Mirrors only the three-argument handlerLeaveMeeting form; the user and status are accepted
     * and then dropped.
     */
    public static void handlerLeaveMeeting(IMeetingEngine meetingEngine, CombUser combUser, int status) {
    }

    public static void sendMeetingHangupCancelMsg(IMeetingEngine meetingEngine) {
    }

    /**
     * Returns false without requesting anything, so no permission prompt appears.
     */
    public static boolean requestAudioPermission(IMeetingEngine meetingEngine) {
        return false;
    }

    public static boolean isMeetlessMobileWebViewVisible(IMeetingEngine meetingEngine) {
        return false;
    }

    /**
     * The one boolean helper that returns true, so callers branch as if the layout were portrait.
     */
    public static boolean isPortraitLayoutMode(IMeetingEngine meetingEngine) {
        return true;
    }

    /**
     * Reports no fragment as shown, whatever the tag, null included.
     */
    public static boolean isShowFragment(IMeetingEngine meetingEngine, String tag) {
        return false;
    }

    public static void joinMeetingCore(IMeetingEngine meetingEngine, RtcDetailInfoBus.RtcInfo rtcInfo) {
    }

    public static void loadImage(IMeetingEngine meetingEngine, String avatar, ImageView ivUserAvatar, int avatarSize) {
    }

    /**
     * The body is empty, so nothing is sent.
     */
    public static void sendStartMeetingTV(IMeetingEngine meetingEngine) {
    }
}
