/*
 * Sends and receives in-process broadcasts through one LocalBroadcastManager on the SDK context.
 * Receivers pass through register and unRegister, and the send overloads attach zero, one or two
 * extras under the two keys.
 */
package cn.norvavio.yun.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.sdk.context.SdkAgent;

/**
 * In-process login messages (LOGIN_SUCCESS, LOGIN_FAIL, WAIT_SCREEN…) as local broadcasts. The first
 * value travels as "common_extra_key", the second as "common_extra_key_2".
 */
public class MsgUtil {
    public static final String EXTRA_KEY = "common_extra_key";
    public static final String EXTRA_KEY_2 = "common_extra_key_2";

    /**
     * Looked up on each call from SdkAgent.getContext(), so that context must be set before any
     * message is sent.
     */
    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(SdkAgent.getContext());
    }

    /**
     * All actions go into one filter, so a single receiver hears every one of them; with no
     * actions the filter matches nothing.
     */
    public static void register(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        manager().registerReceiver(receiver, filter);
    }

    /**
     * A null receiver is ignored.
     */
    public static void unRegister(BroadcastReceiver receiver) {
        if (receiver != null) {
            manager().unregisterReceiver(receiver);
        }
    }

    public static void send(String action) {
        manager().sendBroadcast(new Intent(action));
    }

    public static void send(String action, String value) {
        manager().sendBroadcast(new Intent(action).putExtra(EXTRA_KEY, value));
    }

    public static void send(String action, String value, String value2) {
        manager().sendBroadcast(new Intent(action).putExtra(EXTRA_KEY, value).putExtra(EXTRA_KEY_2, value2));
    }

    /**
     * A boolean under the same key as the string values, so the receiver must read it with
     * getBooleanExtra.
     */
    public static void send(String action, boolean value) {
        manager().sendBroadcast(new Intent(action).putExtra(EXTRA_KEY, value));
    }
}
