/*
 * Holds a column count and a row count, both defaulting to zero.
 */
package com.cydelix.data

data class Size(
    val columns: Int =0,
    val rows: Int =0
)
