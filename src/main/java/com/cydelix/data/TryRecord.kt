/*
 * Immutable record of four Int fields and one Long field, st.
 */
package com.cydelix.data

data class TryRecord(
        val freq: Int,
        val used: Int,
        val type: Int,
        val st: Long,
        val exp: Int
)
