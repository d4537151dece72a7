/*
 * Immutable pairing of an integer type and a username, both required, with no defaults.
 */
package com.cydelix.common.bean

data class UserOperateResult(val type: Int, val username: String)
