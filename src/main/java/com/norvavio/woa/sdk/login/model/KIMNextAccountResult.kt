/*
 * Holds the next account's two uids, company id and optional cookie.
 */
package com.norvavio.woa.sdk.login.model

import androidx.annotation.Keep

@Keep
class KIMNextAccountResult(
    val accountUid : Long,
    val woaUId : Long,
    val companyId : Long,
    val cookie : String?
)
