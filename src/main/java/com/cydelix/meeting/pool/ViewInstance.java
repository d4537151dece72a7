/*
 * Describes one slot in the meeting view pool: what kind of view it is (an integer type code),
 * whose it is, which group it belongs to, its display mode and its priority, plus optional stream
 * or custom widget data. The static factories fill a ViewInstanceBuilder with a type code and ids,
 * and build() copies those values into a new instance through its setters. build() then scores
 * that finished instance with ViewInstancePriorityHelper. equals, hashCode and key() use only
 * groupId, type, extendType and index, while isSame also compares user, mode and name. setUser
 * fills the cached userName and userRoles, so the user should be assigned through it.
 */
package com.cydelix.meeting.pool;

import android.view.View;

import androidx.annotation.Nullable;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.service.bean.GNetUser;
import com.tang.meetingsdk.bean.StreamInfo;

import java.io.Serializable;
import java.util.Objects;

public class ViewInstance implements Serializable {
    public static final String TAG = "ViewInstance";

    /**
     * Type 7 is what isAvatar tests, 5 isDataAvatar, 3 isDocument, 4 isWhiteboard, 13
     * isVideoAnnotation and 14 isDesktopRtmp; isShare groups 2, 3, 20, 4, 8, 13 and 14.
     */
    private int type;// 视图类型
    private String userName;
    private GNetUser user;
    /**
     * Holds one of the ViewMode constants; isFloat checks it against 5 (FLOAT), and a factory that
     * sets no mode leaves it at 0.
     */
    private int viewMode;// 视图模式 参考 ViewMode
    /**
     * Stays 0 when a factory is handed a null user or a custom widget without one.
     */
    private long userId;
    /**
     * Part of the identity: the voice and avatar factories set it to the user id, custom widgets
     * to their widget id's hashCode or a fresh View.generateViewId(), and the invisible holder to
     * System.nanoTime().
     */
    private long groupId;// 组合视图的id
    /**
     * Takes ExtendType values and is part of equality and key(); the builder never sets it, so it
     * is 0 until setExtendType is called.
     */
    private int extendType;
    /**
     * Also part of equality and key(); the builder never sets it, so it is 0 until setIndex is
     * called.
     */
    private int index;
    private String deviceId;
    /**
     * Becomes -1 when setUser gets no user or a user whose name is null.
     */
    private long userRoles;
    /**
     * build() always gives it a value, so built instances never hold null here; copy() shares the
     * same object with the source instead of making a new one.
     */
    private ViewInstancePriority priority;
    private ViewInstanceCustomData customData;
    private StreamInfo streamInfo;
    /**
     * Changed only through setUpdated, and copy() does not carry it over.
     */
    private boolean updated = false;
    /**
     * Boxed, but isVideo unboxes it, so it must not be set to null.
     */
    private Boolean immersive = false;//是否开启了沉浸效果
    /**
     * copy() does not carry this over, so a copy starts with false.
     */
    private boolean releaseNow = false;// 立即释放holder

    /**
     * Package-level access to the priority field, used by build() to store the computed score.
     */
    static ViewInstancePriority getPriority2(ViewInstance viewInstance) {
        return viewInstance.priority;
    }

