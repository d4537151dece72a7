package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.MeetingInfo;
import app.meeting.webbridge.WebMeetingBridge;

import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;

public class UserViewHolder extends BaseViewHolder<MeetingUnjoinedUser> implements View.OnClickListener {
    private static final String TAG = "UserViewHolder";
    public boolean isTVUser = false;//当前用户是否是投屏的用户；true是TV用户信息；false是手机用户信息
    public boolean isLocalUser = false;//是否是会议界面 当前用户；true是会议界面当前用户；false是其他用户


    private ImageView ivIcon;
    private TextView tvTitle;
    private LinearLayout llNameAndRole;

    private ClickCallback<MeetingUnjoinedUser> clickListener;
    private ClickCallback<MeetingUnjoinedUser> cameraClickListener;
    private ClickCallback<MeetingUnjoinedUser> audioClickListener;
    private ClickCallback<MeetingUnjoinedUser> moreClickListener;

    private ImageView ivAudio;
    private ImageView ivCamera;
    private ImageView ivMore;

    private TextView tvConnectStatus;//未入会状态用户显示

    private MeetingUnjoinedUser meetingUser;
    private long lastClickTime = 0L;

    public UserViewHolder(View itemView) {
        super(itemView);
    }

    // 获取是否需要刷新本地摄像头状态到TV
    private boolean isNeedRefreshLocalCameraToTV() {
        // A TV row shows the phone's camera state when the phone controls the camera. A local row
        // shows the TV's state when it does not.
        return isTVUser && TVConfig.getInstance().isCameraCtrByMobile();
    }

    // 获取是否需要刷新TV摄像头状态到本地
    private boolean isNeedRefreshTVCameraToLocal(MeetingInfo meetingInfo) {
        // The null check on the TV local user guards every later getTvLocalUser() dereference in
        // the camera paths.
        return isLocalUser && !TVConfig.getInstance().isCameraCtrByMobile() && meetingInfo.getTvLocalUser() != null;
    }

    // 获取是否需要刷新本地麦克风状态到TV
    private boolean isNeedRefreshLocalAudioToTV() {
        return isTVUser && TVConfig.getInstance().isAudioCtrByMobile();
    }

    // 获取是否需要刷新TV麦克风状态到本地
    private boolean isNeedRefreshTVAudioToLocal(MeetingInfo meetingInfo) {
        return isLocalUser && !TVConfig.getInstance().isAudioCtrByMobile() && meetingInfo.getTvLocalUser() != null;
    }

    // 是否需要刷新音量图标：麦克风打开（micState == 2）
    private boolean isNeedRefreshVolume(MeetingUser user, MeetingInfo meetingInfo) {
        boolean isRefresh = false;
        if (user instanceof MeetingUser) {
            // The branch order is: TV state onto the local row, then phone state onto the TV row,
            // then the user's own state. The first match wins.
            if (isLocalUser && isNeedRefreshTVAudioToLocal(meetingInfo)) {
                if (meetingInfo.getTvLocalUser().micState == 2) {
                    isRefresh = true;
                }
            } else if (isTVUser && isNeedRefreshLocalAudioToTV()) {
                if (meetingInfo.getCurrentUser().micState == 2) {
                    isRefresh = true;
                }
            } else {
                if (user.micState == 2) {
                    isRefresh = true;
                }
            }
        }
        return isRefresh;
    }

