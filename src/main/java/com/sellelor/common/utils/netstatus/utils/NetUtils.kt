/*
 * Classifies the active network by its capabilities into a NetType string. No ConnectivityManager,
 * no active network or no capabilities all give NONE. A network without the INTERNET capability
 * gives NET_UNKNOWN before the transport is checked, so Wi-Fi without internet is NET_UNKNOWN.
 */
package com.sellelor.common.utils.netstatus.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.sellelor.common.utils.netstatus.annotation.NetType

object NetUtils {
    /** NetType.WIFI, NET (other transports), NET_UNKNOWN (a network without internet) or NONE. */
    @JvmStatic
    fun getNetStatus(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NetType.NONE
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return NetType.NONE) ?: return NetType.NONE
        return when {
            !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> NetType.NET_UNKNOWN
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetType.WIFI
            else -> NetType.NET
        }
    }
}
