package com.cydelix.meeting.view;

/**
 * Declares a final class with no fields, methods or constructors.
 */
public final class ViewHelper {
}
