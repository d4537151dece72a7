/*
 * On a stop-meeting exception, shows the generic network error toast; the exception itself is
 * neither shown nor logged.
 */
package com.cydelix.ready.vm

import com.cydelix.extension.getString
import com.cydelix.tangmeeting.R_2

class StopMeetingExceptionCallback(private val model: ReadyMeetingViewModel) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        model.showToast(model.getString(R_2.string.gnet_join_network_error))
    }
}
