/*
 * Requests nim admin for the current user and logs the result, catching exceptions instead of
 * throwing them.
 */
package com.cydelix.messenger

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.BaseResponse
import com.cydelix.data.SetNimAdminReq
import com.cydelix.service.base.ApiService

internal suspend fun setNimAdminSafely(apiService: ApiService, adminReq: SetNimAdminReq) {
    val response: BaseResponse<Boolean>?
    try {
        response = apiService.setNimAdmin(adminReq)
    } catch (e: Exception) {
        LogUtil.i("MessageService", e.localizedMessage)
        // Returning here is required, since response is only assigned when the call succeeds.
        return
    }
    try {
        // Success needs status 0 and result true; a null response is logged as a failure.
        if (response?.status == 0 && response.result == true) {
            LogUtil.i("MessageService", "has set nim admin for self")
        } else {
            LogUtil.i("MessageService", "set nim admin fail, current user maybe has been admin")
        }
    } catch (e: Exception) {
        LogUtil.i("MessageService", e.localizedMessage)
    }
}
