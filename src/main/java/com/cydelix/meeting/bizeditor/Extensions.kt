/*
 * Top-level helpers for tinting and dimming views, alpha arithmetic, search-term highlighting, a
 * connectivity check, view snapshots and replacing role names in text. The role-name replacements
 * apply only when LanguageSettingUtil reports simplified Chinese and BizService reports the
 * template as enabled; the names themselves come from BizService. setGray and restoreOriginalAlpha
 * share the weak originalAlphas map, so a restore changes a view only if setGray saved an alpha
 * for it first.
 */
package com.cydelix.meeting.bizeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.data.ProductTerms
import com.cydelix.tangmeeting.util.LanguageSettingUtil

import java.util.Locale
import java.util.WeakHashMap

/**
 * Alpha saved by setGray, keyed weakly by the view itself. An entry stays until restoreOriginalAlpha
 * reads it back and removes it, or until the view is garbage collected.
 */
private val originalAlphas: MutableMap<View, Float> = WeakHashMap()

/**
 * 给ImageView应用tint
 */
fun applyTint(imageView: ImageView, colorRes: Int, context: Context) {
    val tintColor = ContextCompat.getColor(context, colorRes)
    // mutate() gives this ImageView its own drawable state, so the tint does not spread to other
    // views that share the same drawable resource; the ImageView must already have a drawable, or
    // this throws.
    val drawable = imageView.drawable.mutate()
    DrawableCompat.setTint(drawable, tintColor)
    // SRC_IN keeps the drawable's shape (its alpha) and replaces all of its colors with the tint.
    DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN)
    imageView.setImageDrawable(drawable)
}

/**
 * 给多个ImageView应用tint
 */
fun applyTintToMultiple(imageViews: List<ImageView>, colorRes: Int, context: Context) {
    imageViews.forEach { imageView ->
        applyTint(imageView, colorRes, context)
    }
}

private fun capitalize(words: String): String {
    return if (words.isNotEmpty()) {
        // Only the first character is uppercased, using the default locale, so "meeting" becomes
        // "Meeting"; an empty string is returned unchanged.
        words.substring(0, 1).uppercase(Locale.getDefault()) + words.substring(1)
    } else {
        words
    }
}

fun changeViewTransparency(alpha: Float, vararg views: View?) {
    // For example, alpha 0.5 gives 127, so the color is translucent white 0x7FFFFFFF.
    val alphaValue = (alpha * 255).toInt()
    val color = Color.argb(alphaValue, 255, 255, 255)
    views.forEach { view ->
        // 如果是 ImageView 类型，使用 colorFilter
        if (view is ImageView) {
            // SRC_IN replaces the image's colors with that translucent white; a null entry fails
            // the ImageView check and is then skipped by the safe call below.
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        } else {
            view?.setBackgroundColor(color)
        }
    }
}

/**
 * 产品术语自定义当前未启用，始终返回原始文案
 */
private fun ensureProductTermsOpen(orgText: String, isOpened: (ProductTerms) -> String): String {
    return orgText
}

fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
    // The alpha is clamped to 0..255 and the base color's own alpha byte is masked off, so 0.5
    // with 0xFF336699 gives 0x7F336699.
    val alphaInt = (alpha * 255).toInt().coerceAtMost(255).coerceAtLeast(0)
    return (alphaInt shl 24) + (baseColor and 0x00FFFFFF)
}

/**
 * 搜索结果高亮
 */
