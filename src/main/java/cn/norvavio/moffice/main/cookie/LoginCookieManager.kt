/*
 * Writes login cookies into the platform WebView CookieManager for a set of hosts gathered by
 * addUrls, using session data taken from ManagerSessionAndUserHandler. Hosts build up in one
 * mutable set that nothing here ever clears. addUrls should run before refreshCookies,
 * syncLoginCookies or setKwtIdForWebView, because those loops reach only the hosts added so far.
 * With an empty set, only the per-domain attribute cookies are written. One shared instance is
 * created lazily by the companion getter.
 */
package cn.norvavio.moffice.main.cookie

import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import app.logging.Logger2
import cn.norvavio.account.login.core.R
import cn.norvavio.moffice.main.LoginSdkManager
import cn.norvavio.moffice.main.api.ManagerSessionAndUserHandler
import cn.norvavio.moffice.main.bean.CookieModel
import java.net.URL

class LoginCookieManager {
    private val tag = "LoginCore.LoginCookieManager"

    /**
     * An empty string means the version has not been loaded yet, so getAppVersion keeps re-reading
     * preferences while the stored value stays empty.
     */
    private var appVersion: String = ""
    private val hosts: MutableSet<String> = mutableSetOf()
    val wpsCnUrl by lazy { LoginSdkManager.getInstance().context.getString(R.string.wps_cn_url) }
    private val managerSessionHandler by lazy {
        ManagerSessionAndUserHandler.sInstance
    }

    /**
     * URL throws for a string with no scheme, such as a bare host name, so every host passed here
     * must be a full URL.
     */
    private fun extractHost(url: String) = URL(url).host

    fun checkKwtId(kwtId: String): Boolean {
        return managerSessionHandler.containsKwtId(kwtId)
    }

    fun getAppVersion(): String {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion =
                LoginSdkManager.getInstance().preferences.getString("key_app_version", "")!!
        }
        return appVersion
    }

    /**
     * Returns the live set typed as read-only, so callers see hosts added later.
     */
    fun getHosts(): Set<String> {
        return hosts
    }

    @JvmName("addDefaultHosts")
    private fun addDefaultHosts() {
        hosts.add(LoginSdkManager.getInstance().context.getString(R.string.default_wps_host))
        if (LoginSdkManager.getInstance().isWps365()) {
            hosts.add(LoginSdkManager.getInstance().context.getString(R.string.default_wps365_host))
        }
    }

    @Synchronized
    fun addUrls(urls: List<String>) {
        addDefaultHosts()
        urls.map {
            val res = Uri.decode(it)
            if (!TextUtils.isEmpty(res)) {
                hosts.add(res)
            }
        }
    }

    fun syncLoginCookies() {
        val cookieModel = managerSessionHandler.getCookieModel()
        setWebViewCookies(cookieModel)

        // 刷新KwtId队列
        managerSessionHandler.updateKwtIdQueue(cookieModel.kwtIdCookie.substringAfter("="))
    }

    /**
     * 设置appV的cookie
     */
    fun setAppVersionCookie() {
        appVersion = getAppVersion()
        val cookieManager = CookieManager.getInstance()
        // The cookie is limited to the host of wpsCnUrl under path /passport, and flush persists
        // it at once.
        val strCookie =
            "appv=${appVersion};Domain=${extractHost(wpsCnUrl)};Path=/passport"
        cookieManager.setCookie(wpsCnUrl, strCookie)
        cookieManager.flush()
    }

    @Synchronized
    private fun setWebViewCookies(cookieModel: CookieModel) {
        try {
            // Loops over a copy of hosts rather than the shared set itself.
            val allHosts = mutableSetOf<String>()
            allHosts.addAll(hosts)
            val cookieManager = CookieManager.getInstance()
            Logger2.info(tag, "refreshWebViewCookie()")

            cookieModel.cookieAttrs?.let {
                for (cookie in CookieModel(cookieModel.kwtIdCookie, it).cookieAttrs!!) {
                    val key = cookie.key
                    val value = cookie.value
                    val domain = cookie.domain

                    Logger2.info(tag, "$key:$value:$domain")

                    // Each attribute cookie is always written to its own domain over https,
                    // whatever hosts are registered.
                    cookieManager.setCookie("https://$domain", "$value;Domain=$domain")

                    for (host in allHosts) {
                        // 添加登陆相关的cookies
                        if (key != "itk" && key != "rtk_p") {
                            cookieManager.setCookie(host, "$value;Domain=${extractHost(host)}")
                        }
                    }
                }
            }

            // 添加KwtId
            for (host in allHosts) {
                Logger2.info(tag, "add kwtId cookie: $host")
                cookieManager.setCookie(
                    host, "${cookieModel.kwtIdCookie};Domain=${extractHost(host)}"
                )
            }
        } catch (e: Exception) {
            Logger2.error(tag, "setCookie e", e)
        }
    }

    /**
     * 重置webView的cookie
     */
    fun refreshCookies() {
        val cookieModel = managerSessionHandler.getCookieModel()
        setWebViewCookies(cookieModel)
    }

    /**
     * 设置未登陆的KwtId
     */
    @Synchronized
    fun setKwtIdForWebView() {
        Logger2.debug(tag, "setKwtIdForWebView")
        val notLoginCookieModel = managerSessionHandler.getNotLoginCookieModel()
        val cookieManager = CookieManager.getInstance()
        for (host in hosts) {
            cookieManager.setCookie(
                host, "${notLoginCookieModel.kwtIdCookie};Domain=${extractHost(host)}"
            )
        }
    }

    companion object {
        private var instance: LoginCookieManager? = null

        /**
         * The getter is synchronized, so concurrent first calls share a single instance.
         */
        @JvmStatic
        @get:JvmName("getShared")
        @get:Synchronized
        val shared: LoginCookieManager
            get() {
                return instance ?: LoginCookieManager().also { instance = it }
            }

        @JvmStatic
        fun getInstance() = shared
    }
}
