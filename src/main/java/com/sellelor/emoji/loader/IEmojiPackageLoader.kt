package com.sellelor.emoji.loader

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.EmojiPackage
import com.sellelor.emoji.model.EmojiPage

/**
 * @desc: Emoji表情包加载规则接口
 */
interface IEmojiPackageLoader {
    // 表情包id
    fun getPackageId(): String

    // 表情包指示器
    fun packageIndicator(container: ViewGroup): View?

    // 表情page指示器
    fun pageIndicator(container: ViewGroup): View?

    // 展示表情的layout id
    fun getEmojiItemLayoutId(): Int

    // 表情项间隙
    fun getItemOffsets(view: View, spanCount: Int, position: Int): Rect?

    // 更新表情项
    fun updateEmoji(itemView: View, data: EmojiIcon?, position: Int)

    // 返回表情包
    fun emojiPackage(): EmojiPackage

    // 返回页面信息
    fun generatePageInfo(): EmojiPage
}
