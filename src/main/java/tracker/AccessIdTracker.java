package tracker;

/**
 * When a signed request last went out (IoUtil.prepare notes it); the request log prints it when
 * the server answers InvalidAccessId.
 */
public final class AccessIdTracker {
    private static volatile long lastAccessTime;

    private AccessIdTracker() {
    }

    public static void record() {
        lastAccessTime = System.currentTimeMillis();
    }

    public static long getLastAccessTime() {
        return lastAccessTime;
    }
}
