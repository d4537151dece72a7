/*
 * Builds the WebSocket URL for the realtime transcript connection. Scheme, authority and base path
 * are read from the "meeting" service URI in WpsServiceEntry. In bridge-socket mode they are
 * instead fixed to wss, a fixed host and an empty path. Each helper catches lookup failures, logs
 * them and returns its default. createWebSocketUrl then adds the access-code path, device,
 * channel, support-code and version parameters, and the optional to, bs and bsig values.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.socket

import android.text.TextUtils
import android.util.Log

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.util.ApiSupportUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.URIBuilder
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp

import com.norvavio.woa.sdk.entry.WpsServiceEntry

import java.net.URI

class CaptionsSocketUrl {
    fun createWebSocketUrl(
        accessCode: String,
        bs: String?,
        bsig: String?,
        to: String?
    ): String {
        val url = URIBuilder.create()
            .scheme(getWebSocketScheme())
            .encodedAuthority(getAuthority())
            .path(getBasePath() + "/api/v1/meeting")
            .appendEncodedPath(accessCode)
            .appendEncodedPath("realtime_transcript")
            .appendQueryParameter("uuid", AppUtil.getDeviceId())
            .appendQueryParameter("kmt_channel", MeetingSDKApp.getInstance().channel)
            .appendQueryParameter(
                "supports",
                ApiSupportUtil.instance.getSupportCode().toString()
            )
            .appendQueryParameter("version", "2.0")

        // The to parameter is omitted when it is null or empty.
        if (!TextUtils.isEmpty(to)) {
            url.appendQueryParameter("to", to)
        }
        // Any bridge mode sends bs and bsig, even without bridge sockets, and sends them as empty
        // strings when they are null.
        if (CommonApp.isBridge()) {
            url.appendQueryParameter("bs", bs ?: "")
            url.appendQueryParameter("bsig", bsig ?: "")
        }

        return url.build().toString().also {
            LogUtil.d(TAG, "createWebSocket | url = $it")
        }
    }

    private fun getWebSocketScheme(): String {
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket()) {
            return "wss"
        }
        try {
            var tmpScheme: String? = ""
            var uri: URI = WpsServiceEntry.getService("meeting").uri!!
            var scheme = uri.scheme
            tmpScheme = scheme
            // Only a scheme of exactly "http" maps to ws; https, any other scheme or a null scheme
            // maps to wss.
            scheme = if (TextUtils.equals(
                    scheme,
                    "http"
                )
            ) "ws" else "wss"
            Log.d(TAG, "getWebSocketScheme | meetingUrlScheme = $tmpScheme   scheme = $scheme")

            return scheme
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("CaptionsSocketUrl", "getWebSocketScheme have exception hostTag = meeting")
        }
        // Reached only after an exception, so a failed lookup defaults to wss.
        return "wss"
    }

    private fun getAuthority(): String {
        val env = CommonApp.isBridge() && CommonApp.isBridgeSocket()
        var host = "captions-host.example"
        if (env) {
            return host
        }
        try {
            var uri: URI = WpsServiceEntry.getService("meeting").uri!!
            // A port of -1 means the URI has no explicit port, so the host is used alone;
            // otherwise the result is host:port.
            if (uri.port == -1) {
                host = WpsServiceEntry.getService("meeting").uri!!.host!!
            } else {
                host =
                    WpsServiceEntry.getService("meeting").uri!!.host + ":" + WpsServiceEntry
                        .getService("meeting").uri!!.port
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // After a failure the fixed host set above is returned.
            LogUtil.e("CaptionsSocketUrl", "getBaseUrl have exception hostTag = meeting")
        }
        return host
    }

    private fun getBasePath(): String {
        var path = ""
        val env = CommonApp.isBridge() && CommonApp.isBridgeSocket()
        if (env) return path
        try {
            path = WpsServiceEntry.getService("meeting").uri!!.path
        } catch (e: Exception) {
            e.printStackTrace()
            // After a failure the base path stays empty, so the URL path starts at
            // /api/v1/meeting.
            LogUtil.e("CaptionsSocketUrl", "getBaseUrl have exception hostTag = meeting")
        }
        return path
    }

    companion object {
        private const val TAG = "CaptionsSocketUrl"
    }
}
