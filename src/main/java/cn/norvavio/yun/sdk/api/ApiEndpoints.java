/*
 * Supplies the obderio EnvConfig values this SDK runs with: three fixed service base URLs, plus
 * app and device values read from SdkSettings and DeviceInfo on every call rather than cached.
 */
package cn.norvavio.yun.sdk.api;

import cn.norvavio.yun.sdk.DeviceInfo;
import cn.norvavio.yun.sdk.config.SdkSettings;
import cn.norvavio.obderio.EnvConfig;

public class ApiEndpoints extends EnvConfig {

    @Override
    public String getAccountUrl() {
        return "https://account.office-cloud.example";
    }

    @Override
    public String getSessionId() {
        // Reads the app channel, the same value getChannel returns.
        return SdkSettings.getAppChannel();
    }

    @Override
    public String getAppName() {
        return SdkSettings.getAppName();
    }

    @Override
    public String getProductId() {
        return DeviceInfo.getPlatformName();
    }

    @Override
    public String getChannel() {
        return SdkSettings.getAppChannel();
    }

    @Override
    public String getDeviceModel() {
        // Supplies the device id; the device model is supplied by getExtraInfo instead.
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String getExtraInfo() {
        return DeviceInfo.getDeviceModel();
    }

    @Override
    public String getOsName() {
        return DeviceInfo.getOsName();
    }

    @Override
    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    @Override
    public String getLanguage() {
        return DeviceInfo.getLocale();
    }

    @Override
    public String getApiUrl() {
        return "https://drive.office-cloud.example";
    }

    @Override
    public String getQingUrl() {
        return "https://roaming.office-cloud.example";
    }

    @Override
    public String getUserAgent() {
        // Supplies the app version from DeviceInfo.
        return DeviceInfo.getAppVersion();
    }
}
