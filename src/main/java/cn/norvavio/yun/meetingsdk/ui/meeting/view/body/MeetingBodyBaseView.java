/*
 * Gives meeting body views a shared base in which almost every method of the body-view,
 * member-update and tab-child interfaces is an empty, false or null default, so a concrete body
 * view overrides only what it actually displays. The few members that do work look up audio and
 * video sessions through the meeting data's session manager, returning null when there is no
 * manager. They also show or hide the two request-count labels that subclasses assign.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.MeetingUserUpdateCallBlack;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.ITabControlChildView;

import java.util.List;
import java.util.Map;

/**
 * Declared abstract, so it is used only through subclasses, which assign the label fields and
 * override whichever defaults they render.
 */
public abstract class MeetingBodyBaseView extends MeetingChildBaseView<IMeetingBodyViewCallBack> implements IMeetingBodyView, MeetingUserUpdateCallBlack, ITabControlChildView {

	/**
	 * 举手数
	 */
	protected TextView speakApplyTips, enterApplyTips;

	/*##################################################################共有####################################################*/
	/**
	 *   获取  sessionManager
	 * @return
	 */
	public SessionManager getSessionManager(){
		// Read from the meeting data on every call rather than cached, so a replaced session
		// manager is seen at once by the lookups below.
		return getMeetingData().getSessionManager();
	}

	/**
	 * Returns null when there is no session manager, and otherwise passes on whatever the manager
	 * returns for this id, so callers must check the result for null.
	 */
	public AudioSession getAudioSession(int agoraId){
		if(getSessionManager() != null){
			return getSessionManager().getAudioSession(agoraId);
		}
		return null;
	}

	/**
	 * Same null rule as getAudioSession, applied to video sessions.
	 */
	public VideoSession getVideoSession(int agoraId){
		if(getSessionManager() != null){
			return getSessionManager().getVideoSession(agoraId);
		}
		return null;
	}

	/**
	 * Empty bodies from here on mean the base view ignores the notification; a subclass that shows
	 * files, documents or shared screens must override the ones it needs.
	 */
	@Override
	public void notifyFileLoaded() {

	}

	@Override
	public void doFullscreenHandler() {

	}

	@Override
	public void enterContentShareItem() {

	}

	@Override
	public void setDocFollowViewVisible(boolean visible){

	}

	@Override
	public void refreshDocWebView() {

	}

	@Override
	public void triggerDocFollow() {

	}

	@Override
	public void screenShareFullscreen(boolean isFullScreen) {

	}

	@Override
	public void docFullscreen(boolean isFullScreen) {

	}

	@Override
	public void setApplyTips(int count) {
		// Example: count 3 shows the membership-request string followed by "(3)". A count of 0 or
		// any negative count hides the label with GONE, so it also gives up its layout space.
		if (enterApplyTips  !=null) {
			if (count > 0) {
				enterApplyTips.setVisibility(View.VISIBLE);
				enterApplyTips.setText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_apply_for_membership) + "(" + count + ")");
			}else {
				enterApplyTips.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void screenShareSwitchStatus(boolean isOpen) {

	}

	@Override
	public void notifyFileChanged() {

	}

	@Override
	public void enterScreenShareView() {

	}

	@Override
	public void enterDocShareView() {

	}

	@Override
	public void fileShareSwitchStatus(boolean isOpen, MeetingFileBus.MeetingFile meetingFile) {

	}

	@Override
	public void setSpeakApplyTips(int count) {
		if (speakApplyTips !=null) {
			if (count > 0) {
				speakApplyTips.setVisibility(View.VISIBLE);
				// The count and a closing parenthesis are appended straight after the resource
				// string, so count 2 gives that string followed by "2)"; zero or negative hides
				// the label as in setApplyTips.
				speakApplyTips.setText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_request_speak) + count + ")");
			}else {
				speakApplyTips.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void resetScreenShareData() {

	}

	/*##################################################################   webView   ####################################################*/

	@Override
	public void setUA(String ua) {

	}

	@Override
	public boolean mustUpdateScreenShareView(int shareType, int viewPos) {
		// Default false: a base body view never asks for its screen-share view to be rebuilt for
		// any share type or position.
		return false;
	}

	@Override
	public void updateListItemRenderMode(int agoraUid) {

	}

	@Override
	public void setGridTopMargin(int topMargin) {

	}

	@Override
	public void hideWebView() {

	}

	@Override
	public void evaluateJavascript(String params) {

	}

	/**
	 * No-op default, like showDocWebView and hideDocWebView below; a subclass that owns a web view
	 * replaces them.
	 */
	public void clearWebView() {

	}

	@Override
	public void openDocFile(MeetingFileBus.MeetingFile meetingFile) {

	}

	@Override
	public void notifyFileDisplaySync(boolean isSyncChecked) {

	}

	@Override
	public void updateScreenShareView() {

	}

	public void showDocWebView() {

	}

	public void hideDocWebView() {

	}

	// IMeetingBodyView hooks a body view overrides only when it shows what they update.
	@Override
	public void refreshGridItem(boolean hasShared) {
	}

	@Override
	public void enterSelectedShareItem() {
	}

	@Override
	public void setIvDocFollow(boolean isOpenFollow) {
	}

	@Override
	public void onClickShareDoc() {
	}

	@Override
	public void onClickLocalSharingScreenHintContainer() {
	}

	@Override
	public boolean isShareOpened() {
		// False by default: a body view without a share area always reports that no share is open.
		return false;
	}

	@Override
	public void removeVideoView() {
	}

	@Override
	public void updateDocTimeView(String time) {
	}

	@Override
	public void notifyLocalAudioStatusChange() {
	}

	// Events, member-list changes and page-tab callbacks: a body view that hosts none of what they
	// update (the paged phone body passes them to its pages itself) leaves them empty.
	@Override
	public void handleEvent(String event, Map<String, Object> params) {
	}

	@Override
	public void showMeetingView() {
	}

	@Override
	public void hideMeetingView() {
	}

	@Override
	public Rect getRecycleViewValidateRect() {
		// Null means the base view has no visible list area; any caller using this rect must check
		// for null first.
		return null;
	}

	@Override
	public boolean isAsidePanelOpened() {
		// False by default because the base view has no aside panel to open.
		return false;
	}

	@Override
	public void updateMeetingMemberList(List<CombUser> list) {
	}

	@Override
	public void addJoinedMember(CombUser user) {
	}

	@Override
	public void deleteJoinedMember(String uniqueId) {
	}

	@Override
	public void updateJoinedMember(int updateType, CombUser user) {
	}

	@Override
	public void updateMeetingUnJoinedMemberList(List<MeetingUnjoinedUser> list) {
	}

	@Override
	public void addUnJoinedMember(MeetingUnjoinedUser user) {
	}

	@Override
	public void deleteUnJoinedMember(String uniqueId) {
	}

	@Override
	public void updateUnJoinedMember(int updateType, MeetingUnjoinedUser user) {
	}

	@Override
	public void refreshListSortWith() {
	}

	@Override
	public void tabListChanged(int code) {
	}

	@Override
	public void pageSelected(String tabKey, int position, String title, Object data) {
	}

	@Override
	public void onPageScrolled(String tabKey, int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void tabUnreadNumUpdate(String tabKey, int position, int unreadCount) {
	}

	@Override
	public void updateSubTitle(String tabKey, int position, String subTitle, int colorId) {
	}
}
