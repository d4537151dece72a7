package com.cydelix.data

/**
 * 是否试用过
 */
data class FreeTry(
        val tried: Int,
        val tryRecord: TryRecord? = null
)
