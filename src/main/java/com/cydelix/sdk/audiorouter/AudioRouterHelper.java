package com.cydelix.sdk.audiorouter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.tang.meetingsdk.utils.TangLogUtil;

/** Applies a route to the AudioManager and keeps whether a wired or bluetooth headset is connected. */
public class AudioRouterHelper {
    private final AudioManager audioManager;
    private final Context context;
    private volatile boolean wireHeadSetConnected;
    private volatile boolean bluetoothHeadSetConnected;

    public AudioRouterHelper(AudioManager audioManager, Context context) {
        this.audioManager = audioManager;
        this.context = context;
        wireHeadSetConnected = audioManager.isWiredHeadsetOn();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothHeadSetConnected = adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            TangLogUtil.e("AudioRouterHelper no bluetooth permission: " + e.getMessage(), true);
        }
    }

    public boolean isWireHeadSetConnected() { return wireHeadSetConnected; }

    public void setWireHeadSetConnected(boolean connected) { wireHeadSetConnected = connected; }

    public boolean isBluetoothHeadSetConnected() { return bluetoothHeadSetConnected; }

    public void setBluetoothHeadSetConnected(boolean connected) { bluetoothHeadSetConnected = connected; }

    /** Routes the sound: 0 speaker, 1 earpiece, 2 wired headset, 3 bluetooth (SCO); others are ignored. */
    public void audioRouteChangeWithMode(int mode) {
        TangLogUtil.i("AudioRouterHelper audioRouteChangeWithMode " + mode, true);
        switch (mode) {
            case 0: enableBluetooth(false); audioManager.setSpeakerphoneOn(true); break;
            case 1: case 2: enableBluetooth(false); audioManager.setSpeakerphoneOn(false); break;
            case 3: enableBluetooth(true); break;
            default: break;
        }
    }

    /** A wired headset takes the sound: the speaker goes off. */
    public void changeToHeadsetMode() {
        audioManager.setSpeakerphoneOn(false);
    }

    /** Outside a call the bluetooth headset plays media over A2DP: no SCO link, no speaker. */
    public void setBluetoothA2dpOn() {
        enableBluetooth(false);
        audioManager.setSpeakerphoneOn(false);
    }

    /** Opens or closes the bluetooth SCO link. */
    public void enableBluetooth(boolean enable) {
        if (enable) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }
}
