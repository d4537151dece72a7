/*
 * Supplies the view layout for a chat call. Only the body slot, tagged "view_body", is backed by a
 * view; the top, bottom and error slots report null views. getFragmentBeanByTag builds the body
 * fragment and keeps it both as chatCallFragment and in meetingChildViews. joinMeeting forwards to
 * those children, and destroyMeeting drops every reference. Most lifecycle and back-button hooks
 * do nothing, and tip-bar changes only reset the body grid's top margin on the UI thread.
 */
package cn.norvavio.yun.meetingsdk.chatcall.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.ChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bean.MeetingViewBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.IMeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话 场景 定制化 会议 View 管理类
 */
public final class ChatCallViewManager extends MeetingViewManager {

    public View rootView;
    public FrameLayout bodyContainer;

    public ChatCallFragment chatCallFragment;

    /**
     * The root view comes from the fragment; when it is null the constructor stops early, leaving
     * bodyContainer null, so getBodyView later returns null.
     */
    public ChatCallViewManager(MainChatCallFragment fragment) {
        super(fragment);
        List<String> showList = new ArrayList<>();

        this.rootView = fragment.getRootView();
        if (rootView == null) {
            return;
        }
        rootView.getContext();
        // 单例 view内容
        showList.add("view_body");

        // The cast requires the view with id fl_body_container to be a FrameLayout; otherwise a
        // ClassCastException is thrown here.
        bodyContainer = (FrameLayout) rootView.findViewById(R.id.fl_body_container);
    }

    /**
     * 获取 指定 tag 标识 fragment id
     *
     * @param tag tag id
     * @return 返回 容器 id
     */
    @IdRes
    @Override
    public int getContainerId(String tag) {

        // Null and empty tags map to 0, the same as any unknown tag.
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }

