/*
 * Binds one member tile of a RecyclerView meeting grid to a CombUser, showing that user's video,
 * audio state, name, role badges, network status, device icons and selection highlight. A bind
 * with no payloads runs every refresh step in a fixed order. A bind with payloads ORs all Integer
 * payloads into one bit mask and runs only the steps its bits select. All shared state comes from
 * the owning MemberGridAdapter2: its AdapterConfig, SessionManager, meeting data and engine, and
 * its checked item. Many steps choose light or dark styling from hasVideoView, so the video
 * container must be updated before them.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meeting.common.debug.LogHelper;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.multidevice.view.MultiDeviceIconList;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.adapter.bindview.PadBaseBindView;
import cn.norvavio.yun.meetingsdk.ui.meeting.widget.DynaSubscribeItemView;
import cn.norvavio.yun.meetingsdk.util.AiBotViewHelper;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.widget.MeetingRatioFrameLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MeetingMembersBindView extends PadBaseBindView<CombUser> {
    private static final String TAG = "MeetingMembersBindView";

    /**
     * Owning adapter, which supplies config, sessions, meeting data, engine and selection; the
     * helpers below guard against it being null.
     */
    private MemberGridAdapter2 adapter;

    public MeetingMembersBindView(@NonNull MemberGridAdapter2 adapter) {
        super(adapter);
        this.adapter = adapter;
    }


    /**
     * Sets which remote stream quality to pull for the tile's camera user. It does nothing for a
     * null item or holder, a user without a VideoSession, a negative position, or the local uid.
     * When needHasVideoView is true, it also does nothing unless a visible video view is already
     * attached.
     */
    private void chooseSubscribeStreamType(RecyclerViewHolder holder, CombUser item, int position, boolean needHasVideoView) {
        if (item == null || holder == null) {
            return;
        }
        MeetingUserBean userBean = item.getCameraUser();
        if (userBean == null) {
            return;
        }
        VideoSession videoSession = getVideoSession(userBean.getAgoraUserId());
        if (videoSession == null || position < 0) {
            return;
        }
        int agoraUid = videoSession.getUid();
        if (isLocalAgoraUid(agoraUid)) {
            return;
        }
        if (needHasVideoView) {
            if (!hasVideoView(holder)) {
                return;
            }
        }
        // A pull param from AdapterConfig is used as is; otherwise a new one is built. For
        // example, a grid holding exactly one item requests BIG and a grid of two or more requests
        // SMALL.
        KSRTCPullStreamParam ksrtcPullStreamParam = null;

        MemberGridAdapter2.AdapterConfig adapterConfig = getAdapterConfig();
        if (adapterConfig == null || adapterConfig.ksrtcPullStreamParam == null) {
            ksrtcPullStreamParam = new KSRTCPullStreamParam();
            if (adapter != null && adapter.getItemCount() == 1) {
                ksrtcPullStreamParam.streamType = KSRTCPullStreamParam.StreamType.BIG;
            } else {
                ksrtcPullStreamParam.streamType = KSRTCPullStreamParam.StreamType.SMALL;
            }
        } else {
            ksrtcPullStreamParam = adapterConfig.ksrtcPullStreamParam;
        }
        Log.i(TAG, "chooseSubscribeStreamType，uid:" + agoraUid + "，streamType:" + ksrtcPullStreamParam.streamType);
        RtcProxy.getInstance().setRemoteVideoStreamType(agoraUid, ksrtcPullStreamParam);

    }

    /**
     * Shows the audio indicator. userStatus 1 shows the loading spinner in place of the volume
     * icon and stops there. With no audio user, it shows the "off" icon: the light variant over
     * video, the dark variant without. Otherwise it hands off to MeetingBusinessUtil with the
     * session manager and local user id.
     */
    public void refreshAudioView(@NonNull RecyclerViewHolder holder, CombUser item) {
        if (item == null) {
            return;
        }
        boolean hasVideoView = hasVideoView(holder);

        MeetingUserBean meetingUserBean = item.getAudioUser();// 音频数据实时更新
        if (item.getUserStatus() == 1) {
            holder.getView(R.id.item_iv_volume).setVisibility(View.GONE);
            holder.getView(R.id.item_pb_loading).setVisibility(View.VISIBLE);
            return;
        }
        if (meetingUserBean == null) {
            holder.getView(R.id.item_pb_loading).setVisibility(View.GONE);
            ImageView iv_volume = (ImageView) holder.getView(R.id.item_iv_volume);
            iv_volume.setVisibility(View.VISIBLE);
            iv_volume.setImageResource(hasVideoView ? R.drawable.ic_index_rtc_off_light : R.drawable.ic_index_rtc_off_dark_30x30);
            return;
        }
        MeetingBusinessUtil.updateAudioStatusWithVideo(holder, hasVideoView, adapter.getSessionManager(), meetingUserBean,
                adapter.getLocalUserId());

    }

    /**
     * Applies selection styling only on pad devices. It first resets the tile background through
     * refreshItemBg. Because it runs after refreshItemColor in the full bind, its text colour
     * replaces that step's choice on pad.
     */
    public void refreshCheckedStatus(@NonNull RecyclerViewHolder holder, CombUser user) {
        if (adapter == null || holder == null) {
            return;
        }
        if (!MeetingSDKApp.getInstance().isPad()) {
            return;
        }
        refreshItemBg(holder, user);
        Context context = holder.getContext();
        if (context == null) {
            return;
        }
        boolean hasVideoView = hasVideoView(holder);
        // A checked tile, or a tile without visible video, gets gray name text and no bottom-bar
        // background. Otherwise the name is white and the bar uses the status-bar background, for
        // contrast over video.
        if (!hasVideoView || (adapter != null && adapter.isChecked(user))) {
            holder.setTextColor(R.id.item_tv_name, context.getResources().getColor(R.color.meetingsdk_text_gray));
            holder.setBackgroundDrawable(R.id.item_bottom_bar, null);
        } else {
            holder.setTextColor(R.id.item_tv_name, context.getResources().getColor(android.R.color.white));
            holder.setBackgroundResource(R.id.item_bottom_bar, MeetingBusinessUtil.getStatusBarBgResource());
        }
    }

    /**
     * Re-renders the linked-device icon row for the current video state and then updates the
     * switch-camera icon. Unlike refreshItemColor, it does not null-check the icon list view.
     */
    public void refreshDeviceIcons(@NonNull RecyclerViewHolder holder, CombUser item) {
        boolean hasVideoView = hasVideoView(holder);
        ((MultiDeviceIconList) holder.getView(R.id.ll_link_device_icon)).setDevicesIcons(item, hasVideoView);
        refreshSwitchCameraIcon(holder, item);
    }

    /**
     * Shows the interrupt overlay only when the audio user's meeting_specific_state equals
     * "interrupt". Any other value, including null, hides it. The position argument is not read.
     */
    public void refreshInterruptView(@NonNull RecyclerViewHolder holder, CombUser item, int postion) {
        if (item == null) return;
        Context context = holder.getContext();
        if (context == null) {
            return;
        }
        RelativeLayout mContainer = (RelativeLayout) holder.getView(R.id.item_interrupt_layer);
        if (mContainer == null) {
            return;
        }
        MeetingUserBase user = item.getAudioUser();
        //是否为打断，interrupt为被打断
        if (user != null && user.getMeeting_specific_state() != null && user.getMeeting_specific_state().equals("interrupt")) {
            mContainer.setVisibility(View.VISIBLE);
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Always restores the white item background. The mask gets the blue stroke only when the
     * adapter reports this item as checked and getViewLayoutMode is not 1102; in every other case
     * the mask background is cleared.
     */
    public void refreshItemBg(@NonNull RecyclerViewHolder holder, CombUser item) {
        if (adapter == null || holder == null || item == null) {
            return;
        }
        View maskView = holder.getView(R.id.mask_view);
        View itemView = holder.getView(R.id.item_rl_root);
        if (maskView == null || itemView == null) {
            return;
        }
        itemView.setBackgroundResource(R.drawable.meetingsdk_rv_item_white_bg);
        if (adapter.isChecked(item)) {
            if (adapter.getViewLayoutMode() == 1102) {
                maskView.setBackground(null);
            } else {
                maskView.setBackgroundResource(R.drawable.meetingsdk_rv_item_bg_blue_stroke);
            }
        } else {
            maskView.setBackground(null);
        }
    }

    /**
     * Picks name colour and bottom-bar background from whether video is showing: white text on the
     * status-bar background over video, gray text with no bar background otherwise. The device
     * icons are redrawn with the same flag.
     */
    public void refreshItemColor(@NonNull RecyclerViewHolder holder, CombUser item) {
        if (item == null) {
            return;
        }
        Context context = holder.getContext();
        if (context == null) {
            return;
        }
        boolean hasVideoView = hasVideoView(holder);
        MultiDeviceIconList linkDevicesIcons = (MultiDeviceIconList) holder.getView(R.id.ll_link_device_icon);
        if (linkDevicesIcons != null) {
            linkDevicesIcons.setDevicesIcons(item, hasVideoView);
        }
        if (hasVideoView) {
            holder.setTextColor(R.id.item_tv_name, context.getResources().getColor(android.R.color.white));
            holder.setBackgroundResource(R.id.item_bottom_bar, MeetingBusinessUtil.getStatusBarBgResource());
        } else {
            holder.setTextColor(R.id.item_tv_name, context.getResources().getColor(R.color.meetingsdk_text_gray));
            holder.setBackgroundDrawable(R.id.item_bottom_bar, null);
        }
    }

    /**
     * Applies the configured corner radius, but only when the root is a MeetingRatioFrameLayout.
     * The divider line is made visible when config.type is 2 and is never hidden here. Without an
     * AdapterConfig the tile is left untouched.
     */
    public void refreshItemRoundCorner(RecyclerViewHolder holder) {
        View root = holder.getView(R.id.item_rl_root);
        if (root == null) {
            return;
        }
        MemberGridAdapter2.AdapterConfig config = getAdapterConfig();
        if (config != null) {
            int roundCorner = config.roundCornerRadius;
            if (root instanceof MeetingRatioFrameLayout) {
                MeetingRatioFrameLayout l = (MeetingRatioFrameLayout) root;
                l.setRectRadius(roundCorner);
            }
            View lineView = holder.getView(R.id.v_line);
            if (lineView != null && config.type == 2) {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the avatar, name, role badges and device icons, and wires the quit-fullscreen button
     * from AdapterConfig. It returns early without meeting data because the role lookups need it.
     */
    public void refreshUserInfo(@NonNull RecyclerViewHolder holder, CombUser item) {
        if (item == null || adapter.getMeetingDataBase() == null) {
            return;
        }
        MemberGridAdapter2.AdapterConfig config = adapter.getAdapterConfig();
        if (config != null) {
            holder.setVisibility(R.id.tv_quit_fullscreen, config.quitBigModeVisible ? View.VISIBLE : View.GONE);
            holder.setOnClickListener(R.id.tv_quit_fullscreen, config.quitBigModeClickListener);
        }
        // 用户头像
        ImageLoader.load(WebMeetingWrapManager.getInstance().getMeetingActivity(), item.getPictureUrl(),
                (ImageView) holder.getView(R.id.item_iv_image), MeetingBusinessUtil.getDefaultUserIcon(item));
        // 姓名
        holder.setText(R.id.item_tv_name, item.getName());

        // 角色
        boolean isHost = adapter.getMeetingDataBase().isHost(item.getCombUserUniqueKey());
        boolean isSpeaker = adapter.getMeetingDataBase().isSpeaker(item.getCombUserUniqueKey());

        // On phones the speaker badge shows only for a speaker who is not also host, so one user
        // never shows both badges. On pad both badges can show at once.
        if (!MeetingSDKApp.getInstance().isPad()) {
            if (isSpeaker && !isHost) {
                isSpeaker = true;
            } else {
                isSpeaker = false;
            }
        }
        if (adapter.getMeetingDataBase() != null) {
            holder.setVisibility(R.id.item_tv_role_host, isHost ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.item_tv_role_speaker, isSpeaker ? View.VISIBLE : View.GONE);
        }
        refreshDeviceIcons(holder, item);
    }

    /**
     * Tells whether the container's first child is the exact RtcVideoView instance held by the
     * session, compared by reference. A true result lets refreshVideoView skip detaching and
     * re-adding the same view. A null container or session gives false.
     */
    public boolean isTheSameVideoView(@NonNull RecyclerViewHolder holder, VideoSession videoSession) {
        RelativeLayout mContainer = (RelativeLayout) holder.getView(R.id.item_rl_layer_video);
        if (mContainer != null && videoSession != null) {
            if (mContainer.getChildAt(0) != null && mContainer.getChildAt(0) instanceof RtcVideoView) {
                Log.i(TAG, " videoContainerView has child");
                if (mContainer.getChildAt(0) == videoSession.getOrientalVideoView()) {
                    Log.i(TAG, " rtcVideoView is same");
                    return true;

                }
            }
            Log.i(TAG, " rtcVideoView is not same");
        }
        return false;

    }

    /**
     * Shows the network icon and text. Here "has video" means only that the video container is
     * visible, without the child check used by hasVideoView. The item's network-state user is read
     * without a null check.
     */
    public void refreshUserNetStatus(@NonNull RecyclerViewHolder holder, CombUser item) {
        MeetingUserBean meetingUserNetStatus = item.getNetworkStateUser();

        Log.i(TAG, "agoraUserId :" + item.getName() + " refreshUserNetStatus");

        boolean hasVideoView = holder.getView(R.id.item_rl_layer_video) != null && holder.getView(R.id.item_rl_layer_video).getVisibility() == View.VISIBLE;

        int networkStatusImageResid = MeetingBusinessUtil.getNetworkStatusLevelResId(meetingUserNetStatus.getNetworkState(), hasVideoView);
        // A negative resource id means no icon to show. The icon view is then left as it was, but
        // the whole ll_net_status group is hidden further down.
        if (networkStatusImageResid >= 0) {
            holder.setBackgroundResource(R.id.item_iv_bottom_netstatus, networkStatusImageResid);
            holder.setVisibility(R.id.item_iv_bottom_netstatus, View.VISIBLE);
        }
        boolean isLocalUser = adapter != null && adapter.getMeetingDataBase() != null && adapter.getMeetingDataBase().isLocalUser(item.getCombUserUniqueKey());
        String networkStatusLevelTxt = MeetingBusinessUtil.getNetworkStatusLevelTxt(meetingUserNetStatus.getNetworkState(), isLocalUser);
        // 如果为空  则不显示
        if (TextUtils.isEmpty(networkStatusLevelTxt)) {
            holder.setText(R.id.item_tv_netstatus, "");
            holder.setVisibility(R.id.item_tv_netstatus, View.GONE);
        } else {
            // For the local user, the device type name is prefixed to the status text.
            if (isLocalUser) {
                networkStatusLevelTxt = MeetingBusinessUtil.getDeviceTypeName(meetingUserNetStatus.getDeviceType()) + networkStatusLevelTxt;
            }
            holder.setText(R.id.item_tv_netstatus, networkStatusLevelTxt);
            holder.setVisibility(R.id.item_tv_netstatus, View.VISIBLE);
        }
        if (networkStatusImageResid >= 0) {
            holder.setVisibility(R.id.ll_net_status, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ll_net_status, View.GONE);
        }

        // On phones the status group background depends on whether text shows: a round background
        // for an icon alone, a wider one when text sits beside it.
        if (!MeetingSDKApp.getInstance().isPad()) {
            if (TextUtils.isEmpty(networkStatusLevelTxt)) {
                holder.setBackgroundResource(R.id.ll_net_status, R.drawable.meetingsdk_item_network_status_round_bg);
            } else {
                holder.setBackgroundResource(R.id.ll_net_status, R.drawable.meetingsdk_item_network_status_bg);
            }
        }
    }

    /**
     * Attaches, replaces or clears the camera video for this tile. If the session's view is
     * already attached, it returns at once so the live view is not torn down. Otherwise the
     * container is emptied first, so it never holds two views.
     */
    public void refreshVideoView(@NonNull RecyclerViewHolder holder, CombUser item, int position) {
        if (item == null) {
            return;
        }
        Context context = holder.getContext();
        if (context == null) {
            return;
        }
        RelativeLayout mContainer = (RelativeLayout) holder.getView(R.id.item_rl_layer_video);
        if (mContainer == null) {
            return;
        }
        refreshSwitchCameraIcon(holder, item);
        MeetingUserBean cameraUser = item.getCameraUser();    // 选用视频模块数据
        VideoSession videoSession = null;
        if (cameraUser != null) {
            videoSession = getVideoSession(cameraUser.getAgoraUserId());
        }

        if (cameraUser != null && isTheSameVideoView(holder, videoSession)) {
            return;
        }
        mContainer.removeAllViews();
        if (cameraUser == null) {
            return;
        }
        // A checked item keeps its container empty and leaves its visibility unchanged. On pad, a
        // visible checked item still has its remote video unmuted.
        if (adapter != null && adapter.isChecked(item)) {
            if (!item.isInVisible() && MeetingSDKApp.getInstance().isPad()) {
                Log.i(TAG, "item is checked ,no handle video refresh");
                muteUserRemoteVideoStream(cameraUser.getAgoraUserId(), false);
            }
            return;
        }
        RtcVideoView rtcVideoView = null;
        if (videoSession != null) {
            rtcVideoView = getRtcVideoViewByPosition(position, cameraUser);
        } else {
            // With no session, the remote stream is still unmuted for a visible item, and the
            // container is hidden below because rtcVideoView stays null.
            if (!item.isInVisible()) {
                Log.i(TAG, "user has no videoSession ，agoraUserId :" + cameraUser.getAgoraUserId() + ", name:" + cameraUser.getName());
                muteUserRemoteVideoStream(cameraUser.getAgoraUserId(), false);
            }
        }
        if (rtcVideoView == null) {
            mContainer.setVisibility(View.GONE);
        } else {
            // The stream type is chosen before the view is added. Passing false skips the
            // hasVideoView check, which would fail because the view is not yet attached.
            chooseSubscribeStreamType(holder, item, position, false);
            MeetingBusinessUtil.addVideoView(mContainer, rtcVideoView);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Phone only. It switches the render mode of a view that is already attached, without
     * re-adding it. It waits until the session reports a nonzero frame width and height, since the
     * ratio rule compares those sizes.
     */
    private void refreshVideoViewShowMode(RecyclerViewHolder holder, CombUser stream, int position) {
        if (MeetingSDKApp.getInstance().isPad()) {
            return;
        }
        if (stream == null || holder == null) {
            return;
        }
        MeetingUserBean cameraUser = stream.getCameraUser();

        VideoSession videoSession = null;
        if (cameraUser != null) {
            videoSession = getVideoSession(cameraUser.getAgoraUserId());
        }

        if (cameraUser == null || videoSession == null || !isTheSameVideoView(holder, videoSession)) {
            return;
        }
        if (videoSession.getFrameWidth() == 0 || videoSession.getFrameHeight() == 0) {
            Log.d(TAG, position + "st video session width or height is 0, don't handler");
            return;
        }
        MemberGridAdapter2.AdapterConfig config = getAdapterConfig();
        // A config that forbids render-mode changes pins its own mode and skips the ratio rule.
        if (config != null && !config.renderModeChangeable) {
            videoSession.updateRenderMode(config.renderMode);
            return;
        }
        boolean needOriental = needRatioVideoViewMode(position, cameraUser, videoSession);
        if (needOriental) {
            videoSession.updateRenderMode(KSRTCRenderMode.RENDER_MODE_FIT);
        } else {
            videoSession.updateRenderMode(KSRTCRenderMode.RENDER_MODE_HIDDEN);
        }
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.meetingsdk_item_index_grid_member;
    }

    @Override
    public void bindViewData(@NonNull RecyclerViewHolder holder, int position, CombUser item, @NonNull List<Object> payloads) {
        super.bindViewData(holder, position, item, payloads);
        // The bound CombUser is stored on the holder's tag.
        holder.tag = item;
        if (!MeetingSDKApp.getInstance().isPad()) {
            ((DynaSubscribeItemView) holder.getView(R.id.item_rl_root)).bindData(item, position);
        }
        // An empty payload list means a full bind. The AI bot styling is applied after it, so it
        // sees the final video state.
        if (payloads.isEmpty()) {
            bindViewData(holder, item, position);
            refreshAiBotStyle(holder, item);
            return;
        }
        int payloadVal = 0;
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                payloadVal |= (int) payload;
            }
        }
        LogHelper logHelper = LogHelper.INSTANCE;
        Log.d(TAG, "item.getName(): " + item.getName() + "," +
                "payloads: " + logHelper.getRefreshType(payloadVal));
        if (!payloads.isEmpty() && payloadVal >= 0) {
            // bits that require the audio view to be refreshed
            boolean audioRefresh = (payloadVal & 2) != 0 || (payloadVal & 0x100) != 0 || (payloadVal & 0x20000) != 0;
            boolean videoRefresh = (payloadVal & 1) != 0;

            // After a video change, the colour, selection and audio icon depend on the new
            // hasVideoView, so they are refreshed here. Audio is skipped when an audio bit will
            // refresh it below, to avoid running it twice.
            if (videoRefresh) {
                refreshVideoView(holder, item, position);
                refreshCheckedStatus(holder, item);
                refreshItemColor(holder, item);
                if (!audioRefresh) {
                    refreshAudioView(holder, item);
                }
                refreshInterruptView(holder, item, position);
            }

            if (audioRefresh || (payloadVal & 0x400) != 0) {
                refreshAudioView(holder, item);
            }

            if ((payloadVal & 0x800000) != 0) {
                refreshInterruptView(holder, item, position);
            }

            if ((payloadVal & 8) != 0) {
                refreshUserNetStatus(holder, item);
            }
            if ((payloadVal & 4) != 0) {
                refreshUserInfo(holder, item);
            }
            // Bits 0x20 and 0x10 both trigger the device-icon refresh.
            if ((payloadVal & 0x20) != 0 || (payloadVal & 0x10) != 0) {
                refreshDeviceIcons(holder, item);
            }
            if ((payloadVal & 0x40) != 0 && !videoRefresh) {
                refreshCheckedStatus(holder, item);
                if (!audioRefresh) {
                    refreshAudioView(holder, item);
                }
            }
            if ((payloadVal & 0x800) != 0) {
                refreshVideoViewShowMode(holder, item, position);
            }
            if ((payloadVal & 0x1000) != 0) {
                chooseSubscribeStreamType(holder, item, position, true);
            }
        }
        refreshAiBotStyle(holder, item);
    }

    /**
     * Full refresh order. refreshVideoView runs first because later steps read hasVideoView, and
     * refreshCheckedStatus follows refreshItemColor so that on pad its colours win.
     */
    public void bindViewData(@NonNull RecyclerViewHolder holder, CombUser item, int position) {
        refreshVideoView(holder, item, position);
        refreshItemColor(holder, item);
        refreshAudioView(holder, item);
        refreshUserInfo(holder, item);
        refreshUserNetStatus(holder, item);
        refreshCheckedStatus(holder, item);
        refreshVideoViewShowMode(holder, item, position);
        refreshItemRoundCorner(holder);
        refreshInterruptView(holder, item, position);
    }


    /**
     * Returns the adapter's config, or null when the adapter or its config is missing. Callers
     * then fall back to defaults.
     */
    private MemberGridAdapter2.AdapterConfig getAdapterConfig() {
        if (adapter != null && adapter.getAdapterConfig() != null) {
            return adapter.getAdapterConfig();
        }
        return null;
    }

    /**
     * Null-propagating access to the adapter's SessionManager, used by the session lookups below.
     */
    private SessionManager getSessionManager() {
        if (adapter != null && adapter.getSessionManager() != null) {
            return adapter.getSessionManager();
        }
        return null;
    }

    private AudioSession getAudioSession(int uid) {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            return sessionManager.getAudioSession(uid);
        }
        return null;
    }

    /**
     * Looks up the video session by uid; null when no session manager or no session exists.
     */
    private VideoSession getVideoSession(int uid) {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            return sessionManager.getVideoSession(uid);
        }
        return null;
    }

    /**
     * Returns the session's view for a fixed render mode: the config's mode when changes are
     * forbidden, else FIT when needRatioVideoViewMode holds and HIDDEN otherwise. It returns null
     * for a missing session or a negative position.
     */
    private RtcVideoView getRtcVideoViewByPosition(int position, @NotNull MeetingUserBean user) {
        if (user == null) {
            return null;
        }
        VideoSession videoSession = getVideoSession(user.getAgoraUserId());
        if (videoSession == null || position < 0) {
            return null;
        }

        MemberGridAdapter2.AdapterConfig config = getAdapterConfig();

        if (config != null && !config.renderModeChangeable) {
            return videoSession.getRtcVideoViewFixedMode(config.renderMode);
        }

        boolean needOrientalVideoView = needRatioVideoViewMode(position, user, videoSession);

        return (needOrientalVideoView)
                ? videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_FIT)
                : videoSession.getRtcVideoViewFixedMode(KSRTCRenderMode.RENDER_MODE_HIDDEN);

    }

    /**
     * True only when the video container exists, holds at least one child and is VISIBLE.
     */
    private boolean hasVideoView(RecyclerViewHolder holder) {
        RelativeLayout videoView = (RelativeLayout) holder.getView(R.id.item_rl_layer_video);
        return videoView !=null && videoView.getChildCount() > 0 && videoView.getVisibility() == View.VISIBLE;
    }

    /**
     * Uid 0 counts as local. Any other uid is local only when it equals the meeting data's local
     * uid, and without meeting data it is treated as remote.
     */
    private boolean isLocalAgoraUid(int uid) {
        if (uid == 0) return true;
        if (adapter != null && adapter.getMeetingEngine() != null && adapter.getMeetingEngine().getMeetingData() != null) {
            return adapter.getMeetingEngine().getMeetingData().getLocalAgoraUid() == uid;
        }
        return false;
    }

    /**
     * Updates the switch-camera icon only when AdapterConfig enables switchCameraAble; otherwise
     * the icon is left as it is.
     */
    private void refreshSwitchCameraIcon(RecyclerViewHolder holder, CombUser user) {
        if (adapter == null) return;

        MemberGridAdapter2.AdapterConfig adapterConfig = getAdapterConfig();
        if (adapterConfig == null || !adapterConfig.switchCameraAble) {
            return;
        }
        MeetingBusinessUtil.setSwitchCameraIconVisible(user, holder.getView(R.id.iv_switch_camera), adapter.getMeetingEngine());
    }

    /**
     * Ids of zero or less are ignored, and so is the call when the adapter or engine is missing.
     */
    private void muteUserRemoteVideoStream(int agoraUserId, boolean mute) {
        if (adapter == null || adapter.getMeetingEngine() == null || agoraUserId <= 0) {
            return;
        }
        adapter.getMeetingEngine().muteUserRemoteVideoStream(agoraUserId, mute);
    }

    /**
     * ippton holds for either tile of a two-item grid, or the first tile of a three-item grid. FIT
     * is then chosen for the local user, or for a frame rotated 90 or 270 whose width exceeds its
     * height. Example: two items, position 1, a remote 640x360 frame rotated 90 gives true;
     * position 1 of three items gives false, so HIDDEN.
     */
    private boolean needRatioVideoViewMode(int position, MeetingUserBean user, VideoSession videoSession) {
        boolean ippton = adapter != null && (((position == 0 || position == 1) && adapter.getItemCount() == 2)
                || (position == 0 && adapter.getItemCount() == 3));
        return (ippton && user != null && TextUtils.equals(user.getUserId(), adapter.getLocalUserId()))
                || (ippton && videoSession != null && (videoSession.getRotation() == 90 || videoSession.getRotation() == 270) && videoSession.getFrameWidth() > videoSession.getFrameHeight());
    }

    /**
     * Applies AI bot styling from the current video state and toggles the views shown only for AI
     * bots. It runs at the end of every bind path.
     */
    private void refreshAiBotStyle(@NonNull RecyclerViewHolder holder, CombUser item) {
        if (holder == null) {
            return;
        }
        View itemView = holder.itemView;
        AiBotViewHelper.applyAiBotStyle(itemView, item, hasVideoView(holder));
        AiBotViewHelper.applyAiBotOnlyVisibility(itemView, item);
    }
}
