/*
 * Keeps one ordered address list for IpPool.ipKey and hands out a prefix of it plus its last
 * entry. Failure moves an address to the back and success moves it to the front. All three
 * subclasses fill the list, shuffle it and clear it when their timer fires, after which isEmpty
 * lets DnsCache build a new pool.
 */
package dnscache;

import config.HostConfig;

import cn.norvavio.obderio.exception.YunException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class IpPool {
    public static final String ipKey = HostConfig.ipKey.getValue();

    protected List<String> ipList = new LinkedList<>();
    protected Timer expiryTimer;

    /**
     * When count > 1, it takes count - 1 leading entries and appends the last entry. For example,
     * [a, b, c, d] gives [a, b, d] with count 3 and [a] with count 1. When count reaches the list
     * size, the last entry appears only once: count 5 gives [a, b, c, d], and a one-entry list [a]
     * with count 2 gives [a].
     */
    private synchronized List<String> selectIps(List<String> src, int count) {
        List<String> rets = new ArrayList<>();
        rets.addAll(src.subList(0, Math.max(0, Math.min(count, src.size()) - (count > 1 ? 1 : 0))));
        // always keep the last address of the list as the final choice
        if (src.size() > 0 && count > 1) {
            rets.add(src.get(src.size() - 1));
        }

        return rets;
    }

    /**
     * Like HostPool.moveHost, an address that is absent still gets added, so callers check
     * contains first.
     */
    private synchronized void moveIp(List<String> ips, String ip, boolean first) {
        if (ips == null || ips.size() == 0 || ip == null) {
            return;
        }

        ips.remove(ip);
        if (first) {
            ips.add(0, ip);
        } else {
            ips.add(ip);
        }
    }

    /**
     * Run by the expiry timer; the emptied list makes isEmpty true.
     */
    synchronized void reset() {
        ipList.clear();
        if (expiryTimer != null) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
    }

    /**
     * Only ipKey is served; any other key comes back as its own only candidate.
     */
    public synchronized List<String> getIps(String dnsKey, int count) {
        if (ipKey.equals(dnsKey)) {
            return selectIps(ipList, count);
        }

        return Arrays.asList(dnsKey);
    }

    /**
     * Each subclass constructor calls this after filling ipList.
     */
    protected void shuffleAndSchedule() {
        Collections.shuffle(ipList);
        scheduleExpiry();
    }

    public synchronized boolean isEmpty() {
        return ipList.size() == 0;
    }

    public synchronized void onError(String dnsKey, String ip, YunException exception) {
        if (ipKey.equals(dnsKey) && ipList.contains(ip)) {
            moveIp(ipList, ip, false);
        }
    }

    public synchronized void onSuccess(String dnsKey, String ip) {
        if (ipKey.equals(dnsKey) && ipList.contains(ip)) {
            moveIp(ipList, ip, true);
        }
    }

    protected abstract void scheduleExpiry();

    public static class TimedIpPool extends IpPool {
        long ttlSeconds;

        /**
         * Only entries containing ':' are kept. If none qualify, the pool starts empty, and
         * DnsCache rebuilds it on its next request.
         */
        public TimedIpPool(List<String> ips, long expireTime) {
            for (String ip : ips) {
                if (ip.contains(":")) {
                    ipList.add(ip);
                }
            }
            ttlSeconds = expireTime;
            shuffleAndSchedule();
        }

        @Override
        protected void scheduleExpiry() {
            expiryTimer = new Timer();
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reset();
                }
            }, ttlSeconds * 1000L);
        }
    }

    /**
     * Keeps every given entry without filtering and expires after a fixed 24 hours.
     */
    public static class ExpiringIpPool extends IpPool {
        public ExpiringIpPool(List<String> ips) {
            ipList.addAll(ips);
            shuffleAndSchedule();
        }

        @Override
        protected void scheduleExpiry() {
            expiryTimer = new Timer();
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reset();
                }
            }, 24 * 60 * 60 * 1000L);
        }
    }

    public static class BuiltinIpPool extends IpPool {
        private static final String[] builtinIps = HostConfig.defaultIps;

        /**
         * Starts from the compiled-in address list with the same 24-hour expiry.
         */
        public BuiltinIpPool() {
            ipList.addAll(Arrays.asList(builtinIps));
            shuffleAndSchedule();
        }

        @Override
        protected void scheduleExpiry() {
            expiryTimer = new Timer();
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reset();
                }
            }, 24 * 60 * 60 * 1000L);
        }
    }
}
