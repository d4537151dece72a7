/*
 * Login request body combining login data, client info, client and product type, language and
 * integer flags.
 */
package com.sellelor.account.api.request

data class LoginRequest(
    val data: Data,
    val client_info: ClientInfo,
    val client_type: Int,
    val login_type: String,
    val notify: Int,
    val clean:Int,
    val product_type:String,
    val language:String
)
