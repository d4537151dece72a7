/*
 * Holds a single isPrivate flag, stored as an Int rather than a Boolean.
 */
package com.cydelix.chat.bean

data class ExtraInfo(
    val isPrivate: Int
)
