/*
 * Drives the box casting flow through LiveData. getBoxInfoByCode or castByPcode puts a RoomsInfo
 * into roomsInfo; callBox then reads its umsUserId to call the box and reports the outcome in
 * callResult as (succeeded, code). Server error codes become localized text in errorMsg, and
 * request exceptions go to exception and the log.
 */
package com.sellelor.cast.core.delegate

import androidx.lifecycle.MutableLiveData

import com.sellelor.cast.core.R
import com.sellelor.cast.core.bean.BoxCallRequest
import com.sellelor.cast.core.bean.BoxCallResult
import com.sellelor.cast.core.bean.BoxInfoResult
import com.sellelor.cast.core.bean.RoomsInfo
import com.sellelor.cast.core.net.ApiService
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp

class BoxViewModel : BaseViewModel() {

    companion object {
        const val TAG = "BoxViewModel"
    }

    /**
     * Shared state: written by castByPcode and getBoxInfoByCode, read by callBox.
     */
    val roomsInfo = MutableLiveData<RoomsInfo>()
    val errorMsg = MutableLiveData<String>()

    /**
     * 通过短号后的 微享盒子的id
     */
    fun castByPcode(roomsInfo: RoomsInfo) {
        // postValue works from any thread, but value changes only after the main thread runs it,
        // so an immediate callBox may still see the old room.
        this.roomsInfo.postValue(roomsInfo)
    }

    /**
     * 获取微享盒子 用来加入会议的 joinKey
     */
    fun getBoxInfoByCode() {
        quickLaunch<BoxInfoResult> {
            request {
                ApiService.boxService().getBoxInfo()
            }
            onSuccessRsp { rsp ->

                when (rsp.kCode) {
                    0 -> {
                        // Null data or fields become empty strings, so observers always receive a
                        // RoomsInfo on code 0.
                        roomsInfo.postValue(
                            RoomsInfo(
                                rsp.kData?.guestPassword ?: "",
                                rsp.kData?.umsUserId?.toString() ?: ""
                            )
                        )
                    }
                    // Known codes get their own message; any other non-zero code falls to the
                    // generic text.
                    51212 -> {
                        errorMsg.postValue(TangSdkApp.appContext.getString(R.string.cast_error_51212))

                    }
                    71002 -> {
                        errorMsg.postValue(TangSdkApp.appContext.getString(R.string.cast_error_71002))

                    }
                    51213 -> {
                        errorMsg.postValue(TangSdkApp.appContext.getString(R.string.cast_error_51213))

                    }
                    else -> {
                        errorMsg.postValue(TangSdkApp.appContext.getString(R.string.cast_error_other))

                    }
                }


            }

            onException {
                exception.postValue(it?.message)
                LogUtil.e(TAG, it?.message)
            }
        }
    }

    val exception = MutableLiveData<String>()
    val callResult = MutableLiveData<Pair<Boolean, Int>>()
    fun callBox() {
        //call微享盒子
        quickLaunch<BoxCallResult> {
            request {
                // With no room set yet, an empty id is sent.
                ApiService.boxCallService().callBox(BoxCallRequest.create(roomsInfo.value?.umsUserId ?: ""))
            }

            onSuccessRsp {
                if (it.kCode == 0) {
                    // Only an explicitly empty success list fails: success=[] gives (false, 0)
                    // since kCode is 0 here, while a null list gives (true, 0).
                    if (it.kData?.success == null || it.kData?.success?.size != 0) {
                        callResult.postValue(Pair(true, 0))
                    } else {
                        callResult.postValue(Pair(false, it.kCode))
                    }
                } else {
                    callResult.postValue(Pair(false, it.kCode))
                }
            }

            onException {
                exception.postValue(it?.message)
                LogUtil.e(TAG, it?.message)
            }

        }

    }

}
