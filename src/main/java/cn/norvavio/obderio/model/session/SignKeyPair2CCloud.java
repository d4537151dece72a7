/*
 * Cookie-signs a request through SignCookie, then sets app and client identification headers: a
 * fixed app id, the device id, a client type and an Android client version.
 */
package cn.norvavio.obderio.model.session;

import app.cloud.AppInfoProvider;
import app.cloud.ServerConfig;

import app.http.HttpRequest2;
import app.http.RequestBody;

/**
 * 以cookie形式签名，并附加AppId等请求头
 *
 */
public class SignKeyPair2CCloud extends SignCookie {
    public SignKeyPair2CCloud(Session session) {
        super(session);
    }

    @Override
    public void sign(HttpRequest2 request, RequestBody entity, String reqMediaType, String url) {
        super.sign(request, entity, reqMediaType, url);
        AppInfoProvider config = ServerConfig.getInstance().getConfig();
        String content = getBodyString(entity);
        String appVer = "Android-" + ServerConfig.getInstance().getConfig().getAppVersion();

        // These are set after super.sign, so they are the last values written for these names.
        // Content-Type is set even when the entity is null, in which case it is empty.
        request.setHeader("Content-Type", content);
        request.setHeader("AppId", "yun-share-mo");
        request.setHeader("DeviceId", config.getDeviceId());
        request.setHeader("Client-Type", "wps-android");
        request.setHeader("client-ver", appVer);
    }
}
