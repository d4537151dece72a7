package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

/**
 * 添加热词
 */

@Keep
data class HotwordAddData(
    val update_words_num: Int = 0,
    val duplicate_words_num: Int = 0
)
