package com.cydelix.sdk.utils;

import com.cydelix.sdk.manager.TangService;

/** Stops this client's desktop share. */
public final class DesktopShareUtil {
    private DesktopShareUtil() { }

    /** 0 when this client's share was stopped, -1 when it shared nothing. */
    public static int stopShare() {
        return TangService.getInstance().getDesktopManager().stopShare(0) ? 0 : -1;
    }
}
