/*
 * Requests fraud information for the current conference as soon as the view model is created, and
 * posts the response data to fraudInfoLiveData when the reply code is 0.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.data.FraudReq
import com.cydelix.data.FraudResp
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager

class FraudViewModel : BaseViewModel() {

    val fraudInfoLiveData = MutableLiveData<FraudResp>()

    init {
        requestFraudInfo()
    }

    private fun requestFraudInfo() {
        // Without a command line, no request is made and fraudInfoLiveData never receives a value.
        val cmdLine = ConfigService.cmdline ?: return
        val fraudReq = FraudReq(
            cmdLine.umsUserId.toLong(), cmdLine.pcode, cmdLine.confId
        )
        quickLaunch<FraudResp?> {
            request {
                ServiceManager.meetingApiService().getFraudInfo(fraudReq)
            }
            onSuccessRsp {
                // Replies with a non-zero kCode are dropped without notice.
                if (it.kCode == 0) {
                    fraudInfoLiveData.postValue(it.kData)
                }
            }
        }
    }
}
