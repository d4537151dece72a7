/*
 * Decides whether a user can be made speaker or have speaker removed. While the meeting has any
 * share stream, both operations return a disabled result carrying an explanatory string; otherwise
 * both return an enabled result.
 */
package com.cydelix.meeting.ui

import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.ui.UserOperationAbilityProvider

internal class UserOperationInterceptor(private val activity: InMeetingActivity) : UserOperationAbilityProvider {

    /**
     * Both results are built once on first use and then reused, while the share check runs on
     * every call.
     */
    private val disableAbilityInfo by lazy {
        UserOperationAbilityProvider.AbilityInfo(
            false,
            AppResources.string.gnet_transfer_speaker_disabled_for_meetinghub
        )
    }

    private val abilityInfo by lazy {
        UserOperationAbilityProvider.AbilityInfo(
            true
        )
    }

    /**
     * Asked on each call, so the answer follows the share view model's current state.
     */
    private fun hasShareInMeeting(): Boolean {
        return activity.shareViewModel.hasShareStream()
    }

    override fun canMakeSpeaker(): UserOperationAbilityProvider.AbilityInfo {
        return if (hasShareInMeeting()) disableAbilityInfo else abilityInfo
    }

    override fun canCancelSpeaker(): UserOperationAbilityProvider.AbilityInfo {
        return if (hasShareInMeeting()) disableAbilityInfo else abilityInfo
    }
}
