/*
 * Stores the VIP data from a successful response in ConfigService, after logging the payload.
 */
package com.cydelix.ready.vm

import android.util.Log
import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ConferenceVipsResp
import com.cydelix.service.ConfigService

internal object ConferenceVipsCallback : (KResponse<ConferenceVipsResp>) -> Unit {

    override fun invoke(it: KResponse<ConferenceVipsResp>) {
        Log.d("ZXCVVB","*********** 100 ${it.kData}")
        // A response without data leaves the previously stored value in ConfigService unchanged.
        it.kData?.let {
            ConfigService.conferenceVipsResp = it
        }
    }
}
