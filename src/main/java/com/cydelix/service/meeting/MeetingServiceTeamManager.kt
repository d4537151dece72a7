/*
 * Supplies the team manager from the TangService singleton, fetched again on each invocation.
 */
package com.cydelix.service.meeting

import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.TeamManager

private object MeetingServiceTeamManager : () -> TeamManager {
    override fun invoke(): TeamManager {
        return TangService.getInstance().teamManager
    }
}
