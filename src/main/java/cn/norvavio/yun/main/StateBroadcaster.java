/*
 * Holds one global active flag and notifies the listeners registered under task ids, but only when
 * the flag actually changes.
 */
package cn.norvavio.yun.main;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class StateBroadcaster {

    public interface Listener {
        void onStateChanged(boolean active);
    }

    /**
     * Listeners are held weakly, so a collected listener is skipped on dispatch but its entry
     * stays until unregister. Registering an id again replaces the earlier listener.
     */
    private static ArrayMap<String, WeakReference<Listener>> state = new ArrayMap<>();
    private static boolean active = false;

    public static synchronized void register(String taskId, Listener listener) {
        state.put(taskId, new WeakReference<>(listener));
    }

    public static synchronized void unregister(String taskId) {
        state.remove(taskId);
    }

    public static synchronized void dispatchState(boolean isActive) {
        if (active == isActive)
            return;
        active = isActive;
        Collection<WeakReference<Listener>> listeners = state.values();
        for (WeakReference<Listener> listenerRef : listeners) {
            Listener listener = listenerRef.get();
            if (listener != null) {
                // Callbacks run while the class lock is held.
                listener.onStateChanged(isActive);
            }
        }
    }

    public static synchronized boolean isActive() {
        return active;
    }

}
