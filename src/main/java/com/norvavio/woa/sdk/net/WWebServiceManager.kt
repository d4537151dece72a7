/*
 * Builds and caches Retrofit proxies for service interfaces, taking each base URL from the
 * WpsServiceEntry entry of the same name. getOrCreateService checks the per-class cache. On a
 * miss, loadService reads the @WWebService annotation for the name and an optional configurer, and
 * getService resolves the entry and calls createRetrofitService. That method derives a client from
 * the shared OkHttpClient, adds debug and optional encryption interceptors, caches the proxy and
 * records its Retrofit under the service name. When entries change, the syncer callback rewrites
 * each recorded Retrofit's baseUrl by reflection and clears the proxy cache.
 */
package com.norvavio.woa.sdk.net

import com.norvavio.woa.lib.utils.WReflectUtil
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.entry.EncryptionInterceptor as EncryptInterceptor
import com.norvavio.woa.sdk.entry.PrivatizationEncrypt
import com.norvavio.woa.sdk.entry.ServiceCatalog.ServiceEntry
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.full.createInstance
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object WWebServiceManager {

    /**
     * Created on first use, so sdkReady is read at that moment, not when the object loads.
     */
    private val okHttpClientLazy = lazy { OkHttpClientFactory.create(sdkReady) }

    private val sharedOkHttpClient: OkHttpClient
        get() = okHttpClientLazy.value

    @JvmStatic
    val okHttpClient: OkHttpClient
        get() = sharedOkHttpClient

    /**
     * Evaluated at most once; a null result means encrypted entries get no encryption interceptor.
     */
    private val encryptLazy = lazy {
        PrivatizationEncrypt.create()
    }

    private val encrypt: PrivatizationEncrypt?
        get() = encryptLazy.value

    @JvmStatic
    val isSdkReady: Boolean
        get() = sdkReady

    private var sdkReady = false

    @JvmStatic
    @Volatile
    var lastError: WCommonError.ErrorListener? = null
        private set

    /**
     * Keyed by interface class; cleared after a URL refresh so the next lookup builds a fresh
     * proxy.
     */
    private val serviceCache = ConcurrentHashMap<Class<*>, Any>()
    /**
     * Every Retrofit built per service name, so refreshBaseUrls can repoint all of them, not just
     * the latest.
     */
    private val retrofitsByName = ConcurrentHashMap<String, List<Retrofit>>()

    // Point the existing Retrofit instances at the new base urls when the service entries change
    init {
        // Registered once, when the object is first touched.
        WpsServiceEntry.runOnSyncer { refreshBaseUrls() }
    }

    private fun refreshBaseUrls() {
        retrofitsByName.forEach { (name, retrofits) ->
            try {
                val entry = WpsServiceEntry.getService(name)
                var base =  entry.uri?.toString()
                // return@forEach skips only this name; the other names are still refreshed.
                if (base.isNullOrEmpty()) return@forEach

                retrofits.forEach { retrofit ->
                    try {
                        // Retrofit needs a base URL ending in "/", so a path "/v1" becomes "/v1/".
                        val normalized = if (base!!.endsWith("/")) base else "$base/"
                        // Retrofit.baseUrl is not accessible; set via reflection
                        val field = Retrofit::class.java.getDeclaredField("baseUrl")
                        field.isAccessible = true
                        field.set(retrofit, normalized.toHttpUrl())
                        //清除缓存的仍然使用的就是baseUrl的值
                        WReflectUtil.on(retrofit).field("serviceMethodCache").get<ConcurrentHashMap<*, *>>().clear()
                        WLog.i("WWebServiceManager", "handle $name $retrofit baseurl($normalized) success")
                    } catch (e: Exception) {
                        WLog.e("WWebServiceManager", "handle $name $retrofit baseurl failed: ${e.message}")
                    }

                }
            } catch (t: Exception) {
                WLog.e("WWebServiceManager", "handle $name baseurl failed:${t.message}")
            }
        }

        // Runs after every Retrofit is updated, even if some failed, so no old proxy is handed out
        // again.
        clearServiceCache()
    }

    private fun <T : Any> createRetrofitService(
        baseUrl: String,
        serviceConfigurer: ServiceConfigurer?,
        info: ServiceEntry,
        clazz: Class<T>
    ): T {
        val formattedBaseUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        val retrofitBuilder = Retrofit.Builder()
        // newBuilder keeps the shared client's settings, and the configurer below changes only
        // this copy.
        val okHttpClientBuilder = okHttpClient.newBuilder()
        // The configurer runs first, so its interceptors come before the debug and encryption ones
        // added below.
        if (serviceConfigurer != null) {
            serviceConfigurer.onConfigOkHttpClient(okHttpClientBuilder)
            serviceConfigurer.onConfigRetrofit(retrofitBuilder)
        }

        okHttpClientBuilder.addInterceptor(DebugInterceptor(sdkReady))
        // Needs both the entry flag and a non-null encrypt; otherwise requests go out without the
        // interceptor.
        if (info.isEncrypted) {
            encrypt?.let {
                okHttpClientBuilder.addInterceptor(
                    EncryptInterceptor(formattedBaseUrl, it)
                )
            }
        }

        retrofitBuilder.client(okHttpClientBuilder.build())
        // Retrofit tries converter and call adapter factories in the order added, so the primary
        // ones win when both match.
        val retrofit = retrofitBuilder
            .baseUrl(formattedBaseUrl)
            .addConverterFactory(RetrofitFactories.primaryConverterFactory())
            .addConverterFactory(RetrofitFactories.secondaryConverterFactory())
            .addCallAdapterFactory(RetrofitFactories.primaryCallAdapterFactory())
            .addCallAdapterFactory(RetrofitFactories.secondaryCallAdapterFactory())
            .build()
        val service = retrofit.create(clazz)
        // Overwrites any cached proxy; calling getService directly always builds a new one.
        serviceCache[clazz] = service
        // Stores a new list of the old Retrofits plus this one.
        retrofitsByName.getOrPut(info.name) { mutableListOf() }.let { retrofits ->
            retrofitsByName[info.name] = retrofits + retrofit
        }
        return service
    }

    @JvmStatic
    fun <T : Any> getService(
        clazz: Class<T>,
        name: String,
        serviceConfigurer: ServiceConfigurer?
    ): T {
        // Any failure from the lookup counts as a missing service.
        val info = runCatching {
            WpsServiceEntry.getService(name)
        }.getOrNull()
        val baseUrl = info?.uri?.toString()
        
        // Thrown when the entry lookup failed or the entry has no uri.
        if (info == null || baseUrl == null) {
            throw IllegalArgumentException("$clazz '$name' service not exist, check entry config!!")
        }
        return createRetrofitService(baseUrl, serviceConfigurer, info,clazz)
    }

    /**
     * Synchronized, with the cache checked again, so concurrent first callers build only one proxy
     * per class.
     */
    @Synchronized
    private fun <T : Any> loadService(clazz: Class<T>): T {
        serviceCache[clazz]?.also {
            @Suppress("UNCHECKED_CAST")
            return it as T
        }

        val annotation = clazz.getAnnotation(WWebService::class.java)
        val serviceName: String =
            requireNotNull(annotation) { "$clazz must be annotated with @WWebService annotation" }.name
        val configKlass = annotation.config

        // The ServiceConfigurer base class in the annotation means no configurer. Any other class
        // needs a constructor with no required parameters, or createInstance throws.
        val configInstance = if (configKlass == ServiceConfigurer::class) {
            null
        } else configKlass.createInstance() as ServiceConfigurer
        return getService(clazz, serviceName, configInstance)
    }


    @JvmStatic
    fun <T : Any> getOrCreateService(clazz: Class<T>): T {
        val service = serviceCache[clazz]
        // isInstance is false for null, so a cache miss goes to loadService.
        return if (!clazz.isInstance(service)) {
            loadService(clazz)
        } else service as T
    }

    fun clearServiceCache() {
        serviceCache.clear()
    }
}
