/*
 * Builds and holds the per-host-tag table of base URL, encryption flag and base path that
 * PrivatizationQSInterceptor reads. init first fills fixed entries for the default (non-overseas,
 * non-privatization) setup, then overlays whatever the service entry reports for each tag in
 * HOST_TAG_SET. It also registers callbacks that, when configuration arrives or updates, mark it
 * successful, rebuild the table, refresh the domain set and the csrf cookie, and notify
 * configInitListener. The encryptor is created lazily once and shared with the interceptor.
 */
package cn.norvavio.yun.meeting.common.net.privatization

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.constant.HttpConstant
import cn.norvavio.yun.meeting.common.net.http.interceptor.PrivatizationEncrypt
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.util.AESUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.norvavio.woa.sdk.entry.ServiceCatalog
import com.norvavio.woa.sdk.entry.WpsServiceEntry

import okhttp3.HttpUrl.Companion.toHttpUrl

object PrivatizationConfig {
    /**
     * Keyed by host tag; entries are only added or overwritten, never removed, so preset entries
     * survive when the service entry has no URL for a tag.
     */
    var privatizationMap = hashMapOf<String, PrivatizationConfigBean>()
    const val TAG: String = "PrivatizationConfig"
    var isConfigSuccess = false
    var isHasEncryption: Boolean = false
    var configInitListener: IPrivatizationConfigListener? = null
    /**
     * lazy caches the first result, including null, so if create() returns null encryption stays
     * off for the process lifetime.
     */
    val encrypt: PrivatizationEncrypt? by lazy {
        PrivatizationEncrypt.create()
    }

