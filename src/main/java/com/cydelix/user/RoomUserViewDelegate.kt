/*
 * Provides the user-list delegate for room discussions, answering each team question and action
 * through a lazily obtained RoomViewModel. onBind subscribes to the room's LiveData streams and
 * sends join, invite and leave visibility to the main or split action layout, then calls
 * super.onBind last. Mute-all checks and commands go to the room only while a room discussion has
 * started; otherwise the base behaviour runs.
 */
package com.cydelix.user

import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.room.RoomDiscussionState
import com.cydelix.service.room.RoomViewModel
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.ui.UserListFragment

class RoomUserViewDelegate(userListFragment: UserListFragment) : BaseUserViewDelegate(userListFragment, userListFragment.mainTeamActionLayout, userListFragment.splitTeamActionLayout) {

    /**
     * Looked up on first use, so no view model is fetched until a team query or onBind needs it.
     */
    private val roomViewModel:RoomViewModel by lazy { getViewModel(RoomViewModel::class.java) }
    override fun isInMainTeam(): Boolean {
        return roomViewModel.isInMainRoom()
    }

    override fun isDiscussionStart(): Boolean {
        return roomViewModel.isRoomDiscussionStart()
    }

    override fun getSelfCurrentTeamName(): String {
        return roomViewModel.getSelfCurrentRoomName()
    }

    override fun isHostInTeam(): Boolean {
        return roomViewModel.isHostInCurrentRoom()
    }

    override fun canShowInvite(): Boolean {
        return false
    }

    override fun onMeetingMuteCustom(muted: Boolean) {

    }

    /**
     * Reports the room's own mute-all flag only during a discussion, since the base check covers
     * the meeting as a whole.
     */
    override fun checkIsAllMuted(): Boolean {
        if(roomViewModel.isRoomDiscussionStart()) {
           return roomViewModel.isRoomAllMuted()
        }else{
           return super.checkIsAllMuted()
        }
    }

    override fun clickJoinTeam(): Long {
        return roomViewModel.handleJoinRoomClick()
    }

    override fun inviteHost() {
        roomViewModel.inviteHost()
        showToast(context.getString(R_2.string.gnet_invite_host_sent).replaceHostRoleNameIfNeeded())
    }

    override fun goMainTeam() {
        roomViewModel.joinMainRoom()
    }

    override fun onBind() {
        // The layout is chosen by main-room membership at the moment of each emission, and the
        // emitted value is passed as the visibility.
        roomViewModel.joinRoomViewVisible.observe(this) {
            if (roomViewModel.isInMainRoom()) {
                mainTeamActionLayout?.showJoinTeam(it)
            } else {
                splitTeamActionLayout?.showJoinNewTeam(it)
            }
        }
        // Only true values are forwarded, so a false emission leaves whatever the split layout
        // currently shows.
        roomViewModel.inviteViewVisible.observe(this) {
            if (it) {
                splitTeamActionLayout?.showInviteHost(it)
            }
        }
        roomViewModel.leaveRoomViewVisible.observe(this) {
            if (it) {
                splitTeamActionLayout?.showGoBack(it)
            }
        }
        roomViewModel.userRoomChangeEvent.observe(this) {
            // Only a non-null payload triggers the role refresh; the payload itself is not read.
            it.data?.also {
                onMyUserRoleChanged()
            }
        }
        // The toast follows the result: true shows the all-muted hint, false the all-unmuted hint,
        // and then the base mute state is updated.
        roomViewModel.roomMuteAllResult.observe(this) {
            showToast(if (it) context.getString(R_2.string.gnet_meeting_all_muted_hint) else context.getString(R_2.string.gnet_meeting_all_unmuted_hint))
            onMeetingMuteStateChanged(it)
        }
        roomViewModel.discussionState.observe(this){
            when(it.state){
                // Only OPEN and NONE refresh the list; every other state is ignored.
                RoomDiscussionState.OPEN ,RoomDiscussionState.NONE ->{
                    onDiscussStateChanged()
                }
                else -> {
                }
            }
        }
        // Called after the room observers are registered.
        super.onBind()
    }

    /**
     * enableRelieveMute matters only in the fallback path; room-wide muting ignores it.
     */
    override fun doMuteAll(enableRelieveMute: Boolean) {
        if(roomViewModel.isRoomDiscussionStart()){
            roomViewModel.muteAllRoom()
        }else{
            super.doMuteAll(enableRelieveMute)
        }

    }

    override fun doUnMuteAll() {
        if(roomViewModel.isRoomDiscussionStart()){
            roomViewModel.unMuteAllRoom()
        }else{
            super.doUnMuteAll()
        }

    }
}
