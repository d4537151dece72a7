/*
 * Pairs a success flag, false by default, with a join key string.
 */
package com.cydelix.common.bean

data class JoinKeyHandle(val success: Boolean = false, val joinKey: String = "")
