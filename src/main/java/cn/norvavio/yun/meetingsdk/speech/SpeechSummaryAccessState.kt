/*
 * Enumerates three states: access being checked, allowed, or denied.
 */
package cn.norvavio.yun.meetingsdk.speech

internal enum class SpeechSummaryAccessState {
    CHECKING,
    ALLOWED,
    DENIED
}
