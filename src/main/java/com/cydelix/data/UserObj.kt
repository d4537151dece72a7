/*
 * Every field is nullable and defaults to null, so callers may supply any subset.
 */
package com.cydelix.data

data class UserObj(
        val userId: Long? = null,
        val email: String? = null,
        val countryCode: String? = null,
        val mobile: String? = null
)
