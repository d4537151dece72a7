/*
 * Request body: customerCode defaults to empty, umsId may be null.
 */
package com.cydelix.barrage.model

data class RightsAndInterestsInfoReq(
    val customerCode: String = "",
    val umsId: String? = null
)
