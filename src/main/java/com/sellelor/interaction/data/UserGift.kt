/*
 * Pairs one user with a GiftMap; both fields are required and non-null.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class UserGift(
        val user: UserInfo,
        val giftMap: GiftMap
)
