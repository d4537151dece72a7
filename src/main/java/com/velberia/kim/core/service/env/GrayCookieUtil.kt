/*
 * Builds request header values from the KIMCoreGlobalConfig environment flags and logs each flag
 * it reads.
 */
package com.velberia.kim.core.service.env

import com.velberia.kim.core.api.KIMCoreGlobalConfig
import com.norvavio.woa.lib.wlog.WLog

object GrayCookieUtil {

    private const val TAG = "GrayCookieUtil"

    @JvmStatic
    fun getClusterEnvHeader(): String {
        // A cluster A environment gets an empty header value; any other environment gets
        // hw_cluster.
        val isClusterA =
            KIMCoreGlobalConfig.instance.isClusterAEnv()
        WLog.info(TAG, "getClusterEnvHeader isClusterA:" + isClusterA)

        // cluster A needs no routing header
        return if (isClusterA) {
            ""
        } else {
            "hw_cluster"
        }
    }

    @JvmStatic
    fun getGrayCookie(): String {
        val isGray = KIMCoreGlobalConfig.instance.isGrayScaleEnv()
        WLog.info(TAG, "getGrayCookie isGray:" + isGray)
        // Gray environments get request_env set to grayScaleEnvRequestEnv and others get an empty
        // request_env. Both then get the same fixed domain, path and httponly attributes, so an
        // env value of x yields "request_env=x;" followed by those attributes.
        var cookie = if (isGray) {
            "request_env=" + KIMCoreGlobalConfig.instance.grayScaleEnvRequestEnv
        } else {
            "request_env="
        }

        cookie += ";domain=.app.example;path=/;httponly;"

        return cookie
    }


}
