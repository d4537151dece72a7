/*
 * Runs one network check at a time on its own thread. The check resolves the domain, opens a TCP
 * connection to the address it got, then to each media address set, and times each step. After
 * each step the results are posted to the main looper. Stopping clears the registered thread; the
 * check tests this between steps and drops the reports that are left.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.NetDetectionCallBack;
import com.tang.meetingsdk.MediaServerConnectRes;
import com.tang.meetingsdk.NetworkDetectionStatus;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network detection: resolves the server's domain, connects to it and to the media addresses set
 * (NetworkDetectionSetIp), timing each step, on a thread of its own; the listeners hear each step
 * on the main thread, as the SDK's other events.
 */
public class NetDetectionManager {
    /**
     * Each TCP connect waits up to 5 s, so with all three connects timing out a run lasts about 15
     * s plus the DNS lookup.
     */
    private static final int TIMEOUT_MS = 5000;

    private final List<NetDetectionCallBack> callBacks = new CopyOnWriteArrayList<>();
    /**
     * Read by the detection thread only at its media step, so values set during a run still count
     * for that run.
     */
    private volatile String ipv4 = "", ipv6 = "";
    /**
     * The thread of the current run, or null; stopped() compares it by identity.
     */
    private volatile Thread running;

    public void addCallBackList(NetDetectionCallBack c) { if (c != null && !callBacks.contains(c)) callBacks.add(c); }

    public void removeCallBackList(NetDetectionCallBack c) { callBacks.remove(c); }

    public void NetworkDetectionSetIp(String ipv4, String ipv6) {
        this.ipv4 = ipv4 == null ? "" : ipv4;
        this.ipv6 = ipv6 == null ? "" : ipv6;
    }

    public synchronized boolean NetworkDetectionStart(String domain, long port) {
        // A second start while one runs is refused; port is cast to int, and an out-of-range port
        // makes connect return -1.
        if (running != null || domain == null || domain.isEmpty()) return false;
        Thread t = new Thread(() -> detect(domain, (int) port), "NetDetection");
        running = t;
        t.start();
        return true;
    }

    public synchronized void NetworkDetectionStop() {
        Thread t = running;
        // The old thread sees stopped() true at its next check and posts nothing more, so a new
        // start can begin at once.
        running = null;
        if (t != null) t.interrupt();
    }

    /**
     * True once this thread is no longer the registered run, whether by stop or by a new start.
     */
    private boolean stopped() { return running != Thread.currentThread(); }

    private void detect(String domain, int port) {
        long t0 = System.currentTimeMillis();
        InetAddress address = null;
        try {
            address = InetAddress.getByName(domain);
        } catch (Exception ignored) {
        }
        // The lookup duration is reported even when resolution failed.
        long parse = System.currentTimeMillis() - t0;
        NetworkDetectionStatus parsed = address != null ? NetworkDetectionStatus.ND_STATUS_SUCCESS : NetworkDetectionStatus.ND_STATUS_FAILED;
        if (stopped()) return;
        onMain(() -> {
            for (NetDetectionCallBack c : callBacks) {
                c.OnNdNetworkAccessResult(parsed);
                c.OnNdDomainParseDuration(parsed, parse);
            }
        });
        // A failed lookup skips the server connect and counts as failed.
        long connect = address == null ? -1 : connect(address.getHostAddress(), port);
        NetworkDetectionStatus server = connect >= 0 ? NetworkDetectionStatus.ND_STATUS_SUCCESS : NetworkDetectionStatus.ND_STATUS_FAILED;
        if (stopped()) return;
        onMain(() -> {
            for (NetDetectionCallBack c : callBacks) {
                c.OnNdServerConnectResult(server);
                // A failed connect is reported with duration 0.
                c.OnNdConnectDuration(server, Math.max(connect, 0));
                c.OnNdNetworkConnectResult(server);
            }
        });
        List<MediaServerConnectRes> media = new ArrayList<>();
        for (String ip : new String[]{ipv4, ipv6}) {
            if (ip.isEmpty()) continue;
            long d = connect(ip, port);
            // Result 0 means connected and 1 failed; IPv4 is tried before IPv6 and empty addresses
            // are skipped.
            media.add(new MediaServerConnectRes(ip, d >= 0 ? 0 : 1, Math.max(d, 0)));
        }
        boolean anyMedia = false;
        // Success if any media address connected; with none set the list is empty and the status
        // is FAILED.
        for (MediaServerConnectRes r : media) anyMedia |= r.getNResult() == 0;
        NetworkDetectionStatus mediaStatus = anyMedia ? NetworkDetectionStatus.ND_STATUS_SUCCESS : NetworkDetectionStatus.ND_STATUS_FAILED;
        // Locked with start and stop, so a run cannot be replaced between the check and clearing
        // running; clearing it lets the next start proceed.
        synchronized (this) {
            if (stopped()) return;
            running = null;
        }
        onMain(() -> {
            for (NetDetectionCallBack c : callBacks) c.OnNdMediaServerConnectResult(mediaStatus, media);
        });
    }

    /**
     * Lambdas capture the step's final values, so later steps cannot change what a posted report
     * sends.
     */
    private static void onMain(Runnable r) { new android.os.Handler(android.os.Looper.getMainLooper()).post(r); }

    /** Milliseconds a TCP connect to [host]:[port] took, or -1 when it failed. */
    private static long connect(String host, int port) {
        long t0 = System.currentTimeMillis();
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            return System.currentTimeMillis() - t0;
        } catch (Exception e) {
            return -1;
        }
    }
}
