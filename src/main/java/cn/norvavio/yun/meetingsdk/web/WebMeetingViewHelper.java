/*
 * Static fallbacks for IWebMeetingView members that take the view first and ignore it. Every
 * method but isPortraitLayoutMode does nothing, and that one reports portrait.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.view.View;

/**
 * Default implementations for {@link IWebMeetingView}.
 */
public final class WebMeetingViewHelper {
    public static boolean isPortraitLayoutMode(IWebMeetingView webMeetingView) {
        // Always true, whatever the view's real orientation or layout.
        return true;
    }

    public static void autoSetLandScape(IWebMeetingView webMeetingView) {
    }

    public static void onClickShowSummaryPopPanel(IWebMeetingView webMeetingView, View view) {
    }

    public static void hideMeetingView(IWebMeetingView webMeetingView) {
    }

    /**
     * qosEventCode is ignored, so nothing about network status is shown.
     */
    public static void showNetStatus(IWebMeetingView webMeetingView,int qosEventCode) {
    }

    public static void fullScreenMeetingView(IWebMeetingView webMeetingView,boolean isFullScreen) {
    }

    // Defaults of the IWebMeetingView members a view without its own handling leaves alone.
    public static void setPadScreenLandscape(IWebMeetingView webMeetingView, boolean padLandscape) {
    }

    /**
     * Empty body; no whiteboard fragment is opened.
     */
    public static void openWhiteboardFragment(IWebMeetingView webMeetingView) {
    }

    public static void onClickInviteShare(IWebMeetingView webMeetingView) {
    }

    public static void postOrientationMode(IWebMeetingView webMeetingView, int orientation) {
    }
}
