/*
 * Decides, for each attendee-list action, whether that action must be forced off for a target user
 * or group. The decision uses the global RoomState (whether discussion has started, and whether
 * this client is in the main or a sub room) and the local user's role from RoomState.self(). Each
 * subclass except Top passes its own table of fifteen nullable flags to ruleDefine, which picks
 * one flag for the current situation, and enable() returns it. wrapBy merges that tri-state with
 * the caller's value, so only an explicit false hides the action. Nothing is cached, so every call
 * reads the current RoomState.
 */
package com.cydelix.meeting.bizeditor.edu

import com.cydelix.service.bean.GNetUser

/**
 * 与会者列表包装器：规则明确关闭时返回 false，否则保持原值
 */
fun wrapBy(value: Boolean, rule: AttendeesListRule) = (rule.enable() ?: true) && value


/**
 * The target is either a single user (toUser) or a whole group (toGroup == true). Because the
 * subclasses are data classes, two rules with equal targets compare equal.
 */
sealed class AttendeesListRule {
    /**
     * Returns false to force the action off, and true or null to leave the caller's value alone.
     * For example, wrapBy(true, rule) is false only when enable() is false, and wrapBy(false,
     * rule) is false for any rule.
     */
    abstract fun enable(): Boolean?

    data class InviteOpenVideo(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        // Example: a host, before discussion, targeting themselves hits host2SelfBeforeStart =
        // false, so the entry is hidden. Targeting an attendee gives true, which keeps the
        // caller's value.
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = true,
                host2GroupBeforeStart = false,
                host2SelfBeforeStart = false,
                attender2SelfBeforeStart = null,
                host2attenderInMain = true,
                host2JointHostInMain = true,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = false,
                attender2SelfInMain = null,
                subHost2AttenderInSub = true,
                subHost2JointHostInSub = true,
                attender2AttenderInSub = null
            )
        }
    }

    data class KickOut(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * This table differs from InviteOpenVideo only in host2SelfBeforeStart and
         * host2SelfInMain, which are null here. A host kicking out themselves is therefore left to
         * the caller's value instead of being forced off.
         */
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = true,
                host2GroupBeforeStart = false,
                host2SelfBeforeStart = null,
                attender2SelfBeforeStart = null,
                host2attenderInMain = true,
                host2JointHostInMain = true,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = null,
                attender2SelfInMain = null,
                subHost2AttenderInSub = true,
                subHost2JointHostInSub = true,
                attender2AttenderInSub = null
            )
        }
    }

    data class Mute(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * A non-host in a sub room resolves to attender2AttenderInSub = true for any target, so
         * muting is never forced off there. A host in the main room muting a joint host whose
         * currentRoomId is not 300 gets host2JointHostInSub = false.
         */
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = true,
                host2GroupBeforeStart = false,
                host2SelfBeforeStart = true,
                attender2SelfBeforeStart = true,
                host2attenderInMain = true,
                host2JointHostInMain = true,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = true,
                attender2SelfInMain = true,
                subHost2AttenderInSub = true,
                subHost2JointHostInSub = true,
                attender2AttenderInSub = true
            )
        }
    }


    data class Top(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * Always null, so wrapBy returns the caller's value unchanged in every room state.
         */
        override fun enable(): Boolean? {
            return null
        }
    }

    data class Rename(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * This flag table is identical to Mute's, so both actions are forced off in exactly the
         * same situations.
         */
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = true,
                host2GroupBeforeStart = false,
                host2SelfBeforeStart = true,
                attender2SelfBeforeStart = true,
                host2attenderInMain = true,
                host2JointHostInMain = true,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = true,
                attender2SelfInMain = true,
                subHost2AttenderInSub = true,
                subHost2JointHostInSub = true,
                attender2AttenderInSub = true
            )
        }
    }

    data class OperateStage(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * A host can get true only before discussion starts, for attendees, joint hosts and
         * groups. Once discussion has started, every self, joint-host and attendee target of a
         * host is false. For example, a host in the main room targeting an attendee in room 300
         * gets host2attenderInMain = false, and wrapBy returns false.
         */
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = true,
                host2GroupBeforeStart = true,
                host2SelfBeforeStart = false,
                attender2SelfBeforeStart = null,
                host2attenderInMain = false,
                host2JointHostInMain = false,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = false,
                attender2SelfInMain = null,
                subHost2AttenderInSub = false,
                subHost2JointHostInSub = false,
                attender2AttenderInSub = null
            )
        }
    }

    data class Reward(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * All four joint-host flags are false, so rewarding a joint host is forced off in every
         * state. Attendees are allowed before start, in room 300 when seen from the main room, and
         * by a sub-room host. An attendee in a sub room, seen from the main room, gets false.
         */
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = false,
                host2GroupBeforeStart = true,
                host2SelfBeforeStart = null,
                attender2SelfBeforeStart = null,
                host2attenderInMain = true,
                host2JointHostInMain = false,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = null,
                attender2SelfInMain = null,
                subHost2AttenderInSub = true,
                subHost2JointHostInSub = false,
                attender2AttenderInSub = null
            )
        }
    }
    
    data class SetMainSpeaker(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * This table differs from OperateStage only before discussion: a host may target
         * themselves (true) but not a group (false).
         */
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = true,
                host2GroupBeforeStart = false,
                host2SelfBeforeStart = true,
                attender2SelfBeforeStart = null,
                host2attenderInMain = false,
                host2JointHostInMain = false,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = false,
                attender2SelfInMain = null,
                subHost2AttenderInSub = false,
                subHost2JointHostInSub = false,
                attender2AttenderInSub = null
            )
        }
    }

    data class ZoomForAll(
        private val toUser: GNetUser?,
        private val toGroup: Boolean? = null
    ) : AttendeesListRule() {
        /**
         * This flag table is identical to InviteOpenVideo's.
         */
        override fun enable(): Boolean? {
            return ruleDefine(
                toUser,
                toGroup,
                host2AttenderBeforeStart = true,
                host2JointHostBeforeStart = true,
                host2GroupBeforeStart = false,
                host2SelfBeforeStart = false,
                attender2SelfBeforeStart = null,
                host2attenderInMain = true,
                host2JointHostInMain = true,
                host2JointHostInSub = false,
                host2AttenderInSub = false,
                host2GroupInMain = null,
                host2SelfInMain = false,
                attender2SelfInMain = null,
                subHost2AttenderInSub = true,
                subHost2JointHostInSub = true,
                attender2AttenderInSub = null
            )
        }
    }

    companion object {
        /**
         * Returns null when roomState is null or when the target matches no branch, and wrapBy
         * treats null as no restriction. "Host" means self() reports isRoleMasterOrJoinHost(). In
         * the host-in-main-room flags, InMain/InSub describe the target's currentRoomId (300 or
         * not). The subHost flags apply when the local user is in a sub room.
         */
        private fun ruleDefine(
            toUser: GNetUser? = null,
            toGroup: Boolean? = null,
            host2AttenderBeforeStart: Boolean?,
            host2JointHostBeforeStart: Boolean?,
            host2GroupBeforeStart: Boolean?,
            host2SelfBeforeStart: Boolean?,
            attender2SelfBeforeStart: Boolean?,
            host2attenderInMain: Boolean?,
            host2JointHostInMain: Boolean?,
            host2JointHostInSub: Boolean?,
            host2AttenderInSub: Boolean?,
            host2GroupInMain: Boolean?,
            host2SelfInMain: Boolean?,
            attender2SelfInMain: Boolean?,
            subHost2AttenderInSub: Boolean?,
            subHost2JointHostInSub: Boolean?,
            attender2AttenderInSub: Boolean?
        ): Boolean? {
            var result: Boolean? = null
            val roomState = RoomState.roomState
            if (roomState != null) {
                if (roomState.isGroupDiscussionStart) {
                    if (roomState.isCurrentMainRoom) {
                        // Within this when, the first matching test wins. A group therefore takes
                        // precedence over a user, and a self target takes precedence over the
                        // joint-host and attendee checks, even if self is also a joint host.
                        if (RoomState.self()?.isRoleMasterOrJoinHost() == true) {
                            result = when {
                                toGroup == true -> host2GroupInMain
                                toUser?.isMySelf == true -> host2SelfInMain
                                toUser?.isJointHost() == true -> {
                                    // 300 is the main room id
                                    if (toUser.currentRoomId == 300L) {
                                        host2JointHostInMain
                                    } else {
                                        host2JointHostInSub
                                    }
                                }
                                toUser?.isAttendee == true -> {
                                    if (toUser.currentRoomId == 300L) {
                                        host2attenderInMain
                                    } else {
                                        host2AttenderInSub
                                    }
                                }
                                else -> null
                            }
                        } else {
                            // A non-host in the main room gets a value only when targeting
                            // themselves; any other target gives null.
                            result = if (toUser?.isMySelf == true) {
                                attender2SelfInMain
                            } else {
                                null
                            }
                        }
                    } else {
                        // In a sub room, toGroup and isMySelf are not checked. Attendee is tested
                        // before joint host, the reverse of the main-room order. Any other target,
                        // including a group passed with a null toUser, gives null.
                        if (RoomState.self()?.isRoleMasterOrJoinHost() == true) {
                            result = when {
                                toUser?.isAttendee == true -> subHost2AttenderInSub
                                toUser?.isJointHost() == true -> subHost2JointHostInSub
                                else -> null
                            }
                        } else {
                            // A non-host in a sub room gets this one flag for every target, even a
                            // null user.
                            result = attender2AttenderInSub
                        }
                    }
                } else {
                    // Before discussion starts, the target's room id is not consulted. The test
                    // order is group, self, joint host, then attendee.
                    if (RoomState.self()?.isRoleMasterOrJoinHost() == true) {
                        result = when {
                            toGroup == true -> {
                                host2GroupBeforeStart
                            }
                            toUser?.isMySelf == true -> {
                                host2SelfBeforeStart
                            }
                            toUser?.isJointHost() == true -> {
                                host2JointHostBeforeStart
                            }
                            toUser?.isAttendee == true -> {
                                host2AttenderBeforeStart
                            }
                            else -> {
                                null
                            }
                        }
                    } else {
                        result = if (toUser?.isMySelf == true) {
                            attender2SelfBeforeStart
                        } else {
                            null
                        }
                    }
                }
            }
            return result
        }
    }
}