fun highlightSearchResult(text: String, searchKeyword: String): SpannableStringBuilder {
    // The match ignores case, and only the first occurrence gets highlighted.
    val index = text.lowercase(Locale.getDefault()).indexOf(searchKeyword.lowercase(Locale.getDefault()))
    if (index == -1) return SpannableStringBuilder(text)

    val spannable = SpannableStringBuilder(text)
    val endIndex = index + searchKeyword.length
    spannable.setSpan(ForegroundColorSpan(Color.parseColor("#4F8BFF")), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

/**
 * 是否简体中文
 */
private fun isChineseLang(): Boolean {
    // Reads the app-wide context, so the result does not depend on which screen asks.
    val languageUtil = LanguageSettingUtil.getInstance(TangSdkApp.appContext)
    return languageUtil.isSimpleChinese
}

fun isNetworkConnected(context: Context): Boolean {
    val conMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and above, the result is true only when the active network uses a Wi-Fi, cellular
    // or Ethernet transport; any other transport, or no active network, gives false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = conMgr.activeNetwork
        if (network != null) {
            val nwm = conMgr.getNetworkCapabilities(network)
            if (nwm != null) {
                if (nwm.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (nwm.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                } else if (nwm.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        }
    } else {
        // Fallback for versions below API 23, which uses the connected state of the active network
        // info.
        @Suppress("DEPRECATION") val activeNetwork = conMgr.activeNetworkInfo
        if (activeNetwork != null && activeNetwork.isConnected) {
            return true
        }
    }
    return false
}

/**
 * 是否为模板模式
 */
private val isTemplateEnabled: Boolean get() = BizService.isEnabled()

/**
 * 替换“联席主持人”为模板中配置的角色名
 */
fun String.replaceCoHostRoleName(): String {
    var text = this
    if (!isChineseLang()) return text // 中文场景
    if (isTemplateEnabled) { // s模板
        // If no co-host name is configured, the text is returned unchanged.
        val replace = BizService.jointHostRoleName ?: return text
        // This replaces every occurrence; it has to run before replaceHostRoleName, because "主持人"
        // is contained in "联席主持人".
        text = text.replace("联席主持人", replace)
    }
    return text
}

/**
 * 替换“主持人”为模板中配置的角色名
 */
fun String.replaceHostRoleName(): String {
    var text = this
    if (!isChineseLang()) return text // 中文场景
    if (isTemplateEnabled) { // s模板
        val replace = BizService.hostRoleName ?: return text
        // For example, with host name "讲师", "主持人已离开" becomes "讲师已离开", but "联席主持人" would become
        // "联席讲师", which is why the co-host replacement must come first.
        text = text.replace("主持人", replace)
    }
    return text
}

/**
 * 当前不做替换，直接返回原文
 */
fun String.replaceHostRoleNameIfNeeded(): String {
    return this
}

/**
 * 当前不做替换，直接返回原文
 */
fun String.replaceJointHostRoleNameIfNeeded(): String {
    return this
}

/**
 * 替换“meeting”为产品术语中配置的名称
 */
fun String.replaceProductNameWhenExitMeetingIfNeeded(useCamelCase: Boolean = false): String {
    return ensureProductTermsOpen(this) { productTerms ->
        productTerms.exitMeeting?.let { exitMeeting ->
            val isOpen = exitMeeting.isOpen
            if (isOpen != null && isOpen == 1) {
                if (isChineseLang()) {
                    val name = exitMeeting.name ?: ""
                    return@ensureProductTermsOpen replace("会议", name).replace("直播", name)
                }
                val nameEn = exitMeeting.name_en ?: ""
                return@ensureProductTermsOpen if (useCamelCase) {
                    replace("Meeting", nameEn.capitalize()).replace("Live", nameEn.capitalize())
                } else {
                    replace("meeting", nameEn).replace("live", nameEn)
                }
            }
        }
        return@ensureProductTermsOpen this
    }
}

fun restoreOriginalAlpha(vararg views: View) {
    views.forEach { view ->
        originalAlphas[view]?.let { originalAlpha ->
            view.alpha = originalAlpha
            // Removing the entry lets a later setGray save a fresh original alpha.
            originalAlphas.remove(view)
        }
    }
}

/**
 * Because the vararg follows a default parameter, callers must pass views by name to keep the
 * default 0.5.
 */
fun setGray(grayLevel: Float = 0.5f, vararg views: View) {
    views.forEach { view ->
        originalAlphas.getOrPut(view) { view.alpha }
        view.alpha = grayLevel
    }
}

/**
 * The snapshot uses the view's current size; a view not yet laid out has width or height 0, and
 * createBitmap then throws IllegalArgumentException.
 */
fun takeScreenshot(screen: View): Bitmap {
    val width = screen.width
    val height = screen.height

    // 创建一个与View大小相同的位图（Bitmap）
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    // 创建一个Canvas并将Bitmap设置为它的绘制表面
    val canvas = Canvas(bitmap)

    // 将View内容绘制到Canvas上
    screen.draw(canvas)

    return bitmap
}
