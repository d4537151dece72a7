package com.yc.videocache.cache;

import android.content.Context;
import java.io.File;

/** Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served) (its videocache part): the proxy's cache folder, "video-cache" under the app's cache dir. */
public final class ProxyVideoCacheManager {
    private ProxyVideoCacheManager() { }

    /** Deletes every cached file; true when all are gone. */
    public static boolean clearAllCache(Context context) {
        return delete(new File(context.getCacheDir(), "video-cache"));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return !f.exists() || f.delete();
    }
}
