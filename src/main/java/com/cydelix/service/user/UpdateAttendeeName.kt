/*
 * Builds a rename request for an attendee in the current conference, sends it through the API
 * service and returns the response.
 */
package com.cydelix.service.user

import com.cydelix.data.NoCheckResponse
import com.cydelix.data.RenameAttendeeReq
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager

/**
 * 更新名字
 */
suspend fun updateAttendeeName(userId: Long, name: String): NoCheckResponse<Any>? {
    val service = ServiceManager.apiService()
    // With no command line or no conference ID, an empty string is sent as the conference ID.
    val confID: String = ConfigService.getCmdline()?.confId ?: ""
    val req = RenameAttendeeReq(userId.toString(), confID, name)
    return service.renameUser(req)
}
