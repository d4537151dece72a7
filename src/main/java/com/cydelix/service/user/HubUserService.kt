/*
 * Base service for meeting user operations, holding the SDK user manager and reading user
 * properties through a shared utility with a typed default.
 */
package com.cydelix.service.user

import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.UserManager
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.base.BaseService
import com.tang.meetingsdk.IUser

/**
 * Name：HubUserService
 * Describe： 云会议用户相关接口
 */
class HubUserService : BaseService() {
    companion object {
        private const val TAG: String = "HubUserService"
    }

    /**
     * Fetched once when the service is created; it is nullable, so callers must handle its
     * absence.
     */
    private val userManager: UserManager? = TangService.getInstance().userManager

    private fun <T> getPropertyValue(
        propName: String,
        m: IUser,
        defaultValue: T
    ): T {
        return CommonUtil.getPropertyValue(propName, m, defaultValue)
    }

    /**
     * Only hands off to the base release; the cached manager is kept.
     */
    override fun release() {
        super.release()
    }
}
