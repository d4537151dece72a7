/*
 * Base loader for one emoji package that keeps the package id and grid size (3 rows by 7 columns
 * unless given) and builds the shared pieces of the panel. It inflates the package tab indicator
 * and hands its icon to the setPackageLogo hook, and it builds a small page dot. Item spacing in
 * the grid comes from the getSpacing hook, which gives no spacing unless a subclass overrides it.
 * generatePageInfo turns the id and grid size into an EmojiPage, while the item layout, item
 * binding and package contents are left to subclasses.
 */
package com.sellelor.emoji.loader

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.sellelor.emoji.R_2
import com.sellelor.emoji.model.EmojiPage

/**
 * @desc: 表情包抽象加载规则
 */
abstract class AbsEmojiPackageLoader @JvmOverloads constructor(
  private val packageId: String,
  // 行
  val row: Int = 3,
  // 列
  val column: Int = 7
) : IEmojiPackageLoader {

  override fun getPackageId(): String {
    return packageId
  }

  override fun packageIndicator(container: ViewGroup): View? {
    // 生成表情包指示器
    val indicator = LayoutInflater.from(container.context)
      .inflate(R_2.layout.gnet_emoji_tab_indicator, container, false)
    val tabIconImg = indicator.findViewById<ImageView>(R_2.id.tab_indicator_icon)
    setPackageLogo(tabIconImg)
    return indicator
  }

  open fun setPackageLogo(logoIv: ImageView) {}

  override fun pageIndicator(container: ViewGroup): View? {
    // 生成页面指示器
    val indicator = ImageView(container.context)
    // Size and margins are raw pixels, not dp, so the dot's physical size changes with screen
    // density.
    val layoutParams = LinearLayout.LayoutParams(20, 20)
    val verticalMargin = 11
    val horizontalMargin = 11
    layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
    indicator.layoutParams = layoutParams
    indicator.scaleType = ImageView.ScaleType.MATRIX
    indicator.setBackgroundResource(R_2.drawable.gnet_emoji_page_indicator_bg)
    return indicator
  }

  override fun getItemOffsets(view: View, spanCount: Int, position: Int): Rect? {
    val borders = getSpacing(view)
    val horizontalSpacing = borders[0]
    val verticalSpacing = borders[1]
    // With spanCount 7 and spacing 14, column 0 gets left 0 and right 12, column 1 gets left 2 and
    // right 10, and column 6 gets left 12 and right 0, so every gap between neighbours adds up to
    // 14 and the outer edges get none.
    val column = position % spanCount
    val outRect = Rect()
    outRect.left = column * horizontalSpacing / spanCount
    outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
    // Only the first row gets top spacing, and every row gets bottom spacing, so rows are not
    // spaced twice.
    if (position < spanCount) { // top edge
      outRect.top = verticalSpacing
    }
    outRect.bottom = verticalSpacing // item bottom
    return outRect
  }

  open fun getSpacing(view: View): IntArray {
    // Index 0 is horizontal and index 1 is vertical spacing, and the default of zeros gives no
    // gaps.
    return IntArray(2)
  }

  override fun generatePageInfo(): EmojiPage {
    return EmojiPage(packageId, row, column)
  }
}
