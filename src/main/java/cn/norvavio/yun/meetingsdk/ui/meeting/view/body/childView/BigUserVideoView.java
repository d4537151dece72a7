/*
 * Shows one selected meeting user's camera video at large size inside the FrameLayout passed in as
 * the root view. When the meeting switches to document share, screen share, grid or unjoined-user
 * views, the container is hidden and cleared. selectItem holds the chosen user:
 * updateSelectedUserVideoView sets it and renders, refreshSelectedUserVideoView renders it again
 * later, and refreshFullScreenVideoIfNeed renders only when an event concerns that user's id. Each
 * render path records the subscribed id in the meeting data, looks up the video session, skips the
 * work when the same render view is already attached, then attaches the view and shows the
 * container. A tap toggles full screen, and a long press asks the engine to show the selected
 * user's content.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineDispatcher;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.MeetingBodyChildBaseView;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

/**
 * Nothing here works before initViews has stored the container; while flVideoContainer is null,
 * every method that checks it returns without doing anything.
 */
public class BigUserVideoView extends MeetingBodyChildBaseView implements View.OnClickListener, View.OnLongClickListener {
	private final static String TAG = "BigUserVideoView";

	private FrameLayout flVideoContainer;


	/**大尺寸显示的用户*/
	private CombUser selectItem;

	public BigUserVideoView(Context context, FrameLayout rootView) {
		super(context, rootView);
	}

