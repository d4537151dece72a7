/*
 * Wraps a list of awards, each nested Award linking a star count to one user.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class RewardsInfo(val awards: List<Award>) {
    data class Award(val stars: Int, val user: UserInfo)
}
