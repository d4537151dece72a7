/*
 * Result of a call attempt, with a nullable phone number and code.
 */
package com.cydelix.common.bean

data class CallResult(val success: Boolean, val phoneNum: String?, val code: Long?)
