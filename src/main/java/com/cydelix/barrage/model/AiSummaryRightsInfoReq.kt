/*
 * Request to query AI summary rights for a umsId; customer code defaults empty.
 */
package com.cydelix.barrage.model

data class AiSummaryRightsInfoReq(
        // 客户code,默认值：""
        val customerCode: String = "",
        // 客户umsId
        val umsId: String
)
