/*
 * Creates and caches Retrofit service instances, keyed by the interface's canonical name. A
 * service's base URL comes from persisted storage first and falls back to its @BaseUrl annotation.
 * That URL is normalized before a Retrofit is built from the given config or from the shared
 * GnetTool config. addBaseUrl evicts a service when its persisted URL changes. Public methods lock
 * this object, so create, when called from getService, reenters the same lock.
 */
package com.sellelor.common.mvvm.http

import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.GnetTool
import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.annotation.BindUrls
import com.sellelor.common.utils.LogUtil
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * 根据Retrofit Service接口的Class获取Retrofit Service实例
 * 如果要自定义Retrofit配置，仅需先实现[RetrofitConfig]，然后再入create方法传入即可
 */
object RetrofitFactory {

    val urlMap = hashMapOf<String, HttpUrl>()
    @Volatile
    var mMemoryCache: MemoryCache = MemoryCache()
    /**
     * Holds only keys cached through getService; a service built by a direct create call is not
     * listed here and survives refreshAllInstance.
     */
    var mListCacheKey: MutableList<String> = ArrayList()

    private fun <T> getBaseUrl(serviceClass: Class<T>): String? {
        return PersistUtil.getInstance().getString(serviceClass.canonicalName)
    }

    private fun normalizeBaseUrl(raw: String): String {
        val u = raw.trim()
        return when {
            (u.startsWith("http://") || u.startsWith("https://")) && !u.endsWith("/") -> "$u/"
            else -> u
        }
    }
    private fun <T> prepareBaseUrl(clz: Class<T>): String {
        var baseUrl = getBaseUrl(clz)
        val baseUrlValue = clz.getAnnotation(BaseUrl::class.java)?.value
        // An empty persisted value counts as absent; if the annotation is missing too,
        // requireNotNull throws IllegalArgumentException.
        if (baseUrl.isNullOrEmpty()) {
            requireNotNull(baseUrlValue) { "${clz.canonicalName} base url is null" }
            baseUrl = baseUrlValue
        }
        return normalizeBaseUrl(baseUrl)
    }

    private fun <T> prepareOtherUrls(clz: Class<T>) {
        clz.getAnnotation(BindUrls::class.java)?.values?.toList()?.let { annotationValues ->
            (annotationValues.filter { it.isNotEmpty() })
                .also { list ->
                    list.forEach {
                        // toHttpUrl throws on a malformed value; entries from all services
                        // accumulate in this map, and an equal string overwrites the earlier
                        // entry.
                        urlMap[it] = it.toHttpUrl()
                    }
                }
        }
    }

    /**
     * 移除 url 及 url 对应的实例
     */
    private fun <T> removeBaseUrl(serviceClass: Class<T>) {
        val cacheKey: String? = serviceClass.canonicalName!!
        removeBaseUrl(cacheKey)
    }

    /**
     * 设置 serviceClass 对应的 url，url 变化时移除旧的 url 及实例
     */
    @Synchronized
    fun <T> addBaseUrl(serviceClass: Class<T>, baseUrl: String) {
        val cacheKey = serviceClass.canonicalName!!
        val target = normalizeBaseUrl(baseUrl)
        // Because the normalized value is compared, setting the same URL again keeps the cached
        // service.
        if (PersistUtil.getInstance().getString(cacheKey) != target) {
            removeBaseUrl(serviceClass)
            PersistUtil.getInstance().putString(cacheKey, target)
        }
    }

    @Synchronized
    fun <T> create(
        clz: Class<T>,
        retrofitConfig: BaseRetrofitConfig? = null,
    ): T {
        val baseUrl = prepareBaseUrl(clz)
        LogUtil.i(
            "RetrofitFactory", "create(${clz.canonicalName}): [ $baseUrl ]"
        )
        prepareOtherUrls(clz)
        // Each call builds a new Retrofit and service, replacing any cached entry under the same
        // key.
        val retrofit =
            retrofitConfig?.initRetrofit(baseUrl) ?: GnetTool.retrofitConfig.initRetrofit(baseUrl)
        val key = clz.canonicalName
        mMemoryCache.put(
            key, retrofit.create(clz)
        )
        return mMemoryCache.get(key) as T
    }

    @Synchronized
    fun <T> getService(serviceClass: Class<T>, retrofitConfig: BaseRetrofitConfig? = null): T {
        val cacheKey: String = serviceClass.canonicalName!!
        val service: Any?
        if (cacheKey !in mMemoryCache) {
            service = create(serviceClass, retrofitConfig)
            mMemoryCache.put(cacheKey, service)
            if (cacheKey !in mListCacheKey) {
                mListCacheKey.add(cacheKey)
            }
        } else {
            // On a cache hit retrofitConfig is ignored.
            service = mMemoryCache.get(cacheKey)
        }
        return service as T
    }

    @Synchronized
    fun refreshAllInstance() {
        // Persisted URLs are kept, so the next getService resolves them again and rebuilds the
        // service.
        mListCacheKey.forEach(mMemoryCache::remove)
        mListCacheKey.clear()
    }


    private fun removeBaseUrl(cacheKey: String?) {
        // Once the stored URL is removed, prepareBaseUrl falls back to the @BaseUrl annotation.
        PersistUtil.getInstance().removeKeyAndValue(cacheKey)
        mMemoryCache.remove(cacheKey)
        mListCacheKey.remove(cacheKey)
    }
}
