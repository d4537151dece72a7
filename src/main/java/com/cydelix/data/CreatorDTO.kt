/*
 * Describes a creator; every field has a default, so CreatorDTO() with no arguments is valid,
 * giving null strings and zero for userId and clientType.
 */
package com.cydelix.data

data class CreatorDTO(
    val tempUserId: String? = null,
    val accId: String? = null,
    val userId: Long = 0L,
    val avatar: String? = null,
    val name: String? = null,
    val clientType: Int = 0,
    val role: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val group: String? = null,
    val viewerId: String? = null
)
