package net;

import app.http.HttpRequest2;
import cn.norvavio.obderio.model.session.KsoHeaderInfo;

/**
 * Puts the client's description (KsoHeaderInfo) on a request as x-kso-* headers, the prefix the
 * code's other client headers use; empty values are left off.
 */
public final class KsoHeaders {
    private KsoHeaders() {
    }

    public static void apply(KsoHeaderInfo info, HttpRequest2 request) {
        put(request, "x-kso-client", info.client);
        put(request, "x-kso-client-version", info.clientVersion);
        put(request, "x-kso-channel", info.channel);
        put(request, "x-kso-platform", info.platform);
        put(request, "x-kso-os-version", info.osVersion);
        put(request, "x-kso-device-id", info.deviceId);
        put(request, "x-kso-device-brand", info.deviceBrand);
        put(request, "x-kso-device-maker", info.deviceMaker);
        put(request, "x-kso-device-model", info.deviceModel);
    }

    private static void put(HttpRequest2 request, String name, String value) {
        if (value != null && !value.isEmpty()) {
            // A header value must be ASCII (HTTP and OkHttp refuse others): other text is sent URL-encoded.
            try {
                request.setHeader(name, value.matches("[\\x20-\\x7e]*") ? value : java.net.URLEncoder.encode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
