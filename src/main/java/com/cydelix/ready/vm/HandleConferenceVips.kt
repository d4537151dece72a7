/*
 * Logs the conference-VIP payload and stores it in ConfigService.conferenceVipsResp; a null
 * payload leaves the stored value unchanged.
 */
package com.cydelix.ready.vm

import android.util.Log
import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ConferenceVipsResp
import com.cydelix.service.ConfigService

internal fun handleConferenceVips(response: KResponse<ConferenceVipsResp>) {
    Log.d("ZXCVVB", "*********** 100 ${response.kData.toString()}")
    val kData = response.kData
    if (kData != null) {
        ConfigService.conferenceVipsResp = kData
    }
}
