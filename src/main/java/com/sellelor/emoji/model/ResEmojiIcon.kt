package com.sellelor.emoji.model

/**
 * 表情模型
 */
class ResEmojiIcon(packageId: String, val resId: Int, name: String) :
  EmojiIcon(packageId, name) {
}
