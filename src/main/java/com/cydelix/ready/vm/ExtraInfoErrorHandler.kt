/*
 * Turns a failed extra-info request into a failed join: posts an unsuccessful ExtraInfoResult,
 * logs the message ("null" when absent), and reports code 40015.
 */
package com.cydelix.ready.vm

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.extension.getString
import com.cydelix.tangmeeting.R

fun ReadyMeetingViewModel.extraInfoErrorHandler(): (Throwable?) -> Unit = {
    extraInfoResult.postValue(ExtraInfoResult(false, null, false))
    LogUtil.e(TAG, it?.message.toString())
    onJoinMeetingCallBack(
        false,
        40015,
        getString(R.string.gnet_join_network_error)
    )
}
