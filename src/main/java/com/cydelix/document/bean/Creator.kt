/*
 * User profile data with ids, contact details and role. Every field defaults to null or 0, so
 * partial data still builds, and it is Serializable.
 */
package com.cydelix.document.bean

import java.io.Serializable

data class Creator(
        val tempUserId: String? = null,
        val accId: String? = null,
        val userId: Long = 0,
        val avatar: String? = null,
        val name: String? = null,
        val clientType: Int = 0,
        val role: String? = null,
        val phone: String? = null,
        val email: String? = null,
        val group: String? = null,
        val viewerId: String? = null
) : Serializable {
}
