/*
 * Reports a player update as public fields: two id strings that start null and an optional nested
 * cache statistics record.
 */
package cn.norvavio.yun.ksrtckit.rtc.mediaplayer.bean;

public class KSRTCPlayerUpdateInfo {
    public String playerId = null;
    public String deviceId = null;
    public KSRTCCacheStatistics cacheStatistics;

    @Override
    public String toString() {
        return "KSRTCPlayerUpdateInfo{" + "playerId='" + playerId + '\'' + ", deviceId='" + deviceId + '\'' + ", cacheStatistics=" + cacheStatistics + '}';
    }

    /**
     * Static nested, so it can be created on its own; its three long counters start at 0, and the
     * outer toString prints null when cacheStatistics is unset.
     */
    public static class KSRTCCacheStatistics {
        public long   fileSize      = 0;
        public long cacheSize     = 0;
        public long downloadSize  = 0;

        @Override
        public String toString() {
            return "KSRTCCacheStatistics{" + "fileSize=" + fileSize + ", cacheSize=" + cacheSize + ", downloadSize=" + downloadSize + '}';
        }
    }
}
