package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's PluginInstall part; every handler is optional. */
public interface PluginInstallCallback {
    default void onInstallProgress(String name, long progress) { }
    default void onInstallResult(String name, int errorCode) { }
}
