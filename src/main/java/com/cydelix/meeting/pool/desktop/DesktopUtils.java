/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.cydelix.meeting.pool.desktop;

public final class DesktopUtils {
}
