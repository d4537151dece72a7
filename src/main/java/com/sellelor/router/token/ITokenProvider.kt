package com.sellelor.router.token

/** Hands the feature modules (document, market) the signed-in user's current access token. */
interface ITokenProvider {
    /** The token to send with requests, null when no one is signed in. */
    fun getToken(): String?
}
