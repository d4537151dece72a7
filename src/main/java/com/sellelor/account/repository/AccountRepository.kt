/*
 * Wraps account-server calls so that each runs on the IO dispatcher and any thrown error is turned
 * into a ResponseData holding the code and message from ExceptionUtil.handle, instead of being
 * rethrown. A single lazily created instance is shared through get(). getShortUrl works
 * differently: it launches on the auth scope, remembers a successful fetch in a flag and reports
 * back on the Main dispatcher through callbacks.
 */
package com.sellelor.account.repository

import com.sellelor.account.UserManager
import com.sellelor.account.api.AccountService
import com.sellelor.account.api.request.VipDataRequest
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.api.response.VipCenterExtraInfo
import com.sellelor.account.api.response.shorturl.ShortUrl
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.mvvm.http.exception.ExceptionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountRepository : AbsRepository() {
    companion object {
        private const val TAG = "AccountRepository"
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create one
         * instance.
         */
        private val repository: AccountRepository by lazy { AccountRepository() }

        fun get(): AccountRepository {
            return repository
        }
    }

    private fun apiService() =
        getService(AccountService::class.java, accountServerBaseUrl)


    suspend fun askUpgrade(): ResponseData<String?> {
        return withContext(Dispatchers.IO) {
                try {
                    apiService().askUpgrade()
                } catch (e: Throwable) {
                    // Catching Throwable means callers always receive a response object, with null
                    // data after a failure.
                    val throwable = ExceptionUtil.handle(e)
                    ResponseData(throwable.code, null, throwable.errMsg, "")
                }
        }
    }

    /**
     * Written on Main and read by callers on other threads, so volatile keeps the latest value
     * visible.
     */
    @Volatile
    private var hasRequestedShortUrl = false
    fun getShortUrl(
        shortUrl: ShortUrl?,
        onTaskFinished: ((ShortUrl?)-> Unit)? = null,
        fetchFromServer: Boolean? = null,
        internalOnTaskFinished:(ShortUrl?)->Unit) {
        // Passing true clears the flag, which forces a new request even when a cached shortUrl is
        // supplied.
        if(fetchFromServer == true) {
            hasRequestedShortUrl = false
        }

        // The network is skipped only after a successful fetch and with a non-null shortUrl, so
        // passing null always refetches.
        if(hasRequestedShortUrl && shortUrl != null) {
            onTaskFinished?.invoke(shortUrl)
        } else {
            UserManager.getAuthScope().tryLaunch({
                val result: ResponseData<ShortUrl> = withContext(Dispatchers.IO) {
                    try {
                        apiService().getShortUrl()
                    } catch (e: Throwable) {
                        val throwable = ExceptionUtil.handle(e)
                        ResponseData<ShortUrl>(throwable.code, null, throwable.errMsg, "")
                    }
                }

                withContext(Dispatchers.Main) {
                    // internalOnTaskFinished runs only on success, while onTaskFinished runs
                    // either way and gets null data after a caught exception.
                    if(result.isOk()) {
                        hasRequestedShortUrl = true
                        internalOnTaskFinished(result.data)
                    }
                    onTaskFinished?.invoke(result.data)
                }
            })

        }

    }

    suspend fun getVipCenterExtraData() : ResponseData<VipCenterExtraInfo> {
        return withContext(Dispatchers.IO) {
            try {
                apiService().getVipCenterExtraData()
            } catch (e: Throwable) {
                val throwable = ExceptionUtil.handle(e)
                ResponseData(throwable.code, null, throwable.errMsg, "")
            }
        }
    }

    /**
     * Same error wrapping as getVipCenterExtraData, with the request body passed through
     * unchanged.
     */
    suspend fun getVipCenterExtraDataByProductId(vipDataRequest: VipDataRequest) : ResponseData<VipCenterExtraInfo> {
        return withContext(Dispatchers.IO) {
            try {
                apiService().getVipCenterExtraDataByProductId(vipDataRequest)
            } catch (e: Throwable) {
                val throwable = ExceptionUtil.handle(e)
                ResponseData(throwable.code, null, throwable.errMsg, "")
            }
        }
    }
}
