/*
 * Creates Retrofit service proxies per service class and caches them in a memory cache. A class's
 * base URL is read from DataStore under its canonical name, falls back to the @BaseUrl annotation,
 * and is normalized. getService returns a cached proxy or calls create, which resolves the base
 * URL, registers @BindUrls addresses in urlMap, and builds Retrofit from the given config or
 * GnetTool's default. addBaseUrl and refreshAllInstance evict cached proxies so the next
 * getService builds a fresh one.
 */
package com.cydelix.sdk.linkjoin

import com.sellelor.common.mvvm.GnetTool
import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.annotation.BindUrls
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.MemoryCache
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Retrofit 服务工厂，按服务类创建并缓存 Retrofit 服务。
 *
 * baseUrl 可通过 [addBaseUrl] 设置，或通过 @BaseUrl 注解指定；
 * 其他地址通过 @BindUrls 注解声明。
 *
 * @see BindUrls
 */
object RetrofitFactory {
    val urlMap = HashMap<String, HttpUrl>()
    @Volatile
    var mMemoryCache: MemoryCache = MemoryCache()
    /**
     * Names cached through getService; refreshAllInstance evicts exactly these.
     */
    var mListCacheKey: MutableList<String> = ArrayList()

    /**
     * 获取baseUrl
     */
    private fun <T> getBaseUrl(serviceClass: Class<T>): String? {
        return DataStore.get(serviceClass.canonicalName) as String?
    }

    /**
     * 处理BaseUrl字符串
     * 1. 去掉左右空格
     * 2. http/https 地址末尾没有 "/" 时补上 "/"
     *
     */
    private fun normalizeBaseUrl(raw: String): String {
        var rawUrl = raw.trim()
        if ((rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) && !rawUrl.endsWith("/")) {
            rawUrl = "$rawUrl/"
        }

        return rawUrl

    }

    /**
     * 准备BaseUrl,为了支持不同类使用不同的baseUrl,所以将baseUrl用Class做了区分
     * 存储baseUrl关键字为： serviceClass.getCanonicalName()
     * 优先级：（用DataStore存取的baseUrl） > （@BaseUrl注解的baseUrl）
     *
     * @param clz 相关的服务类
     * @return Retrofit服务地址
     */
    private fun <T> prepareBaseUrl(clz: Class<T>): String {
        var baseUrl = getBaseUrl(clz)

        val baseUrlAnnotation = clz.getAnnotation(BaseUrl::class.java)
        val value = baseUrlAnnotation?.value

        // A stored but empty string counts as absent, so the annotation value is used; with
        // neither source, creation fails with IllegalArgumentException.
        if (baseUrl.isNullOrEmpty()) {
            if (value == null) {
                throw IllegalArgumentException("${clz.canonicalName} base url is null")
            } else {
                baseUrl = value
            }
        }

        // Non-null here because either the stored value was non-empty or it was replaced by the
        // annotation value.
        return normalizeBaseUrl(baseUrl!!)
    }

    /**
     * 解析被 BindUrls 标注的地址，非空地址解析后存入 urlMap
     *
     * @param clz 服务类
     */
    private fun <T> prepareOtherUrls(clz: Class<T>) {
        // 获取其他baseUrl
        val urlBindAnnotation = clz.getAnnotation(BindUrls::class.java)
        if (urlBindAnnotation != null) {
            val url = urlBindAnnotation.values
            if (url != null) {
                val keys = ArrayList<String>()

                for (s in url) {
                    // Empty entries are skipped; toHttpUrl throws IllegalArgumentException for any
                    // remaining string that is not a valid http/https URL.
                    if (s.isNotEmpty()) {
                        keys.add(s)
                    }
                }

                for (key in keys) {
                    urlMap[key] = key.toHttpUrl()
                }
            }
        }
    }

    /**
     * 移除baseUrl
     *
     * @param serviceClass 相关的服务类
     */
    private fun <T> removeBaseUrl(serviceClass: Class<T>) {
        val key: String? = serviceClass.canonicalName
        // canonicalName is null for anonymous or local classes, and then this throws
        // NullPointerException.
        removeBaseUrl(key!!)
    }

    /**
     * 往 [DataStore] 添加服务类对应的 baseUrl
     *
     * @param serviceClass 相关服务类
     * @param baseUrl 相应服务器的baseUrl
     */
    @Synchronized
    fun <T> addBaseUrl(serviceClass: Class<T>, baseUrl: String) {
        val key: String = serviceClass.canonicalName!!
        val normalUrl = normalizeBaseUrl(baseUrl)
        // Only a changed normalized URL clears the old DataStore entry and the cached proxy, so
        // re-adding the same address keeps the existing proxy.
        if (getBaseUrl(serviceClass) != normalUrl) {
            removeBaseUrl(serviceClass)
            DataStore.put(key, normalUrl)
        }

    }

    private fun removeBaseUrl(cacheKey: String) {
        DataStore.delete(cacheKey)
        mMemoryCache.remove(cacheKey)
        mListCacheKey.remove(cacheKey)
    }

    /**
     * 创建 Retrofit 服务
     *
     * @param clz 相关的服务类
     * @param retrofitConfig Retrofit 配置类
     * @return 服务
     */
    @Synchronized
    fun <T> create(
        clz: Class<T>,
        retrofitConfig: BaseRetrofitConfig? = null
    ): T {

        val baseUrl = prepareBaseUrl(clz)
        LogUtil.i("RetrofitFactory", "create(${clz.canonicalName}): [ $baseUrl ]")
        prepareOtherUrls(clz)

        // A caller-supplied config takes precedence over the shared GnetTool config.
        val retrofit = retrofitConfig?.initRetrofit(baseUrl) ?: GnetTool.retrofitConfig.initRetrofit(baseUrl)
        val key = clz.javaClass.canonicalName

        mMemoryCache.put(key, retrofit.create(clz))
        return mMemoryCache.get(key) as T
    }


    /**
     * 获取服务实例，已缓存时直接返回缓存
     */

    @Synchronized
    fun <T> getService(
        serviceClass: Class<T>,
        retrofitConfig: BaseRetrofitConfig? = null
    ): T {

        val canonicalName: String = serviceClass.canonicalName!!
        val result: T
        // On a miss the new proxy is stored and tracked for refreshAllInstance; on a hit the
        // cached proxy is returned without rereading the base URL.
        if (!mMemoryCache.contains(canonicalName)) {
            val retrofitInstance =

                create(serviceClass, retrofitConfig)
            mMemoryCache.put(canonicalName, retrofitInstance)
            if (!mListCacheKey.contains(canonicalName)) {
                mListCacheKey.add(canonicalName)
            }
            result = retrofitInstance
        } else {
            result = mMemoryCache.get(canonicalName) as T

        }
        return result
    }

    /**
     * 清除所有缓存instance
     */
    @Synchronized
    fun refreshAllInstance() {
        // 遍历副本，逐个移除缓存实例，保留已存储的 baseUrl
        for (canonicalName in ArrayList(mListCacheKey)) {
            mMemoryCache.remove(canonicalName)
        }

        mListCacheKey.clear()
    }


}
