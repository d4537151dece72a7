/*
 * Binds one CombUser, a user who may be joined on several devices, to a member-list row: avatar,
 * short name, role text, camera and mic icons, reconnect text, and a more button for hosts.
 * setViews must run first. It resets the recycled row, stores the user that clicks and icon choice
 * read, and wires the name area. fillViewByJoinedUser then applies role, camera, audio and connect
 * state in that order, and setAudioVolume can redraw the mic icon later. setViews clears the icon
 * callbacks, so callers register them after it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderClickInterface;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.tool.MenuHelper;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;

public class UserViewHolder extends GroupRowViewHolder<CombUser> implements View.OnClickListener, ViewHolderClickInterface {
    private static final String TAG = "UserViewHolder";
    /**
     * Menu id handed to MenuHelper.handleByMenuId when the name area is tapped.
     */
    private static final int MENU_RENAME = 115;

    private final MenuHelper menuHelper;
    private final MeetingDataBase meetingDataBase;

    private ImageView ivIcon;
    private LinearLayout llNameAndRole;

    private ClickCallback<MeetingUserBase> clickListener;
    private ClickCallback<MeetingUserBase> cameraClickListener;
    private ClickCallback<MeetingUserBase> audioClickListener;
    private ClickCallback<MeetingUserBase> moreClickListener;

    private ImageView ivAudio;
    private ImageView ivCamera;
    private ImageView ivMore;

    private TextView tvConnectStatus;//重连中状态显示

    /**
     * User bound by the last setViews call; click callbacks and pickIcon read it, and
     * fillViewByJoinedUser does not replace it, so setViews with the same user must come first.
     */
    private CombUser meetingUser;
    /**
     * Epoch milliseconds of the last accepted name-area click; the starting 0 lets the first click
     * through.
     */
    private long lastClickTime = 0L;

    public UserViewHolder(View itemView, MenuHelper menuHelper, MeetingDataBase meetingDataBase) {
        super(itemView);
        this.menuHelper = menuHelper;
        this.meetingDataBase = meetingDataBase;
    }

    /**
     * A user joined on several devices shows which one supplies the state: the TV or the phone
     * icon. A user on one device gets the plain icon.
     */
    private int pickIcon(MeetingUserBean device, int plain, int tv, int phone) {
        // The device count comes from the bound meetingUser, not from the device passed in, so
        // before setViews runs every icon is the plain one.
        if (device == null || meetingUser == null || meetingUser.getLinkDeviceList() == null
                || meetingUser.getLinkDeviceList().size() < 2) {
            return plain;
        }
        if ("tv".equals(device.getDeviceType())) {
            return tv;
        }
        // A device type other than tv or phone also falls back to plain.
        return "phone".equals(device.getDeviceType()) ? phone : plain;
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
    public void fillViewByJoinedUser(CombUser user, MeetingDataBase meetingInfo) {
        if (user == null || meetingInfo == null)
            return;
        // The role text replaces the empty text that setViews put in content.
        String role = getRole(user.getCombUserUniqueKey(), meetingInfo);
        setRole(role);

        setCameraStatus(user);
        setAudioStatus(user);
        // Runs after the camera and audio steps. A normal status gives an empty string, which
        // leaves the icons alone. Reconnecting shows the status text and hides the icons those
        // steps just made visible.
        setConnectStatus(getJoinedStatus(user.getUserStatus()));
        // Hidden unless meetingInfo.isHost() is true, which also clears a more button left visible
        // on a recycled row.
        setVisible(ivMore, meetingInfo.isHost());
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
        tvConnectStatus = view.findViewById(R.id.connect_status);

        // All three icons share onClick, which tells them apart by view id; the name area is wired
        // in setViews because only some rows get it.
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
    public String getRole(String uniqueId, MeetingDataBase meetingInfo) {
        // If uniqueId is null, every flag here is false and the role is empty.
        boolean isMe = meetingInfo != null && uniqueId != null && meetingInfo.isLocalUser(uniqueId);
        boolean isSpeaker = meetingInfo != null && uniqueId != null && meetingInfo.isSpeaker(uniqueId);
        boolean isHost = meetingInfo != null && uniqueId != null && meetingInfo.isHost(uniqueId);
        String role = "";
        // Example: a local user who is host but not presenter gets the host-and-me text, and a
        // remote presenter gets just the presenter text.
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
     * A click within 300 ms of the last accepted one returns true without moving lastClickTime.
     * Example: after a click accepted at 1000, clicks at 1200 and 1290 are rejected and a click at
     * 1300 is accepted.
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
        // Each callback gets the bound meetingUser and the clicked view; with no callback set, the
        // tap does nothing.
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
            // Only the own row is clickable (see setViews): it opens the rename dialog.
            if (isFastClick())
                return;
            // The menu action runs before the nick-name callback, and both get the same bound
            // user.
            if (menuHelper != null)
                menuHelper.handleByMenuId(meetingUser, MENU_RENAME, null);
            if (clickListener != null)
                clickListener.result(meetingUser, v);
        }
    }

    @Override
    public void setAudioClickListener(ClickCallback<MeetingUserBase> audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    /**
     * 设置音频状态
     */
    public void setAudioStatus(CombUser user) {
        if (user == null || ivAudio == null) {
            return;
        }
        // The state shown is that of the device the user speaks through.
        MeetingUserBean device = user.getAudioUser();
        // -1 stands for no speaking device and matches no branch below. With a null device it ends
        // as the plain mic-off icon at half opacity.
        int audioState = device == null ? -1 : device.getAudioState();
        int micState = device == null ? -1 : device.getMicState();
        ivAudio.setVisibility(View.VISIBLE);

        // An audioState of 1 wins over any mic state and shows the disabled icon at full opacity.
        if (audioState == 1) {
            //麦克风禁用状态，灰色禁用Drawable
            ivAudio.setAlpha(1f);
            ivAudio.setImageResource(pickIcon(device, R.drawable.ic_index_rtc_off_large_dark,
                    R.drawable.ic_index_rtc_off_large_dark_tv, R.drawable.ic_index_rtc_off_large_dark_phone));
            return;
        }
        // micState 1 shows the mic-off icon at full opacity, micState 2 the mic-on icon, and any
        // other value the mic-off icon dimmed to half.
        ivAudio.setAlpha(micState == 1 || micState == 2 ? 1f : 0.5f);
        if (micState == 2) {
            ivAudio.setImageResource(pickIcon(device, R.drawable.meetingsdk_member_mic_on,
                    R.drawable.meetingsdk_member_mic_on_tv, R.drawable.meetingsdk_member_mic_on_phone));
        } else {
            ivAudio.setImageResource(pickIcon(device, R.drawable.meetingsdk_member_mic_off,
                    R.drawable.mmeetingsdk_member_mic_off_tv, R.drawable.mmeetingsdk_member_mic_off_phone));
        }
    }

    /**
     * The volume icon replaces the mic icon only while the speaking device's mic is on; otherwise
     * the icon set by setAudioStatus stays. A volume of -1 (no entry) shows the plain mic-on icon.
     */
    public void setAudioVolume(int volume, CombUser user) {
        if (user == null || ivAudio == null) {
            return;
        }
        MeetingUserBean device = user.getAudioUser();
        // Both states must be 2. For example, micState 2 with audioState 1 keeps the disabled icon
        // that setAudioStatus set.
        if (device != null && device.getMicState() == 2 && device.getAudioState() == 2) {
            ivAudio.setAlpha(1f);
            ivAudio.setImageResource(MeetingBusinessUtil.getLocalAudioVolumeResIdForUserList(volume));
        }
    }

    @Override
    public void setCameraClickListener(ClickCallback<MeetingUserBase> cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    /**
     * 设置摄像头状态
     */
    public void setCameraStatus(CombUser user) {
        if (ivCamera == null || user == null) {
            return;
        }
        // Visibility and alpha are reset first, because a recycled row or setConnectStatus may
        // have hidden or dimmed the icon.
        ivCamera.setVisibility(View.VISIBLE);
        ivCamera.setAlpha(1f);
        MeetingUserBean device = user.getCameraUser();
        int cameraState = device == null ? -1 : device.getCameraState();

        // State 2 shows the open icon, and 1 shows the closed icon at full opacity. Any other
        // value, including -1 for no camera device, shows the closed icon dimmed.
        if (cameraState == 2) {
            ivCamera.setImageResource(pickIcon(device, R.drawable.meetingsdk_icon_camera_open,
                    R.drawable.meetingsdk_icon_camera_open_tv, R.drawable.meetingsdk_icon_camera_open_phone));
        } else {
            ivCamera.setImageResource(pickIcon(device, R.drawable.meetingsdk_icon_camera_close,
                    R.drawable.meetingsdk_icon_camera_close_tv, R.drawable.meetingsdk_icon_camera_close_phone));
            if (cameraState != 1) {
                //灰色禁用
                ivCamera.setAlpha(0.5f);
            }
        }
    }

    /**
     * 设置连接状态
     */
    public void setConnectStatus(String text) {
        // Text that CommonUtil.isStrValid rejects changes nothing here. Undoing an earlier
        // reconnect display relies on setViews, which hides this view and shows the icons again.
        if (tvConnectStatus != null && CommonUtil.isStrValid(text)) {
            tvConnectStatus.setVisibility(View.VISIBLE);
            tvConnectStatus.setText(text);
            //显示连接状态时，不显示音视频图标
            ivCamera.setVisibility(View.GONE);
            ivAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMoreClickListener(ClickCallback<MeetingUserBase> moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setNickName(String name) {
        if (nickName != null)
            nickName.setText(name);
    }

    @Override
    public void setNickNameClickListener(ClickCallback<MeetingUserBase> clickListener) {
        this.clickListener = clickListener;
    }

    public void setRole(String role) {
        if (content != null)
            content.setText(role);
    }

    @Override
    public void setViews(CombUser data) {
        if (data == null)
            return;
        meetingUser = data;
        //设置默认显示
        setVisible(ivCamera, true);
        setVisible(ivAudio, true);
        setVisible(tvConnectStatus, false);
        setVisible(content, true);

        // Listeners are cleared so a recycled row never reports clicks through callbacks meant for
        // an earlier user; callers set them again after this call.
        setCameraClickListener(null);
        setAudioClickListener(null);
        setMoreClickListener(null);
        if (content != null) {
            content.setText("");
        }
        if (tvConnectStatus != null) {
            tvConnectStatus.setText("");
        }
        if (ivIcon != null) {
            // If the picture cannot be shown, the loader is given a default icon chosen from the
            // user's data.
            ImageLoader.load(WebMeetingWrapManager.getInstance().getMeetingActivity(), data.getPictureUrl(), ivIcon,
                    MeetingBusinessUtil.getDefaultUserIcon(data));
        }
        if (nickName != null) {
            nickName.setText(data.getShortName());
        }
        // Without a name area only the rename wiring is skipped; the avatar and name above are
        // already set.
        if (llNameAndRole == null) {
            return;
        }

        // The name area is clickable only for a non-corporate account with the modifyName switch
        // on (true is passed as its default) and only on the row whose user id, as a string,
        // equals the signed-in user id. Otherwise the listener is removed, so a recycled row loses
        // it.
        boolean isModifyName = SDKConfigManager.getInstance().getSwitch("modifyName", true);
        LogUtil.i(TAG, "setViews --> isModifyName = " + isModifyName);
        if (!MeetingSDKApp.getInstance().isCorpAccount() && isModifyName
                && String.valueOf(meetingUser.getWpsUserId()).equals(MeetingSDKApp.getInstance().getWpsUserId())) {
            llNameAndRole.setOnClickListener(this);
        } else {
            llNameAndRole.setOnClickListener(null);
        }
    }

    /**
     * 已入会状态用户
     */
    public String getJoinedStatus(int meetingUserStatus) {
        // Status 1 means the user's devices are reconnecting (the member grid shows its loading
        // spinner then). Every other value shows no status text.
        switch (meetingUserStatus) {
            case 1:
                return "重连中";
            default:
                return "";
        }
    }

    /**
     * 未入会状态用户
     */
    public String getUnJoinedStatus(int meetingUserStatus) {
        // 0, 1 and 2 map to waiting to join, no response and hung up; any other value returns the
        // empty string.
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
