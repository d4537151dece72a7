/*
 * Supplies the app info provider with device and app details by forwarding each getter to
 * SdkUtil.Device or SdkAgent, and supplies fixed server base addresses. Only the account, drive
 * and roaming getters return an address. All other server getters and getKsoHeaderInfo return
 * null. YunApi installs one instance of this class into ServerConfig when YunApi is constructed.
 */
package cn.norvavio.yun.sdk.api;

import app.cloud.AppInfoProvider;

import cn.norvavio.yun.sdk.SdkUtil;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.obderio.model.session.KsoHeaderInfo;

public class QingYunContext extends AppInfoProvider {

    @Override
    public String getPlatform() {
        // Device getters are read on every call and never cached here, so they reflect whatever
        // SdkUtil.Device reports at that moment.
        return SdkUtil.Device.getPlatform();
    }

    @Override
    public String getAppVersion() {
        return SdkAgent.getAppVersion();
    }

    @Override
    public String getPlatformLanguage() {
        return SdkUtil.Device.getPlatformLanguage();
    }

    @Override
    public String getDeviceType() {
        return SdkUtil.Device.getDeviceType();
    }

    @Override
    public String getDeviceName() {
        return SdkUtil.Device.getDeviceName();
    }

    @Override
    public String getUserAgent() {
        return SdkUtil.Device.getUserAgent();
    }

    @Override
    public String getDeviceId() {
        return SdkUtil.Device.getDeviceId();
    }

    @Override
    public String getAppChannel() {
        return SdkAgent.getAppChannel();
    }

    @Override
    public String getAppPlatformUId() {
        return SdkUtil.Device.getAppPlatformUId();
    }

    @Override
    public String getAppName() {
        return SdkAgent.getAppName();
    }

    @Override
    public String getAccountServer() {
        // A constant HTTPS base address, unlike the device getters, so it does not depend on
        // SdkAgent or device state.
        return "https://account.cloud.example";
    }

    @Override
    public String getQingServer() {
        return "https://drive.cloud.example";
    }

    @Override
    public String getKdocsServer() {
        // Returns null rather than an address. The QR, PDF, card, plussvr, open API, plus and
        // online security getters and getKsoHeaderInfo below do the same.
        return null;
    }

    @Override
    public String getQrServer() {
        return null;
    }

    @Override
    public String getRoamingServer() {
        return "https://roaming.cloud.example";
    }

    @Override
    public String getPDFPriServer() {
        return null;
    }

    @Override
    public String getCardServer() {
        return null;
    }

    @Override
    public String getPlussvrServer() {
        return null;
    }

    @Override
    public String getOpenApiServer() {
        return null;
    }

    @Override
    public String getPlusServer() {
        return null;
    }

    @Override
    public KsoHeaderInfo getKsoHeaderInfo() {
        return null;
    }

    @Override
    public String getOnlineSecurityServer() {
        return null;
    }
}
