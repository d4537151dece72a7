/*
 * Holds per-feature on/off states, which are applied through closedBy. With no RoomState, the
 * caller's Boolean is returned unchanged; otherwise it becomes false whenever the feature's isOn
 * is false. Switches built with the default false, such as Chat or InviteSpeak, therefore hide
 * their feature whenever a RoomState exists. The overriding getters re-read RoomState on each
 * call.
 */
package com.cydelix.meeting.bizeditor.edu

/**
 *  功能开关
 */
sealed class FeatureSwitch constructor(private val on: Boolean = false) {

    open val isOn get() = on

    object SetHost : FeatureSwitch()
    object Top : FeatureSwitch()
    object SetJointHost : FeatureSwitch()
    object SwitchHost : FeatureSwitch() {
        /**
         * Forced off regardless of the constructor value.
         */
        override val isOn: Boolean get() = false
    }

    object Chat : FeatureSwitch()

    object Interaction : FeatureSwitch() {
        override val isOn: Boolean
            get() = RoomState.roomState?.isCurrentMainRoom == true
    }

    object InviteSpeak : FeatureSwitch(false)
    object MeetingLock : FeatureSwitch() {
        override val isOn: Boolean
            get() = RoomState.roomState?.isCurrentMainRoom == true
    }

    object AdvancedSetting : FeatureSwitch() {
        override val isOn: Boolean
            get() = RoomState.roomState?.isCurrentMainRoom == true
    }

    /**
     * 互动功能：QA
     */
    object QA : FeatureSwitch(true)

    /**
     * 举手：分组讨论进行中时不可用
     */
    object HandUp : FeatureSwitch() {
        /**
         * closedBy consults this only when a RoomState exists, so in effect the feature is on
         * until discussion starts.
         */
        override val isOn: Boolean
            get() = RoomState.roomState?.isGroupDiscussionStart != true
    }

    /**
     * 同声传译仅在主房间可用
     */
    object SimultaneousInterpretation : FeatureSwitch() {
        override val isOn: Boolean
            get() = RoomState.roomState?.isCurrentMainRoom == true
    }

}

/**
 * 功能是否可见开关
 */
fun Boolean.closedBy(feature: FeatureSwitch) = if (RoomState.roomState != null) {
    if (feature.isOn) this else false
} else this
