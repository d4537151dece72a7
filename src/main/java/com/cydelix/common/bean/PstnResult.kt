/*
 * Immutable integer type plus a nullable phone number, defaulting to 0 and an empty string.
 */
package com.cydelix.common.bean

data class PstnResult(val type: Int = 0, val phoneNum: String? = "")
