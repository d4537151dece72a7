/*
 * Empty final class that marks the aisubtitle package and holds no members.
 */
package com.cydelix.meeting.aisubtitle;

public final class AiSubtitleNamespace {
}
