package com.velberia.kim.core.utils;

/** A major.minor.patch version (the app's and the SDK's, sent with the websocket auth). */
public class Version {
    public int major;
    public int minor;
    public int patch;

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
