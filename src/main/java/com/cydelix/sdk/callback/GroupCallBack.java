/*
 * Default no-op handlers for breakout-room events. A listener overrides only the ones it needs;
 * each other event falls to an empty body.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Group part; every handler is optional. */
public interface GroupCallBack {
    default void OnAssignUserToRoom(long operatorId, long dstRoomId) { }
    default void OnBreakoutRoomAttrUpdated(long roomId, String key, int value) { }
    default void OnBreakoutRoomInfoUpdated(long roomId, String name, String extend) { }
    /**
     * The timestamp is a BigInteger, which holds values beyond the range of a Java long. Convert
     * it with care, since longValue() keeps only the low 64 bits.
     */
    default void OnBreakoutRoomsDiscussionStarted(long uOperatorId, java.math.BigInteger u64TimeStamp) { }
    default void OnBreakoutRoomsDiscussionStopped(long uOperatorId, java.math.BigInteger u64TimeStamp) { }
    default void OnJoinRoomResult(long roomId, long errorCode) { }
    default void OnRecvAnswerFromUser(long fromUserId, BreakoutRoomsAnswerType type) { }
    default void OnRecvRoomInvite(long fromUserId, long roomId) { }
    /**
     * Gives both a preset and a current room id, so a user's assigned room and actual room can be
     * compared.
     */
    default void OnRoomUserChanged(long operatorId, BreakoutRoomUser user, long presetRoomId, long currentRoomId) { }
}
