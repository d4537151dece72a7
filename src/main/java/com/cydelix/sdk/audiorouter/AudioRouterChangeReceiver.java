package com.cydelix.sdk.audiorouter;

/** Hears the audio output route change (AudioRouterManager.addRouterChangeListener). */
public interface AudioRouterChangeReceiver {
    void onAudioRouterChanged(AudioRouterType type);
}
