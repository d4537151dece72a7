/*
 * Holds the strings reported by a box call, split into fail and success lists.
 */
package com.sellelor.cast.core.bean

data class BoxCallResult(
    val fail: List<String>,
    val success: List<String>
)
