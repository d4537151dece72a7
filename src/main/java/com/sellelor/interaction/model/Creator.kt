/*
 * A creator's identity and contact fields; only userId is an Int, and no field is nullable.
 */
package com.sellelor.interaction.model

data class Creator(
    val accId: String,
    val email: String,
    val group: String,
    val name: String,
    val phone: String,
    val tempUserId: String,
    val userId: Int
)
