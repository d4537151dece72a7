/*
 * Builds the per-user "more" menu for the meeting user list and routes a chosen entry back to the
 * MenuCallback given in the constructor. createMoreMenu encodes each action as an integer MenuBean
 * id, and handleByMenuId decodes those same ids. The ids are: mic state 0-4 as is, 101 connect
 * audio, camera state plus 10, 109 speaker, 110 host, 111 kick out and 115 rename. Which entries
 * appear depends on whether the local user is host, whether the row is the local user, and the
 * state held in DataEngine and MeetingDataBase.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.tool;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.MenuCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

import java.util.ArrayList;
import java.util.List;

public class MenuHelper {
    private static final String TAG = "MenuFactory";
    private MenuCallback menuCallback;

    public MenuHelper(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    /**
     * State 2 is the only audio state treated as connected.
     */
    private static boolean isAudioOn(int audioState) {
        return audioState == 2;
    }

    public List<MenuBean> createMoreMenu(MeetingUserBase baseUser, MeetingDataBase data) {
        ArrayList<MenuBean> menuList = new ArrayList<>();
        MeetingUserBean local = null;
        MeetingUserBean headerAudio = null;
        DataEngine instance = DataEngine.INSTANCE;
        boolean isLocalUser = instance.getDataHelper().isLocalUser(baseUser.getCombUserUniqueKey());
        boolean isHost = instance.getDataHelper().isHost();
        // Rename permission is only checked for the host or for the user's own row. Everyone else
        // gets false, so a non-host looking at another user's row gets the empty list below.
        boolean canShowRenameView = isHost || isLocalUser ? instance.getDataHelper().canShowRenameView() : false;
        BooleanLogAppender.appendBooleanAndLog(ConcatBuilder.concatenate("createMoreMenu | isHost=", isHost, isLocalUser, " ,isLocal=", ", canShowRenameView="), canShowRenameView,
                TAG);
        if (!isHost && !canShowRenameView) {
            return menuList;
        }
        // A non-host only gets here when canShowRenameView is true, which requires isLocalUser.
        // This branch therefore only builds the local user's own menu.
        if (!isHost) {
            if (baseUser instanceof CombUser) {
                CombUser user = (CombUser) baseUser;
                if (data != null) {
                    local = data.getLocalUser();
                    if (local != null) {
                        // headerAudio is the audio member of the local user's combined entry. Both
                        // the connect-audio and mic-control checks below read it.
                        CombUser combineUser = data.getCombineUser(local.getCombUserUniqueKey());
                        if (combineUser != null) {
                            headerAudio = combineUser.getAudioUser();
                        }
                        // Offers connect audio (101) only on the local user's own row, when their
                        // audio is not connected and the audio member belongs to the local user.
                        if (TextUtils.equals(local.getCombUserUniqueKey(), user.getCombUserUniqueKey()) &&
                                (headerAudio != null && !isAudioOn(headerAudio.getAudioState()) &&
                                        TextUtils.equals(headerAudio.getUserId(), local.getUserId()))) {
                            Log.i(TAG, "添加链接音频菜单");
                            menuList.add(new MenuBean(101));
                        }
                        // With audio connected, the mic entry's id is the row's mic state itself.
                        // For example, mic state 3 gives MenuBean(3), which handleByMenuId routes
                        // to handleClickUserMic. A row without an audio member gets 101 instead.
                        if (headerAudio != null && isAudioOn(headerAudio.getAudioState())) {
                            if (user.getAudioUser() != null && isAudioOn(headerAudio.getAudioState())) {
                                Log.i(TAG, "添加操作音频菜单");
                                menuList.add(new MenuBean(user.getAudioUser().getMicState()));
                            } else {
                                Log.i(TAG, "添加链接音频菜单");
                                menuList.add(new MenuBean(101));
                            }
                        }
                    }

                    if (user.getCameraUser() != null) {
                        Log.i(TAG, "添加操作视频菜单");
                        // The camera state is shifted by 10 so it cannot collide with mic ids. For
                        // example, state 2 gives 12, which handleByMenuId maps to
                        // handleClickUserCamera.
                        menuList.add(new MenuBean(user.getCameraUser().getCameraState() + 10));
                    }

                    menuList.add(new MenuBean(115));
                    Log.i(TAG, "添加修改昵称入口");
                }
            }
            return menuList;
        }
        // Host path: it repeats the audio and camera entries, then adds the host-only actions.
        if (baseUser instanceof CombUser) {
            CombUser user = (CombUser) baseUser;
            if (data != null) {
                local = data.getLocalUser();
                if (local != null) {
                    CombUser combineUser = data.getCombineUser(local.getCombUserUniqueKey());
                    if (combineUser != null) {
                        headerAudio = combineUser.getAudioUser();
                    }
                    if (TextUtils.equals(local.getCombUserUniqueKey(), user.getCombUserUniqueKey()) &&
                            (headerAudio != null && !isAudioOn(headerAudio.getAudioState()) &&
                                    TextUtils.equals(headerAudio.getUserId(), local.getUserId()))) {
                        Log.i(TAG, "添加链接音频菜单");
                        menuList.add(new MenuBean(101));
                    }
                    if (headerAudio != null && isAudioOn(headerAudio.getAudioState())) {
                        if (user.getAudioUser() != null && isAudioOn(headerAudio.getAudioState())) {
                            Log.i(TAG, "添加操作音频菜单");
                            menuList.add(new MenuBean(user.getAudioUser().getMicState()));
                        } else {
                            Log.i(TAG, "添加链接音频菜单");
                            menuList.add(new MenuBean(101));
                        }
                    }

                }

                if (user.getCameraUser() != null) {
                    Log.i(TAG, "添加操作视频菜单");
                    menuList.add(new MenuBean(user.getCameraUser().getCameraState() + 10));
                }

                boolean isGuest = DataEngine.INSTANCE.getDataHelper().isGuest(user);
                boolean isFileSpeaker = data.isFilterSpeakerUser(user);
                LogUtil.d("MenuFactory", "createMoreMenu | isGuest = " + isGuest + " isFileSpeaker = " + isFileSpeaker);
                // Speaker entry 109 needs all of the following: the local user is host, the row is
                // not a meeting-room-only user, not already speaker, not a guest and not a
                // filtered speaker.
                if (data.isHost() && !user.isOnlyMeetingRoomUser() && !data.isSpeaker(user.getCombUserUniqueKey()) && !isGuest && !isFileSpeaker) {
                    menuList.add(new MenuBean(109));
                    Log.i(TAG, "添加设置演示者菜单");
                }
                // Host entry 110 is allowed for "tv" devices even when they are meeting-room-only.
                // It is never offered to the current host or to guests.
                if ((TextUtils.equals(user.getDeviceType(), "tv") || !user.isOnlyMeetingRoomUser()) && !data.isHost(user.getCombUserUniqueKey()) && !isGuest) {
                    menuList.add(new MenuBean(110));
                    Log.i(TAG, "添加设置主持人菜单");
                }
                if (canShowRenameView) {
                    menuList.add(new MenuBean(115));
                    Log.i(TAG, "添加修改昵称入口");
                }
                // Kick-out 111 is never offered on the local user's own row.
                if (data.isHost() && !TextUtils.equals(data.getLocalUniqueId(), user.getCombUserUniqueKey())) {
                    menuList.add(new MenuBean(111));
                    Log.i(TAG, "添加踢出房间的菜单");
                }
            } else {
                Log.i(TAG, "数据为空，无法生成菜单！");
            }
        } else {
            // Any row that is not a CombUser only gets the kick-out entry.
            menuList.add(new MenuBean(111));
            Log.i(TAG, "添加踢出房间的菜单");
        }
        return menuList;
    }

    public <T> void handleByMenu(MeetingUserBase baseUser, MenuBean menu, NotifyCallback<T> callback) {
        if (menu == null) return;
        // A null menu is ignored, so only the id of a real entry is dispatched.
        handleByMenuId(baseUser, menu.id, callback);
    }

    public <T> void handleByMenuId(MeetingUserBase baseUser, int menuId, NotifyCallback<T> callback) {
        // Negative ids and a missing MenuCallback make the call a silent no-op.
        if (menuId < 0) return;
        if (menuCallback == null) return;
        // Unjoined users only react to 111, 113 and 114. 113 invites with true and 114 with false.
        // Any other id is dropped.
        if (baseUser instanceof MeetingUnjoinedUser) {
            switch (menuId) {
                case 111:
                    menuCallback.kickOutMeeting(baseUser);
                    break;
                case 113:
                    menuCallback.inviteUser(true, baseUser);
                    break;
                case 114:
                    menuCallback.inviteUser(false, baseUser);
                    break;
            }
            return;
        }
        if (!(baseUser instanceof CombUser)) return;
        CombUser user = (CombUser) baseUser;
        switch (menuId) {
            // 0-4: menu ids taken directly from the mic state
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                menuCallback.handleClickUserMic(user);
                break;
            case 101:
                menuCallback.handleClickAudio(user);
                break;
            // 10-14: camera state + 10
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                menuCallback.handleClickUserCamera(user);
                break;
            case 109:
                menuCallback.handleSetSpeaker(user);
                break;
            case 112:
                menuCallback.showUserForBigScreen(user);
                break;
            case 110:
                menuCallback.handleSetHost(user);
                break;
            case 111:
                menuCallback.kickOutMeeting(user);
                break;
            case 115:
                menuCallback.rename(user);
                break;
        }
    }
}
