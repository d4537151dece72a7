/*
 * Carries a single AiSummaryPrivilegeStatus describing AI summary rights.
 */
package com.cydelix.barrage.model

data class AiSummaryRightsResult(
        val status: AiSummaryPrivilegeStatus
)
