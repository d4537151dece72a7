/*
 * Data holder carrying only a user id, kept as a String.
 */
package com.cydelix.sdk.linkjoin.bean

data class Verifydata(
    val userId: String
)
