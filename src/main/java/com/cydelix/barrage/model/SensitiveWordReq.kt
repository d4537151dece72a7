/*
 * Request body holding a customer code, empty when not given.
 */
package com.cydelix.barrage.model

data class SensitiveWordReq(val customer_code: String = "")
