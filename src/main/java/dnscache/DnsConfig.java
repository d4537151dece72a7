package dnscache;

/**
 * Transfer settings the server hands down with the DNS configuration: the percentage of KS3
 * uploads that go to the static upload URL. 0 (none) until set.
 */
public final class DnsConfig {
    private static final DnsConfig INSTANCE = new DnsConfig();
    private volatile int staticUploadRatio;

    public static DnsConfig getInstance() {
        return INSTANCE;
    }

    public int getStaticUploadRatio() {
        return staticUploadRatio;
    }

    public void setStaticUploadRatio(int staticUploadRatio) {
        this.staticUploadRatio = staticUploadRatio;
    }
}
