/*
 * Default no-op handlers for hands-up events. Notifications and error results come as separate
 * methods.
 */
package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Handsup part; every handler is optional. */
public interface HandsupCallBack {
    default void onAllowToSpeakErr(IHandsupMember member, long errorCode) { }
    default void onAllowToSpeakNotify(IHandsupMember member) { }
    /**
     * Cancellation events carry a list of members, while request and allow-to-speak events carry a
     * single member.
     */
    default void onCancelHandsup(java.util.List<IHandsupMember> members) { }
    default void onCancelHandsupErr(java.util.List<IHandsupMember> members, long errorCode) { }
    default void onHandsupUserListFailed(long errorCode) { }
    default void onHandsupUserListSucceed() { }
    default void onInviteToSpeakErr(long userId, long errorCode) { }
    default void onInviteToSpeakNotify(long operatorId, long userId) { }
    default void onRequestHandsupErr(IHandsupMember member, long errorCode) { }
    /**
     * The flag is passed through with the member; its meaning is not set by this interface.
     */
    default void onRequestHandsupNotify(IHandsupMember member, boolean flag) { }
}
