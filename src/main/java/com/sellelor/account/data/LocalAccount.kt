/*
 * Holds the last-used login details as one serializable record: only loginType is required, and
 * every other field defaults to null.
 */
package com.sellelor.account.data

import java.io.Serializable

data class LocalAccount(
    var loginType: String,
    var countryCode: String? = null,
    var mobile: String? = null,
    var companyDomain: String? = null,
    var companyEmail: String? = null,
    var account: String? = null,
    var password: String? = null,
    var companyOpenUrl: String? = null,
    var authTypeId: Long? = null
) : Serializable
