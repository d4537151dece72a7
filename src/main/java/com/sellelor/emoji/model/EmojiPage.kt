package com.sellelor.emoji.model

/**
 * 表情包页面数据模型
 *
 * 一个页面包含一定数量的表情
 *
 * @property id 表情包id
 * @property row 表情包行
 * @property column 表情包列
 * @property showDel 是否显示删除按钮，默认显示
 */
data class EmojiPage(
  val id: String,
  val row: Int,
  val column: Int,
  var showDel: Boolean = true
) {
  /**
   * Declared outside the constructor, so it is excluded from the generated equals, hashCode, copy
   * and toString.
   */
  var emojis: List<EmojiIcon> = mutableListOf()

  /**
   * E.g. 3 × 7 = 21 cells, including the delete cell when showDel is set.
   */
  val size: Int
    get() = row * column
}
