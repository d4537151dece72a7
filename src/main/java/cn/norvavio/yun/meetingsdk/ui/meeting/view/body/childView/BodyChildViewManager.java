/*
 * Creates three overlapping full-size child views for the selected user inside the body root and
 * passes every lifecycle call and body-state change on to them. Until buildAllDefaultViews has
 * run, and again after destroy, the map is empty and every forwarding loop skips all keys. Each
 * broadcast walks the keys in the order 1, 4, 2, the order in which the containers were added.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.MeetingBodyChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle;

/**
 * Builds the big views of the selected user in the body root, each in its own full-size
 * container, and passes every body state change on to all of them. Keys: 1 avatar, 2 status bar,
 * 4 big video. The avatar lies at the bottom, the video over it, the status bar on top.
 */
public class BodyChildViewManager implements ViewLifeCycle {
    /**
     * Keyed by the numbers the class comment lists; getChildView returns null for any other key.
     */
    private final SparseArray<MeetingBodyChildBaseView> childViews = new SparseArray<>();
    /**
     * Order of every loop, matching the order in which the containers go into rootView; a
     * ViewGroup by default draws later children over earlier ones, which gives the stacking.
     */
    private final int[] order = {1, 4, 2};
    private Context context;
    private ViewGroup rootView;
    private IMeetingEngine meetingEngine;

    public BodyChildViewManager(Context context, ViewGroup rootView, IMeetingEngine meetingEngine) {
        this.context = context;
        this.rootView = rootView;
        this.meetingEngine = meetingEngine;
    }

    /**
     * Returns without effect once destroy has cleared context and rootView, so a destroyed manager
     * cannot be rebuilt. Each call that gets past the check adds three more containers to rootView
     * and replaces the map entries.
     */
    public void buildAllDefaultViews() {
        if (context == null || rootView == null) {
            return;
        }
        childViews.put(1, new UserIconBigView(context, newContainer(-1)));
        childViews.put(4, new BigUserVideoView(context, newContainer(R.id.fl_video_container)));
        childViews.put(2, new UserStatusBarBigView(context, newContainer(-1)));
        for (int key : order) {
            childViews.get(key).setCallback(meetingEngine);
        }
    }

    /**
     * An id of -1 means none is set; -1 equals View.NO_ID, a new view's default. Only the video
     * container gets R.id.fl_video_container, so it alone can be found by that id from rootView.
     */
    private FrameLayout newContainer(int id) {
        FrameLayout container = new FrameLayout(context);
        if (id != -1) {
            container.setId(id);
        }
        // MATCH_PARENT in both directions makes all three containers cover the same area, so the
        // layers overlap exactly.
        rootView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    public MeetingBodyChildBaseView getChildView(int key) {
        return childViews.get(key);
    }

    @Override
    public void initViews() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).initViews();
        }
    }

    /**
     * Not part of ViewLifeCycle, so a caller must call it separately, after buildAllDefaultViews;
     * before that the map is empty.
     */
    public void setListener() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).setListener();
        }
    }

    /**
     * Views are destroyed in layer order before the map is cleared; dropping the references
     * afterwards makes every later call do nothing.
     */
    @Override
    public void destroy() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).destroy();
        }
        childViews.clear();
        context = null;
        rootView = null;
        meetingEngine = null;
    }

    /** True when one of the views handled back. */
    @Override
    public boolean handleBack() {
        // Stops at the first view, in order 1, 4, 2, that handles back; the views after it are not
        // asked.
        for (int key : order) {
            if (childViews.get(key) != null && childViews.get(key).handleBack()) return true;
        }
        return false;
    }

    public void enterUnJoinMemberBigView(MeetingUnjoinedUser unjoinedUser) {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).enterUnJoinMemberBigView(unjoinedUser);
        }
    }

    /**
     * Every layer gets the same arguments and picks what it needs: the avatar layer uses only
     * picture and name, while the status bar also uses hasVideoView and meetingData.
     */
    public void updateSelectedUserFullscreenView(IMeetingEngine engine, CombUser combUser, MeetingData meetingData, boolean hasVideoView) {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).updateSelectedUserFullscreenView(engine, combUser, meetingData, hasVideoView);
        }
    }

    public void setRootBackgroundTransparent(boolean isTransparent) {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).setRootBackgroundTransparent(isTransparent);
        }
    }

    public void enterGridView() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).enterGridView();
        }
    }

    public void enterUnjoinedUserView() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).enterUnjoinedUserView();
        }
    }

    public void enterSelectedUserView() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).enterSelectedUserView();
        }
    }

    public void enterDocShareView() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).enterDocShareView();
        }
    }

    public void enterScreenShareView() {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).enterScreenShareView();
        }
    }

    public void videoFullscreen(boolean isFullscreen) {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).videoFullscreen(isFullscreen);
        }
    }

    public void docFullscreen(boolean isFullscreen) {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).docFullscreen(isFullscreen);
        }
    }

    public void screenShareFullscreen(boolean isFullscreen) {
        for (int key : order) {
            if (childViews.get(key) != null) childViews.get(key).screenShareFullscreen(isFullscreen);
        }
    }
}
