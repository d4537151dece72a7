/*
 * Acts as a LayoutInflater.Factory2 that builds views itself during inflation and then hands each
 * XML attribute of the new view to the appliers. Both onCreateView overloads go through
 * createView2, which calls tryCreateView and then, unless the view is a ViewStub, parseAttrs.
 * Every attribute that an applier accepts is recorded by name with its resource name in a
 * ViewAttrBuilder, and that builder is stored in the shared resolver cache under the view. A null
 * result returns control to the inflater's own creation path.
 */
package com.norvavio.woa.lib.wui.uimode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.uimode.appliers.UiModeAppliers
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import density.AppRuntime

/**
 * The resolver serves two roles: it is the cache given to each applier call, and it is where
 * per-view attribute builders are read and stored.
 */
class UiModeInflateFactory(
    private val resourcesCache: UiModeAttrResolver,
    private val uiModeAppliers: UiModeAppliers
) :
    LayoutInflater.Factory2 {

    private val logTag = "UiModeInflateFactory"

    /**
     * 创建视图并解析其属性（ViewStub 除外）
     * */
    private fun createView2(
        parent: View?, name: String, context: Context, attrs: AttributeSet
    ): View? {
        // A null here means the factory could not build the view, and it is returned unchanged to
        // the inflater.
        val view = tryCreateView(context, name, attrs)

        if (AppRuntime.isDebuggable()) {
            WLog.debug(
                logTag,
                "createView: " + name + ", " + (view == null) + ", " + (view?.id)
            )
        }

        // Null views and ViewStubs get no attribute handling.
        if (view != null && view !is ViewStub) {
            parseAttrs(attrs, view, context)
        }
        return view
    }

    private fun tryCreateView(context: Context, name: String, attrs: AttributeSet): View? {
        var view: View? = null
        /**
         * TextView、ImageView 使用 AppCompat 版本创建；
         * 无包名时依次尝试 android.view.（仅 View）、android.widget.、android.webkit.
         * 创建失败时返回 null
         */
        try {
            when (name) {
                "TextView" -> {
                    view = createTextView(context, attrs)
                }
                "ImageView" -> {
                    view = createImageView(context, attrs)
                }
                else -> {
                    // For a name without a dot, "View" is tried first in android.view., then
                    // android.widget.. For example, "WebView" throws ClassNotFoundException under
                    // android.widget., which is caught, and it is then built as
                    // android.webkit.WebView.
                    view = if (name.indexOf('.') == -1) {
                        var tmpView: View? = null
                        if ("View" == name) {
                            tmpView =
                                LayoutInflater.from(context).createView(name, "android.view.", attrs)
                        }
                        if (tmpView == null) {
                            tmpView = try {
                                LayoutInflater.from(context)
                                    .createView(name, "android.widget.", attrs)
                            } catch (e: ClassNotFoundException) {
                                null
                            }
                        }
                        tmpView ?: LayoutInflater.from(context)
                            .createView(name, "android.webkit.", attrs)
                    } else {
                        // A dotted name is already a full class name, so no prefix is added.
                        LayoutInflater.from(context).createView(name, null, attrs)
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Any exception from these attempts, including a failed android.webkit. lookup, leaves
        // view null.
        return view
    }

    private fun createImageView(context: Context, attrs: AttributeSet): AppCompatImageView {
        return AppCompatImageView(context, attrs)
    }

    private fun createTextView(context: Context, attrs: AttributeSet): AppCompatTextView {
        return AppCompatTextView(context, attrs)
    }

    /**
     * 处理dark模式属性值
     * */
    private fun parseAttrs(attrs: AttributeSet, view: View, context: Context) {
        val count = attrs.attributeCount
        // An existing builder for this view is reused, so new accepted attributes are added to it
        // instead of replacing it.
        var viewAttrBuilder = resourcesCache.getCacheItem(view)
        if (viewAttrBuilder == null) {
            viewAttrBuilder = ViewAttrBuilder()
        }
        for (i in 0 until count) {
            val attrName = attrs.getAttributeName(i)
            // This is -1 when the attribute is a literal value, such as a hard-coded colour,
            // rather than a resource reference.
            val resourceId = attrs.getAttributeResourceValue(i, -1)

            val attrValue = attrs.getAttributeValue(i)

            val applyResult = uiModeAppliers.applyAttribute(
                view = view,
                attrName = attrName,
                attrValue = attrValue,
                attrResValue = resourceId,
                cache = resourcesCache
            )
            // Only attributes that an applier reports as handled are recorded.
            if (applyResult) {
                val resourceName =
                    UiModeAttrResolver.getResourceName2(view.context, resourceId)
                viewAttrBuilder.putAttr(attrName, resourceName)
                if (AppRuntime.isDebuggable()) {
                    WLog.debug(
                        logTag,
                        "  - parseAttrs:" + view.id + ", " + attrName + ", " + resourceId + ", " + attrValue + ", " + resourceName
                    )
                }
            }
        }
        // A builder with no accepted attributes is not cached.
        if (viewAttrBuilder.hasAttrs()) {
            resourcesCache.putCacheItem(view, viewAttrBuilder)
        }
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? = createView2(parent, name, context, attrs)

    /**
     * This overload has no parent, so null is passed on.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        createView2(null, name, context, attrs)

}
