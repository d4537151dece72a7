package com.sellelor.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellelor.common.widget.view.JustifyTextView
import com.sellelor.common.widget.view.SwitchButton
import com.sellelor.common.widget.view.VerticalTextView
import java.util.Locale

/**
 * RTL (Right-To-Left) 布局支持工具类
 *
 * 通过设置 Activity 的 View 树的 LayoutDirection，使阿拉伯语等 RTL 语言
 * 下界面元素（包括非 ConstraintLayout 的容器如 LinearLayout、FrameLayout 等）
 * 都跟随语言环境自动左右翻转。
 *
 * 同时提供 RTL 测试能力：通过 SharedPreferences 存储强制 RTL 标志，
 * 在语言未切换为阿拉伯语时也能验证 RTL 布局效果。
 */
object RtlHelper {

    /**
     * Stored in the default SharedPreferences. It only ever forces RTL and never forces LTR.
     */
    const val SP_RTL_TEST_KEY = "rtl_test_enabled"
    private val RTL_LOCALE: Locale = Locale.forLanguageTag("ar")

    /**
     * 获取配置中的当前 Locale
     */
    private fun getCurrentLocale(config: Configuration): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first entry is the primary locale.
            config.locales[0]
        } else {
            @Suppress("DEPRECATION")
            config.locale
        }
    }

    /**
     * 判断当前语言环境是否为 RTL 方向
     *
     * 同时检查：
     * 1. In-app RTL 测试模式（SharedPreferences 开关）
     * 2. 系统配置的布局方向
     */
    @JvmStatic
    fun isRtl(context: Context): Boolean {
        // The test flag wins over the system direction.
        if (isRtlTestEnabled(context)) {
            return true
        }
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * 是否启用了 RTL 测试模式
     */
    @JvmStatic
    fun isRtlTestEnabled(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(SP_RTL_TEST_KEY, false)
    }

    /**
     * 设置 RTL 测试模式开关。
     */
    @JvmStatic
    fun setRtlTestEnabled(context: Context, enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(SP_RTL_TEST_KEY, enabled)
            .commit()
    }

    /**
     * 重新将当前 RTL 覆盖状态应用到 Activity/Application 配置。
     */
    @JvmStatic
    fun reapplyLayoutDirection(context: Context) {
        // Only the test flag is read. When it is off, direction comes from each configuration's
        // own locale, which undoes an earlier forced RTL.
        val isRtl = isRtlTestEnabled(context)
        val appContext = context.applicationContext
        // A linked set drops the duplicate when the context is already the application context, so
        // each configuration is updated once.
        val contexts = linkedSetOf(context, appContext)
        for (ctx in contexts) {
            val config = ctx.resources.configuration
            applyLayoutDirection(config, isRtl)
            @Suppress("DEPRECATION")
            ctx.resources.updateConfiguration(config, ctx.resources.displayMetrics)
        }
    }

    /**
     * 基于传入 Context 的配置创建一个设置了 RTL 方向的新 Context
     */
    @JvmStatic
    fun wrapContext(context: Context): Context {
        // Copied so the passed Context's configuration is not changed.
        val config = Configuration(context.resources.configuration)
        applyLayoutDirection(config, isRtlTestEnabled(context))
        return context.createConfigurationContext(config)
    }

    /**
     * 应用当前 LayoutDirection 到 Activity 及其 View 树。
     */
    @JvmStatic
    fun applyLayoutDirection(activity: Activity) {
        // 更新 Activity 与 Application 的 Resources Configuration
        reapplyLayoutDirection(activity)

        // 设置整个 View 树的 LayoutDirection
        val decorView = activity.window?.decorView
            ?: activity.findViewById<View>(android.R.id.content)
        // The decor view is preferred so window decoration flips as well. If neither view exists,
        // nothing is changed.
        applyLayoutDirectionToViewTree(decorView)
    }

    /**
     * 递归地向 View 树应用当前的 LayoutDirection。
     */
    @JvmStatic
    fun applyLayoutDirectionToViewTree(root: View?) {
        if (root == null) return
        // Each view's own context decides, so a view inflated from a wrapped context follows that
        // context.
        val isRtl = isRtl(root.context)
        root.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        // 自定义控件需要自行刷新布局方向
        if (root is SwitchButton) {
            // SwitchButton does not follow layoutDirection by itself.
            root.refreshLayoutDirection()
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                applyLayoutDirectionToViewTree(root.getChildAt(i))
            }
        }
    }

    // ===================== 文本对齐支持 =====================

    /**
     * 需要在 RTL 环境下保持居中对齐的 View ID 集合。
     */
    private val CENTER_ALIGNED_VIEW_IDS = setOf(
        "tv_cancel",
        "tv_confirm",
        "tv_more",
        "cancel_btn",
        "appbar_title",
        "gnet_classics_title"
    )

    /**
     * 应用文本对齐方向（遍历整个 View 树，对所有 TextView 统一处理）。
     *
     * 对普通 TextView：将 gravity 修改为 start，TextAlignment 设为 VIEW_START。
     * 对居中 ID 列表中的 View 和水平居中的 View：不做修改。
     */
    @JvmStatic
    fun applyTextAlignment(activity: Activity) {
        // Only the content view is walked; decor views such as the action bar are left out.
        val contentView = activity.findViewById<View>(android.R.id.content)
        applyTextAlignmentInViewTree(contentView)
    }

    /**
     * 递归遍历 View 树，将所有 TextView 的对齐方向修改为 start，
     * 但保留居中 ID 列表中的 View 和水平居中的 View 不做修改。
     */
    @JvmStatic
    fun applyTextAlignmentInViewTree(root: View?) {
        if (root == null) return
        // EditText and Button are TextView subclasses, so they are realigned too.
        when (root) {
            is TextView -> {
                applyTextAlignmentToTextView(root)
            }
            is ViewGroup -> {
                for (i in 0 until root.childCount) {
                    applyTextAlignmentInViewTree(root.getChildAt(i))
                }
            }
        }
    }

    /**
     * 判断 TextView 是否应保留居中对齐。
     *
     * 保留条件（满足任一即保留）：
     * 1. 是 JustifyTextView 或 VerticalTextView
     * 2. 水平 gravity 为 CENTER_HORIZONTAL
     * 3. TextAlignment 值为 TEXT_ALIGNMENT_CENTER
     * 4. View ID 在 [CENTER_ALIGNED_VIEW_IDS] 中
     */
    private fun shouldKeepCenterAlignment(textView: TextView): Boolean {
        if (textView is JustifyTextView || textView is VerticalTextView) {
            return true
        }

        // The relative mask keeps START and END bits. CENTER (0x11) masks to 0x01 and is kept, but
        // CENTER_HORIZONTAL|START is not.
        if((textView.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            return true
        }

        if(textView.textAlignment == View.TEXT_ALIGNMENT_CENTER) {
            return true
        }

        val viewId = try {
            // This throws for NO_ID and for ids without a resource entry; such views are treated
            // as unlisted.
            textView.resources.getResourceEntryName(textView.id)
        } catch (_: Throwable) {
            null
        }

        if (viewId == null) {
            return false
        }

        if (CENTER_ALIGNED_VIEW_IDS.contains(viewId)){
            return true
        }

        return false
    }

    /**
     * 将单个 TextView 的对齐方向修改为 start。
     */
    private fun applyTextAlignmentToTextView(textView: TextView) {
        if (shouldKeepCenterAlignment(textView)) {
            return
        }

        // 水平 gravity 改为 start，未设置垂直 gravity 时垂直居中
        textView.gravity = Gravity.START or (textView.gravity and Gravity.VERTICAL_GRAVITY_MASK).let { g ->
            if (g == 0) Gravity.CENTER_VERTICAL else g
        }

        // 设置 TextAlignment 为 VIEW_START
        textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

        val isRtl = isRtl(textView.context)

        // 根据 RTL 状态设置 TextDirection
        textView.textDirection = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
    }

    /**
     * 根据 RTL 状态将布局方向设置到指定 Configuration 中。
     *
     * 使用 setLayoutDirection()，不修改 config.locale，以免改变语言。
     *
     * 注意：Configuration.setLayoutDirection() 是独立于 Locale 的 LayoutDirection API，
     * 不是 View.setLayoutDirection()。前者修改 Resources 配置，后者修改 View 对象。
     *
     * @param config 要修改的 Configuration 对象
     * @param forceRtl 是否强制 RTL
     */
    internal fun applyLayoutDirection(config: Configuration, forceRtl: Boolean) {
        if (forceRtl) {
            // An Arabic locale is used only to derive the direction; config.locale is not changed.
            config.setLayoutDirection(RTL_LOCALE)
        } else {
            config.setLayoutDirection(getCurrentLocale(config))
        }
    }
}
