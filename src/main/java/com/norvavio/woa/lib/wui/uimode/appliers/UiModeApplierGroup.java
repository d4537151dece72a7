/*
 * Declares UiModeApplierGroup as a final class with no declared members.
 */
package com.norvavio.woa.lib.wui.uimode.appliers;

public final class UiModeApplierGroup {}
