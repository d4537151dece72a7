/*
 * Singleton entry point that keeps the EntryConfig passed to init and answers service and
 * application lookups from the catalog that Syncer returns. init must run before
 * privatizationConfigUrl or getCorpId read entryConfig. The catalog and its name-to-service map
 * load on first use and are then kept. getService falls back to the catalog from
 * getBuiltinConfigPublic when a name is missing. The post and run helpers hand runnables to Syncer
 * callbacks or the main handler.
 */
package com.norvavio.woa.sdk.entry

import android.content.Context
import com.norvavio.woa.lib.wlog.WLog
import density.AppRuntime
import density.HostValidator
import kotlin.jvm.JvmStatic

/**
 * Entry for server domain
 */
object WpsServiceEntry {
    /**
     * Computed once, so later changes to entryConfig are not seen; a null entryJsonUrl yields an
     * empty string.
     */
    val privatizationConfigUrl: String by lazy {
        if (cachedPrivatizationUrl == null) {
            cachedPrivatizationUrl = entryConfig.entryJsonUrl
        }
        cachedPrivatizationUrl ?: ""
    }
    private var cachedPrivatizationUrl: String? = null
    private val defaultEntries: ServiceCatalog? by lazy { Syncer.getBuiltinConfigPublic() }
    private val defaultServiceCache: Map<String, ServiceCatalog.ServiceEntry>? by lazy {
        defaultEntries?.services?.map { it.name to it }?.toMap()
    }
    private lateinit var sEntries: ServiceCatalog
    lateinit var entryConfig: EntryConfig

    /**
     * Reads sEntries directly, so it throws if used before loadEntries has run. Hosts are turned
     * into wildcards and deduplicated.
     */
    private val sWhiteListHostCache: Set<String> by lazy {
        val serverSet = sEntries.services.map { service ->
            service.servings.map { servings ->
                val domain = servings.addresses.root.host
                val wildcardDomain = toWildcardIfNeeded(domain)
                wildcardDomain
            }
        }.flatten().toSet()
        serverSet
    }

    /** The entry itself, for callers that reach it as an instance. */
    @JvmField
    val instance: WpsServiceEntry = this

    /** Runs [runnable] later, on the main thread. */
    fun post(runnable: Runnable) {
        AppRuntime.getMainHandler().post(runnable)
    }

    @JvmStatic
    fun runOnSyncer(runnable: Runnable) {
        Syncer.addUpdateCallback(runnable)
    }

    fun runOnWorker(runnable: Runnable) {
        Syncer.addErrorCallback(runnable)
    }

    fun runOnMainThread(runnable: Runnable) {
        Syncer.addReadyCallback(runnable)
    }

    fun init(context: Context, config: EntryConfig) {
        entryConfig = config
        Syncer.init(context)
    }

    fun getFirstApplication(): ServiceCatalog.AppEntry {
        // Throws if the catalog has no applications.
        return loadEntries().applications[0]
    }

    private fun loadEntries(): ServiceCatalog {
        // Loaded once from Syncer and not refreshed afterwards.
        if (!::sEntries.isInitialized) {
            sEntries = Syncer.getConfig()
        }
        return sEntries
    }

    private lateinit var sServiceCache: Map<String, ServiceCatalog.ServiceEntry>
    private fun getServiceCache(): Map<String, ServiceCatalog.ServiceEntry> {
        // For duplicate service names the last entry wins, because toMap overwrites earlier keys.
        if (!::sServiceCache.isInitialized) {
            sServiceCache = loadEntries().services.map { entry -> entry.name to entry }.toMap()
        }
        return sServiceCache
    }

    // Reduces a host to a wildcard over its last two labels, e.g. "*.example.com"
    private fun toWildcardDomain(domain: String): String {
        val parts = domain.split(".")
        // For example, "x.y.z" gives "*.y.z", and a single-label "localhost" gives "*.localhost".
        return if (parts.size > 2) "*." + parts[parts.size - 2] + "." + parts[parts.size - 1] else "*." + domain
    }

    // Address literals are kept as they are, other hosts become wildcards
    private fun toWildcardIfNeeded(domain: String): String {
        return if (!HostValidator.isIpv4Address(domain) && !HostValidator.isIpv6Address(domain)) {
            toWildcardDomain(domain)
        } else {
            domain
        }
    }

    /**
     * Looks in the loaded catalog first, then in the built-in one. Throws RuntimeException when
     * neither has the name.
     */
    fun getService(name: String): ServiceCatalog.ServiceEntry {
        var service = getServiceCache()[name]
        if (null == service) {
            // 本地缓存找不到时，从本地默认配置查找
            WLog.debug("sdkEntry", "${name}服务 本地缓存找不到，开始从本地默认查找")
            service = defaultServiceCache?.get(name)
            if (null == service) {
                throw RuntimeException("$name service not in this Application.")
            }
        }
        return service
    }

    fun getCorpId(): Long {
        // Uses the cached corpId unless it holds the -1 sentinel or 0, in which case it falls back
        // to entryConfig.corpId.
        return if (corpId == NULL_CORP_ID || corpId == 0L) {
            WLog.log("sdkEntry", "entryConfig.corpId=${entryConfig.corpId}")
            entryConfig.corpId
        } else {
            WLog.log("sdkEntry", "corpId=$corpId")
            corpId
        }
    }
    private const val NULL_CORP_ID = -1L

    private var corpId: Long = -1

}
