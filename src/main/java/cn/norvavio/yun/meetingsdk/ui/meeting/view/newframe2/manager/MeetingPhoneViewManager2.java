/*
 * Phone layout manager. getFragmentBeanByTag builds a region's child through createChildView, adds
 * it to meetingChildViews and keeps it in the typed field. Those fields then answer
 * getFragmentByTag, the getMeeting*View getters and the back button calls. The containers are
 * looked up in rootView each time they are asked for. destroyMeeting drops the root and all
 * children, after which the lookups return null and the checks return false.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager;

import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bean.MeetingViewBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.view.MeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.MeetingTopView;

/**
 * Phone layout of the meeting screen: top bar, paged body and bottom bar, each a child fragment in
 * its container of the main view's root. One PageManager2 keeps the three on the same tab. The
 * error region has no child view; the remaining-time warning bar is the main view's own.
 */
public class MeetingPhoneViewManager2 extends MeetingViewManager {
    protected View rootView;
    protected IMeetingTopView topView;
    protected IMeetingBodyView bodyView;
    protected IMeetingBottomView bottomView;
    private final PageManager2 pageManager2;

    public MeetingPhoneViewManager2(MeetingMainView mainView) {
        super(mainView);
        rootView = mainView.mRootView;
        // With no engine, pageManager2 stays null, and the top, body and bottom views are each
        // given null.
        pageManager2 = mainView.getEngine() != null ? new PageManager2(mainView.getEngine()) : null;
    }

    /** Builds the child view of a region, or null for a region without one. */
    protected MeetingChildBaseView createChildView(String tag) {
        if (TAG.TAG_VIEW_TOP.equals(tag)) {
            MeetingTopView view = new MeetingTopView();
            view.setPageManager2(pageManager2);
            return view;
        } else if (TAG.TAG_VIEW_BODY.equals(tag)) {
            MeetingBodyView view = new MeetingBodyView();
            view.setPageManager2(pageManager2);
            return view;
        } else if (TAG.TAG_VIEW_BOTTOM.equals(tag)) {
            MeetingBottomView view = new MeetingBottomView();
            view.setPageManager2(pageManager2);
            return view;
        }
        return null;
    }

    @Override
    public MeetingViewBean getFragmentBeanByTag(String tag) {
        MeetingChildBaseView view = createChildView(tag);
        // The error tag and unknown tags give no bean and register nothing.
        if (view == null) {
            return null;
        }
        view.setViewTag(tag);
        meetingChildViews.add(view);
        Class aClass;
        // Any view that is neither top nor body is cast as the bottom view, so an override of
        // createChildView may return only these three kinds.
        if (view instanceof IMeetingTopView) {
            topView = (IMeetingTopView) view;
            aClass = IMeetingTopView.class;
        } else if (view instanceof IMeetingBodyView) {
            bodyView = (IMeetingBodyView) view;
            aClass = IMeetingBodyView.class;
        } else {
            bottomView = (IMeetingBottomView) view;
            aClass = IMeetingBottomView.class;
        }
        return new MeetingViewBean<>(tag, aClass, view, view);
    }

    @Override
    public IMeetingChildView getFragmentByTag(String tag) {
        // Returns the view stored by getFragmentBeanByTag. It is null before that bean is built
        // and after destroyMeeting.
        if (TAG.TAG_VIEW_TOP.equals(tag)) {
            return topView;
        } else if (TAG.TAG_VIEW_BODY.equals(tag)) {
            return bodyView;
        } else if (TAG.TAG_VIEW_BOTTOM.equals(tag)) {
            return bottomView;
        }
        return null;
    }

    /** The body's pages keep clear of the bottom bar, by its height as the pad's grid does. */
    @Override
    public int getContentMarginBottom() {
        // Pixel size of the bar height dimension; 0 once destroyMeeting has cleared rootView.
        return rootView != null ? rootView.getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_bottom_bar_height) : 0;
    }

    @Override
    public int getContainerId(String tag) {
        if (TAG.TAG_VIEW_TOP.equals(tag)) {
            return getTopId();
        } else if (TAG.TAG_VIEW_BODY.equals(tag)) {
            return getBodyId();
        } else if (TAG.TAG_VIEW_BOTTOM.equals(tag)) {
            return getBottomId();
        } else if (TAG.TAG_VIEW_ERROR.equals(tag)) {
            return getErrorId();
        }
        // 0 for any tag not listed.
        return 0;
    }

    private FrameLayout findContainer(int id) {
        // The cast requires each container in the layout to be a FrameLayout. It is null when the
        // id is not found or rootView is cleared.
        return rootView != null ? (FrameLayout) rootView.findViewById(id) : null;
    }

    @Override
    public FrameLayout getTopView() {
        return findContainer(getTopId());
    }

    @Override
    public FrameLayout getBodyView() {
        return findContainer(getBodyId());
    }

    @Override
    public FrameLayout getBottomView() {
        return findContainer(getBottomId());
    }

    @Override
    public FrameLayout getErrorView() {
        return findContainer(getErrorId());
    }

    /** Shows or hides the remaining-time warning bar of the main view's layout. */
    @Override
    public void setTimeWarnBar(boolean isShow) {
        View bar = rootView != null ? rootView.findViewById(R_2.id.ll_duration_warning_bar) : null;
        if (bar != null) {
            bar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /** Full screen while the top bar is hidden. */
    @Override
    public boolean isFullScreen() {
        FrameLayout top = getTopView();
        // Both INVISIBLE and GONE count as hidden. A missing top container reads as not full
        // screen.
        return top != null && top.getVisibility() != View.VISIBLE;
    }

    @Override
    public void showTopBackView() {
        // The top-back and back-button pairs are aliases of each other.
        showBackBt();
    }

    @Override
    public void showBackBt() {
        View back = getIvBackView();
        if (back != null) {
            back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBackBt() {
        View back = getIvBackView();
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }

    @Override
    public void goneTopBackView() {
        hideBackBt();
    }

    @Override
    public void clickBackBt() {
        View back = getIvBackView();
        if (back != null) {
            // performClick runs the back view's own click listener. Nothing happens before the top
            // view exists.
            back.performClick();
        }
    }

    @Override
    public boolean isShowBackBt() {
        View back = getIvBackView();
        return back != null && back.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getIvBackView() {
        return topView != null ? topView.getIvBack() : null;
    }

    @Override
    public IMeetingTopView getMeetingTopView() {
        return topView;
    }

    @Override
    public IMeetingBodyView getMeetingBodyView() {
        return bodyView;
    }

    @Override
    public IMeetingBottomView getMeetingBottomView() {
        return bottomView;
    }

    @Override
    public void destroyMeeting() {
        // Afterwards getContentMarginBottom returns 0, isFullScreen and isShowBackBt return false,
        // and the back button calls do nothing.
        rootView = null;
        topView = null;
        bodyView = null;
        bottomView = null;
        meetingChildViews.clear();
    }
}
