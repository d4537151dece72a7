/*
 * Default base for meeting body child views in which every mode switch, fullscreen and status hook
 * does nothing, so subclasses override only the ones they use. The type parameter C is the
 * callback type handed to setCallback, which ignores it here. onStop and onPause forward to
 * ViewLifeCycleDispatcher.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingSelectedEnterViewModel;

public class IMeetingBodyChildView<C> implements MeetingSelectedEnterViewModel.EnterSelectViewModelInterface, ViewLifeCycle {

    public void initViews() {

    }

    /**
     * Both back handlers return false unless a subclass overrides them.
     */
    public boolean handleBack() {
        return false;
    }

    @Override
    public void enterUnjoinedUserView() {

    }

    public void enterUnJoinMemberBigView(MeetingUnjoinedUser unjoinedUser) {

    }

    public void updateSelectedUserFullscreenView(IMeetingEngine meetingEngine, CombUser combUser, MeetingData meetingData, boolean isFullscreen) {

    }

    @Override
    public void enterGridView() {

    }

    @Override
    public void enterDocShareView() {

    }

    @Override
    public void enterScreenShareView() {

    }

    @Override
    public void enterSelectedUserView() {

    }

    public boolean onFragmentBackPressed() {
        return false;
    }

    public void videoFullscreen(boolean isFullscreen) {

    }

    public void docFullscreen(boolean isFullscreen) {

    }

    public void screenShareFullscreen(boolean isFullscreen) {

    }

    public void setSpeakerphoneStatus(int status) {

    }

    public void screenShareSwitchStatus(boolean openOrClose) {

    }

    /**
     * Ignored here; MeetingBodyChildBaseView fixes C to IMeetingEngine and stores it.
     */
    public void setCallback(C callback){

    }

    public void setRootBackgroundTransparent(boolean isTransparent) {

    }


    @Override
    public void onStop() {
        ViewLifeCycleDispatcher.dispatchStop(this);
    }

    @Override
    public void onPause() {
        ViewLifeCycleDispatcher.dispatchPause(this);
    }

    /**
     * Does nothing here, unlike onStop and onPause, which reach the dispatcher.
     */
    @Override
    public void destroy() {

    }

}
