/*
 * Carries two conference ids and a non-null list of users.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class AwardsInteractionReq (
    val tempConferenceId: String,
    val conferenceId: String,
    val users: List<UserInfo>,
){
}
