package cn.norvavio.obderio.model.session;

/**
 * The client's description that goes with account requests as the kso headers (AppInfoProvider
 * supplies it): client and version, channel, platform and system, device id, and the device's
 * brand, maker and model, in the order the default configuration passes them.
 */
public class KsoHeaderInfo {
    public final String client;
    public final String clientVersion;
    public final String channel;
    public final String platform;
    public final String osVersion;
    public final String deviceId;
    public final String deviceBrand;
    public final String deviceMaker;
    public final String deviceModel;

    public KsoHeaderInfo(String client, String clientVersion, String channel, String platform, String osVersion,
                         String deviceId, String deviceBrand, String deviceMaker, String deviceModel) {
        this.client = client;
        this.clientVersion = clientVersion;
        this.channel = channel;
        this.platform = platform;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
        this.deviceBrand = deviceBrand;
        this.deviceMaker = deviceMaker;
        this.deviceModel = deviceModel;
    }
}
