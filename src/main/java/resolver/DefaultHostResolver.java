package resolver;

import cn.norvavio.obderio.exception.YunException;

import dnscache.DnsCache;
import dnscache.HostResolver;

import java.util.List;

/**
 * Resolves through the dns cache's pools and reports outcomes back to them. getTtl gives the
 * milliseconds the current host has been in use.
 */
public class DefaultHostResolver implements HostResolver {
    private String currentHost;
    private long currentSince;

    @Override
    public List<String> getHosts(String dnsKey, int count, boolean forUpload) {
        return DnsCache.getHosts(dnsKey, count);
    }

    @Override
    public void onSuccess(String dnsKey, String host, boolean forUpload) {
        DnsCache.reportSuccess(dnsKey, host);
    }

    @Override
    public void onError(String dnsKey, String host, YunException exception, boolean forUpload) {
        DnsCache.reportFailure(dnsKey, host, exception);
    }

    @Override
    public synchronized long getTtl() {
        return currentHost == null ? 0 : System.currentTimeMillis() - currentSince;
    }

    @Override
    public synchronized void setCurrentHost(String host) {
        currentHost = host;
        currentSince = System.currentTimeMillis();
    }
}
