package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import android.content.res.Configuration;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;

/**
 * Foldable screens: a fold or unfold changes the layout between phone and pad, which rebuilds
 * the meeting views and re-applies the speaker route once the size has settled.
 */
public interface IMeetingEngineFoldScreenPlugin {
    /** Applies the pending speaker route after a fold change; returns whether one was pending. */
    boolean handlerSpeakerRouteForFoldScreen();

    void onConfigurationChanged(Configuration newConfig);

    void reloadView(MeetingViewManager meetingViewManager);
}
