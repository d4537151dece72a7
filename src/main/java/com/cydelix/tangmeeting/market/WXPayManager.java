/*
 * Keeps one process-wide list of listeners and passes an integer pay response code to each of
 * them, in registration order. Callers reach the shared instance through getInstance, register
 * before a response is expected and unregister when done. Registering the same listener twice has
 * no effect.
 */
package com.cydelix.tangmeeting.market;

import java.util.concurrent.CopyOnWriteArrayList;

public class WXPayManager {

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static WXPayManager INSTANCE = new WXPayManager();

        private InstanceHolder() {
        }
    }

    public static WXPayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void notifyPayResp(int respCode) {
        for (WXPayRespListener listener : respListeners) {
            listener.onWXPayResp(respCode);
        }
    }

    public void registerPayResp(WXPayRespListener listener) {
        if (!respListeners.contains(listener)) {
            respListeners.add(listener);
        }
    }

    public void unregisterPayResp(WXPayRespListener listener) {
        if (respListeners.contains(listener)) {
            respListeners.remove(listener);
        }
    }

    private WXPayManager() {
    }

    /**
     * A copy-on-write list lets notifyPayResp loop over a snapshot, so a listener may unregister
     * itself inside onWXPayResp without disturbing the loop; the change applies from the next
     * notification.
     */
    private CopyOnWriteArrayList<WXPayRespListener> respListeners =
            new CopyOnWriteArrayList<>();

    public interface WXPayRespListener {
        void onWXPayResp(int errcode);
    }
}
