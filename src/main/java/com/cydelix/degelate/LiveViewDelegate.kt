/*
 * Keeps an ILiveStatusView in step with the live status and with whether the current user is
 * master or join host. The current values are pushed once at bind, and then three observers push
 * each change.
 */
package com.cydelix.degelate

import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.ILiveStatusView
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.user.vm.UserViewModel

/**
 * 直播View
 */
class LiveViewDelegate(private val liveView: ILiveStatusView) : BaseViewDelegate() {

    private val liveViewModel: LiveViewModel by lazy {
        getViewModel(LiveViewModel::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        getViewModel(UserViewModel::class.java)
    }

    override fun onBind() {
        super.onBind()

        // Pushed directly so that the view shows the right state before any observer fires.
        liveView.onLiveStatusChanged(liveViewModel.getLiveStatus())
        liveView.onLiveRoleChanged(userViewModel.self.isRoleMasterOrJoinHost())

        liveViewModel.liveStatusResult.observe(this, {
            liveView.onLiveStatusChanged(it.data!!.second)
        })

        userViewModel.masterChangeResult.observe(this, {
            // Only events about the current user change the role, and events about other users or
            // null events are ignored.
            if (it?.isMySelf == true) {
                liveView.onLiveRoleChanged(it.isRoleMasterOrJoinHost())
            }
        })

        userViewModel.userRoleChangeResult.observe(this, {
            if (it?.isMySelf == true) {
                liveView.onLiveRoleChanged(it.isRoleMasterOrJoinHost())
            }
        })
    }

}
