/*
 * Wraps a single non-null Long user id as an immutable value.
 */
package com.cydelix.data

data class UserInfo (
   val userId: Long
)
