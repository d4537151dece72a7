/*
 * Wraps a single Long id in a data class, so instances compare by value.
 */
package com.cydelix.service.bean

data class UserId(val id: Long)
