package com.cydelix.sdk.audiorouter;

import com.tang.meetingsdk.utils.TangLogUtil;

/**
 * Follows the phone's call state (0 idle, 1 ringing, 2 off hook). Without a listener of its own,
 * the audio route is restored when a call ends.
 */
public class PhoneStateHelper {
    private IPhoneStateListener listener;
    private int phoneState = 0;

    public PhoneStateHelper() {}

    public PhoneStateHelper(IPhoneStateListener listener) {
        this.listener = listener;
    }

    /** Takes the current state without acting on it (the state when a meeting starts). */
    public void setPhoneState(int state) {
        phoneState = state;
    }

    public int getPhoneState() { return phoneState; }

    public void handlePhoneStateChanged(int state) {
        TangLogUtil.i("PhoneStateHelper phone state " + phoneState + " -> " + state, true);
        if (state < 0 || state == phoneState) return;
        int old = phoneState;
        phoneState = state;
        if (listener != null) {
            listener.onPhoneStateChanged(state);
        } else if (state == 0 && old != 0) {
            AudioRouterManager.getInstance().recoveryAfterCall();
        }
    }

    public void handleBluetoothScoState(int preState, int state) {
        if (listener != null) listener.onBluetoothScoStateChanged(preState, state);
    }

    public void release() {
        listener = null;
        phoneState = 0;
    }
}
