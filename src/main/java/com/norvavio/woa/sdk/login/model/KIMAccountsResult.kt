/*
 * Wraps the list of KIM login accounts returned together.
 */
package com.norvavio.woa.sdk.login.model

import androidx.annotation.Keep

@Keep
class KIMAccountsResult(
    val accounts : List<KIMLoginAccount>
)
