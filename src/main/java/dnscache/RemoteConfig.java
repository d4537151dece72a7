package dnscache;

/**
 * Transfer settings the server may hand down: the throttle's chunk size and jitter (bytes a
 * second) and the share of downloads sent to ks3 (percent). Unset values are 0 (callers then use
 * their own defaults) and -1 for the jitter.
 */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    private volatile int chunkSize;
    private volatile int jitterRange = -1;
    private volatile int ks3Percent;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getJitterRange() {
        return jitterRange;
    }

    public int getKs3Percent() {
        return ks3Percent;
    }

    public void update(int chunkSize, int jitterRange, int ks3Percent) {
        this.chunkSize = chunkSize;
        this.jitterRange = jitterRange;
        this.ks3Percent = ks3Percent;
    }
}
