package cn.norvavio.yun.meetingsdk.ui.meeting;

import android.view.View;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.IMeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;

/**
 * Control of the meeting screen's parts (top bar, body, bottom bar, error view): their lifecycle,
 * their containers and margins, and the top bar's back button.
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
