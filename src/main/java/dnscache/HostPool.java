/*
 * Keeps two ordered candidate lists for one DNS key, one for WiFi and one for other networks, and
 * hands out the head of the chosen list. Success moves a host to the front and failure moves it to
 * the back, so the order follows recent results. Subclasses fill the lists from different sources,
 * and most of them schedule an expiry. When that timer fires, getTtl empties both lists and
 * isEmpty then tells DnsCache to build a replacement pool.
 */
package dnscache;

import config.HostConfig;

import cn.norvavio.obderio.exception.YunException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class HostPool {
    public static final String dnsKeyE = HostConfig.dnsKeyE.getValue();
    public static final String dnsKeyF = HostConfig.dnsKeyF.getValue();
    public static final String dnsKeyG = HostConfig.dnsKeyG.getValue();
    public static final String dnsKeyH = HostConfig.dnsKeyH.getValue();
    public static final String dnsKeyI = HostConfig.dnsKeyI.getValue();
    public static final String dnsKeyJ = HostConfig.dnsKeyJ.getValue();
    public static final String dnsKeyK = HostConfig.dnsKeyK.getValue();

    /**
     * The key this pool serves; requests and feedback for any other key leave the lists untouched.
     * It stays dnsKeyE until a subclass sets it.
     */
    protected String currentHost = dnsKeyE;
    /**
     * LinkedList suits the removals and reinsertions done by moveHost; FixedHostPool swaps in
     * ArrayLists.
     */
    protected List<String> wifiHosts = new LinkedList<>();
    protected List<String> mobileHosts = new LinkedList<>();
    /**
     * Set by scheduleExpiry and reset to null by getTtl.
     */
    protected Timer expiryTimer;

    /**
     * Copies the first count entries (fewer if the list is shorter, none if count is zero or
     * negative). When keep is not among them and more than one was taken, the last one is swapped
     * for keep. Example: [a, b, k, c] with count 2 and keep k gives [a, k]; with count 1 it gives
     * [a].
     */
    private synchronized List<String> selectHosts(List<String> src, int count, String keep) {
        List<String> rets = new ArrayList<>();
        rets.addAll(src.subList(0, Math.max(0, Math.min(count, src.size()))));
        if (!rets.contains(keep) && rets.size() > 1) {
            rets.remove(rets.size() - 1);
            rets.add(keep);
        }
        return rets;
    }

    /**
     * Removes host and reinserts it at the front or back. A host that was not in the list still
     * gets added, so callers check contains first.
     */
    private synchronized void moveHost(List<String> hosts, String host, boolean first) {
        if (hosts == null || hosts.size() == 0 || host == null) {
            return;
        }

        hosts.remove(host);
        if (first) {
            hosts.add(0, host);
        } else {
            hosts.add(host);
        }
    }

    /**
     * Run by the expiry timer: it empties both lists, which makes isEmpty true so DnsCache
     * rebuilds the pool, and it cancels the timer.
     */
    synchronized void getTtl() {
        wifiHosts.clear();
        mobileHosts.clear();
        if (expiryTimer != null) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
    }

    /**
     * Serves only the pool's own key; any other key comes back as its own only candidate. isWiFi
     * picks the list.
     */
    public synchronized List<String> getHosts2(String dnsKey, int count, boolean isWiFi) {
        if (currentHost.equals(dnsKey)) {
            if (isWiFi) {
                return selectHosts(wifiHosts, count, currentHost);
            } else {
                return selectHosts(mobileHosts, count, currentHost);
            }
        }

        return Arrays.asList(dnsKey);
    }

    /**
     * Shuffles both lists, then pins host at index 0 of each and starts the expiry timer. Subclass
     * constructors call it after filling the lists.
     */
    protected void setCurrentHost2(String host) {
        currentHost = host;
        Collections.shuffle(wifiHosts);
        wifiHosts.add(0, currentHost);
        Collections.shuffle(mobileHosts);
        mobileHosts.add(0, currentHost);

        scheduleExpiry();
    }

    /**
     * Only the WiFi list is checked, because getTtl clears both lists together.
     */
    public synchronized boolean isEmpty() {
        return wifiHosts.size() == 0;
    }

    /**
     * Moves host to the end of the WiFi list when isWiFi is set and the host is there; otherwise
     * the mobile list is tried. Feedback for a different key is ignored.
     */
    public synchronized void onError2(String dnsKey, String host, YunException exception, boolean isWiFi) {
        if (currentHost.equals(dnsKey)) {
            if (isWiFi && wifiHosts.contains(host)) {
                moveHost(wifiHosts, host, false);
            } else if (mobileHosts.contains(host)) {
                moveHost(mobileHosts, host, false);
            }
        }
    }

    /**
     * Same list choice as onError2, but the host moves to the front.
     */
    public synchronized void onSuccess2(String dnsKey, String host, boolean isWiFi) {
        if (currentHost.equals(dnsKey)) {
            if (isWiFi && wifiHosts.contains(host)) {
                moveHost(wifiHosts, host, true);
            } else if (mobileHosts.contains(host)) {
                moveHost(mobileHosts, host, true);
            }
        }
    }

    protected abstract void scheduleExpiry();

    public static class TimedHostPool extends HostPool {
        long ttlSeconds;

        /**
         * Fills both lists in a fixed order without shuffling: host first when needKeepHost is
         * set, then the ';'-separated secondary hosts, then the primary ones. For example, host k
         * with secondary "s1;s2" and primary "p1" gives [k, s1, s2, p1]. Both strings must be
         * non-null; an empty one adds nothing.
         */
        public TimedHostPool(String host, boolean needKeepHost, String primaryHosts, String secondaryHosts, long expireTime) {
            currentHost = host;
            if (needKeepHost) {
                wifiHosts.add(0, host);
                mobileHosts.add(0, currentHost);
            }

            if (secondaryHosts.length() > 0) {
                List<String> bhosts = Arrays.asList(secondaryHosts.split(";"));
                wifiHosts.addAll(bhosts);
                mobileHosts.addAll(bhosts);
            }

            if (primaryHosts.length() > 0) {
                List<String> ahosts = Arrays.asList(primaryHosts.split(";"));
                wifiHosts.addAll(ahosts);
                mobileHosts.addAll(ahosts);
            }

            // ttlSeconds must be set before scheduleExpiry reads it; e.g. 600 s fires getTtl after
            // 600,000 ms. A negative value makes Timer.schedule throw IllegalArgumentException.
            ttlSeconds = expireTime;
            scheduleExpiry();
        }

        public TimedHostPool(String host, String primaryHosts, String secondaryHosts, long expireTime) {
            this(host, true, primaryHosts, secondaryHosts, expireTime);
        }

        @Override
        protected void scheduleExpiry() {
            expiryTimer = new Timer();
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getTtl();
                }
            }, ttlSeconds * 1000L);
        }
    }

    /**
     * Pool for a stored list that has no expiry of its own: the list is shuffled, host goes first,
     * and both lists are dropped after a fixed 24 hours (86,400,000 ms).
     */
    public static class ExpiringHostPool extends HostPool {
        public ExpiringHostPool(String host, List<String> primaryHosts) {
            wifiHosts.addAll(primaryHosts);
            mobileHosts.addAll(primaryHosts);
            setCurrentHost2(host);
        }

        @Override
        protected void scheduleExpiry() {
            expiryTimer = new Timer();
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getTtl();
                }
            }, 24 * 60 * 60 * 1000L);
        }
    }

    /**
     * Pool from compiled-in defaults chosen by key; a key that is not registered in
     * defaultHostsByKey uses fallbackHosts.
     */
    public static class BuiltinHostPool extends HostPool {
        private static final String[] fallbackHosts = HostConfig.fallbackHosts;
        private static Map<String, String[]> defaultHostsByKey = new HashMap<>();

        private static final String[] defaultHostsG = HostConfig.defaultHostsG;
        private static final String[] defaultHostsA = HostConfig.defaultHostsA;
        private static final String[] defaultHostsJ = HostConfig.defaultHostsJ;
        private static final String[] defaultHostsD = HostConfig.defaultHostsD;
        private static final String[] defaultHostsC = HostConfig.defaultHostsC;
        private static final String[] defaultHostsF = HostConfig.defaultHostsF;
        private static final String[] defaultHostsE = HostConfig.defaultHostsE;

        /**
         * Returns a fixed-size list view of the registered array, or an empty immutable list for
         * an unknown key.
         */
        public static List<String> getDefaults(String dnsKey) {
            String[] hosts = defaultHostsByKey.get(dnsKey);
            if (hosts != null) {
                return Arrays.asList(hosts);
            }
            return Collections.emptyList();
        }

        public BuiltinHostPool(String host) {
            String[] defaults = defaultHostsByKey.get(host);
            if (defaults == null) {
                defaults = fallbackHosts;
            }
            wifiHosts.addAll(Arrays.asList(defaults));
            mobileHosts.addAll(Arrays.asList(defaults));
            setCurrentHost2(host);
        }

        @Override
        protected void scheduleExpiry() {
            expiryTimer = new Timer();
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getTtl();
                }
            }, 24 * 60 * 60 * 1000L);
        }

        static {
            // This block must stay below the array fields, since static initializers run in
            // textual order and an earlier block would store nulls.
            defaultHostsByKey.put(HostConfig.dnsKeyG.getValue(), defaultHostsG);
            defaultHostsByKey.put(HostConfig.dnsKeyF.getValue(), defaultHostsA);
            defaultHostsByKey.put(HostConfig.dnsKeyE.getValue(), defaultHostsJ);
            defaultHostsByKey.put(HostConfig.dnsKeyD.getValue(), defaultHostsD);
            defaultHostsByKey.put(HostConfig.dnsKeyH.getValue(), defaultHostsC);
            defaultHostsByKey.put(HostConfig.dnsKeyJ.getValue(), defaultHostsF);
            defaultHostsByKey.put(HostConfig.dnsKeyI.getValue(), defaultHostsE);
        }
    }

    public static class FixedHostPool extends HostPool {
        /**
         * Uses ArrayLists, shuffles them and pins host at index 0. Its scheduleExpiry does
         * nothing, so no timer ever clears these lists.
         */
        public FixedHostPool(String host, List<String> primaryHosts) {
            currentHost = host;
            mobileHosts = new ArrayList<String>();
            wifiHosts = new ArrayList<String>();
            mobileHosts.addAll(primaryHosts);
            wifiHosts.addAll(primaryHosts);
            Collections.shuffle(wifiHosts);
            Collections.shuffle(mobileHosts);
            mobileHosts.add(0, currentHost);
            wifiHosts.add(0, currentHost);
        }

        @Override
        protected void scheduleExpiry() {
        }
    }
}
