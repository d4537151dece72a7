/*
 * Models one meeting participant and the other devices linked to it. One main user holds its
 * linked device users in a map, and each linked user points back to it through combineUser. Calls
 * made on a linked user for audio/camera links, ids, status, or host, speaker and local checks are
 * forwarded to that main user, so the answers for a group come from one place. Runtime media
 * sessions are attached by the put/remove methods and are kept out of Gson and Java serialization
 * as transient fields.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Equality and hashing use userId alone, so two instances with the same userId match in sets and
 * maps even if every other field differs.
 */
public class MeetingUser extends MeetingUserBean implements Serializable, IRecyclerItemType {
    private static final String TAG = "MeetingUser";
    /**
     * Marked transient, so Gson and Java serialization skip it. After Java deserialization it
     * reads 0, not 8, because field initializers of a Serializable class do not run then.
     */
    @UserShowStatus
    public transient int userShowStatus = 8;

    /**
     * Runtime-only session holders, filled by putAudioSession and putVideoSession rather than from
     * JSON.
     */
    public transient AudioSession audioSession;
    public transient VideoSession videoSession;

    //共享桌面的视频
    public transient VideoSession screenVideoSession;
    /**
     * Linked device users of a main user, keyed by each linked user's userId as addLinkDevices
     * stores it. It can be null after deserialization that skips initializers, which is why every
     * reader checks for null first.
     */
    private transient ArrayMap<String, MeetingUser> multiLinkUserMap = new ArrayMap<>();
    /**
     * Plain ordering value. Nothing in this class reads it beyond the getter and setter.
     */
    private int weight = 0;
    //关联的音频用户
    private MeetingUser audioUser;
    //关联的视频用户
    private MeetingUser cameraUser;
    //关联设备所属的主用户
    private MeetingUser combineUser;

    /**
     * Only userId is set here. The other fields come from JSON or from copyProperties.
     */
    public MeetingUser(String userId) {
        this.userId = userId;
    }

    /**
     * The transient map is written by hand as a HashMap copy after the default fields. readObject
     * must read the values back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(multiLinkUserMap == null ? null : new HashMap<>(multiLinkUserMap));
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Map<String, MeetingUser> map = (Map<String, MeetingUser>) in.readObject();
        multiLinkUserMap = new ArrayMap<>();
        if (map != null) {
            multiLinkUserMap.putAll(map);
        }
    }

    /**
     * Makes this user the main user of meetingUser by setting its back-pointer and then storing it
     * under its userId. Adding the same userId again replaces the earlier entry.
     */
    public void addLinkDevices(MeetingUser meetingUser) {
        if (meetingUser == null) {
            return;
        }

        if (multiLinkUserMap == null) {
            multiLinkUserMap = new ArrayMap<>();
        }

        meetingUser.setCombineUser(this);
        multiLinkUserMap.put(meetingUser.userId, meetingUser);
        LogUtil.d(TAG, "addLinkDevices userId=" + userId + "meetingUser.deviceName="
                + meetingUser.deviceName + " meetingUser.deviceType=" + meetingUser.deviceType + " multiLinkUserMap.size=" + multiLinkUserMap.size());
    }

