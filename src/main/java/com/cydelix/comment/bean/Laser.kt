/*
 * Immutable integer x and y coordinate pair with value-based equality.
 */
package com.cydelix.comment.bean

data class Laser(
    val x: Int,
    val y: Int
)
