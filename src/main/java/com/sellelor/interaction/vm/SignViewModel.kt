/*
 * Queries and submits sign-ins through the sign service, then reports the outcome in two ways: a
 * callback for status queries, and event LiveData for submissions. Submissions also record each
 * signId's result in a map held in the companion object, which every instance shares.
 */
package com.sellelor.interaction.vm

import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.SignUserReq
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.statistic.StatisticEnum

class SignViewModel : BaseViewModel() {

    /**
     * The status numbers are only the values carried by each constant; the code here never reads
     * them.
     */
    enum class SignResultStatus(val status: Int) {
        SUCCESS(1), FAIL(0), DUPLICATE_SIGN(2);
    }

    companion object {
        // signId-sign  对应签到Id，0-false 未签到，1-true签到成功
        val signResultData = HashMap<Long, Boolean>()
        
        /**
         * A signId with no recorded result reads as not signed.
         */
        fun isSigned(signId: Long): Boolean {
            return signResultData[signId] ?: false
        }
    }

    val signResultLiveData = DefaultEventLiveData<SignResultStatus>()
    var currentSignId: Long = 0

    fun isSigned(signUserReq: SignUserReq, sign: (Boolean) -> Unit ) {
        quickLaunch<com.sellelor.interaction.model.SignStatus> {
            request { ServiceManager.signService().isSigned(signUserReq) }
            // Only a status of exactly 1 counts as signed; a null kData gives false.
            onSuccessRsp { sign(it.kData?.status == 1) }
            // The callback gets false before the toast shows.
            onFailure { sign(false).apply { showToast(it ?: "未知错误") } }
            onException { sign(false).apply { showToast(it?.localizedMessage ?: "未知错误") } }
        }
    }
    
    fun signUser(signUserReq: SignUserReq) {
        quickLaunch {
            request { ServiceManager.signService().signUser(signUserReq) }
            onSuccessRsp {
                signResultLiveData.postData(SignResultStatus.SUCCESS)
                signResultData[signUserReq.signId] = true
                RealInteraction.statistic(StatisticEnum.SIGN_NUM)
            }
            onFailure {
                // This exact server message means the user already signed, so it is recorded as
                // signed while still posting DUPLICATE_SIGN.
                if (it == "the user had sign") {
                    signResultLiveData.postData(SignResultStatus.DUPLICATE_SIGN)
                    signResultData[signUserReq.signId] = true
                } else {
                    signResultLiveData.postData(SignResultStatus.FAIL)
                    signResultData[signUserReq.signId] = false
                }
                showToast(it ?: "未知错误")
            }
            onException {
                // An exception records the signId as not signed, replacing any earlier success.
                signResultLiveData.postData(SignResultStatus.FAIL)
                signResultData[signUserReq.signId] = false
                showToast(it?.localizedMessage ?: "未知错误")
            }
        }
    }
}
