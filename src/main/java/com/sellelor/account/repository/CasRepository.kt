/*
 * Resolves server environment info (ServerInfo) from a CAS service, caches it and hands it to the
 * rest of the app. Each public call except lookup runs as a coroutine in UserManager's auth scope
 * and does its network work on the IO dispatcher. Thrown errors become a failed ResponseData
 * through ExceptionUtil, and results go back through optional callbacks. A successful meeting,
 * default or user lookup replaces defaultEnvResp, which getDefaultCasEnv then returns without a
 * request. updateCasEnv also pushes the auth, ASR and SDK URLs into AbsRepository and Domain.
 */
package com.sellelor.account.repository

import android.text.TextUtils
import com.sellelor.account.UserManager
import com.sellelor.account.api.CasService
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.api.response.ServerInfo
import com.sellelor.account.api.response.toServerUrls
import com.sellelor.account.util.PreferenceManager
import com.sellelor.common.domain.Domain
import com.sellelor.common.domain.DomainKey
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.mvvm.http.exception.ExceptionUtil
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CasRepository : AbsRepository() {
    private val tag = TAG
    @Volatile
    var meetingEnvResps = mutableMapOf<String, ServerInfo>()

    @Volatile
    var defaultEnvResp: ServerInfo? = null

    /**
     * Asks for the service on every call with the current CAS server address, so a changed server
     * applies to the next request.
     */
    private fun casService(): CasService {
        return getCasService(CasService::class.java, UserManager.getCasServer())
    }

    /**
     * A cache hit answers without a request. On a miss only the first ServerInfo of an OK response
     * is used, and any failure or empty data answers with defaultEnvResp, which may be null. For
     * example, pcode "" and link "abc" give key "abc" and a lookupbyLink call.
     */
    fun getCasEnv4Meeting(pcode: String?, link: String?, onTaskFinished: ((ServerInfo?) -> Unit)? = null) {
        UserManager.getAuthScope().tryLaunch({
            val key = if (!pcode.isNullOrEmpty()) pcode else link
            // The key is pcode, or link when pcode is null or empty, matching the lookup used.
            if (key != null && meetingEnvResps.contains(key)) {
                defaultEnvResp = meetingEnvResps[key]
                withContext(Dispatchers.Main) {
                    onTaskFinished?.invoke(meetingEnvResps[key])
                }
            } else {
                val newResp = if (!pcode.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) {
                        try {
                            casService().lookupbyPcode(pcode).getResponse()
                        } catch (e: Throwable) {
                            ExceptionUtil.handle(e).run {
                                ResponseData(code, null, errMsg, "")
                            }
                        }
                    }
                } else if (!link.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) {
                        try {
                            casService().lookupbyLink(link).getResponse()
                        } catch (e: Throwable) {
                            ExceptionUtil.handle(e).run {
                                ResponseData(code, null, errMsg, "")
                            }
                        }
                    }
                } else {
                    // With both inputs null or empty no request is made, key is null, and the code
                    // falls through to the default callback.
                    null
                }
                if (newResp?.isOk() == true) {
                    newResp.data?.firstOrNull()?.let {
                        // key is non-null whenever a request ran, because a request needs a
                        // non-empty pcode or link.
                        key?.let { key ->
                            meetingEnvResps[key] = it
                            defaultEnvResp = it
                            withContext(Dispatchers.Main) {
                                onTaskFinished?.invoke(it)
                            }
                            // Leaving here skips the fallback below, so onTaskFinished fires only
                            // once.
                            return@tryLaunch
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    onTaskFinished?.invoke(defaultEnvResp)
                }
            }
        })
    }

    /**
     * Unlike the meeting lookup, this callback is not switched to Main here.
     */
    fun getDefaultCasEnv(onTaskFinished: ((ServerInfo?) -> Unit)? = null) {
        UserManager.getAuthScope().tryLaunch({
            if (defaultEnvResp != null) {
                onTaskFinished?.invoke(defaultEnvResp)
            } else {
                // Each value of UserManager.isOnline() keeps its own stored copy.
                val key = "sp_key_default_env_" + UserManager.isOnline()
                // Read before the request so it is ready as the fallback if the request fails.
                val default = PreferenceManager.getString(key)
                val response = withContext(Dispatchers.IO) {
                    try {
                        casService().getCasEnv().getResponse()
                    } catch (e: Throwable) {
                        ExceptionUtil.handle(e).run {
                            ResponseData(code, null, errMsg, "")
                        }
                    }
                }
                LogUtil.d(tag, response.data?.firstOrNull().toString())
                // An OK response with empty data leaves defaultEnvResp unchanged and does not read
                // the stored copy.
                if (response.isOk()) {
                    response.data?.firstOrNull()?.let {
                        defaultEnvResp = it
                        PreferenceManager.setString(key, Gson().toJson(defaultEnvResp))
                    }
                    LogUtil.d(tag, "defaultEnv from remote")
                } else if (!TextUtils.isEmpty(default)) {
                    defaultEnvResp = Gson().fromJson(default, ServerInfo::class.java)
                    LogUtil.d(tag, "defaultEnv from local cache")
                }
                onTaskFinished?.invoke(defaultEnvResp)
            }
        })
    }

    /**
     * Runs on the caller's thread and lets exceptions propagate, unlike updateCasEnv, which wraps
     * the same call.
     */
    fun lookup(umsUserId: Int): ResponseData<List<ServerInfo>> {
        return casService().lookup(umsUserId).getResponse()
    }

    /**
     * Applies only the first entry. The auth server URL changes only when present, while the ASR
     * info and the uccluster URLs fall back to empty strings.
     */
    fun updateCasEnv(umsUserId: Int, success: (Boolean) -> Unit) {
        UserManager.getAuthScope().tryLaunch({
            val response = withContext(Dispatchers.IO) {
                try {
                    casService().lookup(umsUserId).getResponse()
                } catch (e: Throwable) {
                    ExceptionUtil.handle(e).run {
                        ResponseData(code, null, errMsg, "")
                    }
                }
            }
            if (response.isOk()) {
                response.data?.takeIf { it.isNotEmpty() }?.get(0)?.let {
                    defaultEnvResp = it
                    it.service?.authserver?.url?.let { url ->
                        AbsRepository.AUTH_SERVER_URL = url
                        LogUtil.i(tag, "login -> auth server url = $url")
                    }
                    Domain.setASRInfo(
                        Domain.ASRInfo(
                            it.service?.asrserver?.url ?: "",
                            it.extra?.asr_key
                                ?: ""
                        )
                    )
                    LogUtil.i(tag, "setASRInfo -> asrserver url = ${it.service?.asrserver?.url}")
                    LogUtil.i(tag, "setASRInfo -> asr_key = ${it.extra?.asr_key}")

                    Domain.setSdkUrl(
                        DomainKey.uccluster,
                        it.uc_cluster_url ?: "",
                        it.cluster_internal_url
                            ?: ""
                    )
                    Domain.setSdkServerUrls(it.toServerUrls())
                }
            }
            // Reports true for any OK response, even one with empty data where nothing was
            // applied.
            success.invoke(response.isOk())
        })
    }

    companion object {
        private const val TAG = "CasRepository"

        @Volatile
        private var repository: CasRepository? = null

        fun getInstance(): CasRepository {
            // The volatile field and the second null check inside synchronized let only one thread
            // create the instance.
            return repository ?: synchronized(this) {
                repository ?: CasRepository().also {
                    repository = it
                }
            }
        }
    }
}
