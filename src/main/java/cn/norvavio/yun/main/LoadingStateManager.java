/*
 * Holds one process-wide loading flag behind class-level locking and pushes each real change of it
 * to listeners registered under a string id. Listeners are held through weak references, so a
 * collected listener is skipped, not removed. Registering again with the same id replaces the
 * earlier entry.
 */
package cn.norvavio.yun.main;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;

/**
 * 全局加载状态，状态变化时通知已注册的监听者
 */
public class LoadingStateManager {

    public interface LoadingListener {
        void onLoadingChanged(boolean loading);
    }

    public static synchronized void registerListener(String requestId, LoadingListener listener) {
        listeners.put(requestId, new WeakReference<>(listener));
    }

    public static synchronized void unregisterListener(String requestId) {
        listeners.remove(requestId);
    }

    public static synchronized void setLoading(boolean loading) {
        // Setting the current value again notifies nobody.
        if (isLoading == loading) {
            return;
        }
        isLoading = loading;
        // Callbacks run on the calling thread while the class lock is still held.
        for (WeakReference<LoadingListener> weakReference : listeners.values()) {
            LoadingListener listener = weakReference.get();
            if (listener != null) {
                listener.onLoadingChanged(loading);
            }
        }
    }

    public static synchronized boolean isLoading() {
        return isLoading;
    }

    private static boolean isLoading = false;

    private static ArrayMap<String, WeakReference<LoadingListener>> listeners = new ArrayMap<>();

}
