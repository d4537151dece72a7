package cn.norvavio.yun.meetingsdk.ui.meeting;

import android.view.View;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.IMeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;

/**
 * The meeting screen's controller: the meeting life cycle plus the layout of its regions (top,
 * body, bottom, error) and the back button of the top bar.
 */
public interface IMeetingMainCtrl extends IMeetingLifeCycle {
    int getContentMarginTop();

    int getContentMarginBottom();

    int getContainerId(String tag);

    void setTimeWarnBar(boolean isShow);

    void setTvTipsBar(boolean isShow);

    IMeetingTopView getMeetingTopView();

    IMeetingBodyView getMeetingBodyView();

    IMeetingBottomView getMeetingBottomView();

    IMeetingErrorView getMeetingErrorView();

    void showBackBt();

    void hideBackBt();

    void clickBackBt();

    void goneTopBackView();

    boolean isShowBackBt();

    View getIvBackView();

    View getIvMember();

    View getIvAudioView();
}
