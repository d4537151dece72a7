/*
 * Lists the scenes that use ASR, each with its tag string.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import androidx.annotation.Keep

/**
 * 记录需要使用 ASR 的场景
 */
@Keep
enum class KMAAIScene(val tag: String) {
    SCENE_XIEZUO_CHAT("xiezuo_chat")
}
