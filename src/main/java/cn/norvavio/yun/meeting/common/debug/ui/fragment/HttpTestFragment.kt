/*
 * Network diagnostics page that writes text reports into a single TextView when buttons are
 * pressed. onCreateView inflates the layout, keeps the output view and registers the fragment as
 * click listener for three buttons. onClick sends the network-type button to testNetType, which
 * gathers values from NetUtil, and the web-page button to testIP, which joins a NetworkInterface
 * scan with a ConnectivityManager scan of the active network on Android 6.0 and later. Each report
 * replaces the previous text instead of adding to it.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

/**
 * 网络诊断相关
 */
class HttpTestFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; every report method writes here, so reports can only run after the
     * view exists.
     */
    private lateinit var textview: TextView

    // 获取本机IP地址
    private fun getLocalIpAddress(): String {
        // Header "一" marks the first of two methods; testIP appends section "二" from getIpAddress.
        var result = StringBuilder()
        result.append("一、使用NetworkInterface.getNetworkInterfaces()")
        try {
            // Every interface is listed, including down, loopback and virtual ones, with their
            // flags printed so the reader can filter them by eye.
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                result.append("\nNetworkInterface: " + networkInterface.displayName
                        + "  | isUp: " + networkInterface.isUp
                        + "  | isLoopback: " + networkInterface.isLoopback
                        + "  | isVirtual: " + networkInterface.isVirtual)
                // IPv4 and IPv6 addresses of the interface are all listed; the Inet4Address flag
                // tells them apart.
                val addresses = Collections.list(networkInterface.inetAddresses)
                for (address in addresses) {
                    result.append("\naddress: " + address.hostAddress
                            + "  | Inet4Address: " + (address is Inet4Address))
                }
            }
        } catch (ex: SocketException) {
            // On a SocketException the text built so far is still returned, so the report may stop
            // partway with only a log entry to explain it.
            LogUtil.e("LocalIP", ex.toString())
        }

        return result.toString()
    }

    // 获取本机IP地址
    private fun testIP() {
        val sbIPMsg = StringBuilder()
        val ipAddressMsg1 = getLocalIpAddress()
        sbIPMsg.append(ipAddressMsg1)
        // getIpAddress 需要 Android 6.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val ipAddress = getIpAddress()
            sbIPMsg.append("\n").append(ipAddress)
        }
        textview.text = sbIPMsg.toString()
    }

    private fun testNetType() {
        val sb = StringBuilder()
        // Each NetUtil value is appended as returned, one labeled line each; a null value would
        // appear as the text "null".
        val networkType = NetUtil.getNetworkType()
        sb.append("网络类型：").append(networkType).append("\n")
        val mac = NetUtil.getMacAddress()
        sb.append("MacAddress：").append(mac).append("\n")
        val EthMacAddress = NetUtil.getEthMacAddress()
        sb.append("EthMacAddress：").append(EthMacAddress).append("\n")
        val WifiMacAddress = NetUtil.getWifiMacAddress()
        sb.append("WifiMacAddress：").append(WifiMacAddress).append("\n")
        val localIpAddress = NetUtil.getLocalIpAddress()
        sb.append("LocalIpAddress：").append(localIpAddress).append("\n")
        textview.text = sb.toString()
    }

    @RequiresApi(value = Build.VERSION_CODES.M)
    fun getIpAddress(): String {
        // The safe cast means a detached fragment (null context) yields only the section header
        // instead of throwing.
        var cm: ConnectivityManager? = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val result = StringBuilder()
        result.append("\n二、使用ConnectivityManager\n")
        if (cm != null) {
            try {
                // Only the currently active network is inspected; with no active network or no
                // link properties the section stays empty.
                val linkProperties: LinkProperties? = cm.getLinkProperties(cm.activeNetwork)
                linkProperties?.let {
                    for (item in linkProperties.linkAddresses) {

                        val ipAddress = item.address.hostAddress
                        val isLoopbackAddress = item.address.isLoopbackAddress
                        val isIpv4 = item.address is Inet4Address
                        // Each link address is printed with host address, loopback flag, IPv4 flag
                        // and the LinkAddress itself, whose text also carries the prefix length.
                        result.append("ipv4: " + ipAddress
                                + "  | isLoopbackAddress: " + isLoopbackAddress
                                + "  | Inet4Address: " + isIpv4 + " | address: " + item + " \n")
                    }
                }
            } catch (e: java.lang.Exception) {
                // The stack trace is only printed; the header and any lines appended before the
                // failure are still returned.
                e.printStackTrace()
            }
        }
        return result.toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.meetingcommon_fragment_http_test, container, false)
        textview = inflate.findViewById<TextView>(R.id.tv_network_ping)
        inflate.findViewById<View>(R.id.btn_check_network_type).setOnClickListener(this)
        inflate.findViewById<View>(R.id.btn_test_web_page).setOnClickListener(this)
        inflate.findViewById<View>(R.id.btn_ping).setOnClickListener(this)
        return inflate

    }

    override fun onClick(v: View?) {
        // A null view gives a null id and falls to the else branch, as does any id not listed
        // here.
        when (v?.id) {
            R.id.btn_check_network_type -> {
                testNetType()
            }
            R.id.btn_test_web_page -> {
                testIP()
            }
            R.id.btn_ping -> {
            }
            else -> {
                textview.text = "未知操作"
            }
        }
    }
}
