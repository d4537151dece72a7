/*
 * Supplies HTTP-DNS resolution and a matching response interceptor to the CAS client configs.
 */
package com.sellelor.common.mvvm.http.dns

import okhttp3.Dns
import okhttp3.Interceptor

interface IHttpDnsProxy {
    /** Dns 解析.  */
    fun getCasHttpDns(): Dns

    fun getCasDnsResponseInterceptor(): Interceptor

    fun preResolveHosts()
}
