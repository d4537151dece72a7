/*
 * Declares an empty class with no members, state or behavior.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

class SpeechTipUsageExample