    /**
     * Type 5 with the group id equal to the user id, so each user maps to one voice tile; the user
     * must be non-null because getUserId is called on it directly.
     */
    public static ViewInstance newVoiceViewInstance(GNetUser user, ViewInstancePriority viewInstancePriority) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(5)
                .setUserId(user.getUserId())
                .setGroupId(user.getUserId())
                .setViewInstancePriority(viewInstancePriority)
                .build();
    }

    /**
     * Type 7 keyed by user id like the voice tile; the two differ only in type, so they are not
     * equal to each other.
     */
    public static ViewInstance newAvatarViewInstance(GNetUser user, ViewInstancePriority viewInstancePriority) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(7)
                .setViewInstancePriority(viewInstancePriority)
                .setUserId(user.getUserId())
                .setGroupId(user.getUserId())
                .build();
    }

    /**
     * Chooses type 20 when the stream's doc extension equals "wps" and 3 otherwise, and
     * Objects.equals sends a null extension to 3. Both types count as shares. streamInfo must be
     * non-null, pos is only logged, and the builder creates a default priority.
     */
    public static ViewInstance newDocumentViewInstance(GNetUser user, long groupId, StreamInfo streamInfo, int pos) {
        LogUtil.i(TAG, "newDocumentViewInstance::pos==" + pos + ";has StreamInfo");
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(Objects.equals(streamInfo.getDocExt(), "wps") ? 20 : 3)
                .setUserId(user == null ? 0 : user.getUserId())
                .setGroupId(groupId)
                .setStreamInfo(streamInfo)
                .build();
    }

    /**
     * Type 1 in AVERAGE mode with the given priority; a null user gives userId 0.
     */
    public static ViewInstance newVideoInstance(GNetUser user, long groupId, ViewInstancePriority viewInstancePriority) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(1)
                .setViewMode(ViewMode.AVERAGE)
                .setViewInstancePriority(viewInstancePriority)
                .setGroupId(groupId)
                .setUserId(user == null ? 0 : user.getUserId())
                .build();
    }

    /**
     * Returns null for null input. The user is deep-copied, so the copy does not follow later
     * changes to the source's user, but priority, customData and streamInfo are shared references.
     * updated and releaseNow are not copied. setUser recomputes userName and userRoles from the
     * copied user, so values set earlier through setUserName or setUserRoles are lost. The score
     * is not recalculated.
     */
    public static ViewInstance copy(ViewInstance viewInstance, int pos) {
        LogUtil.i(TAG, "copy::pos==" + pos);
        if (viewInstance == null) {
            return null;
        }
        ViewInstance newViewInstance = new ViewInstance();
        newViewInstance.setImmersive(viewInstance.getImmersive());
        newViewInstance.setType(viewInstance.getType());
        newViewInstance.setViewMode(viewInstance.getViewMode());
        newViewInstance.setGroupId(viewInstance.getGroupId());
        GNetUser seatUser = viewInstance.getUser();
        if (seatUser != null) {
            newViewInstance.setUser(seatUser.deepCopy());
        } else {
            newViewInstance.setUser(null);
        }
        newViewInstance.setPriority(viewInstance.getPriority());
        newViewInstance.setUserId(viewInstance.getUserId());
        newViewInstance.setDeviceId(viewInstance.getDeviceId());
        newViewInstance.setCustomData(viewInstance.getCustomData());
        newViewInstance.setStreamInfo(viewInstance.getStreamInfo());
        newViewInstance.setExtendType(viewInstance.getExtendType());
        newViewInstance.setIndex(viewInstance.getIndex());
        return newViewInstance;
    }

    /**
     * Type 15 keyed by user id; the user must be non-null.
     */
    public static ViewInstance newClassroomPlaceHolderInstance(GNetUser user) {
        return new ViewInstanceBuilder().setUser(user).setType(15).setUserId(user.getUserId()).setGroupId(user.getUserId()).build();
    }

    /**
     * Type 13, which both isVideoAnnotation and isShare accept.
     */
    public static ViewInstance newARVideoInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder().setUser(user).setType(13).setViewMode(ViewMode.AVERAGE).setGroupId(groupId).setUserId(user == null ? 0 : user.getUserId()).build();
    }

    public static ViewInstance newAvatarViewInstance(GNetUser user) {
        return new ViewInstanceBuilder().setUser(user).setType(7).setUserId(user.getUserId()).setGroupId(user.getUserId()).build();
    }

    /**
     * Same type 7 as a plain avatar, but grouped by the widget id's hashCode, so one user can have
     * several custom avatars that differ from the plain avatar tile. The widget id must be
     * non-null.
     */
    public static ViewInstance newCustomAvatarViewInstance(ViewInstanceCustomData customData, GNetUser user) {
        return new ViewInstanceBuilder().setUser(user).setType(7).setUserId(user.getUserId()).setGroupId(customData.getWidgetId().hashCode()).setCustomData(customData).build();
    }

    /**
     * Grouping by the widget id's hashCode gives the same group id on every call for one widget,
     * so a rebuilt caption equals the earlier one.
     */
    public static ViewInstance newCustomCaptionInstance(ViewInstanceCustomData customData) {
        return new ViewInstanceBuilder().setGroupId(customData.getWidgetId().hashCode()).setType(18).setCustomData(customData).build();
    }

    /**
     * View.generateViewId() gives a new id on each call, so two instances built by this factory,
     * or by the nameplate, placeholder and text factories, are never equal.
     */
    public static ViewInstance newCustomImageInstance(ViewInstanceCustomData customData) {
        return new ViewInstanceBuilder().setGroupId(View.generateViewId()).setType(10).setCustomData(customData).build();
    }

    public static ViewInstance newCustomNameplateInstance(ViewInstanceCustomData customData) {
        return new ViewInstanceBuilder().setGroupId(View.generateViewId()).setType(11).setCustomData(customData).build();
    }

    public static ViewInstance newCustomPlaceHolderInstance(ViewInstanceCustomData customData) {
        return new ViewInstanceBuilder().setGroupId(View.generateViewId()).setType(12).setCustomData(customData).build();
    }

    public static ViewInstance newCustomPlayerInstance(ViewInstanceCustomData customData) {
        return new ViewInstanceBuilder().setGroupId(customData.getWidgetId().hashCode()).setType(19).setCustomData(customData).build();
    }

    /**
     * Accepts a null user and keeps userId 0; the group id is freshly generated, as in the other
     * generateViewId factories.
     */
    public static ViewInstance newCustomSharePlaceHolderInstance(ViewInstanceCustomData customData, GNetUser user) {
        return new ViewInstanceBuilder().setUser(user).setUserId(user == null ? 0 : user.getUserId()).setGroupId(View.generateViewId()).setType(16).setCustomData(customData).build();
    }

    public static ViewInstance newCustomTextInstance(ViewInstanceCustomData customData) {
        return new ViewInstanceBuilder().setGroupId(View.generateViewId()).setType(9).setCustomData(customData).build();
    }

    /**
     * Type 2; when the user is the local one, isSelfDesktop becomes true.
     */
    public static ViewInstance newDesktopViewInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder().setUser(user).setType(2).setUserId(user != null ? user.getUserId() : 0).setGroupId(groupId).build();
    }

    /**
     * Always type 3 here, because no stream extension is available to choose 20.
     */
    public static ViewInstance newDocumentViewInstance(GNetUser user, long groupId, int pos) {
        LogUtil.i(TAG, "newDocumentViewInstance::pos==" + pos);
        return new ViewInstanceBuilder().setUser(user).setType(3).setUserId(user == null ? 0 : user.getUserId()).setGroupId(groupId).build();
    }

    /**
     * Type -3 with no user and an int group id that is widened to long.
     */
    public static ViewInstance newHolderInstance(int groupId) {
        return new ViewInstanceBuilder().setUser(null).setType(-3).setViewMode(ViewMode.AVERAGE).setGroupId(groupId).setUserId(0).build();
    }

    /**
     * Type 8 with immersive set to true; it counts as a share.
     */
    public static ViewInstance newImmerseViewInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder().setUser(user).setType(8).setViewMode(ViewMode.AVERAGE).setImmersive(true).setGroupId(groupId).setUserId(user == null ? 0 : user.getUserId()).build();
    }

    /**
     * Gets an empty GNetUser so that user is not null, and a System.nanoTime() group id so that
     * successive holders differ.
     */
    public static ViewInstance newInvisibleHolder() {
        return new ViewInstanceBuilder().setUser(new GNetUser()).setType(6).setUserId(0).setGroupId(System.nanoTime()).build();
    }

    /**
     * Type 14, which isDesktopRtmp and isShare accept.
     */
    public static ViewInstance newRtmpInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder().setUser(user).setType(14).setUserId(user != null ? user.getUserId() : 0).setGroupId(groupId).build();
    }

    /**
     * The same as the other video factory except that the builder creates a default priority.
     */
    public static ViewInstance newVideoInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder()
                .setUser(user)
                .setType(1)
                .setViewMode(ViewMode.AVERAGE)
                .setGroupId(groupId)
                .setUserId(user == null ? 0 : user.getUserId())
                .build();
    }

    /**
     * Like the voice factory above but with a default priority; the user must be non-null.
     */
    public static ViewInstance newVoiceViewInstance(GNetUser user) {
        return new ViewInstanceBuilder().setUser(user).setType(5).setUserId(user.getUserId()).setGroupId(user.getUserId()).build();
    }

    /**
     * Type 4, which isWhiteboard and isShare accept.
     */
    public static ViewInstance newWhiteBoardViewInstance(GNetUser user, long groupId) {
        return new ViewInstanceBuilder().setUser(user).setType(4).setUserId(user != null ? user.getUserId() : 0).setGroupId(groupId).build();
    }

    /**
     * Compares only the four identity fields used by hashCode and key(), so tiles with the same
     * group and type but different users or view modes are equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        ViewInstance instance = (ViewInstance) obj;
        return instance.getGroupId() == this.getGroupId()
                && instance.getType() == this.getType()
                && instance.getExtendType() == this.getExtendType()
                && instance.getIndex() == this.getIndex();
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId, type, extendType, index);
    }

    /**
     * Returns an empty string when there is no user or the user has no image path.
     */
    public String getAvatarUrl() {
        if (user != null) {
            if (user.getImagePath() != null) {
                return user.getImagePath();
            }
        }
        return "";
    }

    public ViewInstanceCustomData getCustomData() {
        return customData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getExtendType() {
        return extendType;
    }

    public long getGroupId() {
        return groupId;
    }

    public Boolean getImmersive() {
        return immersive;
    }

    public int getIndex() {
        return index;
    }

    public ViewInstancePriority getPriority() {
        return priority;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public int getType() {
        return type;
    }

    public GNetUser getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserRoles() {
        return userRoles;
    }

    public int getViewMode() {
        return viewMode;
    }

    public boolean isAvatar() {
        return getType() == 7;
    }

    public boolean isDataAvatar() {
        return getType() == 5;
    }

    public boolean isDesktopRtmp() {
        return getType() == 14;
    }

    public boolean isDocument() {
        return getType() == 3;
    }

    /**
     * Looks at viewMode, not type: true only for ViewMode.FLOAT (5).
     */
    public boolean isFloat() {
        return this.viewMode == 5;
    }

    public boolean isInvite() {
        if (user != null) {
            return user.isInviteSpeaking();
        }
        return false;
    }

    /**
     * A share from a PC user; isPortraitShare is the counterpart for a phone user.
     */
    public boolean isLandscapeShare() {
        if (user == null) {
            return false;
        }
        return this.isShare() && this.user.isPC();
    }

    public boolean isMainSpeaker() {
        if (user == null) return false;
        return user.isRoleMainSpeaker();
    }

    public boolean isMySelf() {
        if (user != null) {
            return user.isMySelf();
        }
        return false;
    }

    public boolean isPortraitShare() {
        if (user == null) {
            return false;
        }
        return this.isShare() && this.user.isPhone();
    }

    public boolean isReleaseNow() {
        return releaseNow;
    }

    /**
     * Stricter than equals: it also compares userId, viewMode and userName. userName comes from
     * setUser and is "" when there is no user, so instances built by a factory or by copy() have a
     * non-null name here. src must be non-null.
     */
    public boolean isSame(ViewInstance src) {
        return this.userId == src.userId &&
                this.groupId == src.groupId &&
                this.type == src.type &&
                this.viewMode == src.viewMode &&
                this.getUserName().equals(src.getUserName()) &&
                this.extendType == src.extendType &&
                this.index == src.index;
    }

    /**
     * Adds a GNetUser equality check on top of isSame, so a change in user state alone also makes
     * the result false.
     */
    public boolean isSameWps(ViewInstance src) {
        return isSame(src) && Objects.equals(user, src.user);
    }

    public boolean isSelfDesktop() {
        return isMySelf() && getType() == 2;
    }

    public boolean isShare() {
        return getType() == 2 || getType() == 3 || getType() == 20 || getType() == 4 || getType() == 8 || getType() == 13 || getType() == 14;
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * Type 1 only while not immersive; type 8 is the immersive kind that the immersive factory
     * creates.
     */
    public boolean isVideo() {
        return (getType() == 1) && !immersive;
    }

    public boolean isVideoAnnotation() {
        return getType() == 13;
    }

    public boolean isWhiteboard() {
        return getType() == 4;
    }

    /**
     * Joins the four identity fields with dashes, e.g. type 1, group 42 and the rest 0 give
     * "1-42-0-0", which matches equals and hashCode.
     */
    public String key() {
        return type + "-" + groupId + "-" + extendType + "-" + index;
    }

    public void setCustomData(ViewInstanceCustomData customData) {
        this.customData = customData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setImmersive(Boolean immersive) {
        this.immersive = immersive;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPriority(ViewInstancePriority priority) {
        this.priority = priority;
    }

    public void setReleaseNow(boolean releaseNow) {
        this.releaseNow = releaseNow;
    }

    public void setStreamInfo(StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * The name and roles are taken only when the user's name is non-null; a user with a null name
     * still gets "" and -1, just like a null user.
     */
    public void setUser(GNetUser user) {
        this.user = user;
        if (user != null && user.getUserName() != null) {
            this.userName = user.getUserName();
            this.userRoles = user.getRoles();
        } else {
            this.userName = "";
            this.userRoles = -1;
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRoles(long userRoles) {
        this.userRoles = userRoles;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public String toString() {
        return user != null ?
                "Instance{" +
                        "t=" + type +
                        ", uId=" + userId +
                        ", u = " + user +
                        ", vm=" + viewMode +
                        ", gId=" + groupId +
                        ", pri=" + priority +
                        ", cData=" + customData +
                        ", eType=" + extendType +
                        ", i=" + index +
                        '}' :
                "Instance{" +
                        "type=" + type +
                        ", uId=" + userId +
                        ", u = null" +
                        ", vm=" + viewMode +
                        ", gId=" + groupId +
                        ", pri=" + priority +
                        ", cData=" + customData +
                        ", eType=" + extendType +
                        ", i=" + index +
                        "}";
    }

    /**
     * Recalculates the score from the current fields, and does nothing when there is no user or no
     * priority.
     */
    public void updateRoleIndex() {
        if (user == null || priority == null) {
            return;
        }
        priority.setScore(ViewInstancePriorityHelper.INSTANCE.calculateScore(this));
    }

    /**
     * Has no guard, so priority must be non-null; instances from build() always meet this.
     */
    public void updateScore() {
        priority.setScore(ViewInstancePriorityHelper.INSTANCE.calculateScore(this));
    }

    public static class ExtendType {
        public static final int VOICE_INSPIRE = 1;
        public static final int ON_STAGE_SENDER = 2;
    }

    /**
     * Fields default to 0, null and false; extendType, index and deviceId cannot be set here.
     */
    public static final class ViewInstanceBuilder {
        private int type;
        private GNetUser user;
        private int viewMode;
        private long groupId;
        private long userId;
        private ViewInstancePriority viewInstancePriority;
        private ViewInstanceCustomData customData;
        private boolean immersive;
        private StreamInfo streamInfo;

        public ViewInstanceBuilder setStreamInfo(StreamInfo streamInfo) {
            this.streamInfo = streamInfo;
            return this;
        }

        public ViewInstanceBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ViewInstanceBuilder setUser(GNetUser user) {
            this.user = user;
            return this;
        }

        public ViewInstanceBuilder setViewMode(int viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public ViewInstanceBuilder setGroupId(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public ViewInstanceBuilder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public ViewInstanceBuilder setViewInstancePriority(ViewInstancePriority viewInstancePriority) {
            this.viewInstancePriority = viewInstancePriority;
            return this;
        }

        public ViewInstanceBuilder setCustomData(ViewInstanceCustomData customData) {
            this.customData = customData;
            return this;
        }

        public ViewInstanceBuilder setImmersive(boolean immersive) {
            this.immersive = immersive;
            return this;
        }

        /**
         * All fields are set before scoring so that calculateScore sees the finished instance.
         * When no priority was given, one is created and stored in the builder, so a second
         * build() from the same builder shares that object.
         */
        public ViewInstance build() {

            ViewInstance viewInstance = new ViewInstance();
            viewInstance.setType(type);
            viewInstance.setUserId(userId);
            viewInstance.setGroupId(groupId);
            viewInstance.setViewMode(viewMode);
            viewInstance.setUser(user);
            viewInstance.setImmersive(immersive);
            viewInstance.setCustomData(customData);
            viewInstance.setStreamInfo(streamInfo);

            if (viewInstancePriority == null) {
                viewInstancePriority = new ViewInstancePriority();
            }

            viewInstance.setPriority(viewInstancePriority);
            ViewInstance.getPriority2(viewInstance).setScore(ViewInstancePriorityHelper.INSTANCE.calculateScore(viewInstance));
            return viewInstance;
        }
    }

    /**
     * The factories set only AVERAGE; the others are applied later through setViewMode.
     */
    public static class ViewMode {
        public static final int FULLSCREEN = 1;// 全屏视频墙,全屏视频流及纯音频
        public static final int AVERAGE = 2; // 平均分布的视频窗口
        public static final int SMALL = 3; // 小视频墙,缩小动画使用
        public static final int LARGE = 4; // 大视频帽(pin视频的时候)
        public static final int FLOAT = 5; // 单个视频窗口小窗口浮动
        public static final int FLOAT_2 = 6; // 占满整个窗口
    }
}
