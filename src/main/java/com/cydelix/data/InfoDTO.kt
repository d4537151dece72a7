/*
 * Holds three integer fields, each defaulting to zero.
 */
package com.cydelix.data

data class InfoDTO(
    val customType: Int = 0,
    val level: Int = 0,
    val status: Int = 0,
)
