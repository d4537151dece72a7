/*
 * Request body carrying a product id, which defaults to 60000 when omitted.
 */
package com.sellelor.account.api.request

data class VipDataRequest(
    val product_id: Long = 60000
)
