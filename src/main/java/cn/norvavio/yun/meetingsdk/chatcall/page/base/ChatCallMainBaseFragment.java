/*
 * Gives chat-call pages a base fragment that already meets the IMeetingMainView contract, so a
 * subclass only adds its own page behaviour. Some methods pass this fragment to
 * MeetingMainViewUtil or WebMeetingViewHelper and add no logic around the call. Those delegating
 * methods, and a few empty or null-returning ones, are non-final. All the rest are final and
 * either do nothing or return a fixed default such as null, false or 0, so those meeting calls
 * have no effect on a chat-call page and subclasses cannot change that. No fields are held; all
 * behaviour comes from the helper calls and the subclass.
 */
package cn.norvavio.yun.meetingsdk.chatcall.page.base;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainViewCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewUtil;
import cn.norvavio.yun.meetingsdk.web.WebMeetingViewHelper;

import java.util.List;

public abstract class ChatCallMainBaseFragment extends BaseFragment
    implements IMeetingMainView, BaseActivityWithFragments.BackPressListener {

  /**
   * Not final, so a subclass can supply its root view; unless one does, callers get null.
   */
  @Override
  public View getRootView() {
    return null;
  }

  /**
   * Final and always null, so no subclass can hand a web-view handler to callers of the
   * meeting-view interface.
   */
  @Override
  public final MeetingWebViewTool.WebViewHandler getWebViewHandler() {
    return null;
  }

  /**
   * This and the whiteboard and back-navigation callbacks after it hand this fragment to
   * MeetingMainViewUtil unchanged; the base adds nothing before or after the call.
   */
  @Override
  public void onWhiteboardShareStoppedExternally() {
    MeetingMainViewUtil.onWhiteboardShareStoppedExternally(this);
  }

  @Override
  public void backMeetingActivity() {
    MeetingMainViewUtil.backMeetingActivity(this);
  }

  @Override
  public void openWhiteboardFromShareEntry() {
    MeetingMainViewUtil.openWhiteboardFromShareEntry(this);
  }

  @Override
  public void onScreenShareJoinForWhiteboard() {
    MeetingMainViewUtil.onScreenShareJoinForWhiteboard(this);
  }

  /**
   * The owner comes from MeetingMainViewUtil rather than being this fragment, so ViewModels
   * obtained through this interface live in whatever store that utility resolves.
   */
  @Override
  public ViewModelStoreOwner getViewModelStoreOwner() {
    return MeetingMainViewUtil.getViewModelStoreOwner(this);
  }

  @Override
  public LifecycleOwner getLifecycleOwner() {
    return MeetingMainViewUtil.getLifecycleOwner(this);
  }

  /**
   * Empty but overridable: a subclass that wants to show the delay must override this and
   * hideNetStatus, since nothing here keeps the value.
   */
  @Override
  public void showNetStatus(int delay) {

  }

  @Override
  public void hideNetStatus(int status) {
  }

  @Override
  public boolean isPortraitLayoutMode() {
    return WebMeetingViewHelper.isPortraitLayoutMode(this);
  }

  @Override
  public void postOrientationMode(int nextOrientation) {
    WebMeetingViewHelper.showNetStatus(this,nextOrientation);
  }

  /**
   * Empty and overridable; exitMeeting ends nothing on a chat-call page unless a subclass
   * overrides it.
   */
  @Override
  public void exitMeeting() {

  }
  /**
   * Null unless overridden, so callers reaching for the engine through this interface get null
   * from any subclass that does not supply one.
   */
  @Override
  public IMeetingEngine getEngine() {
    return null;
  }

  @Override
  public void openWhiteboardFragment() {
    WebMeetingViewHelper.hideMeetingView(this);
  }

  @Override
  public void onClickInviteShare() {
    WebMeetingViewHelper.autoSetLandScape(this);
  }

  /**
   * The tapped view is passed through unchanged together with this fragment.
   */
  @Override
  public void onClickShowSummaryPopPanel(View target) {
    WebMeetingViewHelper.onClickShowSummaryPopPanel(this,target);
  }

  @Override
  public void setPadScreenLandscape(boolean landscapeFlag) {
    WebMeetingViewHelper.fullScreenMeetingView(this,landscapeFlag);
  }

  /**
   * From here down every override is final with an empty body or a constant result, so giving any
   * of these calls behaviour means removing final here first.
   */
  @Override
  public final void onClickBackBtn() {

  }

  @Override
  public final void handleRTCUserSwitchNotification(RemoteAVOptBean bean) {

  }

  /**
   * The argument is discarded and no callback is stored, so nothing in this class ever calls back
   * through IMeetingMainViewCallBack.
   */
  @Override
  public final void setCallBack(IMeetingMainViewCallBack t) {
  }
  @Override
  public final void setStatusBarVisible(boolean visible) {

  }

  @Override
  public final void enterMeeting(String topic, String hostName, String extraInfo) {

  }

  @Override
  public final void updateMeetingWarningHint(String msg) {

  }

  @Override
  public final void screenShareFullscreen(boolean fullScreen) {

  }

  @Override
  public final void videoFullscreen(boolean fullScreen) {

  }

  @Override
  public final void docFullscreen(boolean fullScreen) {

  }

  @Override
  public final void fullScreenMeetingView(boolean fullScreen) {

  }

  /**
   * Always false, matching the fullscreen setters above that ignore their flags.
   */
  @Override
  public final boolean isFullScreen() {
    return false;
  }

  @Override
  public final void showDeviceOfflineConnectToast(String deviceName) {

  }

  @Override
  public final void shareBarVisibleChange(boolean isVisible) {

  }

  @Override
  public final void setChatBubbleViewVisible(boolean isVisible) {

  }

  @Override
  public final void mediaSwitchConfigCompleted() {

  }

  @Override
  public final void destroyMeeting() {

  }

  @Override
  public final void rtcWarning(int msg) {

  }

  @Override
  public final void resetMeeting() {

  }

  @Override
  public final void showEnterTip(String tip) {

  }

  @Override
  public final void showExistErrorView(String title, String message) {

  }

  @Override
  public final void meetingClose() {

  }

  @Override
  public final void onTopBackBtnClick() {

  }

  @Override
  public final void showMeetingView() {

  }

  @Override
  public final void leaveMeeting() {

  }

  @Override
  public final void finishMeeting() {

  }

  @Override
  public final void closePage() {

  }

  @Override
  public final void showMuteAllDialog() {

  }

  @Override
  public final void showWarnHowling() {

  }

  @Override
  public final void notifyEvent(int event, Object data) {
  }

  @Override
  public final void showRTCDeviceLocalDialog(int type) {

  }

  @Override
  public final void closeRtcSwitchDialog(String meetingId) {

  }

  @Override
  public final void goBack() {

  }

  @Override
  public final void onClickShareDoc() {

  }

  @Override
  public final void setScreenOrientation(int orientation) {

  }

  @Override
  public final void setScreenLandscape(boolean landscape) {

  }

  @Override
  public final void setSystemUILandFullScreen() {

  }

  @Override
  public final void resetFullScreenHandler() {

  }

  @Override
  public final void autoSetLandScape() {
  }

  @Override
  public final void hideMeetingView() {

  }

  @Override
  public final void uploadAllLogFiles() {

  }

  @Override
  public final void notifyPDFShareModeChange(int mode, int startIndex) {
  }

  @Override
  public final void notifyWPPShareModeChange(int currentPage) {
  }

  @Override
  public final boolean onClickShareScreen() {
    return false;
  }

  @Override
  public final void notifyMeetingRemainingTime(long minutes) {

  }

  @Override
  public final void handleFoldScreenEvent() {

  }

  @Override
  public final void setMeetingLeaveViewVisible(boolean visible) {

  }

  @Override
  public final void joinRtcChannel() {

  }

  @Override
  public final void leaveRtcChannel() {

  }

  @Override
  public final void topAndDownViewAnim(boolean topViewVisible) {

  }

  @Override
  public final void ShowOverMemberNumControlPanel(final List<IdName> idNameList) {

  }

  @Override
  public final void joinMeeting(CreateMeetingInfo info) {

  }

  @Override
  public final void setStatusBarColor(String color, boolean b) {

  }
  @Override
  public final void onClickShowMeetingSharePanel() {

  }

  /**
   * These last three layout queries all report 0, for both margins and the layout mode.
   */
  @Override
  public final int getTopMargin() {
    return 0;
  }
  @Override
  public final int getBottomMargin() {
    return 0;
  }
  @Override
  public final int getViewLayoutMode() {
    return 0;
  }
}
