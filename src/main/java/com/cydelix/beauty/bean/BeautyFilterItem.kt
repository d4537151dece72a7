/*
 * Holds one filter's identifiers, cover, and its min, max and default values as strings.
 */
package com.cydelix.beauty.bean

data class BeautyFilterItem(
    val id: String,
    val platformId: String,
    val cover: String,
    val min: String,
    val max: String,
    val default: String
)
