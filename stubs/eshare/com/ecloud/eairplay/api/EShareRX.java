// Stand-in for com.ecloud.eairplay.api.EShareRX of the EShare receiver SDK (not served): the
// screen-cast receiver of this device. Keeps its licence, pin code and the senders mirroring to it
// in memory and reports mirror start and stop to its listener; no stream is received or drawn.
package com.ecloud.eairplay.api;

import android.content.Context;
import android.view.Surface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class EShareRX {
    /** The receiver's mirror events. */
    public interface MirrorListener {
        void onMirrorStart(String ip, String name, int deviceType);

        void onMirrorStop(String ip, String name);
    }

    private static EShareRX instance;
    private final Random random = new Random();
    private final Map<String, String> mirrors = new HashMap<>();   // sender ip -> name
    private MirrorListener listener;
    private boolean running;
    private String license;
    private String deviceName = "";
    private String pinCode = "";

    public static synchronized EShareRX getInstance(Context context) {
        if (instance == null) instance = new EShareRX();
        return instance;
    }

    public void setMirrorListener(MirrorListener listener) { this.listener = listener; }

    public void startService() {
        running = true;
        if (pinCode.isEmpty()) refreshPinCode();
    }

    public void stopService() {
        for (String ip : mirrors.keySet().toArray(new String[0])) stopMirror(ip);
        running = false;
    }

    /** A licence is taken once it is non-empty; the receiver mirrors nothing without one. */
    public boolean registerLicense(String license) {
        if (license == null || license.isEmpty()) return false;
        this.license = license;
        return true;
    }

    public boolean isLicenseRegistered() { return license != null; }

    public String getPinCode() { return pinCode; }

    public void refreshPinCode() { pinCode = String.format(Locale.ROOT, "%04d", random.nextInt(10000)); }

    public void setDeviceName(String name) { deviceName = name == null ? "" : name; }

    /** The sender at ip asks to mirror with the pin code it was shown; refused when off, unlicensed or the pin is wrong. */
    public boolean startMirror(String pin, String ip) {
        if (!running || license == null || ip == null || !pinCode.equals(pin)) return false;
        String name = "sender-" + ip;
        mirrors.put(ip, name);
        if (listener != null) listener.onMirrorStart(ip, name, 0);
        return true;
    }

    public void stopMirror(String ip) {
        String name = mirrors.remove(ip);
        if (name != null && listener != null) listener.onMirrorStop(ip, name);
    }

    public void registerDisplaySurface(Surface surface, String ip, boolean useHWDecoder) { }

    public void unregisterDisplaySurface(Surface surface, String ip) { }
}
