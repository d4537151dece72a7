/*
 * Asks the server to change this participant's role, and returns without a request when the self
 * user or command-line data is missing.
 */
package com.cydelix.meeting.record

import com.cydelix.data.RenameAttendeeReq
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager

internal suspend fun updateUserRoleForRecord(role: String) {
    val self = ConfigService.self ?: return
    val cmdline = ConfigService.cmdline ?: return
    // The result of this suspend call is ignored.
    ServiceManager.apiService().updateUserRole(
        RenameAttendeeReq(
            tempUserId = self.userId.toString(),
            tempConferenceId = cmdline.confId.toString(),
            newRole = role
        )
    )
}
