/*
 * Hands out ordered candidate hosts and IP addresses for seven fixed DNS keys, one IP key and any
 * gateway-listed dynamic keys, keeping one pool per key in static fields. getHosts builds a pool
 * lazily, or rebuilds it once its timer has emptied it. The fallback chain is: a still-valid local
 * cache file, then the HostFileStore entry (copied into the cache file), then the older
 * HostFileStore host list, then built-in defaults. reportSuccess and reportFailure feed results
 * back to the same pool, which reorders its lists, so later getHosts calls offer hosts that worked
 * first. Every method that touches the pools or the caches holds the DnsCache class lock.
 */
package dnscache;

import app.cloud.ServerConfig;
import app.http.HttpRequest2;
import config.HostConfig;
import selmevan.FileHelper;
import network.NetworkUtil2;
import resolver.DefaultHostResolver;
import transfer.report.TransferReports;

import cn.norvavio.obderio.exception.YunException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsCache {
    /**
     * Maps a name passed to resolveHost to the first address the lookup returned. Entries are
     * never evicted, so a name is fetched over HTTP at most once per process unless its lookups
     * keep failing.
     */
    static Map<String, String> dnsCache = new HashMap<>();
    /**
     * Created on the first getResolver call; volatile so that the double-checked lock publishes a
     * fully built instance to other threads.
     */
    private static volatile HostResolver resolver = null;
    /**
     * Pools for the fixed keys E through K. Each is null until the first getHosts or reload call
     * for its key, and feedback for a key whose pool is still null is ignored.
     */
    private static HostPool ePool = null;
    private static HostPool fPool = null;
    private static HostPool gPool = null;
    private static HostPool hPool = null;
    private static HostPool iPool = null;
    private static HostPool jPool = null;
    private static HostPool kPool = null;
    /**
     * Pool for IpPool.ipKey, built only when GatewayRouter lists that key as a gateway host.
     */
    private static IpPool ipPool = null;
    /**
     * Pools for dynamic keys, created on demand by getHosts; a plain HashMap, read and written
     * only inside the synchronized methods.
     */
    private static final Map<String, HostPool> poolsByHost = new HashMap();
    /**
     * Gateway host list, fetched once by isDynamicHost and reused afterwards.
     */
    private static List<String> dynamicHosts = null;

    public static HostResolver getResolver() {
        // The unlocked check skips locking once the resolver exists; the check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (resolver == null)
            synchronized (DnsCache.class) {
                if (resolver == null) {
                    resolver = new DefaultHostResolver();
                }
            }
        return resolver;
    }

    /**
     * Returns the first ';'-separated entry of the HTTP response for url, e.g. a body of "a;b"
     * gives and caches "a". On IOException the failure is reported and null is returned without
     * caching, so the next call for the same url sends the request again. The method holds the
     * class lock while the request runs, so the other synchronized methods wait for it.
     */
    public static synchronized String resolveHost(String url) {
        if (dnsCache.containsKey(url)) {
            return dnsCache.get(url);
        }

        HttpRequest2 httpRequest = new HttpRequest2().setCharset("getFromTxDns-" + url).setUrl("http://119.29.29.29/d?dn=" + url).get();
        try {
            String resp = httpRequest.execute().getBody();
            String[] hosts = resp.split(";");
            if (hosts.length > 0) {
                dnsCache.put(url, hosts[0]);
                httpRequest.notifySuccess();
                return hosts[0];
            }
        } catch (IOException e) {
            TransferReports.txdnsRequestFail(e);
        }
        httpRequest.notifySuccess();

        return null;
    }

    /**
     * Returns up to count candidates for dnsKey in the pool's current order. With SSL off, and for
     * any key that is neither fixed nor dynamic, the key itself is the only candidate. The isWiFi
     * flag is true when the network type equals "WIFI", ignoring case, and picks which of the
     * pool's two lists is used. A missing or emptied pool is rebuilt first, and every rebuild path
     * assigns a pool, so the pool is never null when it is asked.
     */
    public static synchronized List<String> getHosts(String dnsKey, int count) {
        if (!ServerConfig.getInstance().sslEnabled) {
            return Arrays.asList(dnsKey);
        }
        if (HostPool.dnsKeyE.equals(dnsKey)) {
            if (ePool == null || ePool.isEmpty()) {
                reloadEPool();
            }
            return ePool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else if (HostPool.dnsKeyF.equals(dnsKey)) {
            if (fPool == null || fPool.isEmpty()) {
                // The F key is built through setCurrentHost, which returns the pool instead of
                // assigning a field; its fallback chain matches reloadGPool.
                fPool = setCurrentHost(HostPool.dnsKeyF);
            }
            return fPool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else if (HostPool.dnsKeyG.equals(dnsKey)) {
            if (gPool == null || gPool.isEmpty()) {
                reloadGPool();
            }
            return gPool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else if (HostPool.dnsKeyH.equals(dnsKey)) {
            if (hPool == null || hPool.isEmpty()) {
                reloadHPool();
            }
            return hPool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else if (HostPool.dnsKeyI.equals(dnsKey)) {
            if (iPool == null || iPool.isEmpty()) {
                reloadIPool();
            }
            return iPool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else if (HostPool.dnsKeyJ.equals(dnsKey)) {
            if (jPool == null || jPool.isEmpty()) {
                reloadJPool();
            }
            return jPool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else if (HostPool.dnsKeyK.equals(dnsKey)) {
            if (kPool == null || kPool.isEmpty()) {
                reloadKPool();
            }
            return kPool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else if (IpPool.ipKey.equals(dnsKey)) {
            // The IP pool is consulted only when the gateway lists IpPool.ipKey; otherwise callers
            // get an empty list rather than the key itself.
            if (GatewayRouter.getInstance().isGatewayHost(IpPool.ipKey)) {
                if (ipPool == null || ipPool.isEmpty()) {
                    reloadIpPool();
                }
                return ipPool.getIps(dnsKey, count);
            } else {
                return new ArrayList();
            }
        } else if (isDynamicHost(dnsKey)) {
            // Dynamic keys each get their own pool in poolsByHost, replaced when it is absent or
            // has been emptied by its expiry timer.
            HostPool pool = poolsByHost.get(dnsKey);
            if (pool == null || pool.isEmpty()) {
                pool = setCurrentHost(dnsKey);
                poolsByHost.put(dnsKey, pool);
            }
            return pool.getHosts2(dnsKey, count, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
        } else {
            return Arrays.asList(dnsKey);
        }
    }

    /**
     * Builds a pool for host from four sources in order: the local cache file while its expiry is
     * still ahead, the HostFileStore entry, the plain HostFileStore list (a 24-hour pool), then
     * the built-in defaults. It always returns a pool. The first two sources count only when
     * primaryHosts is non-null.
     */
    private static HostPool setCurrentHost(String host) {
        HostCacheEntry bfiles = readCachedHosts(host);
        // 检查有没有可用的缓存文件
        if (bfiles != null && bfiles.primaryHosts != null) {
            return new HostPool.TimedHostPool(host, bfiles.primaryHosts, bfiles.secondaryHosts, bfiles.expireTime);
        }
        HostCacheEntry afiles = HostFileStore.readEntry(host);
        if (afiles != null && afiles.primaryHosts != null) {
            // The pool is built before writeCache because writeCache rewrites expireTime in place,
            // from remaining seconds to an absolute millisecond time.
            HostPool pool = new HostPool.TimedHostPool(host, afiles.primaryHosts, afiles.secondaryHosts, afiles.expireTime);
            writeCache(host, afiles);
            return pool;
        }
        ArrayList<String> oldHosts = HostFileStore.readHosts(host);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            return new HostPool.ExpiringHostPool(host, oldHosts);
        } else {
            return new HostPool.BuiltinHostPool(host);
        }
    }

    /**
     * Rebuilds gPool with the same four-step chain as setCurrentHost and assigns it directly.
     * Being public, it can also replace a pool before its timer has emptied it.
     */
    public static synchronized void reloadGPool() {
        String hostSummaryG = HostPool.dnsKeyG;
        HostCacheEntry bfiles = readCachedHosts(hostSummaryG);
        if (bfiles != null && bfiles.primaryHosts != null) {
            gPool = new HostPool.TimedHostPool(hostSummaryG, bfiles.primaryHosts, bfiles.secondaryHosts, bfiles.expireTime);
            return;
        }

        HostCacheEntry entry = HostFileStore.readEntry(hostSummaryG);
        if (entry != null && entry.primaryHosts != null) {
            gPool = new HostPool.TimedHostPool(hostSummaryG, entry.primaryHosts, entry.secondaryHosts, entry.expireTime);
            // The assignment comes first for the same reason as in setCurrentHost: writeCache
            // converts expireTime in place.
            writeCache(hostSummaryG, entry);
            return;
        }

        ArrayList<String> oldHosts = HostFileStore.readHosts(hostSummaryG);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            gPool = new HostPool.ExpiringHostPool(hostSummaryG, oldHosts);
            return;
        }

        gPool = new HostPool.BuiltinHostPool(hostSummaryG);
    }

    /**
     * Builds the IP pool from the same kinds of sources, but uses only primaryHosts, split on ';',
     * and treats an empty string as missing. The local cache file is named by
     * HostConfig.ipConfigKey, while HostFileStore is queried with IpPool.ipKey.
     */
    private static synchronized void reloadIpPool() {
        HostCacheEntry bfiles = readCachedHosts(HostConfig.ipConfigKey);
        if (bfiles != null && bfiles.primaryHosts != null && bfiles.primaryHosts.length() > 0) {
            ipPool = new IpPool.TimedIpPool(Arrays.asList(bfiles.primaryHosts.split(";")), bfiles.expireTime);
            return;
        }

        HostCacheEntry afiles = HostFileStore.readEntry(IpPool.ipKey);
        if (afiles != null && afiles.primaryHosts != null && afiles.primaryHosts.length() > 0) {
            ipPool = new IpPool.TimedIpPool(Arrays.asList(afiles.primaryHosts.split(";")), afiles.expireTime);
            // Stored under the cache-file name, so the next reload finds it in the first step.
            writeCache(HostConfig.ipConfigKey, afiles);
            return;
        }

        ArrayList<String> oldHosts = HostFileStore.readHosts(IpPool.ipKey);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            ipPool = new IpPool.ExpiringIpPool(oldHosts);
        } else {
            ipPool = new IpPool.BuiltinIpPool();
        }
    }

    /**
     * Same four-step chain as reloadGPool, for the E key.
     */
    public static synchronized void reloadEPool() {
        String hostSummaryE = HostPool.dnsKeyE;
        HostCacheEntry bfiles = readCachedHosts(hostSummaryE);
        if (bfiles != null && bfiles.primaryHosts != null) {
            ePool = new HostPool.TimedHostPool(hostSummaryE, bfiles.primaryHosts, bfiles.secondaryHosts, bfiles.expireTime);
            return;
        }

        HostCacheEntry entry = HostFileStore.readEntry(hostSummaryE);
        if (entry != null && entry.primaryHosts != null) {
            ePool = new HostPool.TimedHostPool(hostSummaryE, entry.primaryHosts, entry.secondaryHosts, entry.expireTime);
            writeCache(hostSummaryE, entry);
            return;
        }

        ArrayList<String> oldHosts = HostFileStore.readHosts(hostSummaryE);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            ePool = new HostPool.ExpiringHostPool(hostSummaryE, oldHosts);
            return;
        }

        ePool = new HostPool.BuiltinHostPool(hostSummaryE);
    }

    /**
     * Same four-step chain as reloadGPool, for the H key.
     */
    public static synchronized void reloadHPool() {
        String dnsKeyH = HostPool.dnsKeyH;
        HostCacheEntry bfiles = readCachedHosts(dnsKeyH);
        if (bfiles != null && bfiles.primaryHosts != null) {
            hPool = new HostPool.TimedHostPool(dnsKeyH, bfiles.primaryHosts, bfiles.secondaryHosts, bfiles.expireTime);
            return;
        }

        HostCacheEntry entry = HostFileStore.readEntry(dnsKeyH);
        if (entry != null && entry.primaryHosts != null) {
            hPool = new HostPool.TimedHostPool(dnsKeyH, entry.primaryHosts, entry.secondaryHosts, entry.expireTime);
            writeCache(dnsKeyH, entry);
            return;
        }

        ArrayList<String> oldHosts = HostFileStore.readHosts(dnsKeyH);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            hPool = new HostPool.ExpiringHostPool(dnsKeyH, oldHosts);
            return;
        }

        hPool = new HostPool.BuiltinHostPool(dnsKeyH);
    }

    /**
     * Same four-step chain as reloadGPool, for the J key.
     */
    public static synchronized void reloadJPool() {
        String dnsKeyJ = HostPool.dnsKeyJ;
        HostCacheEntry bfiles = readCachedHosts(dnsKeyJ);
        if (bfiles != null && bfiles.primaryHosts != null) {
            jPool = new HostPool.TimedHostPool(dnsKeyJ, bfiles.primaryHosts, bfiles.secondaryHosts, bfiles.expireTime);
            return;
        }

        HostCacheEntry entry = HostFileStore.readEntry(dnsKeyJ);
        if (entry != null && entry.primaryHosts != null) {
            jPool = new HostPool.TimedHostPool(dnsKeyJ, entry.primaryHosts, entry.secondaryHosts, entry.expireTime);
            writeCache(dnsKeyJ, entry);
            return;
        }

        ArrayList<String> oldHosts = HostFileStore.readHosts(dnsKeyJ);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            jPool = new HostPool.ExpiringHostPool(dnsKeyJ, oldHosts);
            return;
        }

        jPool = new HostPool.BuiltinHostPool(dnsKeyJ);
    }

    /**
     * Same four-step chain as reloadGPool, for the K key.
     */
    public static synchronized void reloadKPool() {
        String hostSummaryK = HostPool.dnsKeyK;
        HostCacheEntry bfiles = readCachedHosts(hostSummaryK);
        if (bfiles != null && bfiles.primaryHosts != null) {
            kPool = new HostPool.TimedHostPool(hostSummaryK, bfiles.primaryHosts, bfiles.secondaryHosts, bfiles.expireTime);
            return;
        }

        HostCacheEntry entry = HostFileStore.readEntry(hostSummaryK);
        if (entry != null && entry.primaryHosts != null) {
            kPool = new HostPool.TimedHostPool(hostSummaryK, entry.primaryHosts, entry.secondaryHosts, entry.expireTime);
            writeCache(hostSummaryK, entry);
            return;
        }

        ArrayList<String> oldHosts = HostFileStore.readHosts(hostSummaryK);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            kPool = new HostPool.ExpiringHostPool(hostSummaryK, oldHosts);
            return;
        }

        kPool = new HostPool.BuiltinHostPool(hostSummaryK);
    }

    public static synchronized void reloadIPool() {
        String hostSummaryI = HostPool.dnsKeyI;
        HostCacheEntry bfiles = readCachedHosts(hostSummaryI);
        if (bfiles != null && bfiles.primaryHosts != null) {
            iPool = new HostPool.TimedHostPool(hostSummaryI, bfiles.primaryHosts, bfiles.secondaryHosts, bfiles.expireTime);
            return;
        }

        HostCacheEntry entry = HostFileStore.readEntry(hostSummaryI);
        if (entry != null && entry.primaryHosts != null) {
            iPool = new HostPool.TimedHostPool(hostSummaryI, entry.primaryHosts, entry.secondaryHosts, entry.expireTime);
            writeCache(hostSummaryI, entry);
            return;
        }

        ArrayList<String> oldHosts = HostFileStore.readHosts(hostSummaryI);
        if (oldHosts != null && !oldHosts.isEmpty()) {
            iPool = new HostPool.ExpiringHostPool(hostSummaryI, oldHosts);
            return;
        }

        iPool = new HostPool.BuiltinHostPool(hostSummaryI);
    }

    /**
     * Checks host against the gateway host list. The list reference is fetched from GatewayRouter
     * on the first call only and kept afterwards.
     */
    private static boolean isDynamicHost(String host) {
        if (dynamicHosts == null) {
            dynamicHosts = GatewayRouter.getInstance().getGatewayHosts();
        }
        return dynamicHosts.contains(host);
    }

    /**
     * Reads the cache file named filename from the userToken directory, or from the JVM temp
     * directory when that is null. It returns the parsed entry only while its stored expiry is
     * still ahead. A missing or empty file (length 0), an unparsable entry, any exception or an
     * expired entry gives null, which sends callers on to the next source.
     */
    private static HostCacheEntry readCachedHosts(String filename) {
        try {
            File file;
            if (ServerConfig.getInstance().userToken != null) {
                file = new File(ServerConfig.getInstance().userToken, filename);
            } else {
                file = new File(System.getProperty("java.io.tmpdir"), filename);
            }
            if (file.length() > 0) {
                String content = FileHelper.readTextFile(file.getPath());
                HostCacheEntry entry = HostCacheEntry.parse(content);
                if (entry != null && entry.primaryHosts != null) {
                    // stored as an absolute time in ms, turned into remaining seconds
                    entry.expireTime = (entry.expireTime - System.currentTimeMillis()) / 1000L;
                    // Example: a stored expiry 90,500 ms ahead becomes 90 s. Anything less than
                    // 1000 ms ahead rounds down to 0 and is treated as expired.
                    if (entry.expireTime > 0L) {
                        return entry;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Persists res for host in the same directory readCachedHosts reads, creating the userToken
     * directory if it is missing. It mutates res: expireTime changes from remaining seconds to an
     * absolute time, e.g. 3600 s at time N becomes N + 3,600,000 ms, which readCachedHosts later
     * turns back into seconds. Failures are swallowed; the pool still works, and the next reload
     * falls through to HostFileStore.
     */
    private static void writeCache(String host, HostCacheEntry res) {
        try {
            File file;
            if (ServerConfig.getInstance().userToken != null) {
                File folder = new File(ServerConfig.getInstance().userToken);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                file = new File(ServerConfig.getInstance().userToken, host);
            } else {
                file = new File(System.getProperty("java.io.tmpdir"), host);
            }
            res.expireTime = res.expireTime * 1000 + System.currentTimeMillis();
            // Written as UTF-8 text, one line from res.toString(); opening a FileOutputStream this
            // way replaces any earlier contents.
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            PrintWriter writer = new PrintWriter(osw);
            writer.println(res.toString());
            writer.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves host to the back of the matching pool's list for the current network, so later
     * getHosts calls offer it last. The failure is applied only when exception.o() returns true. A
     * key whose pool has not been built yet is ignored.
     */
    public static synchronized void reportFailure(String dnsKey, String host, YunException exception) {
        if (!exception.o()) {
            return;
        }
        if (ePool != null && HostPool.dnsKeyE.equals(dnsKey)) {
            ePool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (fPool != null && HostPool.dnsKeyF.equals(dnsKey)) {
            fPool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (gPool != null && HostPool.dnsKeyG.equals(dnsKey)) {
            gPool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (hPool != null && HostPool.dnsKeyH.equals(dnsKey)) {
            hPool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (iPool != null && HostPool.dnsKeyI.equals(dnsKey)) {
            iPool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (jPool != null && HostPool.dnsKeyJ.equals(dnsKey)) {
            jPool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (kPool != null && HostPool.dnsKeyK.equals(dnsKey)) {
            kPool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (ipPool != null && IpPool.ipKey.equals(dnsKey)) {
            ipPool.onError(dnsKey, host, exception);
        }

        // Dynamic keys are matched last, against poolsByHost.
        if (isDynamicHost(dnsKey)) {
            HostPool pool = poolsByHost.get(dnsKey);
            if (pool != null) {
                pool.onError2(dnsKey, host, exception, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            }
        }
    }

    /**
     * Counterpart of reportFailure that moves host to the front of the list, with no check on the
     * outcome.
     */
    public synchronized static void reportSuccess(String dnsKey, String host) {
        if (ePool != null && HostPool.dnsKeyE.equals(dnsKey)) {
            ePool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (fPool != null && HostPool.dnsKeyF.equals(dnsKey)) {
            fPool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (gPool != null && HostPool.dnsKeyG.equals(dnsKey)) {
            gPool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (hPool != null && HostPool.dnsKeyH.equals(dnsKey)) {
            hPool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (iPool != null && HostPool.dnsKeyI.equals(dnsKey)) {
            iPool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (jPool != null && HostPool.dnsKeyJ.equals(dnsKey)) {
            jPool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (kPool != null && HostPool.dnsKeyK.equals(dnsKey)) {
            kPool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            return;
        } else if (ipPool != null && IpPool.ipKey.equals(dnsKey)) {
            ipPool.onSuccess(dnsKey, host);
        }

        if (isDynamicHost(dnsKey)) {
            HostPool pool = poolsByHost.get(dnsKey);
            if (pool != null) {
                pool.onSuccess2(dnsKey, host, "WIFI".equalsIgnoreCase(NetworkUtil2.getInstance().getNetworkType()));
            }
        }
    }
}
