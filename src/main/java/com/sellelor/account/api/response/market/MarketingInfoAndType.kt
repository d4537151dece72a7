/*
 * Pairs an optional marketing image description with a nullable integer type code.
 */
package com.sellelor.account.api.response.market

/**
 * 营销类型
 */
data class MarketingInfoAndType(
    val marketing_info: MarketingInfo?,
    val marketing_type: Int?
) {
    /**
     * All four image fields are nullable, including width and height.
     */
    data class MarketingInfo(
        val type: String?,      //营销事件名称
        val width: Int?,        //营销图片宽
        val height: Int?,       //营销图片高
        val url: String?        //营销图片地址
    )
}