    /**
     * 设置View显隐
     */
    private void setVisible(View v, boolean isShow) {
        if (v != null)
            v.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充已入会用户显示
     */
    public void fillViewByJoinedUser(MeetingUser user, MeetingInfo meetingInfo) {
        if (user == null || meetingInfo == null)
            return;
        // Both flags must be set before the role, camera and audio steps below, because those read
        // them. A recycled holder would otherwise keep the flags from its previous user.
        isTVUser = user.isTVUser();
        isLocalUser = user.isLocalUser(meetingInfo.currentUserId);
        String role = getRole(user.userId, meetingInfo);
        setRole(role);

        setCameraStatus(user, meetingInfo);
        setAudioStatus(user, meetingInfo);
        // Runs after the camera and audio steps. Status 0 gives an empty string, which leaves the
        // icons alone. Any other status shows the status text and hides the icons those steps just
        // made visible.
        setConnectStatus(getJoinedStatus(user.userStatus));
        // The more icon is shown only when the current user is host.
        setVisible(ivMore, meetingInfo.isCurrentUserHost());
    }

    /**
     * 填充未入会用户显示
     */
    public void fillViewByUnJoinedUser(MeetingUnjoinedUser user, MeetingInfo meetingInfo) {
        if (user == null || meetingInfo == null)
            return;
        // Only the status text and the more icon are updated here. Roles and icons for unjoined
        // users are left as setViews set them.
        setConnectStatus(getUnJoinedStatus(user.state));
        setVisible(ivMore, meetingInfo.isCurrentUserHost());
    }

    @Override
    public void findViews(View view) {
        llNameAndRole = itemView.findViewById(R.id.ll_name_role);
        nickName = itemView.findViewById(R.id.item_name);
        //用户的角色显示在content
        content = itemView.findViewById(R.id.item_role);
        ivIcon = itemView.findViewById(R.id.item_iv_avatar);
        ivCamera = itemView.findViewById(R.id.camera_image_view);
        ivAudio = itemView.findViewById(R.id.micro_phone_image_view);
        ivMore = itemView.findViewById(R.id.more_image_view);
        tvTitle = view.findViewById(R.id.join_title_text_view);
        tvConnectStatus = view.findViewById(R.id.connect_status);

        if (ivCamera != null) {
            ivCamera.setOnClickListener(this);
        }
        if (ivAudio != null) {
            ivAudio.setOnClickListener(this);
        }
        if (ivMore != null) {
            ivMore.setOnClickListener(this);
        }
    }

    /**
     * 获取角色：自己、演示者、主持人
     */
    public String getRole(String userID, MeetingInfo meetingInfo) {
        // If userID is null, every flag here is false and the role is empty.
        boolean isMe = meetingInfo != null && meetingInfo.currentUserId != null && meetingInfo.currentUserId.equals(userID);
        boolean isSpeaker = (meetingInfo != null && meetingInfo.getSpeakerUser() != null && userID != null && userID.equals(meetingInfo.getSpeakerUser().userId));
        boolean isHost = meetingInfo != null && meetingInfo.getHostUser() != null && userID != null && userID.equals(meetingInfo.getHostUser().userId);

        // Parts are joined in the order host, presenter, me. A user with none of these roles gets
        // an empty string.
        String role = "";
        if (isMe) {
            if (isHost && isSpeaker)//自己，主持人，演示者
                role = "主持人，演示者，我";
            else if (isHost)//自己，主持人
                role = "主持人，我";
            else if (isSpeaker)//自己，演示者
                role = "演示者，我";
            else
                role = "我";
        } else {
            if (isHost && isSpeaker)//主持人，演示者
                role = "主持人，演示者";
            else if (isHost)//主持人
                role = "主持人";
            else if (isSpeaker)//演示者
                role = "演示者";
            else
                role = "";
        }
        return role;
    }

    /**
     * Rejects a click within 300 ms of the last accepted one. Rejected clicks do not move
     * lastClickTime: clicks at 1000, 1250 and 1320 ms give false, true, false, because 1320 is 320
     * ms after 1000. It is synchronized because the check and the update of lastClickTime must
     * happen together.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Callbacks receive the user stored by setViews. That user is null until the first bind.
        int id = v.getId();
        if (id == R.id.camera_image_view) {
            if (cameraClickListener != null)
                cameraClickListener.result(meetingUser, ivCamera);
        } else if (id == R.id.micro_phone_image_view) {
            if (audioClickListener != null)
                audioClickListener.result(meetingUser, ivAudio);
        } else if (id == R.id.more_image_view) {
            if (moreClickListener != null)
                moreClickListener.result(meetingUser, ivMore);
        } else if (id == R.id.ll_name_role) {
            if (clickListener != null)
                clickListener.result(meetingUser, v);
        }
    }

    public void setAudioClickListener(ClickCallback<MeetingUnjoinedUser> audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    /**
     * 设置音频状态
     */
    public void setAudioStatus(MeetingUser user, MeetingInfo meetingInfo) {
        if (user == null) {
            return;
        }
        int audioState = -1;
        int micState = -1;
        // 手机端本地麦克风状态
        int mobileAudioState = user.audioState;
        int mobileMicState = user.micState;
        // Picks whose audio and mic state this row shows, in the same order as the camera logic.
        if (isLocalUser && isNeedRefreshTVAudioToLocal(meetingInfo)) {
            audioState = meetingInfo.getTvLocalUser().audioState;
            micState = meetingInfo.getTvLocalUser().micState;
        } else if (isTVUser && isNeedRefreshLocalAudioToTV()) {
            audioState = meetingInfo.getCurrentUser().audioState;
            micState = meetingInfo.getCurrentUser().micState;
        } else {
            audioState = mobileAudioState;
            micState = mobileMicState;
        }

        // audioState 1 shows only the disabled icon and returns before the mic-state switch.
        if (audioState == 1 && ivAudio != null) {
            //麦克风禁用状态
            ivCamera.setVisibility(View.VISIBLE);
            //灰色禁用Drawable
            if (isLocalUser && isNeedRefreshTVAudioToLocal(meetingInfo)) {
                ivAudio.setImageResource(R.drawable.ic_index_rtc_off_large_dark_tv);
            } else if (isTVUser && isNeedRefreshLocalAudioToTV()) {
                ivAudio.setImageResource(R.drawable.ic_index_rtc_off_large_dark_phone);
            } else {
                ivAudio.setImageResource(R.drawable.ic_index_rtc_off_large_dark);
            }
            return;
        }

        if (ivAudio != null) {
            ivCamera.setVisibility(View.VISIBLE);
            ivAudio.setAlpha(1f);
        } else {
            return;
        }
        // micState 2 is on and 1 is off. Any other value, including the -1 default, shows the off
        // icon at half opacity.
        switch (micState) {
            case 2:
                if (isLocalUser && isNeedRefreshTVAudioToLocal(meetingInfo)) {
                    ivAudio.setImageResource(R.drawable.meetingsdk_member_mic_on_tv);
                } else if (isTVUser && isNeedRefreshLocalAudioToTV()) {
                    ivAudio.setImageResource(R.drawable.meetingsdk_member_mic_on_phone);
                } else {
                    ivAudio.setImageResource(R.drawable.meetingsdk_member_mic_on);
                }
                break;
            case 1:
                if (isLocalUser && isNeedRefreshTVAudioToLocal(meetingInfo)) {
                    ivAudio.setImageResource(R.drawable.mmeetingsdk_member_mic_off_tv);
                } else if (isTVUser && isNeedRefreshLocalAudioToTV()) {
                    ivAudio.setImageResource(R.drawable.mmeetingsdk_member_mic_off_phone);
                } else {
                    ivAudio.setImageResource(R.drawable.meetingsdk_member_mic_off);
                }
                break;
            default:
                ivAudio.setAlpha(0.5f);
                if (isLocalUser && isNeedRefreshTVAudioToLocal(meetingInfo)) {
                    ivAudio.setImageResource(R.drawable.mmeetingsdk_member_mic_off_tv);
                } else if (isTVUser && isNeedRefreshLocalAudioToTV()) {
                    ivAudio.setImageResource(R.drawable.mmeetingsdk_member_mic_off_phone);
                } else {
                    ivAudio.setImageResource(R.drawable.meetingsdk_member_mic_off);
                }
                break;
        }
    }

    public void setAudioVolume(int volume, MeetingUser user, MeetingInfo meetingInfo) {
        if (user == null || meetingInfo == null) {
            return;
        }
        // Volume updates can arrive without a preceding fillViewByJoinedUser call for this user,
        // so the flags are recomputed before the checks below read them.
        isTVUser = user.isTVUser();
        isLocalUser = user.isLocalUser(meetingInfo.currentUserId);

        if (ivAudio == null) {
            return;
        }

        // The volume icon replaces the mic icon only while the mic that supplies the state is on.
        // Otherwise the icon set by setAudioStatus stays.
        if (isNeedRefreshVolume(user, meetingInfo)) {
            ivAudio.setAlpha(1f);
            if (isNeedRefreshLocalAudioToTV()) {
                // 本地刷新音量到TV 手机本地的麦克风状态
                ivAudio.setImageResource(MeetingBusinessUtil.getAudioVolumeResIdForUserListByPhone(volume));
            } else if (isNeedRefreshTVAudioToLocal(meetingInfo)) {
                ivAudio.setImageResource(MeetingBusinessUtil.getAudioVolumeResIdForUserListByTV(volume));
            } else if (user.audioState == 2) {//未投屏的本地界面更新状态
                ivAudio.setImageResource(MeetingBusinessUtil.getLocalAudioVolumeResIdForUserList(volume));
            }
        }
    }

    public void setCameraClickListener(ClickCallback<MeetingUnjoinedUser> cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    /**
     * 设置摄像头状态
     */
    public void setCameraStatus(MeetingUser user, MeetingInfo meetingInfo) {
        if (ivCamera == null) {
            return;
        }
        // Visibility and opacity are reset first because the default case dims the icon and
        // holders are reused across users.
        ivCamera.setVisibility(View.VISIBLE);
        ivCamera.setAlpha(1f);
        int cameraState = -1;
        if (isLocalUser && isNeedRefreshTVCameraToLocal(meetingInfo)) {
            cameraState = meetingInfo.getTvLocalUser().cameraState;
        } else if (isTVUser && isNeedRefreshLocalCameraToTV()) {
            cameraState = meetingInfo.getCurrentUser().cameraState;
        } else {
            // 手机端本地摄像头状态
            cameraState = user.cameraState;
        }

        // cameraState 2 is open and 1 is closed. Any other value shows the closed icon at half
        // opacity.
        switch (cameraState) {
            case 2:
                if (isLocalUser && isNeedRefreshTVCameraToLocal(meetingInfo)) {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_open_tv);
                } else if (isTVUser && isNeedRefreshLocalCameraToTV()) {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_open_phone);
                } else {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_open);
                }
                break;
            case 1:
                if (isLocalUser && isNeedRefreshTVCameraToLocal(meetingInfo)) {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close_tv);
                } else if (isTVUser && isNeedRefreshLocalCameraToTV()) {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close_phone);
                } else {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close);
                }
                break;
            default:
                if (isLocalUser && isNeedRefreshTVCameraToLocal(meetingInfo)) {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close_tv);
                } else if (isTVUser && isNeedRefreshLocalCameraToTV()) {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close_phone);
                } else {
                    ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close);
                }
                //灰色禁用
                ivCamera.setAlpha(0.5f);
                break;
        }
    }

    /**
     * 设置连接状态
     */
    public void setConnectStatus(String text) {
        // Empty text changes nothing, so this method can only show the status and hide the icons,
        // never reverse that.
        if (tvConnectStatus != null && CommonUtil.isStrValid(text)) {
            tvConnectStatus.setVisibility(View.VISIBLE);
            tvConnectStatus.setText(text);
            //显示连接状态时，不显示音视频图标
            ivCamera.setVisibility(View.GONE);
            ivAudio.setVisibility(View.GONE);
        }
    }

    public void setMoreClickListener(ClickCallback<MeetingUnjoinedUser> moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setNickName(String name) {
        if (nickName != null)
            nickName.setText(name);
    }

    public void setNickNameClickListener(ClickCallback<MeetingUnjoinedUser> clickListener) {
        this.clickListener = clickListener;
    }

    public void setRole(String role) {
        if (content != null)
            content.setText(role);
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    @Override
    public void setViews(MeetingUnjoinedUser data) {
        if (data == null)
            return;
        meetingUser = data;
        // Joined users arrive as MeetingUser. Any other MeetingUnjoinedUser is treated as not
        // joined, and its status text replaces the audio and camera icons.
        if (meetingUser instanceof MeetingUser) {
            //设置默认显示
            if (ivCamera != null) {
                ivCamera.setVisibility(View.VISIBLE);
                ivAudio.setVisibility(View.VISIBLE);
                tvConnectStatus.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
        } else {
            if (content != null) {
                content.setVisibility(View.GONE);

                tvConnectStatus.setVisibility(View.VISIBLE);
                //未入会用户不显示音视频图标
                ivCamera.setVisibility(View.GONE);
                ivAudio.setVisibility(View.GONE);
            }
        }

        // Callbacks from a previous binding are dropped. The caller has to set them again after
        // each setViews call.
        setCameraClickListener(null);
        setAudioClickListener(null);
        setMoreClickListener(null);
        if (content != null) {
            content.setText("");
            tvConnectStatus.setText("");
        }
        if (ivIcon != null) {
            WebMeetingBridge.loadImage(data.pictureUrl, ivIcon, R.drawable.ic_index_default_avatar);
        }
        if (nickName != null) {
            nickName.setText(data.getShortName());
        }
        tvTitle.setVisibility(View.GONE);

        boolean isModifyName = SDKConfigManager.getInstance().getSwitch("modifyName", true);
        LogUtil.i(TAG, "setViews --> isModifyName = " + isModifyName);
        // The name row is clickable only for a non-corporate account, with the modifyName switch
        // on, and only on the row whose wpsUserId matches the signed-in user id.
        if (!MeetingSDKApp.getInstance().isCorpAccount() && isModifyName) {
            if (meetingUser != null) {
                if (MeetingSDKApp.getInstance().getUserId().equals(String.valueOf(meetingUser.wpsUserId))) {
                    llNameAndRole.setOnClickListener(this);
                } else {
                    llNameAndRole.setOnClickListener(null);
                }
            }
        } else {
            llNameAndRole.setOnClickListener(null);
        }
    }

    /**
     * 已入会状态用户
     */
    public String getJoinedStatus(int meetingUserStatus) {
        // Status 0 means joined normally and shows no status text. Every other value shows the
        // reconnecting text.
        switch (meetingUserStatus) {
            case 0:
                return "";
            default:
                return "重连中";
        }
    }

    /**
     * 未入会状态用户
     */
    public String getUnJoinedStatus(int meetingUserStatus) {
        // States other than 0, 1 and 2 give an empty string. setConnectStatus then leaves the row
        // as setViews left it.
        String result = "";
        switch (meetingUserStatus) {
            case 1:
                result = "无响应";
                break;
            case 0:
                result = "等待加入";
                break;
            case 2:
                result = "已挂断";
                break;
        }
        return result;
    }
}
