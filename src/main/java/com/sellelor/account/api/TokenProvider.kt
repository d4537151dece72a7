/*
 * Refreshes a UmsToken on a worker thread, returning the new token or null.
 */
package com.sellelor.account.api

import androidx.annotation.WorkerThread
import com.sellelor.account.UmsToken

interface TokenProvider {
    @WorkerThread
    fun refreshToken(umsToken: UmsToken): UmsToken?
}
