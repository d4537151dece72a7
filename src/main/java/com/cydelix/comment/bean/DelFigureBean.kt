/*
 * Pairs a Data payload of figure ids with a type string.
 */
package com.cydelix.comment.bean

data class DelFigureBean(
    val data: Data,
    val type: String
)
