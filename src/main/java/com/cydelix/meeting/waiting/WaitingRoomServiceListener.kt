/*
 * Receives waiting-room service events. Every method has an empty default body, so an implementer
 * overrides only the events it needs.
 */
package com.cydelix.meeting.waiting

import com.cydelix.service.bean.GNetUser

interface WaitingRoomServiceListener {

    /**
     * 重连回调
     */
    fun onReConnected() {

    }

    /**
     * disconnect回调
     */
    fun onDisConnected() {

    }

    /**
     * 是否可显示等候室回调
     */
    fun onCanShowWR(canShow: Boolean) {

    }

    /**
     * 主持人是否在会中变化回调
     */
    fun onHostInMeetingChanged(hostInMeeting: Boolean){

    }

    /**
     * Reports a change to the waiting room's open flag together with a user id.
     */
    fun onSetWRStatusChanged(isOpen: Boolean, userId: Long) {

    }

    fun onQueryWRStatus(isOpen: Boolean) {

    }

    fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {

    }

    fun onControllerIsInMeeting(inMeeting: Boolean) {

    }

    fun onChangeUserRoleFailed(errorId: Long) {

    }

    /**
     * Delivers the initial waiting list; the added and removed callbacks below report later
     * changes as user lists.
     */
    fun onWRListInited(waitingList: List<WaitingData>){

    }

    fun onWRUsersAdded(userList: List<GNetUser>){

    }

    fun onWRUsersRemoved(userList: List<GNetUser>){

    }
}
