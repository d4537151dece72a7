/*
 * Holds two integer counts under backtick-quoted numeric property names, each defaulting to zero.
 */
package com.sellelor.interaction.data

data class GiftMap(
    val `1`: Int = 0,
    val `2`: Int = 0,
)
