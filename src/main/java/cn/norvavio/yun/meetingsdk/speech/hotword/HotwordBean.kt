/*
 * Immutable record of one hotword: its id, text and creation time.
 */
package cn.norvavio.yun.meetingsdk.speech.hotword

data class HotwordBean(
    val id: Long,
    val word: String,
    val createdAt: Long,
)