    /**
     * Promotes the first linked user in map iteration order to main user, clearing its
     * back-pointer, and re-links every other entry under it. This user's own map is left as it
     * was.
     */
    public void changeCombineUser() {
        if (hasLinkDevices()) {
            MeetingUser combineUser = null;
            for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
                if (combineUser == null) {
                    combineUser = entry.getValue();
                    combineUser.setCombineUser(null);
                } else {
                    combineUser.addLinkDevices(entry.getValue());
                }
            }
        }
    }

    /**
     * Only empties the map. Removed users still have combineUser pointing at this user.
     */
    public void clearLinkDevices() {
        if (multiLinkUserMap != null) {
            multiLinkUserMap.clear();
        }
    }

    /**
     * Scalar fields are copied unconditionally. Device strings, sessions and the audio/camera
     * links are only taken when the source has them, so a sparse update keeps the existing values.
     * combineUser, weight and the link map are never copied.
     */
    public void copyProperties(MeetingUser another) {
        if (another == null) {
            return;
        }
        this.userId = another.userId;
        this.name = another.name;
        this.pictureUrl = another.pictureUrl;
        this.wpsUserId = another.wpsUserId;
        this.agoraUserId = another.agoraUserId;
        this.platform = another.platform;
        this.screenAgoraUserId = another.screenAgoraUserId;
        this.rtcState = another.rtcState;
        this.audioState = another.audioState;
        this.micState = another.micState;
        this.cameraState = another.cameraState;
        this.userStatus = another.userStatus;
        this.serialNumber = another.serialNumber;
        this.networkState = another.networkState;
        this.screenStatus = another.screenStatus;
        this.speakerState = another.speakerState;
        this.layoutMode = another.layoutMode;

        if (!TextUtils.isEmpty(another.deviceName)) {
            this.deviceName = another.deviceName;
        }
        if (!TextUtils.isEmpty(another.deviceId)) {
            this.deviceId = another.deviceId;
        }
        if (!TextUtils.isEmpty(another.deviceType)) {
            this.deviceType = another.deviceType;
        }
        if (another.audioSession != null) {
            this.audioSession = another.audioSession;
        }

        if (another.videoSession != null) {
            this.videoSession = another.videoSession;
        }
        if (another.screenVideoSession != null) {
            this.screenVideoSession = another.screenVideoSession;
        }
        if (another.audioUser != null) {
            this.audioUser = another.audioUser;
        }
        if (another.cameraUser != null) {
            this.cameraUser = another.cameraUser;
        }

    }

    /**
     * Any two MeetingUser objects with equal userId strings are equal, and TextUtils.equals makes
     * two null userIds equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MeetingUser) {
            if (obj == this) {
                return true;
            }
            return TextUtils.equals(((MeetingUser) obj).userId, userId);
        }
        return false;
    }

    /**
     * Checks this user first and then each linked user, returning the first agoraUserId match in
     * map order, or null.
     */
    public MeetingUser findLinkDeviceByAgoraUserId(int agoraUserId) {
        if (this.agoraUserId == agoraUserId) {
            return this;
        }
        if (!hasLinkDevices()) {
            return null;
        }
        //这里并没有进行用户类型的判断
        for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
            final MeetingUser value = entry.getValue();
            if (value.agoraUserId == agoraUserId) {
                return value;
            }
        }
        return null;
    }

    /**
     * Same search as the agoraUserId lookup, but compares deviceId with TextUtils.equals, so a
     * null argument matches a null deviceId.
     */
    public MeetingUser findLinkDeviceByDeviceId(String deviceId) {
        if (TextUtils.equals(this.deviceId, deviceId)) {
            return this;
        }
        if (!hasLinkDevices()) {
            return null;
        }

        for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
            final MeetingUser value = entry.getValue();
            if (TextUtils.equals(value.deviceId, deviceId)) {
                return value;
            }
        }
        return null;
    }

    /**
     * The audio link lives only on the main user. A linked user walks up through combineUser,
     * matching where setAudioUser stores it.
     */
    public MeetingUser getAudioUser() {
        if (combineUser != null) {
            return combineUser.getAudioUser();
        }
        return audioUser;
    }

    public MeetingUser getCameraUser() {
        if (combineUser != null) {
            return combineUser.getCameraUser();
        }
        return cameraUser;
    }

    public MeetingUser getCombineUser() {
        return combineUser;
    }

    /**
     * Maps deviceType to a numeric code: pad 1, phone 2, pc 3, tv 4. An empty, null or unknown
     * type gives 0.
     */
    public int getDeviceType() {
        if (TextUtils.isEmpty(deviceType)) {
            return 0;
        }
        switch (deviceType) {
            case "pad":
                return 1;
            case "phone":
                return 2;
            case "tv":
                return 4;
            case "pc":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Returns a drawable id per device type, or -1 for unknown types, so callers must check for -1
     * before using it as a resource.
     */
    public int getDeviceTypeIcon() {
        switch (deviceType) {
            case "pad":
                return R.drawable.meetingsdk_icon_device_pad;
            case "phone":
                return R.drawable.meetingsdk_icon_device_phone;
            case "tv":
                return R.drawable.meetingsdk_icon_device_tv;
            case "pc":
                return R.drawable.meetingsdk_icon_device_pc;
            default:
                return -1;
        }
    }

    /**
     * Same mapping as getDeviceTypeIcon, but with the small logo drawables. It also returns -1
     * when the type is unknown.
     */
    public int getDeviceTypeIconForPad() {
        switch (deviceType) {
            case "pad":
                return R.drawable.meetingsdk_ic_logo_pad_small;
            case "phone":
                return R.drawable.meetingsdk_ic_logo_mobile_small;
            case "tv":
                return R.drawable.meetingsdk_ic_logo_tv_small;
            case "pc":
                return R.drawable.meetingsdk_ic_logo_pc_small;
            default:
                return -1;
        }
    }

    /**
     * Returns a display name per device type, or an empty string for unknown types.
     */
    public String getDeviceTypeName() {
        switch (deviceType) {
            case "pad":
                return "平板";
            case "phone":
                return "手机";
            case "tv":
                return "电视";
            case "pc":
                return "电脑";
            default:
                return "";
        }
    }

    /**
     * Returns null rather than an empty list when there are no linked devices. This user's own
     * agoraUserId is not included.
     */
    public List<Integer> getLinkDeviceAgoraUserIds() {
        if (hasLinkDevices()) {
            ArrayList<Integer> list = new ArrayList<>();
            for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
                list.add(entry.getValue().agoraUserId);
            }
            return list;
        }
        return null;
    }

    /**
     * Builds a new list, so changing it does not touch the map. Returns null when there are no
     * links.
     */
    public List<MeetingUser> getLinkDeviceList() {
        if (hasLinkDevices()) {
            ArrayList<MeetingUser> list = new ArrayList<>();
            for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
                list.add(entry.getValue());
            }
            return list;
        }
        return null;
    }

    /**
     * Direct key lookup in multiLinkUserMap, whose keys come from addLinkDevices. Returns null
     * when the map is null or the key is absent.
     */
    public MeetingUser getLinkDevices(String deviceId) {
        if (multiLinkUserMap == null) {
            return null;
        }
        return multiLinkUserMap.get(deviceId);
    }

    /**
     * Builds the same group as getUserIds, but as id beans carrying userId and wpsUserId. A linked
     * user reuses its main user's list, and falls back to the pair [main, this] when
     * CommonUtil.isListValid rejects that list.
     */
    public List<MeetingUserIdBean> getLinkUserIds() {
        final ArrayList<MeetingUserIdBean> idBeans = new ArrayList<>();
        if (combineUser != null) {
            final List<MeetingUserIdBean> linkUserIds = combineUser.getLinkUserIds();
            if (CommonUtil.isListValid(linkUserIds)) {
                idBeans.addAll(linkUserIds);
            } else {
                idBeans.add(new MeetingUserIdBean(combineUser.userId, combineUser.wpsUserId, null));
                idBeans.add(new MeetingUserIdBean(userId, wpsUserId, null));
            }
        } else {
            idBeans.add(new MeetingUserIdBean(userId, wpsUserId, null));
            if (hasLinkDevices()) {
                for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
                    MeetingUser linkUser = entry.getValue();
                    idBeans.add(new MeetingUserIdBean(linkUser.userId, linkUser.wpsUserId, null));
                }
            }
        }
        return idBeans;
    }

    /**
     * Returns the group member with the highest networkState, starting from this user and ignoring
     * linked values of 0 and 8. Example: this=2, A=5, B=8 gives A, because 5 > 2 and B is skipped.
     */
    public MeetingUser getNetworkState() {

        if (!hasLinkDevices()) {
            return this;
        }

        MeetingUser badNetworkUser = this;
        for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
            MeetingUser user = entry.getValue();
            int networkState = user.networkState;
            if (networkState != 0 && networkState != 8) {
                if (badNetworkUser.networkState < networkState) {
                    badNetworkUser = user;
                }
            }
        }
        return badNetworkUser;
    }

    /**
     * return the user ids of all linked devices
     */
    public List<String> getUserIds() {
        // Example: main A with links B and C. Calling this on B returns A's list, [A, B, C] in map
        // order. Calling it on A directly gives the same list.
        final ArrayList<String> ids = new ArrayList<>();
        if (combineUser != null) {
            final List<String> userIds = combineUser.getUserIds();
            if (CommonUtil.isListValid(userIds)) {
                ids.addAll(userIds);
            } else {
                ids.add(combineUser.userId);
                ids.add(this.userId);
            }
        } else {
            ids.add(this.userId);
            if (hasLinkDevices()) {
                for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
                    ids.add(entry.getValue().userId);
                }
            }
        }
        return ids;
    }

    /**
     * A linked user reports its main user's value. The main user starts from 0 and only replaces
     * it with a linked userStatus that is smaller.
     */
    public int getUserStatus() {
        if (combineUser != null) {
            return combineUser.getUserStatus();
        }
        int status = 0;
        if (hasLinkDevices()) {
            for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
                final int userStatus = entry.getValue().userStatus;
                if (status > userStatus) {
                    status = userStatus;
                }
            }
        }

        return status;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Treats a null map and an empty map the same way.
     */
    public boolean hasLinkDevices() {
        return multiLinkUserMap != null && multiLinkUserMap.size() > 0;
    }

    /**
     * Hash is derived from userId alone.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.userId);
    }

    /**
     * True when userId is this user, anything up the combineUser chain, or a key in this user's
     * link map.
     */
    public boolean isHost(String userId) {
        if (TextUtils.equals(this.userId, userId)) {
            return true;
        }
        if (this.combineUser != null && this.combineUser.isHost(userId)) {
            return true;
        }
        return getLinkDevices(userId) != null;
    }

    /**
     * Checks this user and walks up the combineUser chain. Unlike isHost, it does not look at this
     * user's own linked devices.
     */
    public boolean isLocalUser(String userId) {
        if (combineUser != null) {
            if (combineUser.isLocalUser(userId)) {
                return true;
            }
        }
        return TextUtils.equals(userId, this.userId);
    }

    /**
     * Both conditions must hold: a positive screen id and a screenStatus of 3.
     */
    public boolean isSharingScreen() {
        return screenAgoraUserId > 0 && screenStatus == 3;
    }

    public boolean isSpeaker(String userId) {
        if (TextUtils.equals(this.userId, userId)) {
            return true;
        }
        if (this.combineUser != null && this.combineUser.isSpeaker(userId)) {
            return true;
        }
        return getLinkDevices(userId) != null;
    }

    /**
     * Stamps the session with this user's userId before storing it, replacing any earlier session.
     */
    public void putAudioSession(AudioSession audioSession) {
        audioSession.setUserID(this.userId);
        this.audioSession = audioSession;
    }

    /**
     * A uid of 0 or a uid equal to agoraUserId becomes the camera video. A uid equal to
     * screenAgoraUserId becomes the screen video. Any other uid is stamped with this userId but
     * not stored. Because 0 is tested first, a zero uid always goes to the camera slot.
     */
    public void putVideoSession(VideoSession videoSession) {
        VideoSession session = videoSession;
        session.setUserID(this.userId);

        int uid = session.getUid();

        if (uid == 0 || uid == agoraUserId) {
            this.videoSession = session;
        } else if (uid == screenAgoraUserId) {
            this.screenVideoSession = session;
        }
    }

    /**
     * Clears the session only if it is the same instance, so removing a stale session object
     * leaves a newer one in place.
     */
    public void removeAudioSession(AudioSession audioSession) {
        if (this.audioSession == audioSession) {
            this.audioSession = null;
        }
    }

    /**
     * The lookup and the removal both use the argument as a map key.
     */
    public void removeLinkDevice(String deviceId) {
        final MeetingUser linkDevice = getLinkDevices(deviceId);
        if (linkDevice != null) {
            multiLinkUserMap.remove(deviceId);
        }
        LogUtil.d(TAG, "removeLinkDevice userId="+deviceId + "linkUser=" + linkDevice + " multiLinkUserMap.size=" + multiLinkUserMap.size());
    }

    /**
     * Both slots are checked separately by identity, so a session held in both slots is cleared
     * from both.
     */
    public void removeVideoSession(VideoSession videoSession) {
        if (videoSession == this.videoSession) {
            this.videoSession = null;
        }
        if (videoSession == this.screenVideoSession) {
            this.screenVideoSession = null;
        }
    }

    /**
     * Only the main user stores the link, so setting it on any device of a group is visible
     * through getAudioUser on all of them.
     */
    public void setAudioUser(MeetingUser audioUser) {
        if (audioUser == null) {
            LogUtil.d(TAG, "setAudioUser audioUser=null this user= " + deviceName + " userName=" + name);
        } else {
            LogUtil.d(TAG, "setAudioUser deviceName=" + audioUser.deviceName + " userName=" + audioUser.name);
        }
        if (combineUser != null) {
            combineUser.setAudioUser(audioUser);
        } else {
            this.audioUser = audioUser;
        }
    }

    /**
     * Same forwarding rule as setAudioUser, applied to the camera link.
     */
    public void setCameraUser(MeetingUser cameraUser) {
        if (cameraUser == null) {
            LogUtil.d(TAG, "setCameraUser cameraUser=null this user= " + deviceName + " userName=" + name);
        } else {
            LogUtil.d(TAG, "setCameraUser deviceName=" + cameraUser.deviceName + " userName=" + cameraUser.name);
        }
        if (combineUser != null) {
            combineUser.setCameraUser(cameraUser);
        } else {
            this.cameraUser = cameraUser;
        }
    }

    /**
     * Only sets the back-pointer. Use addLinkDevices to also register the user in the main user's
     * map.
     */
    public void setCombineUser(MeetingUser combineUser) {
        this.combineUser = combineUser;
    }

    /**
     * Propagates the status to every linked device, so the whole group shows the same status. It
     * does not go up to a main user.
     */
    public void setUserShowStatus(final int userShowStatus) {
        this.userShowStatus = userShowStatus;
        if (!hasLinkDevices()) {
            return;
        }

        for (Map.Entry<String, MeetingUser> entry : multiLinkUserMap.entrySet()) {
            entry.getValue().userShowStatus = userShowStatus;
        }

        this.userShowStatus = userShowStatus;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Every instance reports the same recycler item type, 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * A marker with no members and SOURCE retention, so it is dropped at compile time and does not
     * restrict the values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserShowStatus {
    }
}
