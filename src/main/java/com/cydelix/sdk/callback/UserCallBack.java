/*
 * Default no-op handlers for user events. Most carry lists of user ids as Long values.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's User part; every handler is optional. */
public interface UserCallBack {
    default void OnChangeRoleFailed(long errorId) { }
    /**
     * Role failures include a list of user ids besides the user and role ids.
     */
    default void onRecoverRoleFailed(long userId, long roleId, java.util.List<Long> userIdList) { }
    default void onRoleLost(java.util.List<Long> userIds) { }
    default void onSwitchRoleFailed(long userId, long roleId, long newRoleId, java.util.List<Long> userIdList) { }
    default void onUserPropertiesChanged(long uUserID, IUserPropertiesEvent pPropertiesEvent) { }
    /**
     * Meeting users and waiting-room users have separate add and remove handlers.
     */
    default void onUsersAdded(java.util.List<Long> idList) { }
    default void onUsersRemoved(java.util.List<Long> idList) { }
    default void onWaitingRoomUsersAdded(java.util.List<Long> idList) { }
    default void onWaitingRoomUsersRemoved(java.util.List<Long> idList) { }
}
