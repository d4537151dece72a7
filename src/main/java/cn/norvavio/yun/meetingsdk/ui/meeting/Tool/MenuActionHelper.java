/*
 * Turns meeting menu clicks into confirmation dialogs and websocket commands for mic, camera,
 * audio, mute, lock, invite, host, speaker, kick, rename and camera-permission actions. The
 * constructor caches the meeting data, access code, websocket API and click callback from the
 * engine. Most handlers return early on null state or when the connection flag set through
 * setNetConnected is false. They then either pass a click on the local user to the engine's own
 * button handlers, or fill a command name and an args map and send them. Host and speaker changes
 * made during screen sharing first stop the share and send the role change 100 ms later on a
 * main-looper Handler; clear() cancels those posts, drops references and dismisses the dialogs it
 * holds.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import app.bridge.ChatCallRequestHelper;

import app.meeting.websocket.MeetingWebsocketApi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestMeetingSpeakerSet;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean;
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.IMeetingClickCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.MenuCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.JoinMeetingOpenCameraTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname.NickNameEditDialog;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * Implements MenuCallback, so every menu action arrives here. Methods with an empty body
 * deliberately do nothing for that action.
 */
public class MenuActionHelper implements MenuCallback {

    private static final String TAG = "MenuActionHelper";

    /**
     * Supplies the strings and hosts every dialog and toast. clear() sets it to null, so
     * getActivity() returns null after that.
     */
    private Activity activity;

    /**
     * The engine passed to the constructor. Some handlers read the websocket API and the controls
     * from it each time instead of using the cached copies.
     */
    private IMeetingEngine meetingViewModel;

    /**
     * Copied from the meeting data at construction and replaceable through setAccessCode. It is
     * written into the args of most commands as "access_code".
     */
    private String accessCode;

    /**
     * Captured once in the constructor and left untouched by clear(). Handlers read the local user
     * id, host state and meeting control from it.
     */
    private MeetingDataBase meetingDataBase;

    /**
     * Cached from the engine and set to null by clear(), which is why each sending path checks it
     * first.
     */
    private MeetingWebsocketApi websocketApiHelper;

    /**
     * Set to the engine itself. Clicks on the local user's mic or camera are routed through it.
     */
    private IMeetingClickCallback simulateClickCallback;

    /**
     * Bound to the main looper so the delayed host and speaker changes run on the UI thread.
     * clear() sets it to null, and then no further changes are posted.
     */
    private Handler mHandler;

    /**
     * Kept so that a repeated call dismisses the old confirmation dialog before showing a new one.
     */
    private Dialog openCameraAlertDialog;

    /**
     * Kept for the same reason: the member-limit tip is dismissed before it is shown again.
     */
    private Dialog openCameraFuncFailedTipDialog;

    /**
     * Holds the current rename dialog so that rename() and clear() can dismiss it.
     */
    private CommonDialogFragment nickNameEditDialog;

    /**
     * Starts as true. Only setNetConnected changes it, and isNetConnected and checkConnected both
     * read it.
     */
    private boolean isNetConnected=true;


    /**
     * With a null engine, every cached field stays null, so most handlers later return without
     * doing anything.
     */
    public MenuActionHelper(Activity activity, IMeetingEngine iMeetingEngine) {
        this.activity = activity;
        this.meetingViewModel = iMeetingEngine;
        mHandler=new Handler(Looper.getMainLooper());
        if (meetingViewModel != null) {
            meetingDataBase = meetingViewModel.getMeetingData();
            // The access code is read from a second getMeetingData() call, not from the
            // meetingDataBase reference just stored.
            accessCode = meetingViewModel.getMeetingData().accessCode;
            websocketApiHelper = iMeetingEngine.getWebsocketApiHepler();
            simulateClickCallback = iMeetingEngine;
        }
    }


    /**
     * A click on another user's audio always sends a turn-on request ("on" true) for every id of
     * that combined user.
     */
    @Override
    public void handleClickAudio(CombUser combUser) {
        if (combUser == null) {
            return;
        }

        if (!isNetConnected()) {
            return;
        }

        if (meetingDataBase == null) {
            return;
        }

        MeetingUserBean user = combUser.getAudioUser();

        if (user == null) {
            return;
        }

        // The local user's own entry behaves as if the local mic button had been pressed, and no
        // command is sent.
        if (TextUtils.equals(user.getUserId(), meetingDataBase.getLocalUserId())) {
            onClickLocalAudioStatusBtn();
        } else {
            if (websocketApiHelper == null) {
                return;
            }
            // The toast appears before multiUserIds is checked, so it shows even when that list is
            // null and nothing is sent.
            showToast(getActivity().getString(R.string.meetingsdk_requested_other_connection_audio));
            String localUserId = meetingDataBase.getLocalUserId();
            List<String> multiUserIds = combUser.getMultiUserIds();
            if (multiUserIds != null) {
                RequestCommonCommand request = new RequestCommonCommand();
                HashMap<String, Object> args = new HashMap<>();
                request.args = args;
                request.command = "rtc.user.audio.switch";
                args.put("on", true);
                args.put("access_code", accessCode);
                // "user_id" carries the requesting local user, while "user_ids" carries the
                // targets.
                args.put("user_id", localUserId);
                args.put("user_ids", multiUserIds);
                websocketApiHelper.sendCommand(request);
            }
        }
    }


