/*
 * Holds process-wide SDK settings in one lazily created instance: the gray-scale, cluster A and V7
 * flags, the product and request server names, part-upload support, and the TLS hostname verifier
 * and trust manager. The two methods that set trust, allowUnsafeHttps and trustManager, also pass
 * the trust manager to the websocket library's GlobalConfig singleton, so HTTP code and the
 * websocket share the same trust. The other flags are stored values that callers set with
 * switchEnv, switchClusterEnv or v7 and read back through the matching is-getters.
 */
package com.velberia.kim.core.api

import androidx.annotation.Keep
import com.velberia.kim.core.service.http.KIMCoreHttpService
import com.norvavio.woa.lib.websocket.GlobalConfig
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

class KIMCoreGlobalConfig private constructor() {
    private var bAllowUnsafeHttps = false
    private var bGrayScaleEnv = false
    private var bIsV7 = false
    var grayScaleEnvRequestEnv = "rc"
    private var bClusterAEnv = true//是否是A集群

    var productName: String? = null
    @Keep
    var xRequestSvr: String? = null

    /**
     * 是否支持分段上传，true - 支持，false - 不支持。默认支持
     */
    @get:Keep
    @set:Keep
    @get:JvmName("isSupportPartUpload")
    @Volatile
    var supportPartUpload = true

    private var mHostnameSSLVerifier: HostnameVerifier? = null
    private var mTrustManager: X509TrustManager? = null

    /**
     * Passing true builds a new KIMCoreHttpService.DefaultTrustManager on each call and gives that
     * same instance to the websocket GlobalConfig and to trustManager(). Passing false sets the
     * websocket trust manager to null.
     */
    fun allowUnsafeHttps(bAllowUnsafeHttps: Boolean) {
        this.bAllowUnsafeHttps = bAllowUnsafeHttps
        if (bAllowUnsafeHttps) {
            val manager = KIMCoreHttpService.DefaultTrustManager()
            GlobalConfig.getInstance().trustManager(manager)
            this.mTrustManager = manager
        } else {
            GlobalConfig.getInstance().trustManager(null)
        }
    }

    @JvmName("isAllowUnsafeHttps")
    fun isAllowUnsafeHttps(): Boolean {
        return bAllowUnsafeHttps
    }

    @JvmName("isClusterAEnv")
    fun isClusterAEnv(): Boolean {
        return bClusterAEnv
    }

    @JvmName("isGrayScaleEnv")
    fun isGrayScaleEnv(): Boolean {
        return bGrayScaleEnv
    }

    @JvmName("isV7")
    fun isV7(): Boolean {
        return bIsV7
    }

    fun v7(bIsV7: Boolean) {
        this.bIsV7 = bIsV7
    }

    fun hostnameSSLVerifier(hostnameSSLVerifier: HostnameVerifier?) {
        this.mHostnameSSLVerifier = hostnameSSLVerifier
    }

    @JvmName("hostnameSSLVerifier")
    fun hostnameSSLVerifier(): HostnameVerifier? {
        return mHostnameSSLVerifier
    }

    fun switchClusterEnv(bClusterAEnv: Boolean) {
        this.bClusterAEnv = bClusterAEnv
    }

    fun switchEnv(bGrayScaleEnv: Boolean) {
        this.bGrayScaleEnv = bGrayScaleEnv
    }

    /**
     * Writes the websocket GlobalConfig first and then the local copy, so trustManager() returns
     * what was last installed, including null. A later allowUnsafeHttps(true) replaces it.
     */
    fun trustManager(trustManager: X509TrustManager?) {
        GlobalConfig.getInstance().trustManager(trustManager)
        this.mTrustManager = trustManager
    }

    @JvmName("trustManager")
    fun trustManager(): X509TrustManager? {
        return mTrustManager
    }

    /**
     * Kotlin's lazy is synchronized by default, so the first access from any thread creates the
     * single instance. The private constructor stops other code from making more.
     */
    companion object {
        @JvmStatic
        val instance: KIMCoreGlobalConfig by lazy { KIMCoreGlobalConfig() }
    }


}
