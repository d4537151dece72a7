/*
 * Request carrying a list of ids plus an integer flag defaulting to one.
 */
package com.cydelix.data

data class LayoutDetailReq(val ids: List<Long> = emptyList(), val flag: Int = 1)