        if ("view_body".equals(tag)) {
            return R.id.fl_body_container;
        } else {
            return 0;
        }
    }

    /**
     * 获取 指定 标识 fragment
     *
     * @param tag tag id
     * @return 返回 fragment
     */
    @Override
    public IMeetingChildView getFragmentByTag(String tag) {
        // Returns the fragment stored by getFragmentBeanByTag, so it is null until that method has
        // run for "view_body", and null again after destroyMeeting.
        if ("view_body".equals(tag)) {
            return chatCallFragment;
        } else {
            return null;
        }
    }

    /**
     * 根据标识获取fragment对应的container id 和 fragment对象
     *
     * @param tag fragment 标志
     * @return bean
     */
    @Override
    public MeetingViewBean getFragmentBeanByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        // Each call with "view_body" builds a new ChatCallFragment, makes it the current
        // chatCallFragment and appends it to meetingChildViews. Calling twice leaves two children
        // in the list, and both later receive joinMeeting. Any other tag yields null.
        MeetingViewBean viewBean = null;
        if ("view_body".equals(tag)) {
            ChatCallFragment fragment = new ChatCallFragment();
            fragment.setViewTag(tag);
            chatCallFragment = fragment;
            meetingChildViews.add(fragment);

            // The bean ties the tag to IMeetingBodyView and receives the same fragment for both of
            // its remaining arguments.
            viewBean = new MeetingViewBean<>(tag, IMeetingBodyView.class, fragment, fragment);
        }
        return viewBean;
    }

    @Override
    public void leaveMeeting() {

    }

    /**
     * 参会是否是全屏模式
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * 参会是否需要 显示 返回 按钮
     */
    @Override
    public boolean isShowBackBt() {
        return false;
    }

    /**
     * 获取 顶部 根布局
     */
    @Override
    public FrameLayout getTopView() {
        // The top, error and bottom root layouts are all null; only the body container found in
        // the constructor is ever returned.
        return null;
    }

    /**
     * 获取 body 部分根布局
     */
    @Override
    public FrameLayout getBodyView() {
        return bodyContainer;
    }

    /**
     * 获取 error 部分 根布局
     */
    @Override
    public FrameLayout getErrorView() {
        return null;
    }

    /**
     * 获取底部 根布局
     */
    @Override
    public FrameLayout getBottomView() {
        return null;
    }

    /**
     * 销毁会议，把变量都置为null
     */
    @Override
    public void destroyMeeting() {
        // Once meetingChildViews is cleared and set to null, joinMeeting notifies nothing, and
        // getFragmentByTag and getMeetingBodyView return null.
        rootView = null;
        bodyContainer = null;
        chatCallFragment = null;
        if (meetingChildViews != null) {
            meetingChildViews.clear();
            meetingChildViews = null;
        }
    }

    /**
     * 返回主体根布局id
     */
    @IdRes
    @Override
    public int getBodyId() {
        // The four id getters return layout ids even for the top, error and bottom slots, whose
        // views are null; getContainerId maps only the body tag to an id.
        return R.id.fl_body_container;
    }

    /**
     * 返回错误布局根布局id
     */
    @IdRes
    @Override
    public int getErrorId() {
        return R.id.fl_error_container;
    }

    /**
     * 返回顶部根布局id
     */
    @IdRes
    @Override
    public int getTopId() {
        return R.id.fl_top_container;
    }

    /**
     * 返回底部根布局id
     */
    @IdRes
    @Override
    public int getBottomId() {
        return R.id.fl_bottom_container;
    }

    /**
     * 获取中间布局marginTop
     */
    @Override
    public int getContentMarginTop() {
        // Zero margins leave the body with no offset from the top or bottom.
        return 0;
    }

    /**
     * 获取中间布局marginBottom
     */
    @Override
    public int getContentMarginBottom() {
        return 0;
    }

    /**
     * 显示返回按钮
     */
    @Override
    public void showBackBt() {

    }

    /**
     * 隐藏返回按钮
     */
    @Override
    public void hideBackBt() {

    }

    /**
     * 点击返回按钮
     */
    @Override
    public void clickBackBt() {

    }

    @Override
    public IMeetingBodyView getMeetingBodyView() {
        // The same fragment as getFragmentByTag("view_body"): null before it is built and after
        // destroyMeeting.
        return chatCallFragment;
    }

    @Override
    public IMeetingTopView getMeetingTopView() {
        return null;
    }

    @Override
    public IMeetingBottomView getMeetingBottomView() {
        return null;
    }

    @Override
    public IMeetingErrorView getMeetingErrorView() {
        return null;
    }

    /**
     * 显示 顶部 返回布局
     */
    @Override
    public void showTopBackView() {

    }

    /**
     * 隐藏 顶部 返回布局
     */
    @Override
    public void goneTopBackView() {

    }

    /**
     * 获取 返回 按钮 view
     */
    @Override
    public View getIvBackView() {
        return null;
    }

    @Override
    public void setTvTipsBar(boolean isVisible) {
        // isVisible is not read, so either way the grid top margin is reset to 0. The field is
        // copied to a local inside the UI runnable, so if destroyMeeting has already set it to
        // null, the runnable sees null and skips it.
        ThreadManager.getInstance().runOnUi(() -> {
            ChatCallFragment fragment = chatCallFragment;
            if (fragment != null) {
                fragment.setGridTopMargin(0);
            }
        });
    }

    @Override
    public void setTimeWarnBar(boolean isVisible) {
        // Works like setTvTipsBar: the warning flag does not change the outcome, and the margin is
        // set to 0 on the UI thread.
        ThreadManager.getInstance().runOnUi(() -> {
            ChatCallFragment fragment = chatCallFragment;
            if (fragment != null) {
                fragment.setGridTopMargin(0);
            }
        });
    }

    @Override
    public void finishMeeting() {

    }

    /**
     * enterMeeting ignores its three ids; joinMeeting is the only lifecycle call here that reaches
     * the child views.
     */
    @Override
    public void enterMeeting(String confId, String confCode, String sharingCode) {

    }

    /**
     * 通知各子 view 加入会议
     */
    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {
        // After destroyMeeting the list is null and nothing is notified; null entries are skipped,
        // and children are told in insertion order.
        if (meetingChildViews != null) {
            for (IMeetingLifeCycle child : meetingChildViews) {
                if (child != null) {
                    child.joinMeeting(createMeetingInfo);
                }
            }
        }
    }

    /**
     * 重设 之前 状态
     */
    @Override
    public void resetMeeting() {

    }

    /**
     * 加入语音频道
     */
    @Override
    public void joinRtcChannel() {

    }

    /**
     * 离开语音频道
     */
    @Override
    public void leaveRtcChannel() {

    }

}
