package cn.norvavio.yun.meetingsdk.multidevice.callback;

/** A handler of scanned codes: claims the codes it matches and acts on them. */
public interface ScanCallback {
    /** Whether this handler matches the scanned text (and keeps what it parsed from it). */
    boolean hasMatchUrl(String url);

    /** Acts on the last matched scan. */
    void dispatchScanEvent(String url);

    /** Returns true when the scan is consumed by this handler. */
    boolean onInterceptScanEvent(String url);
}
