/*
 * Token pair whose lifetimes are seconds counted from initialTimeMillis.
 */
package com.sellelor.account

data class UmsToken(
        var umsUserId: Int,
        val token: String,
        val refreshToken: String,
        val tokenExpires: Long,
        val refreshTokenExpires: Long,
        private var initialTimeMillis: Long
) {
    fun isRefreshTokenExpired(): Boolean {
        // Compares elapsed ms with seconds × 1000: a lifetime of 3600 expires after 3,600,000 ms,
        // and a lifetime of 0 after any elapsed time.
        return System.currentTimeMillis() - initialTimeMillis > refreshTokenExpires * 1000
    }

    fun isTokenExpired(): Boolean {
        return System.currentTimeMillis() - initialTimeMillis > tokenExpires * 1000
    }

}
