/*
 * Immutable id, type and user id, typed Int where Stream uses Long.
 */
package com.cydelix.service.bean

data class Top(val id: Int,
                   val type: String,
                   val userid: Int)
