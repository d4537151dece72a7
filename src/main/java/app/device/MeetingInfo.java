package app.device;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;

/**
 * In-meeting state of the websocket model, held by MeetingDataBase: the meeting, its joined and
 * unjoined users, the ids of the local user, host, speaker and creator, and the local switches
 * and device states the engine stores (gridColumns and maxVisibleUsers carry the local camera and
 * microphone states, activeIndex the joined rtc uid, totalUserCount the active speaker uid,
 * layoutMode the local network quality). MeetingDataBase.getMeetingInfo() sets the access code,
 * the user ids and isSharingScreen from the meeting data. User lookups match userId in meetingUsers.
 */
public class MeetingInfo {
    public MeetingGetInfoResponse.Meeting meeting;
    public String accessCode;
    public String currentUserId;
    public String localUserId;
    public String hostUserId;
    public String speakerUserId;
    public String creatorUserId;
    public int meetingType;
    public int me_a_status;
    public int me_v_status;
    public int gridColumns;
    public int maxVisibleUsers;
    public int activeIndex;
    public int totalUserCount;
    public int layoutMode;
    public boolean isSharingScreen;
    public boolean isUserListDirty;
    // settings "userJoinTips", "newMessageTipsSwitch" (on by default) and "beauty"
    public boolean showChat = true;
    public boolean showToolbar = true;
    public boolean showParticipants;
    public final ReentrantLock usersLock = new ReentrantLock();
    public final List<MeetingUser> meetingUsers = new CopyOnWriteArrayList<>();
    /** the same list as meetingUsers: the users who joined */
    public final List<MeetingUser> joinedUsers = meetingUsers;
    public final List<MeetingUnjoinedUser> unjoinedUsers = new CopyOnWriteArrayList<>();

    public MeetingUser getUserById(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (MeetingUser user : meetingUsers) {
            if (userId.equals(user.userId)) {
                return user;
            }
        }
        return null;
    }

    public MeetingUser getUserByAgoraId(int agoraUserId) {
        for (MeetingUser user : meetingUsers) {
            if (user.agoraUserId == agoraUserId) {
                return user;
            }
        }
        return null;
    }

    public MeetingUser getCurrentUser() {
        return getUserById(currentUserId);
    }

    public MeetingUser getLocalUser() {
        return getUserById(localUserId);
    }

    public MeetingUser getHostUser() {
        return getUserById(hostUserId);
    }

    public MeetingUser getSpeakerUser() {
        return getUserById(speakerUserId);
    }

    public MeetingUser getTvLocalUser() {
        return getUserById(TVConfig.getInstance().getTvLocalUserId());
    }

    public boolean isCurrentUserHost() {
        return currentUserId != null && currentUserId.equals(hostUserId);
    }

    public boolean isCurrentUserSpeaker() {
        return currentUserId != null && currentUserId.equals(speakerUserId);
    }

    public boolean isCurrentUserCreator() {
        return currentUserId != null && currentUserId.equals(creatorUserId);
    }
}