    private fun printPrivatizationConfig() {
        // These three calls register callbacks; the main-thread and syncer handlers repeat the
        // same steps, so a later update rebuilds the table the same way as the first success.
        WpsServiceEntry.runOnWorker {
            LogUtil.e(TAG, "entry config error")
        }
        WpsServiceEntry.runOnMainThread {
            try {
                LogUtil.d(TAG, "entry config success")
                isConfigSuccess = true
                isHasEncryption = encrypt != null
                LogUtil.d(TAG, "isHasEncryption = ${isHasEncryption}")
                setHostConfig(false)
                HttpConstant.Domain.getDomainSet(true)
                refreshCookies(CommonApp.wpsSid)
                configInitListener?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        WpsServiceEntry.runOnSyncer {
            try {
                LogUtil.d(TAG, "entry config update")
                isConfigSuccess = true
                isHasEncryption = encrypt != null
                LogUtil.d(TAG, "isHasEncryption = ${isHasEncryption}")
                setHostConfig(false)
                HttpConstant.Domain.getDomainSet(true)
                refreshCookies(CommonApp.wpsSid)
                configInitListener?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun refreshCookies(wSid: String?) {
        // The session id only gates the cookie refresh; its value is logged in hex-encoded form
        // and not otherwise used.
        if (wSid.isNullOrEmpty()) {
            LogUtil.d(TAG, "refreshCookies | wpsSid == null return")
            return
        }
        LogUtil.d(TAG, "refreshCookies | wSid=${AESUtil.defaultEncodeHex(wSid)}")
        // Outside privatization mode, nothing is set even with a valid session id.
        if (CommonApp.isPrivatization()) {
            val deviceId = AppUtil.getDeviceId()
            LogUtil.d(TAG, "refreshCookies | devicesId = $deviceId")
            MeetingCommonHttpManager.getInstance().cookieManager.setCookie(
                "csrf",
                deviceId
            )
        }
    }

    /**
     * 将拿到的私有化配置设置到常量
     */
    private fun setHostConfig(isInit: Boolean) {
        // isInit is only logged; both the init call and the callbacks run the same logic.
        LogUtil.d(
            TAG, "setHostConfig() called with: isInit = $isInit | " +
                    "isOverseas = ${CommonApp.isOverseas()}"
        )
        // Each tag is looked up independently; a lookup that throws is turned into null by
        // runCatching and treated as having no URL.
        HttpConstant.HostTag.HOST_TAG_SET.forEach { hostTag ->
            var entry: ServiceCatalog.ServiceEntry? = null
            var baseUrl = ""
            var isEncrypt = false
            var baseUrlPath = ""
            entry = runCatching {
                WpsServiceEntry.getService(hostTag)
            }.getOrNull()
            //统一结尾 '/'
            baseUrl = entry?.uri?.toString()?.let {
                if (it.endsWith("/")) {
                    it
                } else {
                    "$it/"
                }
            } ?: ""
            isEncrypt = entry?.isEncrypted ?: false
            if (baseUrl.isNotEmpty()) {
                baseUrlPath = baseUrl.toHttpUrl().encodedPath
            }
            // In overseas mode the account tag's path is forced to "/account/", whatever the URL
            // reported, which changes how much the interceptor trims from request paths.
            if (CommonApp.isOverseas()) {
                if (hostTag == "account") {
                    LogUtil.d(
                        TAG,
                        "isOverseas and replace account path=/account | origin baseUrlPath = $baseUrlPath"
                    )
                    baseUrlPath = "/account/"
                }
            }

            LogUtil.d(
                TAG, "hostTag=${hostTag} | " +
                        "baseUrl=${baseUrl} | " +
                        " isEncrypt=${isEncrypt} | " +
                        "baseUrlPath=${baseUrlPath}"
            )
            // An empty URL leaves any existing entry for the tag, such as a fixed preset from
            // init, in place.
            if (baseUrl.isNotEmpty()) {
                privatizationMap[hostTag] = PrivatizationConfigBean(baseUrl, isEncrypt, baseUrlPath)
            } else {
                LogUtil.e(TAG, "hostTag=${hostTag} baseUrl is null")
            }
        }
    }

    //统一结尾 '/'
    private fun warpBaseUrl(url: String): String {
        return if (url.endsWith("/")) {
            url
        } else {
            "$url/"
        }
    }

    /**
     * Presets are written first and setHostConfig runs after, so service-provided URLs override
     * the fixed ones for the same tag.
     */
    fun init() {
        try {
            val isOverseas = CommonApp.isOverseas()
            val isPrivatization = CommonApp.isPrivatization()
            LogUtil.d(TAG, "init | isOverseas = $isOverseas  isPrivatization = $isPrivatization")
            // The fixed entries all have encryption off and an empty base path, so the interceptor
            // passes their requests through unchanged.
            if (!isOverseas && !isPrivatization) {
                //非海外非私有化使用固定配置
                privatizationMap["meeting"] =
                    PrivatizationConfigBean(
                        warpBaseUrl("https://meeting.officecloud.example"), false, ""
                    )
                privatizationMap["account"] =
                    PrivatizationConfigBean(
                        warpBaseUrl("https://meeting.officecloud.example/api/v1/proxy/account.officeportal.example"), false, ""
                    )
                privatizationMap["plussvr"] =
                    PrivatizationConfigBean(
                        warpBaseUrl("https://meeting.officecloud.example/api/v1/proxy/plussvr.officecloud.example"), false, ""
                    )
                privatizationMap["drive"] =
                    PrivatizationConfigBean(
                        warpBaseUrl("https://meeting.officecloud.example/api/v1/proxy/drive.officeportal.example"), false, ""
                    )
                privatizationMap["rili"] =
                    PrivatizationConfigBean(
                        warpBaseUrl("https://rili.officeportal.example"), false, ""
                    )
                privatizationMap["qsmeeting"] =
                    PrivatizationConfigBean(
                        warpBaseUrl("https://newcas.confcall.example"), false, ""
                    )
            }
            setHostConfig(true)
            // Exceptions anywhere here are only printed, so a failure can leave the map partly
            // filled.
            printPrivatizationConfig()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val V7_ADAPTER_LIST = listOf(
        "account",
        "drive"
    )

    /**
     * 以下模块需要兼容v7旧版本的请求
     */
    fun isNeedV7Adapter(hostTag: String): Boolean {
        // True only for "account" and "drive"; matching is exact and case-sensitive.
        return V7_ADAPTER_LIST.contains(hostTag)
    }
}
