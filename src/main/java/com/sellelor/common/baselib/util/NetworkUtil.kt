/*
 * Reads the capabilities of the active network to answer whether it offers internet or runs over
 * Wi-Fi. It can also give an HTTPS connection the socket factory of the OkHttp clients.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.sellelor.common.mvvm.http.BaseOkHttpClient
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

object NetworkUtil {
    private fun capabilities(context: Context?): NetworkCapabilities? {
        // A null context or a missing service gives null, so both checks answer false.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        // With no active network there is nothing to inspect, and both checks answer false.
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isWifi(context: Context?): Boolean = capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    /** HTTPS connections take the SSL setup of the app's HTTP clients ([BaseOkHttpClient]); plain HTTP is left as it is. */
    @JvmStatic
    fun trustAllHosts(conn: HttpURLConnection) {
        if (conn is HttpsURLConnection) conn.sslSocketFactory = BaseOkHttpClient.getSslSocketFactory()
    }
}