	@Override
	public boolean onLongClick(View view) {
		int viewId = view.getId();
		// Only the video container's long press is consumed; it returns true even when the engine
		// or the selection is missing and so nothing is shown.
		if (viewId == MeetingSdkResources.id.fl_video_container) {
			if (meetingEngine != null && selectItem != null) {
				meetingEngine.showContentForScreen(selectItem, context);
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getLayoutId() {
		// No layout id is given because initViews uses the passed root view itself as the video
		// container.
		return -1;
	}

	@Override
	public void initViews() {
		super.initViews();

		// With no root view the container stays null, so setListener registers nothing and every
		// later render call exits early.
		if (rootView == null) {
			return;
		}
		flVideoContainer = rootView;

		// Each init starts with no selected user, so refreshSelectedUserVideoView does nothing
		// until a user is chosen.
		selectItem = null;
	}

	@Override
	public void setListener() {
		if (flVideoContainer != null) {
			flVideoContainer.setOnClickListener(this);
			flVideoContainer.setOnLongClickListener(this);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Dropping the selection makes later refreshSelectedUserVideoView calls return at once.
		selectItem = null;
	}

	/**
	 * Null when no engine is attached, which the render paths below check before recording the
	 * subscribed id.
	 */
	public MeetingData getMeetingData() {
		if (meetingEngine != null) {
			return meetingEngine.getMeetingData();
		}
		return null;
	}

	/*##################################################################内部  工具方法####################################################*/


	/**
	 *  隐藏并清空大视频区域
	 */
	public void removeVideoView() {
		if (flVideoContainer == null) {
			return;
		}
		flVideoContainer.setVisibility(View.GONE);
		flVideoContainer.removeAllViews();
	}


	/**
	 *  当前是否全屏
	 * @return
	 */
	public boolean isFullScreen(){
		// The field is copied into a local first, so the null check and the call both use the same
		// engine reference.
		IMeetingEngineDispatcher meetingEngine = this.meetingEngine;

		if(meetingEngine != null){
			return meetingEngine.isFullScreen();
		}

		return false;
	}

	public boolean isVisible() {
		if (flVideoContainer != null) {
			// isShown is true only if the container and all of its ancestors are visible and
			// attached, not merely when the container itself is VISIBLE.
			return flVideoContainer.isShown();
		}
		return false;
	}

	public boolean hasVideView() {
		return MeetingBusinessUtil.hasVideoView(flVideoContainer);
	}


	/**
	 * The session's uid is treated as 0 for a null session or for the local user's own uid.
	 * Example: with local uid 1234, a session uid of 1234 becomes 0 and gets HIDDEN (crop to
	 * fill), while a remote uid of 5678 gets FIT.
	 */
	private KSRTCRenderMode getVideoViewMode(VideoSession videoSession){
		int agoraUserId = videoSession != null ? videoSession.getUid() : 0;

		if(meetingEngine != null && meetingEngine.getMeetingData() != null &&
				agoraUserId == meetingEngine.getMeetingData().getLocalAgoraUid()){
			agoraUserId = 0;
		}

		return agoraUserId == 0 ?  KSRTCRenderMode.RENDER_MODE_HIDDEN: KSRTCRenderMode.RENDER_MODE_FIT;
	}

	/**
	 * Returns false only when both arguments are non-null and the container's first child is
	 * exactly the session's oriental view. Every other case returns true, including a null user
	 * and a session with no oriental view. This method reads the container's children without a
	 * null check, so callers test flVideoContainer first.
	 */
	private boolean needUpdateRefreshFullVideoView(VideoSession videoSession, MeetingUserBean meetingUserBean){
		//没有会话但对方摄像头开启时，重新订阅视频流
		if(videoSession == null && meetingUserBean != null && meetingEngine != null && meetingUserBean.getAgoraUserId() > 0 && meetingUserBean.getCameraState() == 2){
			meetingEngine.muteUserRemoteVideoStream(meetingUserBean.getAgoraUserId(), false);
			return true;
		}

		if(videoSession != null && meetingUserBean != null){
			//没有视图时需要刷新
			RtcVideoView rtcVideoView = videoSession.getOrientalVideoView();
			if(rtcVideoView == null){
				return true;
			}

			//如果已添加的是同一个视图就不更新
			if(flVideoContainer.getChildCount() > 0) {
				View child = flVideoContainer.getChildAt(0);

				if (child instanceof RtcVideoView) {
					RtcVideoView existRtcView = (RtcVideoView) child;

					if (existRtcView == rtcVideoView) {
						return false;
					}
				}
			}

		}


		return true;
	}

	/*##################################################################内部  工具方法####################################################*/

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == MeetingSdkResources.id.fl_video_container) {
			onClickVideoArea();
		}
	}

	/**
	 * isFullScreen is read again after videoFullscreen, so fullScreenMeetingView receives the
	 * inverse of whatever state that first call left behind.
	 */
	public void onClickVideoArea(){
		if (meetingEngine == null) {
			return;
		}
		boolean isFull = isFullScreen();
		meetingEngine.videoFullscreen(!isFull);
		meetingEngine.fullScreenMeetingView(!meetingEngine.isFullScreen());
	}

	/*##################################################################IRender####################################################*/
	@Override
	public void enterDocShareView() {
		// Entering any share, unjoined or grid view both hides the container and detaches the
		// render view, so no stale video remains in the big area.
		if (flVideoContainer != null) {
			flVideoContainer.setVisibility(View.GONE);
			flVideoContainer.removeAllViews();
		}
	}

	@Override
	public void docFullscreen(boolean isFullScreen) {
		if (flVideoContainer != null) {
			flVideoContainer.setVisibility(View.GONE);
			flVideoContainer.removeAllViews();
		}
	}

	@Override
	public void screenShareFullscreen(boolean isFullScreen) {
		if (flVideoContainer != null) {
			flVideoContainer.setVisibility(View.GONE);
			flVideoContainer.removeAllViews();
		}
	}

	@Override
	public void enterScreenShareView() {
		if (flVideoContainer != null) {
			flVideoContainer.setVisibility(View.GONE);
			flVideoContainer.removeAllViews();
		}
	}

	@Override
	public void enterUnjoinedUserView() {
		if (flVideoContainer != null) {
			flVideoContainer.setVisibility(View.GONE);
			flVideoContainer.removeAllViews();
		}
	}

	@Override
	public void enterGridView() {
		if (flVideoContainer != null) {
			flVideoContainer.removeAllViews();
			flVideoContainer.setVisibility(View.GONE);
		}
	}


	/**
	 * 当前是否有大渲染
	 */
	public boolean hasFullScreenVideoView(){
		// True only when the first child is a render view; any other child, or an empty container,
		// gives false.
		if(flVideoContainer != null && flVideoContainer.getChildCount() > 0){
			View child = flVideoContainer.getChildAt(0);
			return child instanceof RtcVideoView;
		}

		return false;
	}

	/**
	 * 刷新当前选中用户的大视图，force 为 true 时即使视图相同也重新添加
	 */
	public void refreshSelectedUserVideoView(boolean force){
		// Needs a prior selection from updateSelectedUserVideoView or
		// refreshFullScreenVideoIfNeed; after destroy or initViews the selection is null and this
		// does nothing.
		if(selectItem == null){
			return;
		}

		if (flVideoContainer == null) {
			return;
		}

		MeetingUserBean cameraUser = selectItem.getCameraUser();

		if (cameraUser == null) {
			flVideoContainer.removeAllViews();
			flVideoContainer.setVisibility(View.GONE);
			return;
		}

		if(getMeetingData() != null) {
			// The id is recorded before the session lookup, so it stays set even when no session
			// is found and the area is hidden below.
			getMeetingData().setCurBigUserSubScribeAgoraId(cameraUser.getAgoraUserId());
		}
		VideoSession videoSession = getVideoSession(cameraUser.getAgoraUserId());

		if(videoSession == null){
			flVideoContainer.removeAllViews();
			flVideoContainer.setVisibility(View.GONE);
			return;
		}

		// With force false, an already attached identical view ends the call here; with force
		// true, the same view is added again and the big stream is requested again.
		if(!needUpdateRefreshFullVideoView(videoSession, cameraUser) && !force){
			return;
		}

		RtcVideoView rtcVideoView = videoSession.getRtcVideoViewByMode(getVideoViewMode(videoSession));

		if (rtcVideoView == null){
			return;
		}

		//大尺寸流
		KSRTCPullStreamParam ksrtcPullStreamParam = new KSRTCPullStreamParam();
		ksrtcPullStreamParam.streamType = KSRTCPullStreamParam.StreamType.BIG;
		RtcProxy.getInstance().setRemoteVideoStreamType(cameraUser.getAgoraUserId(), ksrtcPullStreamParam);
		Log.i(TAG,"chooseSubscribeStreamType，uid:" + cameraUser.getAgoraUserId() + "，streamType:" + ksrtcPullStreamParam.streamType);

		MeetingBusinessUtil.addVideoView(flVideoContainer, rtcVideoView);

		flVideoContainer.setVisibility(View.VISIBLE);
		if (meetingEngine != null) {
			// Called only after the container becomes visible again.
			meetingEngine.resetFullScreenHandler();
		}
	}

	/**
	 * 更新被订阅的用户
	 */
	public void updateSelectedUserVideoView(CombUser combUser){
		// The selection is stored before any check, so passing null clears it and later refreshes
		// return early.
		this.selectItem = combUser;//更新选择的item

		if(combUser == null){
			return;
		}

		if (flVideoContainer == null) {
			return;
		}

		MeetingUserBean cameraUser = combUser.getCameraUser();

		if (cameraUser == null) {
			flVideoContainer.removeAllViews();
			flVideoContainer.setVisibility(View.GONE);
			return;
		}

		if(getMeetingData() != null) {
			getMeetingData().setCurBigUserSubScribeAgoraId(cameraUser.getAgoraUserId());
		}
		VideoSession videoSession = getVideoSession(cameraUser.getAgoraUserId());


		if(videoSession == null){
			flVideoContainer.removeAllViews();
			flVideoContainer.setVisibility(View.GONE);
			return;
		}

		// Unlike refreshSelectedUserVideoView there is no force flag, so an identical attached
		// view always ends the call here.
		if(!needUpdateRefreshFullVideoView(videoSession, cameraUser)){
			return;
		}

		RtcVideoView rtcVideoView = videoSession.getRtcVideoViewByMode(getVideoViewMode(videoSession));

		if (rtcVideoView == null){
			return;
		}


		//大尺寸流
		KSRTCPullStreamParam ksrtcPullStreamParam = new KSRTCPullStreamParam();
		ksrtcPullStreamParam.streamType = KSRTCPullStreamParam.StreamType.BIG;
		RtcProxy.getInstance().setRemoteVideoStreamType(cameraUser.getAgoraUserId(), ksrtcPullStreamParam);
		Log.i(TAG,"chooseSubscribeStreamType，uid:" + cameraUser.getAgoraUserId() + "，streamType:" + ksrtcPullStreamParam.streamType);


		MeetingBusinessUtil.addVideoView(flVideoContainer, rtcVideoView);

		flVideoContainer.setVisibility(View.VISIBLE);
		if (meetingEngine != null) {
			meetingEngine.resetFullScreenHandler();
		}
	}

	/**
	 * 当 agoraUserId 与当前大视图用户的摄像头用户一致时刷新大视图
	 * @param agoraUserId  需要刷新的用户 id
	 * @param combUser   当前大视图展示的用户
	 */
	public void refreshFullScreenVideoIfNeed(int agoraUserId, CombUser combUser){

		MeetingUserBean cameraUser;

		// combUser is dereferenced without a null check, so callers must pass a non-null user.
		this.selectItem = combUser;//更新选择的item

		cameraUser = combUser.getCameraUser();
		// With no camera user the area is cleared, and the block below is skipped because
		// cameraUser is null.
		if(cameraUser == null){
			removeVideoView();
		}


		// Events for any id other than the selected camera user's id change nothing except
		// selectItem and the camera-user check above.
		if(getSessionManager() != null && cameraUser != null && (cameraUser.getAgoraUserId() == agoraUserId)){
			//更新大尺寸视频
			if(getMeetingData() != null){
				getMeetingData().setCurBigUserSubScribeAgoraId(cameraUser.getAgoraUserId());
			}
			VideoSession videoSession = getVideoSession(cameraUser.getAgoraUserId());

			// With no session yet, the remote stream is unmuted to subscribe it, the big area is
			// hidden, and the full-screen handler is reset before returning.
			if(videoSession == null && meetingEngine != null){
				Log.i(TAG, "无 videoSession 订阅流,agoraUserId :" + cameraUser.getAgoraUserId());
				meetingEngine.muteUserRemoteVideoStream(cameraUser.getAgoraUserId(), false);

				hideFullScreenLocalVideoIfNeed();//隐藏 全屏的渲染区域

				meetingEngine.resetFullScreenHandler();
				return;
			}
			if (flVideoContainer == null) {
				return;
			}

			if(!needUpdateRefreshFullVideoView(videoSession, cameraUser)){
				return;
			}

			RtcVideoView rtcVideoView = videoSession.getRtcVideoViewByMode(getVideoViewMode(videoSession));

			if(rtcVideoView == null){
				hideFullScreenLocalVideoIfNeed();//隐藏 全屏的渲染区域
				return;
			}

			// This path clears the container before attaching, so only the new render view remains
			// as its child.
			flVideoContainer.removeAllViews();

			MeetingBusinessUtil.addVideoView(flVideoContainer, rtcVideoView);

			flVideoContainer.setVisibility(View.VISIBLE);

		}

	}


	/**
	 * Same hide-and-clear steps as removeVideoView; calling it with nothing shown is harmless.
	 */
	public void hideFullScreenLocalVideoIfNeed(){
		if (flVideoContainer == null) {
			return;
		}
		flVideoContainer.setVisibility(View.GONE);
		flVideoContainer.removeAllViews();
	}

	/**
	 *  在大视图区域显示本地用户的视频
	 */
	public void showFullScreenLocalVideoIfNeed(){
		if (flVideoContainer == null) {
			return;
		}

		MeetingUserBean cameraUser;
		VideoSession videoSession;

		if(getMeetingData() == null || getMeetingData() == null || getMeetingData().getSessionManager() == null){
			return;
		}

		// When the local user is not using this device's camera, the local camera user's session
		// is looked up by that user's id. If there is no such user, the session stays null and the
		// method returns below.
		if(!getMeetingData().isLocalUsedCameraDevice()){
			//未使用本机摄像头时，取本地摄像头用户的会话
			if(getMeetingData().getLocalCameraUser() != null){
				cameraUser = getMeetingData().getLocalCameraUser();
				videoSession = getMeetingData().getSessionManager().getVideoSession(cameraUser.getAgoraUserId());
				getMeetingData().setCurBigUserSubScribeAgoraId(cameraUser.getAgoraUserId());
			}else{
				cameraUser = null;
				videoSession = null;
			}
		}else{
			//使用本机摄像头时，取 uid 为 0 的会话
			cameraUser = getMeetingData().getLocalUser();
			// With the device camera in use, the local preview lives in the uid 0 session, which
			// is created if missing, and 0 is recorded as the subscribed id.
			videoSession = getMeetingData().getSessionManager().createOrGetVideoSessionOfUid(0);
			getMeetingData().setCurBigUserSubScribeAgoraId(0);
		}

		if(videoSession == null){
			return;
		}

		if(!needUpdateRefreshFullVideoView(videoSession, cameraUser)){
			return;
		}

		// This path takes the session's default render view rather than one chosen by
		// getVideoViewMode, and it leaves selectItem unchanged.
		RtcVideoView rtcVideoView = videoSession.getRtcVideoView();

		if(rtcVideoView == null){
			return;
		}

		flVideoContainer.removeAllViews();

		MeetingBusinessUtil.addVideoView(flVideoContainer, rtcVideoView);

		flVideoContainer.setVisibility(View.VISIBLE);
	}
}
