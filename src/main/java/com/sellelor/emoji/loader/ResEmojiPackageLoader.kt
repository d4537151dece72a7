/*
 * Loader whose emojis are drawable resources, looked up from the panel's emoji names through
 * EmojiParser, with their order kept. When binding a grid cell, the last cell of a page shows the
 * delete icon if the page allows it, a null item shows an invisible blank, and any other item
 * shows its drawable. In RTL the delete icon is mirrored with scaleX, and the other branches reset
 * scaleX to 1 so a view that once showed the mirrored icon is restored.
 */
package com.sellelor.emoji.loader

import android.view.View
import android.widget.ImageView
import com.sellelor.emoji.R_2
import com.sellelor.emoji.emoji.EmojiData
import com.sellelor.emoji.emoji.EmojiParser
import com.sellelor.emoji.model.EmojiIcon
import com.sellelor.emoji.model.EmojiPackage
import com.sellelor.emoji.model.ResEmojiIcon

/**
 * @desc: Emoji表情包资源加载规则
 */
open class ResEmojiPackageLoader @JvmOverloads constructor(packageId: String, row: Int = 3, column: Int = 7) :
  AbsEmojiPackageLoader(packageId, row, column) {

  override fun updateEmoji(itemView: View, data: EmojiIcon?, position: Int) {
    val emojiIcon = itemView.findViewById<ImageView>(R_2.id.res_emoji_icon)
    // A fresh EmojiPage is built for each bind, and with the default 3×7 grid and showDel true,
    // position 20 shows the delete icon no matter what data holds.
    val pageInfo = generatePageInfo()

    if (pageInfo.showDel && position == pageInfo.size - 1) {
      //显示删除图标
      emojiIcon.setImageResource(R_2.drawable.emoji_del)
      emojiIcon.tag = "emoji_del"
      emojiIcon.visibility = View.VISIBLE
      applyDelIconDirection(emojiIcon)
      // Applied again after a post because the parent chain's layout direction may only be
      // resolved once the view is attached.
      emojiIcon.post { applyDelIconDirection(emojiIcon) }
    } else {
      if (data == null) {
        // 显示空图标
        emojiIcon.setImageResource(0)
        emojiIcon.tag = null
        emojiIcon.visibility = View.INVISIBLE
        emojiIcon.scaleX = 1f
      } else {
        // 显示普通图标
        val resEmoji = data as ResEmojiIcon
        emojiIcon.setImageResource(resEmoji.resId)
        emojiIcon.tag = null
        emojiIcon.visibility = View.VISIBLE
        emojiIcon.scaleX = 1f
      }
    }
  }

  override fun emojiPackage(): EmojiPackage {
    val packageId = getPackageId()
    val emojis = mutableListOf<EmojiIcon>()
    // 根据表情key读取表情资源
    for (name in EmojiData.EmojiPanelData) {
      val resId = EmojiParser.getEmojiResource(name)
      val icon = ResEmojiIcon(packageId, resId, name)
      emojis.add(icon)
    }
    return EmojiPackage(packageId, emojis)
  }

  override fun getEmojiItemLayoutId(): Int {
    return R_2.layout.gnet_emoji_res_item
  }

  override fun getSpacing(view: View): IntArray {
    val horizontalSpacing = view.context.resources
      .getDimensionPixelSize(R_2.dimen.res_emoji_horizontal_spacing)
    val verticalSpacing = view.context.resources
      .getDimensionPixelSize(R_2.dimen.res_emoji_vertical_spacing)
    return intArrayOf(horizontalSpacing, verticalSpacing)
  }

  override fun setPackageLogo(logoIv: ImageView) {
    logoIv.setImageResource(R_2.drawable.emoji_smile_tab)
  }

  // 删除图标在 RTL 下做视觉镜像（布局顺序不变）
  private fun applyDelIconDirection(imageView: ImageView) {
    imageView.scaleX = if (isLayoutRtl(imageView)) -1f else 1f
  }

  private fun isLayoutRtl(view: View): Boolean {
    // The configuration check catches an RTL locale even before any view has resolved its
    // direction.
    if (view.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
      return true
    }

    var current: View? = view
    while (current != null) {
      // Only ancestors whose direction is already resolved are trusted, and if none is RTL the
      // result is false.
      if (current.isLayoutDirectionResolved &&
        current.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        return true
      }
      current = (current.parent as? View)
    }
    return false
  }
}
