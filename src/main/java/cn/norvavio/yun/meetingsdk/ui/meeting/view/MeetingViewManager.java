/*
 * Abstract manager for the meeting screen's four containers: top, body, bottom and error.
 * Subclasses provide the container FrameLayouts, full-screen state and fragment lookup by tag. The
 * base class supplies the container resource ids, the list of container tags, and no-op defaults
 * for the meeting controls. The error page is built lazily on the error container and cached.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view;

import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingMainCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bean.MeetingViewBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.IMeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.MeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;

import java.util.ArrayList;
import java.util.List;

public abstract class MeetingViewManager implements IMeetingMainCtrl {

    /**
     * Filled in the order top, body, bottom, error; stays empty when the main view is null.
     */
    public List<String> mTagList = new ArrayList<>();

    /**
     * Starts empty; nothing in this class adds to it.
     */
    public List<IMeetingChildView> meetingChildViews = new ArrayList<>();

    private IMeetingMainView mIMeetingMainView;

    private IMeetingErrorView meetingErrorView;

    public MeetingViewManager(IMeetingMainView iMeetingMainView) {
        this.mIMeetingMainView = iMeetingMainView;
        // With no main view the tag list is left empty.
        if (iMeetingMainView == null) {
            return;
        }
        mTagList.add(TAG.TAG_VIEW_TOP);
        mTagList.add(TAG.TAG_VIEW_BODY);
        mTagList.add(TAG.TAG_VIEW_BOTTOM);
        mTagList.add(TAG.TAG_VIEW_ERROR);
    }

    public abstract FrameLayout getTopView();

    public abstract FrameLayout getBodyView();

    public abstract FrameLayout getBottomView();

    public abstract FrameLayout getErrorView();

    public abstract boolean isFullScreen();

    public abstract void showTopBackView();

    abstract public IMeetingChildView getFragmentByTag(String tag);

    abstract public MeetingViewBean getFragmentBeanByTag(String tag);

    /**
     * Ids of the four container views in the R_2 resource class.
     */
    public int getTopId() {
        return R_2.id.fl_top_container;
    }

    public int getBodyId() {
        return R_2.id.fl_body_container;
    }

    public int getBottomId() {
        return R_2.id.fl_bottom_container;
    }

    public int getErrorId() {
        return R_2.id.fl_error_container;
    }

    /**
     * Tag strings used for the containers in mTagList.
     */
    public static class TAG {
        public static final String TAG_VIEW_BODY = "view_body";
        public static final String TAG_VIEW_TOP = "view_top";
        public static final String TAG_VIEW_BOTTOM = "view_bottom";
        public static final String TAG_VIEW_ERROR = "view_error";
    }

    /**
     * Both content margins default to 0.
     */
    @Override
    public int getContentMarginTop() {

        return 0;
    }

    @Override
    public int getContentMarginBottom() {
        return 0;
    }

    /**
     * Returns 0 for every tag unless a subclass overrides it.
     */
    @Override
    public int getContainerId(String tag) {
        return 0;
    }

    // 会议相关业务接口  start
    @Override
    public void resetMeeting() {

    }

    @Override
    public void joinMeeting(CreateMeetingInfo info) {

    }

    @Override
    public void joinRtcChannel() {

    }

    @Override
    public void enterMeeting(String meetingId, String meetingNo, String type) {

    }

    @Override
    public void finishMeeting() {

    }

    @Override
    public void leaveMeeting() {

    }

    @Override
    public void leaveRtcChannel() {

    }

    @Override
    public void destroyMeeting() {

    }

    @Override
    public void setTimeWarnBar(boolean isShow) {

    }

    @Override
    public void setTvTipsBar(boolean isShow) {

    }

    /**
     * Top, body and bottom views are null by default.
     */
    @Override
    public IMeetingTopView getMeetingTopView() {
        return null;
    }

    @Override
    public IMeetingBodyView getMeetingBodyView() {
        return null;
    }

    @Override
    public IMeetingBottomView getMeetingBottomView() {
        return null;
    }

    /** The error page of the error container (null while the layout has none). */
    @Override
    public IMeetingErrorView getMeetingErrorView() {
        // Built only once, from the first non-null error container; later calls return the cached
        // page even if getErrorView changes, and while the container is null each call tries
        // again.
        if (meetingErrorView == null && getErrorView() != null) {
            meetingErrorView = MeetingErrorView.in(getErrorView());
        }
        return meetingErrorView;
    }

    // 会议相关业务接口  end

    @Override
    public void showBackBt() {

    }

    @Override
    public void hideBackBt() {

    }

    @Override
    public void clickBackBt() {

    }

    @Override
    public void goneTopBackView() {

    }

    /**
     * Reports no back button by default; the back-button methods above do nothing.
     */
    @Override
    public boolean isShowBackBt() {
        return false;
    }

    @Override
    public View getIvBackView() {
        // The view getters below return null by default.
        return null;
    }

    @Override
    public View getIvMember() {
        return null;
    }

    @Override
    public View getIvAudioView() {
        return null;
    }
}
