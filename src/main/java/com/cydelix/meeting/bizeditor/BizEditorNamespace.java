/*
 * Empty final class that marks the bizeditor package and holds no members.
 */
package com.cydelix.meeting.bizeditor;

public final class BizEditorNamespace {
}
