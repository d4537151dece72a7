/*
 * Immutable role record with nullable link, manager type, ids, name and standard role.
 */
package com.cydelix.data

data class BtplRole(
    val link: String?,
    val managerType: Int?,
    val roleId: Int?,
    val roleName: String?,
    val stdRole: Int?
)
