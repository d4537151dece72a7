/*
 * Contract for a host resolver: hand out candidate hosts per key, accept success and failure
 * feedback, report a TTL and set the current host.
 */
package dnscache;

import cn.norvavio.obderio.exception.YunException;

import java.util.List;

public interface HostResolver {
    List<String> getHosts(String dnsKey, int count, boolean forUpload);

    void onSuccess(String dnsKey, String host, boolean forUpload);

    void onError(String dnsKey, String host, YunException exception, boolean forUpload);

    long getTtl();

    void setCurrentHost(String host);
}
