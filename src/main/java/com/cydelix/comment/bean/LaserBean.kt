/*
 * Pairs one Laser coordinate payload with a type string tag.
 */
package com.cydelix.comment.bean

data class LaserBean(
    val data: Laser,
    val type: String
)
