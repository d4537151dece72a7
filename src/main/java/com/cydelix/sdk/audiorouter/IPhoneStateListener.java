package com.cydelix.sdk.audiorouter;

/** Told of the phone's call state (0 idle, 1 ringing, 2 off hook) and of bluetooth SCO link changes. */
public interface IPhoneStateListener {
    void onPhoneStateChanged(int state);

    void onBluetoothScoStateChanged(int preState, int state);
}
