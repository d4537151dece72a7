/*
 * Fixed page positions for the transcription pager, with COUNT as the number of pages.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

/**
 * 实时转写页面索引。
 */
internal object SpeechPage {
    const val TRANSCRIPTION = 0
    const val SUMMARY = 1
    const val COUNT = 2
}
