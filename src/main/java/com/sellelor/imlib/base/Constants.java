package com.sellelor.imlib.base;

import com.sellelor.imlib.mgr.IMManager;

public class Constants {
    /** IP of the cluster server, used in place of its host name when that cannot be reached; unset until known. */
    public static String UC_CURRENT_SERVER_IP;

    /** The cluster server URL given at IM login ({@link IMManager#getServerUrk}). */
    public static String getClusterServerUrl() {
        return IMManager.getServerUrk();
    }
}
