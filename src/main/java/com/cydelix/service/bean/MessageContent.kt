/*
 * Holds a message's optional value and name with a numeric type code.
 */
package com.cydelix.service.bean

data class MessageContent(
    val value: String?,
    val name: String?,
    val type: Long
)
