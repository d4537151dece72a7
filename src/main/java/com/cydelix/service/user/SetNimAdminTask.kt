/*
 * Asks the API to set the current user's nim role and logs the outcome. enable only selects which
 * success message is logged. Failed responses and exceptions are logged here and never rethrown.
 */
package com.cydelix.service.user

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.SetNimAdminReq
import com.cydelix.service.base.ApiService

internal class SetNimAdminTask(
    private val apiService: ApiService,
    private val adminReq: SetNimAdminReq,
    private val enable: Boolean
) {
    suspend fun invoke() {
        try {
            val setNimAdminRsp = apiService.setNimAdmin(adminReq)
            // Success needs status 0 and result true. A null response fails both checks and is
            // logged as a failure.
            if (setNimAdminRsp?.status == 0 && setNimAdminRsp?.result == true) {
                if (enable) {
                    LogUtil.i("UserService", "has set nim admin for self")
                } else {
                    LogUtil.i("UserService", "has set nim common for self")
                }
            } else {
                LogUtil.i("UserService", "set nim fail, current user has maybe has been set")
            }
        } catch (e: Exception) {
            LogUtil.i("UserService", e.localizedMessage)
        }
    }
}
