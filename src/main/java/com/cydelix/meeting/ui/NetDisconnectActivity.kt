/*
 * Shows the network-disconnected screen from its own layout and gives the status bar a
 * translucent, transparent-coloured style.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.cydelix.tangmeeting.AppResources

@InMeeting
class NetDisconnectActivity: BaseMvmActivity() {
    override fun getLayoutId(): Int = AppResources.layout.gnet_activity_net_disconnect

    /**
     * Overrides the base window setup and passes the transparent colour resource to
     * StatusBarHelper.translucent.
     */
    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this,
            AppResources.color.gnet_transparent
        ))
    }
}
