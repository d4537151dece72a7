/*
 * Holds a newly added account's uid, company id and cookie.
 */
package com.norvavio.woa.sdk.login.model

import androidx.annotation.Keep

@Keep
class KIMNewAccountResult(
    val accountUid : Long,
    val companyId : Long ,
    val cookie : String
)
