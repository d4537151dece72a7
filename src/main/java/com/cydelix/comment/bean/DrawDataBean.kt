/*
 * Holds color, style, width and points, each point itself a list of Ints.
 */
package com.cydelix.comment.bean

data class DrawDataBean(
    val color: Long,
    val points: List<List<Int>>,
    val style: Int,
    val width: Float
)
