package com.yc.videocache.cache;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the YC video player (yangchong211 YCVideoPlayer, JitPack only, not served) (its videocache part). The real one fetches the start of each listed url through a local
 * caching proxy and hands out the proxy's url. No proxy runs here: the tasks are kept (paused or not),
 * nothing is fetched, and a url is played as it is.
 */
public class PreloadManager {
    private static PreloadManager instance;
    private final Map<String, Integer> tasks = new LinkedHashMap<>();
    private boolean paused;

    private PreloadManager() { }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) instance = new PreloadManager();
        return instance;
    }

    public void addPreloadTask(String rawUrl, int position) { if (rawUrl != null) tasks.put(rawUrl, position); }
    public void removePreloadTask(String rawUrl) { tasks.remove(rawUrl); }
    public void removeAllPreloadTask() { tasks.clear(); }
    public void pausePreload(int position, boolean isReverseScroll) { paused = true; }
    public void resumePreload(int position, boolean isReverseScroll) { paused = false; }
    public String getPlayUrl(String rawUrl) { return rawUrl; }
}
