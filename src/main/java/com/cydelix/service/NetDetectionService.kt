/*
 * Relays network-detection results from the SDK detection manager to registered listeners, and
 * starts detection using this device's addresses and the uniform server's host and port. When the
 * service is built, one SDK callback object is registered with the manager. Each SDK event is
 * wrapped in a NetworkDetectResult tagged with its detection type and passed to every listener in
 * a copy-on-write list. Starting stops any running detection, gathers the IPs and the host and
 * port, then hands them to the manager in that order, and release unregisters the SDK callback.
 */
package com.cydelix.service

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.meeting.wifi.NetworkDetectResult
import com.cydelix.meeting.wifi.NetworkDetectionType
import com.cydelix.sdk.callback.NetDetectionCallBack
import com.cydelix.sdk.manager.NetDetectionManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.INetDetectionService
import com.tang.meetingsdk.MediaServerConnectRes
import com.tang.meetingsdk.NetworkDetectionStatus
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

class NetDetectionService : INetDetectionService() {

    /**
     * Fetched from the TangService singleton on first use, which happens in init, so the manager
     * must be available when this service is constructed.
     */
    private val netDetectionManager: NetDetectionManager by lazy {
        TangService.getInstance().netDetectionManager
    }

    /**
     * Copy-on-write lets listeners be added or removed while a result is being dispatched, since
     * each forEach runs over a snapshot of the list.
     */
    private val netDetectionServiceCallBackList = CopyOnWriteArrayList<NetDetectionServiceCallBack>()

    companion object {
        private const val TAG = "NetDetectionService"
    }

    /**
     * Events that carry no duration pass -1 in the duration slot of NetworkDetectResult.
     */
    private val netDetectionCallBack = object : NetDetectionCallBack() {
        /**
         * 网络检测回调
         */
        override fun OnNdNetworkAccessResult(eStatus: NetworkDetectionStatus?) {
            super.OnNdNetworkAccessResult(eStatus)
            netDetectionServiceCallBackList.forEach {
                it.onNetworkDetectionResult(NetworkDetectResult(NetworkDetectionType.NETWORK_PERMISSION, -1, eStatus))
            }
        }

        override fun OnNdNetworkConnectResult(eStatus: NetworkDetectionStatus?) {
            super.OnNdNetworkConnectResult(eStatus)
            netDetectionServiceCallBackList.forEach {
                it.onNetworkDetectionResult(NetworkDetectResult(NetworkDetectionType.NETWORK_CONNECTION, -1, eStatus))

            }
        }

        // Only this event goes to onMediaServerConnectResult, and it also carries the per-server
        // result list vRes, which may be null.
        override fun OnNdMediaServerConnectResult(eStatus: NetworkDetectionStatus?, vRes: MutableList<MediaServerConnectRes>?) {
            super.OnNdMediaServerConnectResult(eStatus, vRes)
            netDetectionServiceCallBackList.forEach {
                it.onMediaServerConnectResult(NetworkDetectResult(NetworkDetectionType.MEDIA_SERVER_CONNECTION, -1, eStatus, vRes))
            }
        }

        override fun OnNdServerConnectResult(eStatus: NetworkDetectionStatus?) {
            super.OnNdServerConnectResult(eStatus)
            netDetectionServiceCallBackList.forEach {
                it.onNetworkDetectionResult(NetworkDetectResult(NetworkDetectionType.SERVER_CONNECTION, -1, eStatus))
            }
        }

        // Duration events forward uDuration unchanged in place of the -1 used by the status-only
        // events.
        override fun OnNdConnectDuration(eStatus: NetworkDetectionStatus?, uDuration: Long) {
            super.OnNdConnectDuration(eStatus, uDuration)
            netDetectionServiceCallBackList.forEach {
                it.onNetworkDetectionResult(NetworkDetectResult(NetworkDetectionType.CONNECT_DURATION, uDuration, eStatus))
            }
        }

        override fun OnNdDomainParseDuration(eStatus: NetworkDetectionStatus?, uDuration: Long) {
            super.OnNdDomainParseDuration(eStatus, uDuration)
            netDetectionServiceCallBackList.forEach {
                it.onNetworkDetectionResult(NetworkDetectResult(NetworkDetectionType.DOMAIN_PARSE_DURATION, uDuration, eStatus))
            }
        }
    }

    init {
        // Registered once per instance; release removes it again.
        netDetectionManager?.addCallBackList(netDetectionCallBack)
    }


    /**
     * A listener that is already present is ignored, so it is notified once per event.
     */
    override fun addNetDetectionCallBackCallback(netDetectionCallBack: NetDetectionServiceCallBack) {
        if (!netDetectionServiceCallBackList.contains(netDetectionCallBack)) {
            netDetectionServiceCallBackList.add(netDetectionCallBack)
        }
    }

