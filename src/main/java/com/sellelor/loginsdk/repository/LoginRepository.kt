package com.sellelor.loginsdk.repository

import com.sellelor.account.UserManager

/**
 * The login SDK's repository as the meeting proxies use it: the temporary UMS token that web
 * pages of the meeting (white lists, settings) are opened with.
 */
class LoginRepository private constructor() {

    /** The signed-in user's UMS token while it is still valid; null when none is kept or it has expired. */
    suspend fun getUmsTempToken(): String? =
        UserManager.getUmsToken()?.takeUnless { it.isTokenExpired() }?.token

    companion object {
        private val repository by lazy { LoginRepository() }

        @JvmStatic
        fun getInstance(): LoginRepository = repository
    }
}