    @Override
    public void handleClickHelper(){
    }


    /**
     * Either mutes all members, after a dialog that asks whether they may unmute themselves, or
     * offers to lift an existing restriction.
     */
    @Override
    public void handleClickMute() {

        // When mute with forbid-open is already in force and the local host or speaker has RTC on,
        // the click offers to lift the restriction and sends no new mute.
        if (showForbidTips()) {
            handleCancelForbidRtc();
            return;
        }

        if (meetingDataBase == null) {
            return;
        }
        ArrayList<IdName> itemInfoList = new ArrayList<>(); //静音后，是否允许成员开麦
        itemInfoList.add(new IdName(1, AppUtil.getString(R.string.meetingsdk_allow_member_open_mic)));
        // The dialog lists one checkable item with id 1. On confirm, the success map holds the
        // ticked items, keyed by Integer.
        DialogUtil.showSelectItemsDialog(getActivity(),
                itemInfoList,
                AppUtil.getString(R.string.meetingsdk_mute_other_mic_sure),
                null,
                new NotifyCallback<HashMap<Integer, IdName>>() {

                    @Override
                    public void success(HashMap<Integer, IdName> map) {

                        if (!isNetConnected()) {
                            return;
                        }

                        if (websocketApiHelper == null) {
                            return;
                        }

                        //是否是点击了开麦
                        boolean muteforbidOpen = true;
                        // Ticking "allow members to open mic" gives a map of size 1, so
                        // forbid_open is sent as false. Leaving it unticked sends true.
                        if (map != null && map.size() > 0) {
                            muteforbidOpen = false;
                        }
                        RequestCommonCommand request = new RequestCommonCommand();
                        HashMap<String, Object> args = new HashMap<>();
                        request.args = args;
                        request.command = "permission.set.audience.rtc.mute";
                        args.put("access_code", accessCode);
                        args.put("audience_rtc_mute", true);
                        args.put("audience_rtc_mute_forbid_open", muteforbidOpen);
                        args.put("user_id", meetingDataBase.getLocalUserId());
                        websocketApiHelper.sendCommand(request);
                    }

                    @Override
                    public void failed(String message) {
                        // The cancel path only logs, and no command is sent.
                        Log.i(TAG, "点击取消");
                    }
                } );
    }


    /**
     * CN: 会议锁定&解锁
     */
    @Override
    public void handleClickLock() {
        if (meetingDataBase == null) {
            return;
        }

        if (meetingDataBase.getMeetingControl() == null) {
            return;
        }

        // The request always asks for the opposite of the current lock state: locked true sends
        // false, and locked false sends true.
        final boolean isLocked = meetingDataBase.getMeetingControl().getLocked();

        final boolean isLockMeeting = !isLocked;

        // Locking asks for confirmation first. Unlocking is sent at once, without the connection
        // check.
        if (!isLocked) {
            DialogUtil.showDialog(getActivity(),
                    getActivity().getString(R.string.meetingsdk_lock_meeting_sure),
                    getActivity().getString(R.string.meetingsdk_can_not_join_after_locked),
                    new ClickCallback<Boolean>() {
                        @Override
                        public void result(Boolean aBoolean, View view) {
                            if (aBoolean) {

                                // Only the lock path checks connectivity, and it does so after the
                                // user confirms.
                                if (!checkConnected()) {
                                    return;
                                }

                                if (websocketApiHelper == null) {
                                    return;
                                }

                                websocketApiHelper.requestMeetingLock(accessCode, meetingDataBase.getLocalUserId(), isLockMeeting);
                            } else {
                                Log.i(TAG, "你取消了选择！");
                            }
                        }
                    });
        } else {
            if (websocketApiHelper == null) {
                return;
            }

            websocketApiHelper.requestMeetingLock(accessCode, meetingDataBase.getLocalUserId(), isLockMeeting);
        }
    }

