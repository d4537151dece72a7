/*
 * Receives refresh requests for local and remote audio and video, and logs each one. Remote
 * requests are posted to the UI thread through ThreadManager and reach refresh with a type code: 1
 * for video and 2 for audio. Local requests only log, on the calling thread. The engine and the
 * member grid adapter are stored when the manager is constructed.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.refresh;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.adapter.MemberGridAdapter2;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;

public class MeetingRefreshManager implements IMeetingRefresh {
    private static final String TAG = "MeetingListRefreshManager";
    private IMeetingEngine mEngine;
    private MemberGridAdapter2 mAdapter;

    public MeetingRefreshManager(IMeetingEngine engine, MemberGridAdapter2 adapter) {
        mEngine = engine;
        mAdapter = adapter;
    }

    private void refreshListItem() {

    }

    //远程用户
    @Override
    public void notifyRemoteVideoRefresh(final int agoraUid) {
        LogUtil.d(TAG, "notifyRemoteVideoRefresh() called with: uid = [" + agoraUid + "]");
        // The uid is a final parameter so the posted Runnable can still read it when it runs later
        // on the UI thread.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // 1: video
                refresh(agoraUid, 1);
            }
        });
    }

    //远程用户
    @Override
    public void notifyRemoteAudioRefresh(final int agoraUid) {
        LogUtil.d(TAG, "notifyRemoteAudioRefresh ,agoraId:" + agoraUid);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // 2: audio
                refresh(agoraUid, 2);
            }
        });
    }

    // 本地用户
    @Override
    public void notifyLocalVideoRefresh() {
        LogUtil.d(TAG, "notifyLocalVideoRefresh() called");
    }

    // 本地用户
    @Override
    public void notifyLocalAudioRefresh() {
        LogUtil.d(TAG, "notifyLocalAudioRefresh() called");
    }

    /**
     * Logs the uid with its type code. For example, an audio refresh for uid 42 logs agoraUid 42
     * and type 2.
     */
    private void refresh(int agoraUid, int type) {

        LogUtil.d(TAG, "notifyItemUpdate() called with: agoraUid = [" + agoraUid + "], type = [" + type + "]");

    }
}
