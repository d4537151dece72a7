/*
 * Wraps an interaction model with a type tag that defaults to 1.
 */
package com.cydelix.chat.bean

data class CustomData<T>(
    val type: Int = 1,
    val data: InteractionModel<T>
)
