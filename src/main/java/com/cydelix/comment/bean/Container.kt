/*
 * Immutable size pair; positional arguments and destructuring take height before width.
 */
package com.cydelix.comment.bean

data class Container(
    val height: Int,
    val width: Int
)
