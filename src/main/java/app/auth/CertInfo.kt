/*
 * Pairs an auth cookie string with a pop token; noSign is one shared preset whose pop token is
 * empty.
 */
package app.auth

import kotlin.jvm.JvmField

data class CertInfo(
    val authCookiesString: String,
    val popToken: String,
) {
    companion object {
        @JvmField
        val noSign = CertInfo("api_sign_no_need", "")
    }
}
