package com.sellelor.emoji.model

import java.io.Serializable

/**
 * 表情包数据模型
 *
 * @property id 唯一标识
 * @property emojis 包含表情
 */
data class EmojiPackage(
  val id: String,
  val emojis: List<EmojiIcon>
) : Serializable {
  /**
   * Packages with the same id are equal even when their emojis differ.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is EmojiPackage) {
      return false
    }
    return id == other.id
  }

  // 与 equals 一致，只按 id 计算
  override fun hashCode(): Int {
    return id.hashCode()
  }
}
