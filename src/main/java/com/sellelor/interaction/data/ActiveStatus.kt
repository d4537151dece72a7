/*
 * Pairs a payload of any type with an integer status that defaults to 0.
 */
package com.sellelor.interaction.data

data class ActiveStatus<T>(
    val status: Int = 0,
    val data: T
) {
}