    /**
     * notifyCallback.success(true) is called only when the meeting is unlocked. The locked paths
     * never call it, so the caller's share flow does not continue from here.
     */
    @Override
    public void handleClickShare(NotifyCallback<Boolean> notifyCallback) {
        if (meetingDataBase == null || meetingDataBase.getMeetingControl() == null) {
            return;
        }
        if (meetingDataBase.getMeetingControl().getLocked()) {
            // Only the host is offered the unlock. Sending it does not resume the share, so the
            // user has to click again.
            if (meetingDataBase.isHost()) {
                DialogUtil.showDialog(getActivity(),
                        getActivity().getString(R.string.meetingsdk_meeting_has_locked),
                        getActivity().getString(R.string.meetingsdk_unlock_meeting_before_invite),
                        getActivity().getString(R.string.meetingsdk_unlock_meeting),
                        getActivity().getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel),
                        new ClickCallback<Boolean>() {
                            @Override
                            public void result(Boolean aBoolean, View view) {
                                if (aBoolean) {
                                    if (!isNetConnected()) {
                                        return;
                                    }

                                    if (websocketApiHelper == null) {
                                        return;
                                    }

                                    // Sends an unlock (false) directly, not the toggle that
                                    // handleClickLock computes.
                                    websocketApiHelper.requestMeetingLock(accessCode, meetingDataBase.getLocalUserId(), false);
                                } else {
                                    Log.i(TAG, "你取消了选择！");
                                }
                            }
                        });
            } else {
                showToast(getActivity().getString(R.string.meetingsdk_unlock_meeting_disable_invite));
            }
        } else {
            if (notifyCallback != null) {
                notifyCallback.success(true);
            }
        }
    }

    /**
     * Treats the click in one of two ways. If the local user is on an audio device, it sends the
     * local audio state. Otherwise it asks the combined user's devices to switch to audio.
     */
    @Override
    public void handleClickRTC(CombUser combUser) {
        if (combUser == null) {
            return;
        }

        if (!isNetConnected()) {
            return;
        }

        if (meetingDataBase == null) {
            return;
        }

        if (websocketApiHelper == null) {
            return;
        }

        // The device check uses the freshly fetched meeting data, not the cached meetingDataBase.
        if (getMeetingData().isLocalAudioDevice(getMeetingData().getLocalUserId())) { //判断是否是语音设备
            String localUserId = meetingDataBase.getLocalUserId();
            int localAgoraUid = meetingDataBase.getLocalAgoraUid();
            RequestCommonCommand request = new RequestCommonCommand();
            HashMap<String, Object> args = new HashMap<>();
            request.args = args;
            request.command = "rtc.audio.state";
            args.put("state", 2);
            args.put("access_code", accessCode);
            args.put("user_id", localUserId);
            // putAndSend receives the local uid with the "agora_user_id" key, along with the args
            // and request, and it does the sending.
            ChatCallRequestHelper.putAndSend(localAgoraUid, args, "agora_user_id", websocketApiHelper, request);

        } else { //当前被其他语音设备连接，需要发送到websocket
            showToast(getActivity().getString(R.string.meetingsdk_requested_other_connection_audio));
            String localUserId = meetingDataBase.getLocalUserId();
            List<String> multiUserIds = combUser.getMultiUserIds();
            // With a null id list, the toast has already been shown but no request goes out.
            if (multiUserIds != null) {
                RequestCommonCommand request = new RequestCommonCommand();
                HashMap<String, Object> args = new HashMap<>();
                request.args = args;
                request.command = "rtc.user.audio.switch";
                args.put("on", true);
                args.put("access_code", accessCode);
                args.put("user_id", localUserId);
                args.put("user_ids", multiUserIds);
                websocketApiHelper.sendCommand(request);
            }
        }
    }

    @Override
    public void inviteUser(boolean inviteByCall, MeetingUserBase meetingUserBase) {
        // An invite goes through the share flow first, as in UserListFragment; a cancel is sent at once.
        if (meetingUserBase == null || meetingViewModel == null || meetingViewModel.getWebsocketApiHepler() == null) {
            return;
        }
        // Invites pass through handleClickShare, so an invite is sent only if the meeting is
        // unlocked at that moment.
        if (inviteByCall) {
            handleClickShare(new NotifyCallback<Boolean>() {
                @Override
                public void success(Boolean aBoolean) {
                    if (aBoolean == null || meetingViewModel == null || meetingViewModel.getWebsocketApiHepler() == null) {
                        return;
                    }
                    // The request takes a list, so the single user is wrapped in a list of one.
                    ArrayList<MeetingUserBase> list = new ArrayList<>();
                    list.add(meetingUserBase);
                    meetingViewModel.getWebsocketApiHepler().requestInviteUsers(list);
                }

                @Override
                public void failed(String reason) {
                }
            });
        } else if (!TextUtils.isEmpty(meetingUserBase.getUniqueId())) {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> map = new HashMap<>();
            command.args = map;
            command.command = "user.invite.cancel";
            // The cancel request carries only the unique id, with no access code or requesting
            // user.
            map.put("user_unique_id", meetingUserBase.getUniqueId());
            meetingViewModel.getWebsocketApiHepler().sendCommand(command);
        }
    }


    /**
     * CN: 成为主持人
     * @param combUser
     */
    @Override
    public void handleSetHost(CombUser combUser) {
        // Hands the host role to the first device of the combined user.
        if (combUser == null) {
            return;
        }

        // All later steps use the first device's user id as the target.
        MeetingUserBean user = combUser.getFirstDevice();
        if (user == null) {
            return;
        }
        if (meetingDataBase == null) {
            return;
        }
        // A user made up only of meeting-room devices can become host only if that first device
        // reports type "tv".
        if (combUser.isOnlyMeetingRoomUser() && !TextUtils.equals(user.getDeviceType(), "tv")) {
            return;
        }

        final MeetingUserBase localMeetingUserBase = meetingDataBase.getLocalUser();
        // Defaults to an empty string so the dialog title can still be built when there is no
        // local user.
        String localUserName = "";
        if (localMeetingUserBase != null) {
            localUserName = localMeetingUserBase.getName();
        }
        // The confirmation appears only if the local user is host, speaker and sharing their
        // screen at once. Otherwise the role changes immediately.
        if (meetingDataBase.isHost() && meetingDataBase.isSpeaker() && meetingDataBase.isLocalSharingScreen()) {
            DialogUtil.showDialog(getActivity(),
                    getActivity().getString(R.string.meetingsdk_user_role_speaker) + localUserName + getActivity().getString(R.string.meetingsdk_sharing_screen),
                    getActivity().getString(R.string.meetingsdk_change_host_will_stop_share_sure),
                    new ClickCallback<Boolean>() {
                        @Override
                        public void result(Boolean aBoolean, View view) {
                            if (aBoolean) {
                                // The share is stopped only after the user confirms, and
                                // cancelling leaves everything unchanged.
                                stopScreenAndSwitchHost(user);
                            }
                        }
                    });

        } else {
            setHost(user.getUserId());
        }
    }

    /**
     * Hands the speaker role to the first device of the combined user.
     */
    @Override
    public void handleSetSpeaker(CombUser combUser) {
        if (meetingDataBase == null) {
            return;
        }
        if (combUser == null) {
            return;
        }

        // Unlike handleSetHost, meeting-room-only users are refused here with no exception for any
        // device type.
        if (combUser.isOnlyMeetingRoomUser()) {
            return;
        }

        final MeetingUserBean user = combUser.getFirstDevice();
        if (user == null) {
            return;
        }
        // The dialog title names the current speaker, not the user who is being promoted.
        final MeetingUserBase meetingSpeakerUser = meetingDataBase.getMeetingSpeaker();
        String speakerUserName = "";
        if (meetingSpeakerUser != null) {
            speakerUserName = meetingSpeakerUser.getName();
        }
        // This confirmation is triggered by any screen share in the meeting, not only one from the
        // local user.
        if (getMeetingData().hasMeetingShareScreen()) {
            DialogUtil.showDialog(getActivity(),
                    getActivity().getString(R.string.meetingsdk_user_role_speaker) + speakerUserName + getActivity().getString(R.string.meetingsdk_sharing_screen),
                    getActivity().getString(R.string.meetingsdk_change_speaker_will_stop_share_sure),
                    new ClickCallback<Boolean>() {
                        @Override
                        public void result(Boolean aBoolean, View view) {
                            if (aBoolean) {
                                stopScreenAndSwitchSpeaker(user);
                            }
                        }
                    });
        } else {
            setSpeaker(user.getUserId());
        }
    }

    @Override
    public void handleReceiveResponse(BaseResponseMessage baseResponseMessage) {

    }


    /**
     *   会议控制相关
     */
    @Override
    public void clickRaiseHandMenu(boolean isPass, SpeakApplyUser speakApplyUser) {
        // Approves or rejects a raise-hand request, with isPass sent as "approve_flag".
        if(meetingViewModel == null) {
            return;
        }

        if (meetingViewModel.getWebsocketApiHepler() == null) {
            return;
        }
        if (speakApplyUser == null) {
            return;
        }
        // Reads the websocket API from the engine rather than the cached field. It also requires
        // the socket's own isConnected, not the isNetConnected flag.
        MeetingWebsocketApi meetingWebsocketApi = meetingViewModel.getWebsocketApiHepler();
        if (meetingWebsocketApi.isConnected() == false) {
            return;
        }
        // A RequestIdCommonCommand is created but filled through the RequestCommonCommand fields.
        RequestCommonCommand request = new RequestIdCommonCommand();
        request.command = "user.speak.approve";

        HashMap<String, Object> args = new HashMap<>();
        request.args = args;

        // The apply record id and the applicant's ids are copied from speakApplyUser, so the
        // request matches that application.
        args.put("apply_record_id", speakApplyUser.applyRecordId);
        args.put("unique_id", speakApplyUser.getUniqueId());
        args.put("meeting_room_id", speakApplyUser.getMeetingRoomId());
        args.put("wps_user_id", speakApplyUser.wpsUserId);
        args.put("approve_flag", isPass);
        meetingWebsocketApi.sendCommand(request);
    }


    @Override
    public void rename(CombUser combUser) {
        // The host may always rename. Other users may rename only when renaming is enabled, and
        // otherwise they see a centred toast.
        if (!DataEngine.INSTANCE.getDataHelper().isHost() && !DataEngine.INSTANCE.getDataHelper().renameAllowEnable()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_forbid_rename_by_host);
            return;
        }
        // Dismisses any earlier rename dialog first, so only one is open at a time.
        if (nickNameEditDialog != null) nickNameEditDialog.dismiss();
        nickNameEditDialog = new NickNameEditDialog(combUser, new NickNameEditDialog.Callback() {
            @Override
            public void onNickNameChange(@NonNull String name) {
                // The unique id is read when the new name is confirmed, and it identifies whose
                // name is changed.
                String uniqueId = combUser.getUniqueId();
                RequestCommonCommand request = new RequestCommonCommand();
                HashMap<String, Object> args = new HashMap<>();
                request.args = args;
                request.command = "user.rename.v2";
                args.put("name", name);
                args.put("user_unique_id_be_modify", uniqueId);
                // Sends through the cached websocketApiHelper, so the rename depends on that field
                // still being set.
                websocketApiHelper.sendCommand(request);
            }
        });
        // Shown on the fragment manager of the engine's activity, not on the activity field.
        nickNameEditDialog.showAllowingStateLoss(meetingViewModel.getActivity().getSupportFragmentManager(), "NickNameEditDialog");

    }

    @Override
    public void clickNickName(MeetingUserBase meetingUserBase) {
    }

    /**
     * Builds the list of ids to remove and passes it to the list overload.
     */
    @Override
    public void kickOutMeeting(MeetingUserBase meetingUserBase) {
        if (meetingDataBase == null || meetingUserBase == null) {
            return;
        }
        ArrayList<MeetingUserIdBean> beans = new ArrayList<>();
        // A CombUser adds the id beans of all its devices. Any other user adds one bean built from
        // its own two ids.
        if (meetingUserBase instanceof CombUser) {
            beans.addAll(((CombUser) meetingUserBase).getUserIdBeans());
        } else {
            beans.add(new MeetingUserIdBean(meetingUserBase.getWpsUserId(), meetingUserBase.getUniqueId()));
        }
        kickOutMeeting(beans);
    }

    @Override
    public void kickOutMeeting(List<MeetingUserIdBean> ban_list) {
        // A null or empty list returns before any dialog appears.
        if (CommonUtil.isListNull(ban_list)) {
            return;
        }
        ArrayList<IdName> itemInfoList = new ArrayList<>();
        itemInfoList.add(new IdName(1,
                getActivity().getString(R.string.meetingsdk_forbid_select_join_again)));
        // Stays true only if no listed user resolves to a user who has more than meeting-room
        // devices. Ids that resolve to no user do not change it.
        boolean isCanHandMeetingRoom = true;
        for (MeetingUserIdBean it : ban_list) {
            if (meetingDataBase == null) {
                continue;
            }

            // For example, a list holding a room device and a phone user finds the phone user, so
            // the flag becomes false and the "forbid rejoin" option stays.
            MeetingUserBase user = meetingDataBase.getSourceUserByUserId(it.user_id);
            if (user != null && !user.isOnlyMeetingRoomUser()) {
                isCanHandMeetingRoom = false;
            }
        }
        // 仅有会议室设备时不提供禁止再次加入的选项
        if (isCanHandMeetingRoom) {
            // With the item list emptied, the dialog shows no option, so map stays empty and
            // "block" is sent as false.
            itemInfoList.clear();
        }
        DialogUtil.showSelectItemsDialog(getActivity(),
                itemInfoList,
                getActivity().getString(R.string.meetingsdk_remove_meeting),
                getActivity().getString(R.string.meetingsdk_remove_all_select_sure),
                new NotifyCallback<HashMap<Integer, IdName>>() {

                    @Override
                    public void success(HashMap<Integer, IdName> map) {

                        // Ticking the single option gives a non-empty map, so the removed users
                        // are blocked from joining again.
                        boolean isForbidJoin = false;
                        if (map != null && map.size() > 0) {
                            isForbidJoin = true;
                        }

                        if (websocketApiHelper == null) {
                            return;
                        }

                        RequestCommonCommand request = new RequestCommonCommand();
                        HashMap<String, Object> args = new HashMap<>();
                        request.args = args;
                        request.command = "meeting.kick";
                        args.put("access_code", accessCode);
                        args.put("block", isForbidJoin);
                        args.put("user_id", meetingDataBase.getLocalUserId());
                        // The id beans go out as the "users" arg, in the same order as the input
                        // list.
                        args.put("users", ban_list);
                        websocketApiHelper.sendCommand(request);
                    }

                    @Override
                    public void failed(String message) {
                        Log.i(TAG, "你取消了选择！");
                    }
                });
    }

    @Override
    public void showUserForBigScreen(MeetingUserBase meetingUserBase) {
        if (meetingUserBase == null || meetingViewModel == null) {
            return;
        }
        // The current CombUser is looked up again by its combined key, as in UserListFragment.
        CombUser combUser = DataEngine.INSTANCE.getDataHelper().getCombUser(meetingUserBase.getCombUserUniqueKey());
        // Whatever getCombUser returns for that key is passed on, together with the current
        // activity.
        meetingViewModel.showContentForScreen(combUser, getActivity());
    }

    /**
     * Sends a user-name update for userId through the engine's web socket controller.
     */
    @Override
    public void uploadUserName(String userId, String name) {
        if(meetingViewModel == null) {
            return;
        }

        // The check is made on the websocket API, but the name goes out through
        // getWebSocketCtrl().
        if (meetingViewModel.getWebsocketApiHepler() == null) {
            return;
        }
        if (userId == null) {
            return;
        }
        // Note the argument order: name first, then userId.
        meetingViewModel.getWebSocketCtrl().uploadUserName(name, userId);
    }


    /**
     * CN:开麦操作
     */
    @Override
    public void handleClickUserMic(CombUser combUser) {
        // Applies the same rule that the connection check documents: when the flag is false, no
        // mic action runs.
        if (!checkConnected()) {
            return;
        }
        if (meetingDataBase == null || combUser == null || meetingViewModel == null) {
            return;
        }
        if (!isNetConnected()) {
            showDebugToast("网络未连接，不能点击");
            return;
        }
        MeetingUserBean meetingUserBean = combUser.getAudioUser();
        if (meetingUserBean == null) {
            return;
        }

        // isLocalLinkUser decides what counts as local, so a device linked to the local user is
        // also handled as a local mic click.
        if (getMeetingData().isLocalLinkUser(meetingUserBean.getUserId())) {
            onClickLocalAudioStatusBtn();
        } else { //点击其他人的麦
            // Only the host can act on another user's mic. Everyone else sees a toast.
            if (meetingDataBase.isHost()) {
                // An audio state of 1 hands the click to handleClickAudio, which requests the
                // switch to audio.
                if (meetingUserBean.getAudioState() == 1) { //当前是语音状态，使用音频切换
                    handleClickAudio(combUser);
                } else if (3 == meetingUserBean.getMicState() || 4 == meetingUserBean.getMicState()) {//不可操作状态
                    showToast(AppUtil.getString(meetingUserBean.getMicState() == 3 ? R.string.meetingsdk_other_no_mic : R.string.meetingsdk_other_mic_unavaliable));
                } else {
                    // A mic state of 2 makes this request a turn-off, and any other state makes it
                    // a turn-on. For example, state 0 sends "on" true.
                    boolean isOpenMic = meetingUserBean.getMicState() != 2;
                    // Only turn-on requests check the session route limit, here with type 1. When
                    // the limit is reached, the request is dropped and only logged.
                    if (isOpenMic
                            && meetingViewModel.checkRtcSessionRouteNumOver(true, meetingUserBean.getAgoraUserId(), 1)) {
                        Log.i(TAG, "已经超过路数，不允许发送开麦请求");
                        return;
                    }

                    if (websocketApiHelper == null) {
                        return;
                    }
                    // The "requested" toast appears only for turn-on. A turn-off is sent without
                    // one.
                    if (isOpenMic) {
                        showToast(AppUtil.getString(R.string.meetingsdk_requested_other_connection_mic));
                    }
                    String localUserId = getMeetingData().getLocalUserId();
                    List<String> multiUserIds = combUser.getMultiUserIds();
                    // The request goes out only when the combined user has at least one id.
                    if (!CommonUtil.isListNull(multiUserIds)) {
                        RequestCommonCommand request = new RequestCommonCommand();
                        HashMap<String, Object> args = new HashMap<>();
                        request.args = args;
                        request.command = "rtc.user.mic.switch";
                        args.put("on", isOpenMic);
                        args.put("access_code", accessCode);
                        args.put("user_id", localUserId);
                        args.put("user_ids", multiUserIds);
                        websocketApiHelper.sendCommand(request);
                    }
                }

            } else {
                showToast(AppUtil.getString(R.string.meetingsdk_only_host_can_oprea_other_mic));
            }
        }
    }


    /**
     * CN:开摄像头操作
     *
     * @param combUser
     */
    @Override
    public void handleClickUserCamera(CombUser combUser) {
        // Follows the same pattern as handleClickUserMic for cameras: local cameras go to the
        // engine, and other users' cameras are switched only by the host.
        if (!checkConnected()) {
            return;
        }
        if (meetingDataBase == null || combUser == null) {
            return;
        }

        // The target is the combined user's camera device, which can be a different device from
        // its audio user.
        MeetingUserBean meetingUserBean = combUser.getCameraUser();
        if (meetingUserBean == null) {
            return;
        }

        if (getMeetingData().isLocalLinkUser(meetingUserBean.getUserId())) {
            // Acts as if the local camera button had been pressed, and no command is sent.
            onClickLocalVideoStatusBtn();
        } else { //点击其他人的摄像头
            if (getMeetingData().isHost()) {
                // Camera states 3 and 4 only show a toast. State 3 picks the "no camera" text, and
                // state 4 picks "camera unavailable".
                if (3 == meetingUserBean.getCameraState() || 4 == meetingUserBean.getCameraState()) {//不可操作状态
                    showToast(AppUtil.getString(meetingUserBean.getCameraState() == 3 ? R.string.meetingsdk_other_no_camera : R.string.meetingsdk_other_camera_unavaliable));
                } else {

                    //当前状态，如果是开摄像头且路数已经满了，就不发起开摄像头请求
                    boolean isOpenCamera = meetingUserBean.getCameraState() != 2;
                    // The route check uses type 2 here, where the mic path uses type 1.
                    if (isOpenCamera
                            && meetingViewModel.checkRtcSessionRouteNumOver(true, meetingUserBean.getAgoraUserId(), 2)) {
                        Log.i(TAG, "已经超过路数，不允许发送打开摄像头请求");
                        return;
                    }

                    if (websocketApiHelper == null) {
                        return;
                    }
                    if (isOpenCamera) {
                        showToast(getActivity().getString(R.string.meetingsdk_requested_other_connection_camera));
                    } else {
                        // For a turn-off, JoinMeetingOpenCameraTool is asked first. If it reports
                        // the click as consumed, no switch command is sent.
                        boolean hasConsume = JoinMeetingOpenCameraTool.Companion.forceOpenCameraInterceptedNotLocalUser(meetingViewModel, combUser);
                        if (hasConsume) {
                            LogUtil.i(TAG, "forceOpenCameraInterceptedNotLocalUser hasConsume");
                            return; //已经处理了
                        }
                    }

                    LogUtil.i(TAG, "sendSwitchOtherCamera hasConsume");

                    String localUserId = meetingDataBase.getLocalUserId();
                    List<String> multiUserIds = combUser.getMultiUserIds();
                    // With no ids to target, the method returns after the toast may already have
                    // been shown.
                    if (CommonUtil.isListNull(multiUserIds)) {
                        return;
                    }
                    RequestCommonCommand request = new RequestCommonCommand();
                    HashMap<String, Object> args = new HashMap<>();
                    request.args = args;
                    request.command = "rtc.user.camera.switch";
                    // A camera state of 2 sends "on" false, and any other state sends true.
                    args.put("on", isOpenCamera);
                    args.put("access_code", accessCode);
                    args.put("user_id", localUserId);
                    args.put("user_ids", multiUserIds);
                    websocketApiHelper.sendCommand(request);
                }
            } else {
                showToast(getActivity().getString(R.string.meetingsdk_only_host_can_oprea_other_camera));
            }
        }
    }

    /**
     * Lifts the member mute restriction after confirmation by sending mute false and forbid-open
     * false together.
     */
    @Override
    public void handleCancelForbidRtc() {
        if (meetingDataBase == null) {
            return;
        }

        DialogUtil.showDialog(getActivity(),
                getActivity().getString(R.string.meetingsdk_remove_restriction_sure),
                getActivity().getString(R.string.meetingsdk_remove_restriction_can_open_self_mic),
                new ClickCallback<Boolean>() {
                    @Override
                    public void result(Boolean aBoolean, View view) {
                        // The connection check runs before aBoolean is read, so a cancel and a
                        // confirm while offline both end here.
                        if (!checkConnected()) {
                            return;
                        }

                        if (websocketApiHelper == null) {
                            return;
                        }
                        if (aBoolean) {
                            RequestCommonCommand request = new RequestCommonCommand();
                            HashMap<String, Object> args = new HashMap<>();
                            request.args = args;
                            request.command = "permission.set.audience.rtc.mute";
                            args.put("access_code", accessCode);
                            args.put("audience_rtc_mute", false);
                            args.put("audience_rtc_mute_forbid_open", false);
                            args.put("user_id", meetingDataBase.getLocalUserId());
                            websocketApiHelper.sendCommand(request);
                        }
                    }
                });
    }


    /**
     * Changes the flag that gates most actions. Until it is called, actions behave as connected.
     */
    public void setNetConnected(boolean isNetConnected) {
        this.isNetConnected = isNetConnected;
    }

    public boolean isNetConnected() {
        return isNetConnected;
    }

    /**
     * CN:如果会议没连接，所有操作都不能进行
     */
    @Override
    public boolean checkConnected() {
        // Returns the same flag as isNetConnected, so the two checks always agree.
        return isNetConnected();
    }

    /**
     * Called after the user confirms in handleSetHost, so the local share stops before the host
     * role moves.
     */
    public void stopScreenAndSwitchHost(final MeetingUserBean user) {
        if (websocketApiHelper == null) {
            return;
        }
        final String userId = user.getUserId();
        //停止分享
        websocketApiHelper.requestScreenSwitch(false);

        // After clear() the handler is null, so the share stops but the host is never set.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHost(userId);
                }
            }, 100);
        }

    }

    /**
     * A null userId or a cleared websocket API sends nothing.
     */
    public void setHost(String userId) {
        if (userId == null) {
            return;
        }
        if (websocketApiHelper == null) {
            return;
        }

        websocketApiHelper.requestSetHost(userId);
    }

    /**
     * Same as stopScreenAndSwitchHost, but it also returns for a null user before the share is
     * stopped.
     */
    public void stopScreenAndSwitchSpeaker(final MeetingUserBean user) {
        if (websocketApiHelper == null) {
            return;
        }
        if (user == null) {
            return;
        }
        final String userId = user.getUserId();
        //停止分享
        websocketApiHelper.requestScreenSwitch(false);

        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSpeaker(userId);
                }
            }, 100);
        }

    }

    /**
     * Serialises the request with the API's gson and writes the JSON straight to the socket
     * manager instead of using sendCommand.
     */
    public void setSpeaker(String userId) {
        if (userId == null) {
            return;
        }
        if (websocketApiHelper == null) {
            return;
        }

        // Any exception during serialisation or sending is printed and swallowed, so the caller
        // gets no sign of failure.
        try {
            RequestMeetingSpeakerSet request = new RequestMeetingSpeakerSet();
            RequestMeetingSpeakerSet.ArgsBean args = new RequestMeetingSpeakerSet.ArgsBean();
            args.speaker = userId;
            request.args = args;
            String jsonString = websocketApiHelper.gson.toJson(request);
            websocketApiHelper.webSocketManager.sendWebSocketMessage(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        // Concatenating with "" turns a null message into the text "null" rather than throwing.
        ToastUtil.showCenterToast("" + msg);
    }

    /**
     * Has an empty body, so debug messages passed here are not shown.
     */
    public void showDebugToast(String msg) {
    }


    /**
     * Forwards to the engine's mic button handler, exactly as a tap on the local mic button would.
     */
    private void onClickLocalAudioStatusBtn() {
        if (simulateClickCallback != null) {
            simulateClickCallback.onClickMicPhoneBtn();
        }
    }

    /**
     * Forwards to the engine's camera button handler.
     */
    private void onClickLocalVideoStatusBtn() {
        if (simulateClickCallback != null) {
            simulateClickCallback.onClickCameraBtn();
        }
    }


    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns a new, empty MeetingData when there is no engine, such as after clear(), instead of
     * null.
     */
    public MeetingData getMeetingData() {
        if (meetingViewModel != null) {
            return meetingViewModel.getMeetingData();
        }
        return new MeetingData();
    }


    /**
     * Decides whether the mute click should become "lift the restriction" in handleClickMute.
     */
    public boolean showForbidTips() {
        MeetingData meetingData = getMeetingData();
        if (meetingData == null) {
            return false;
        }
        if (getMeetingData().getMeetingControl() == null) {
            return false;
        }
        boolean isMute = getMeetingData().getMeetingControl().getMute();
        boolean isForbidOpen = getMeetingData().getMeetingControl().getMuteForbidOpen();

        // All four conditions must hold. For example, a host with mute on, forbid-open on and RTC
        // state 2 gets true, while the same host with RTC in another state gets false.
        return (getMeetingData().isHost() || getMeetingData().isSpeaker()) && isMute && isForbidOpen && isRtcOn();
    }

    public boolean isRtcOn() {
        MeetingData meetingData = getMeetingData();
        if (meetingData == null) {
            return false;
        }

        // RTC counts as on only when the local user's RTC state equals 2.
        return getMeetingData().getLocalUser().getRtcState() == 2;
    }

    /**
     * Releases the activity, engine, websocket API and callback, cancels the delayed role changes
     * and dismisses the held dialogs. meetingDataBase and accessCode are kept.
     */
    public void clear() {
        activity = null;
        if (mHandler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // the 100 ms role changes.
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        meetingViewModel = null;
        websocketApiHelper = null;
        simulateClickCallback = null;
        if (openCameraAlertDialog != null) {
            openCameraAlertDialog.dismiss();
        }
        if (openCameraFuncFailedTipDialog != null) {
            openCameraFuncFailedTipDialog.dismiss();
        }
        if (nickNameEditDialog != null) {
            nickNameEditDialog.dismiss();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MenuActionHelper setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }


    /**
     * Handles the "open camera when joining" switch, with a member-limit check, a confirmation
     * dialog and a permission command.
     */
    public void onSwitchOpenCameraJoinMeeting(boolean isOpenCamera, ResultNotifyCallback<Boolean> resultNotifyCallback) {
        // Turning on is refused when there are more combined users than the maximum push stream
        // count. For example, 10 users with a limit of 9 shows the tip and reports false.
        if (getMeetingData() != null && isOpenCamera && getMeetingData().getCombineUserNums() > getMeetingData().getMaxPushStreamCount()) {
            if (openCameraFuncFailedTipDialog != null) {
                openCameraFuncFailedTipDialog.dismiss();
            }
            openCameraFuncFailedTipDialog = DialogUtil.showTipDialog(getActivity(),
                    getActivity().getString(R.string.meetingsdk_tips),
                    getActivity().getString(R.string.meetingsdk_members_over_video_limit),
                    getActivity().getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_ok));
            LogUtil.d(TAG, "memberNum > maxPushNum");
            if (resultNotifyCallback != null) {
                // On this path and on a cancel, the callback receives false. A confirmed turn-on
                // and a turn-off never call it.
                resultNotifyCallback.result(false, null);
            }
            return; // 超出最大路数限制，不能开启摄像头
        }

        if (isOpenCamera) {
            if (openCameraAlertDialog != null) {
                openCameraAlertDialog.dismiss();
            }

            openCameraAlertDialog = DialogUtil.showDialog(getActivity(),
                    getActivity().getString(R.string.meetingsdk_tips),
                    getActivity().getString(R.string.meetingsdk_all_open_camera_tips_continue_sure),
                    (isSelectedSure, view) -> {
                        // On confirm, the permission is sent first. After that, the local camera
                        // is opened only if a camera user exists and the camera is closed.
                        if (isSelectedSure) {
                            LogUtil.d(TAG, "sure openCameraAlertDialog");
                            if (meetingViewModel != null && meetingViewModel.getWebSocketCtrl() != null) {
                                meetingViewModel.getWebSocketCtrl().sendSetOpenCameraPermission(true);
                                if (meetingViewModel.getMeetingVM() != null) {
                                    if(meetingViewModel.getMeetingVM().getCameraUser() == null){
                                        // With no camera user, a device dialog is shown and the
                                        // method returns without opening a camera.
                                        meetingViewModel.showRTCDeviceLocalDialog(1);
                                        return;
                                    }

                                    if (meetingViewModel.getMeetingVM().isCameraOpen()) {
                                        LogUtil.d(TAG, "camera is open, no need open Camera");
                                    } else {
                                        LogUtil.d(TAG, "camera is close, need open Camera");
                                        // The second argument is 0 when the local user is using a
                                        // camera device, and 1 otherwise.
                                        meetingViewModel.switchCameraStatus(true, getMeetingData().isLocalUsedCameraDevice() ? 0 : 1);
                                    }
                                }
                            }
                        } else {
                            LogUtil.d(TAG, "cancel openCameraAlertDialog");
                            if (resultNotifyCallback != null) {
                                resultNotifyCallback.result(false, null);
                            }
                        }
                    });
        } else {
            // Turning the setting off sends the permission as false with no dialog, and the local
            // camera is left as it is.
            if (meetingViewModel != null && meetingViewModel.getWebSocketCtrl() != null) {
                meetingViewModel.getWebSocketCtrl().sendSetOpenCameraPermission(false);
            }
        }
    }
}
