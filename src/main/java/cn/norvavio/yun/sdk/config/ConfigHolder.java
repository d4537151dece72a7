/*
 * Hands SdkSettings the one shared ConfigImpl instance as its ConfigProvider.
 */
package cn.norvavio.yun.sdk.config;

class ConfigHolder {

    static ConfigProvider getConfig() {
        return ConfigImpl.getInstance();
    }

}
