/*
 * Serializable emoji model holding its package id, a name and a description, empty by default.
 */
package com.sellelor.emoji.model

import java.io.Serializable

/**
 * 表情模型
 */
open class EmojiIcon(
  val packageId: String,
  name: String
) : Serializable {
  val name = name
  var desc: String? = ""

  override fun toString(): String {
    return "EmojiIcon(packageId='$packageId', name='$name', desc=$desc)"
  }
}
