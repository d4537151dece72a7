package config;

/**
 * The hosts the dns cache keeps address pools for, and the addresses built in for each. The first
 * commit does not hold them and none is made up: every key is empty, so no request host matches a
 * pool and requests go to their own host. ipConfigKey names the cache file of the ip pool.
 */
public enum HostConfig {
    dnsKeyD(""), dnsKeyE(""), dnsKeyF(""), dnsKeyG(""), dnsKeyH(""), dnsKeyI(""), dnsKeyJ(""), dnsKeyK(""), ipKey("");

    public static final String ipConfigKey = "ip_config";
    public static final String[] fallbackHosts = {};
    public static final String[] defaultHostsA = {};
    public static final String[] defaultHostsC = {};
    public static final String[] defaultHostsD = {};
    public static final String[] defaultHostsE = {};
    public static final String[] defaultHostsF = {};
    public static final String[] defaultHostsG = {};
    public static final String[] defaultHostsJ = {};
    public static final String[] defaultIps = {};

    private final String value;

    HostConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
