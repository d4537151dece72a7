/*
 * Carries nullable meeting ability settings and derives two sync flags from SyncInfluence:
 * needSendForceSync is true only when it is open, and canFollowSync then narrows that by scope
 * type.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.SyncInfluenceDeviceType
import com.cydelix.meeting.bizeditor.SyncInfluenceScopeType

data class AbilitiesConfig(
        val subtitle: Int?,
        val virtualBackground: Int?,
        val productTerms: ProductTerms?,
        val syncInfluence: SyncInfluence?,
        val layoutManageType: Int?,
        val canInviteSpeak: Int?,
        val canMeetingChat: Int?) {

    val needSendForceSync: Boolean
        get() {
            return syncInfluence?.isOpen == true
        }

    val canFollowSync: Boolean
        get() {
            return if (syncInfluence?.isOpen == true) {
                when (syncInfluence.syncInfluenceScopeType) {
                    SyncInfluenceScopeType.DEVICE.value -> {
                        // A null terminal list counts as excluding mobile, so following is
                        // refused.
                        syncInfluence.syncInfluenceTerminalList?.contains(SyncInfluenceDeviceType.MOBILE.value) == true
                    }
                    // A null extraConfig or a null flag blocks following.
                    SyncInfluenceScopeType.ROLE.value -> BizService.extraConfig?.canFollowSync
                            ?: false
                    // Unknown scope types do not restrict following
                    else -> true
                }
            } else {
                // A missing syncInfluence, or an isOpen that is null or false, leaves following
                // unrestricted.
                true
            }
        }
}
