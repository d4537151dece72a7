package com.cydelix.common.permission;

import android.content.Context;

/** Checks and asks for the overlay (floating window) permission the way one ROM wants it. */
public interface IFloatPermissionAdapter {
    /** Whether this device runs the ROM the adapter is written for. */
    boolean isValid();

    /** Whether the app may show floating windows; a null context is never allowed. */
    boolean check(Context context);

    /** Opens the screen where the user grants the permission. */
    void apply(Context context);
}
