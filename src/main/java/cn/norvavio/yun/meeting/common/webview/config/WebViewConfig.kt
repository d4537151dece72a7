/*
 * Holds the options a WebView is to be set up with, as an immutable data class whose constructor
 * gives every option a default, plus a Builder that collects the same options through chained
 * setters. Builder keeps its own private copy of each default, and build() passes every one of
 * them by name to the constructor, so Builder().build() equals WebViewConfig() only while both
 * sets of defaults agree. Nothing here applies the values to a WebView or checks their ranges;
 * integers and strings go through exactly as given.
 */
package cn.norvavio.yun.meeting.common.webview.config

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient

/**
 * WebView配置类
 * 封装WebView的各种设置选项
 */
data class WebViewConfig @JvmOverloads constructor(
    /**
     * 是否支持JavaScript，默认为true
     */
    val enableJavaScript: Boolean = true,

    /**
     * 是否支持DOM存储，默认为true
     */
    val enableDomStorage: Boolean = true,

    /**
     * 是否支持缓存，默认为true
     */
    val enableCache: Boolean = true,

    /**
     * 缓存模式，默认为LOAD_DEFAULT
     * @see WebSettings.LOAD_DEFAULT
     */
    val cacheMode: Int = WebSettings.LOAD_DEFAULT,

    /**
     * 是否允许文件访问，默认为true
     */
    val allowFileAccess: Boolean = true,

    /**
     * 是否允许内容访问，默认为true
     */
    val allowContentAccess: Boolean = true,

    /**
     * 自定义UserAgent字符串
     */
    val userAgentString: String? = null,

    /**
     * JavaScript接口映射
     * key为接口名称，value为接口实现对象
     */
    val javaScriptInterfaces: Map<String, Any> = emptyMap(),

    /**
     * WebViewClient实现
     */
    val webViewClient: WebViewClient? = null,

    /**
     * WebChromeClient实现
     */
    val webChromeClient: WebChromeClient? = null,

    /**
     * 初始缩放比例，默认为100
     */
    val initialScale: Int = 100,

    /**
     * 是否支持内置缩放控件，默认为false
     */
    val builtInZoomControls: Boolean = false,

    /**
     * 是否显示缩放控件，默认为false
     */
    val displayZoomControls: Boolean = false,

    /**
     * 是否支持 WebView 对 Cookie 进行管理，默认为 true
     */
    val enableCookies: Boolean = true,

    /**
     * 是否禁止加载网络图片，默认为false
     */
    val blockNetworkImage: Boolean = false,

    /**
     * 是否禁止加载网络资源，默认为false
     */
    val blockNetworkLoads: Boolean = false,

    /**
     * 是否允许保存表单数据，默认为true
     */
    val saveFormData: Boolean = true,

    /**
     * 文本缩放百分比，默认为100
     */
    val textZoom: Int = 100,

    /**
     * 是否支持自动适应总显示比例的比例。 默认为true
     */
    val loadWithOverviewMode: Boolean = true,

    /**
     * 是否使用更宽的视口比例，默认为true
     */
    val useWideViewPort: Boolean = true,

    /**
     * 是否支持多窗口，默认为false
     */
    val supportMultipleWindows: Boolean = false,

    /**
     * 是否允许通过JavaScript自动打开窗口，默认为false
     */
    val javaScriptCanOpenWindowsAutomatically: Boolean = false,

    /**
     * 默认字体大小，默认为16
     */
    val defaultFontSize: Int = 16,

    /**
     * 最小字体大小，默认为8
     */
    val minimumFontSize: Int = 8,

    /**
     * 默认文本编码，默认为"UTF-8"
     */
    val defaultTextEncodingName: String = "UTF-8",

    /**
     * 是否允许Geolocation API，默认为false
     */
    val geolocationEnabled: Boolean = false,

    /**
     * 应用缓存目录路径
     */
    val appCachePath: String = "",

    /**
     * 是否启用应用缓存，默认为false
     */
    val appCacheEnabled: Boolean = false,

    /**
     * 是否启用数据库存储API，默认为false
     */
    val databaseEnabled: Boolean = false,

    /**
     * 混合内容模式，默认为MIXED_CONTENT_NEVER_ALLOW
     * @see WebSettings.MIXED_CONTENT_NEVER_ALLOW
     * @see WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
     * @see WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
     */
    val mixedContentMode: Int = WebSettings.MIXED_CONTENT_NEVER_ALLOW,

    /**
     * WebView是否可以获取焦点，默认为true
     */
    val isFocusable: Boolean = true
) {
    class Builder {
        /**
         * Each initial value below repeats the constructor default for the same property; change
         * both together or a built config will differ from one made with the constructor.
         */
        private var enableJavaScript: Boolean = true
        private var enableDomStorage: Boolean = true
        private var enableCache: Boolean = true
        private var cacheMode: Int = WebSettings.LOAD_DEFAULT
        private var allowFileAccess: Boolean = true
        private var allowContentAccess: Boolean = true
        private var userAgentString: String? = null
        /**
         * A val map that only grows: entries can be added or replaced, but no method removes one.
         */
        private val javaScriptInterfaces: MutableMap<String, Any> = mutableMapOf()
        private var webViewClient: WebViewClient? = null
        private var webChromeClient: WebChromeClient? = null
        private var initialScale: Int = 100
        /**
         * Declared in a different order from the constructor parameters, which is harmless because
         * build() passes every value by name.
         */
        private var enableCookies: Boolean = true
        private var builtInZoomControls: Boolean = false
        private var displayZoomControls: Boolean = false
        private var blockNetworkImage: Boolean = false
        private var blockNetworkLoads: Boolean = false
        private var saveFormData: Boolean = true
        private var textZoom: Int = 100
        private var loadWithOverviewMode: Boolean = true
        private var useWideViewPort: Boolean = true
        private var supportMultipleWindows: Boolean = false
        private var javaScriptCanOpenWindowsAutomatically: Boolean = false
        private var defaultFontSize: Int = 16
        private var minimumFontSize: Int = 8
        private var defaultTextEncodingName: String = "UTF-8"
        private var geolocationEnabled: Boolean = false
        private var appCachePath: String = ""
        private var appCacheEnabled: Boolean = false
        private var databaseEnabled: Boolean = false
        private var mixedContentMode: Int = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        /**
         * Backs setFocusable, whose name drops the is prefix.
         */
        private var isFocusable: Boolean = true

        /**
         * Every setter stores its argument unchecked and returns this same Builder through apply,
         * so calls chain, for example Builder().setTextZoom(120).build().
         */
        fun setEnableJavaScript(enable: Boolean) = apply { enableJavaScript = enable }

        fun setEnableDomStorage(enable: Boolean) = apply { enableDomStorage = enable }

        fun setEnableCookies(enable: Boolean) = apply { enableCookies = enable }

        fun setEnableCache(enable: Boolean) = apply { enableCache = enable }

        /**
         * Takes any Int; it is not checked against the WebSettings cache mode constants.
         */
        fun setCacheMode(mode: Int) = apply { cacheMode = mode }

        fun setAllowFileAccess(allow: Boolean) = apply { allowFileAccess = allow }

        fun setAllowContentAccess(allow: Boolean) = apply { allowContentAccess = allow }

        /**
         * Passing null clears a user agent set earlier, back to the default null.
         */
        fun setUserAgentString(ua: String?) = apply { userAgentString = ua }

        /**
         * A second call with the same name replaces the earlier object, since the map keeps one
         * value per key.
         */
        fun addJavaScriptInterface(name: String, obj: Any) =
            apply { javaScriptInterfaces[name] = obj }

        /**
         * Null is accepted and returns the builder to the unset state, as does null for
         * setWebChromeClient.
         */
        fun setWebViewClient(client: WebViewClient?) = apply { webViewClient = client }

        fun setWebChromeClient(client: WebChromeClient?) = apply { webChromeClient = client }

        /**
         * No range check; zero or a negative value reaches the config unchanged.
         */
        fun setInitialScale(scale: Int) = apply { initialScale = scale }

        fun setBuiltInZoomControls(enable: Boolean) = apply { builtInZoomControls = enable }

        fun setDisplayZoomControls(enable: Boolean) = apply { displayZoomControls = enable }

        fun setBlockNetworkImage(block: Boolean) = apply { blockNetworkImage = block }

        fun setBlockNetworkLoads(block: Boolean) = apply { blockNetworkLoads = block }

        fun setSaveFormData(save: Boolean) = apply { saveFormData = save }

        /**
         * Stored as a percentage without a range check, so 150 is kept as 150 and 0 as 0.
         */
        fun setTextZoom(zoom: Int) = apply { textZoom = zoom }

        fun setLoadWithOverviewMode(enable: Boolean) = apply { loadWithOverviewMode = enable }

        fun setUseWideViewPort(enable: Boolean) = apply { useWideViewPort = enable }

        /**
         * Stored apart from setJavaScriptCanOpenWindowsAutomatically; setting one flag does not
         * change the other.
         */
        fun setSupportMultipleWindows(enable: Boolean) = apply { supportMultipleWindows = enable }

        fun setJavaScriptCanOpenWindowsAutomatically(enable: Boolean) =
            apply { javaScriptCanOpenWindowsAutomatically = enable }

        /**
         * Neither this nor setMinimumFontSize checks that the minimum stays at or below the
         * default size; with the defaults 16 and 8 it does.
         */
        fun setDefaultFontSize(size: Int) = apply { defaultFontSize = size }

        fun setMinimumFontSize(size: Int) = apply { minimumFontSize = size }

        /**
         * Any string is kept; nothing checks that it names a known charset.
         */
        fun setDefaultTextEncodingName(encoding: String) =
            apply { defaultTextEncodingName = encoding }

        fun setGeolocationEnabled(enable: Boolean) = apply { geolocationEnabled = enable }

        fun setAppCachePath(path: String) = apply { appCachePath = path }

        /**
         * Stored apart from appCachePath; enabling one does not set the other.
         */
        fun setAppCacheEnabled(enable: Boolean) = apply { appCacheEnabled = enable }

        fun setDatabaseEnabled(enable: Boolean) = apply { databaseEnabled = enable }

        /**
         * Not checked against the WebSettings mixed-content constants. The default here is
         * MIXED_CONTENT_NEVER_ALLOW, the same as the constructor default.
         */
        fun setMixedContentMode(mode: Int) = apply { mixedContentMode = mode }

        /**
         * Sets the isFocusable property; its default true matches the constructor.
         */
        fun setFocusable(focusable: Boolean) = apply { isFocusable = focusable }

        /**
         * Can be called more than once, and each call makes a new config from the current values.
         * Booleans, numbers and strings are fixed at that moment, but javaScriptInterfaces is
         * handed over as this builder's own map, not a copy, so interfaces added after build()
         * also appear in configs built earlier.
         */
        fun build(): WebViewConfig = WebViewConfig(
            enableJavaScript = enableJavaScript,
            enableDomStorage = enableDomStorage,
            enableCache = enableCache,
            cacheMode = cacheMode,
            allowFileAccess = allowFileAccess,
            allowContentAccess = allowContentAccess,
            userAgentString = userAgentString,
            javaScriptInterfaces = javaScriptInterfaces,
            webViewClient = webViewClient,
            webChromeClient = webChromeClient,
            initialScale = initialScale,
            builtInZoomControls = builtInZoomControls,
            displayZoomControls = displayZoomControls,
            enableCookies = enableCookies,
            blockNetworkImage = blockNetworkImage,
            blockNetworkLoads = blockNetworkLoads,
            saveFormData = saveFormData,
            textZoom = textZoom,
            loadWithOverviewMode = loadWithOverviewMode,
            useWideViewPort = useWideViewPort,
            supportMultipleWindows = supportMultipleWindows,
            javaScriptCanOpenWindowsAutomatically = javaScriptCanOpenWindowsAutomatically,
            defaultFontSize = defaultFontSize,
            minimumFontSize = minimumFontSize,
            defaultTextEncodingName = defaultTextEncodingName,
            geolocationEnabled = geolocationEnabled,
            appCachePath = appCachePath,
            appCacheEnabled = appCacheEnabled,
            databaseEnabled = databaseEnabled,
            mixedContentMode = mixedContentMode,
            isFocusable = isFocusable
        )
    }
}