    override fun removeNetDetectionCallBackCallback(netDetectionCallBack: NetDetectionServiceCallBack) {
        if (netDetectionServiceCallBackList.contains(netDetectionCallBack)) {
            netDetectionServiceCallBackList.remove(netDetectionCallBack)
        }
    }

    /**
     * Walks interfaces that are up and not loopback; a 4-byte address is taken as IPv4 and a
     * 16-byte one as IPv6, and later matches overwrite earlier ones, so the last found wins and
     * either value may be null.
     */
    private fun getIpAddresses(): Pair<String?, String?> {
        var ipv4: String? = null
        var ipv6: String? = null
        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            if (!networkInterface.isUp || networkInterface.isLoopback) continue

            val addresses = networkInterface.inetAddresses
            for (address in addresses) {
                if (address?.address?.size == 4)
                    ipv4 = address.hostAddress
                else if (address?.address?.size == 16)
                    ipv6 = address.hostAddress
            }
        }
        val wifiMgr = TangSdkApp.appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager //得到WifiManager对象
        val wifiInfo: DhcpInfo? = wifiMgr.dhcpInfo //得到DhcpInfo对象
        // With no IPv4 found, the DHCP gateway is used instead; its int holds the lowest byte
        // first, so 0x0101A8C0 becomes bytes C0, A8, 01, 01, which is 192.168.1.1.
        if (wifiInfo != null && ipv4 == null) {
            val ip = wifiInfo.gateway
            ipv4 = InetAddress.getByAddress(
                byteArrayOf(
                    (ip and 0xFF).toByte(),
                    (ip shr 8 and 0xFF).toByte(),
                    (ip shr 16 and 0xFF).toByte(),
                    (ip shr 24 and 0xFF).toByte()
                )
            ).hostAddress
        }
        LogUtil.d(TAG, "getIpAddresses::1 ipv4==${ipv4}; ipv6==$ipv6")
        return Pair(ipv4, ipv6)
    }

    /**
     * Returns an empty host and port 0 when no uniform server URL is configured.
     */
    private fun getUniformUrl(): Pair<String, Int> {
        val uniformServerUrl = API.getUniformServerUrl()
        if (uniformServerUrl.isNullOrBlank()) {
            return Pair("", 0)
        }
        try {
            val uniformUrlObj = URL(uniformServerUrl)
            val protocol = uniformUrlObj.protocol
            // URL.port is -1 when the URL names no port, so https falls back to 443 and any other
            // protocol to 80.
            val port = (uniformUrlObj.port.takeIf { it != -1 }
                    ?: (if (protocol == "https") 443 else 80))
            LogUtil.d(TAG, "getUniformUrl::1 uniform==${uniformUrlObj.host}; port==$port")
            return Pair(uniformUrlObj.host, port)
        } catch (e: Exception) {
            val arr = uniformServerUrl.split(":", limit = 3)
            val protocol = arr[0]
            var port = if (arr.size > 2) {
                val portStr = arr[2].split("/")[0]
                portStr.toIntOrNull() ?: if (protocol == "https") 443 else 80
            } else {
                if (protocol == "https") 443 else 80
            }

            // With no colon the whole string is the host and the port defaults to 80.
            val host = arr.getOrElse(1) { arr[0] }.removePrefix("//")
            LogUtil.d(TAG, "getUniformUrl::2 uniform==$host; port==$port")
            return Pair(host, port)
        }
    }

    override fun networkDetectionStart() {
        // Stops first so a previous detection run does not overlap the new one.
        networkDetectionStop()
        val ipv4 = getIpAddresses().first
        val ipv6 = getIpAddresses().second
        val domain = getUniformUrl().first
        val port = getUniformUrl().second.toLong()
        LogUtil.i(TAG, "networkDetectionStart:: ipv4==$ipv4; ipv6==$ipv6; url==$domain; port==$port")
        // The IPs are set before starting so the run uses them.
        netDetectionManager.NetworkDetectionSetIp(ipv4, ipv6)
        netDetectionManager.NetworkDetectionStart(domain, port)
    }

    override fun networkDetectionStop() {
        netDetectionManager.NetworkDetectionStop()
    }

    /**
     * Only the SDK callback is removed; registered listeners stay in the list.
     */
    override fun release() {
        super.release()
        netDetectionManager.removeCallBackList(netDetectionCallBack)
    }

    interface NetDetectionServiceCallBack {
        fun onMediaServerConnectResult(result: NetworkDetectResult?)
        fun onNetworkDetectionResult(result: NetworkDetectResult?)
    }

}
