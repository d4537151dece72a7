/*
 * Keeps the process-wide CAS domain state and resolves the service base URLs that SDK code asks
 * for by key. The entry points are init (app mode, online and offline CAS), setDomainJson (SDK
 * mode, online CAS and network type) and setMeetingCas (a second, meeting-only CAS). Each of them
 * sets the fields and then starts fetchCustomDomain, which runs in the background, stores the
 * returned ServerUrls and persists the ASR settings. getSdkUrl reads those stored URLs through
 * resolveDomain and falls back to caller defaults. isInitialized turns true only once the
 * non-meeting fetch has finished, successfully or not.
 */
package com.sellelor.common.domain

import android.app.Application
import android.content.Context
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.bean.cas.CasResponse
import com.sellelor.common.mvvm.bean.cas.DefaultService
import com.sellelor.common.mvvm.bean.cas.ServerUrls
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.common.mvvm.http.dns.CasCustomRetrofitConfig
import com.sellelor.common.mvvm.http.dns.CasDnsRetrofitConfig
import com.sellelor.common.mvvm.http.dns.IHttpDnsProxy
import com.sellelor.common.utils.LogUtil
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object Domain {
    /**
     * PersistUtil key for the online/offline choice, so it survives restarts; read in init and
     * written in switchEnv.
     */
    private const val CACHE_IS_ONLINE = "cache_is_online"
    private const val TAG = "Domain"
    /**
     * Set by init and by setDomainJson; setDomainJson never sets offlineCasDomain, so cas keeps
     * returning the default literal when only setDomainJson was called.
     */
    private var onlineCasDomain: String? = null
    private var offlineCasDomain: String? = null
    /**
     * Weak, so this object never keeps an Activity alive; it starts empty, so context is null
     * before init.
     */
    private var contextReference = WeakReference<Context?>(null)
    /**
     * Chooses the CAS domain returned by cas and which default getSdkUrl returns; init overwrites
     * it from the persisted value.
     */
    var isOnline = true
    /**
     * When true, the ucasserver key resolves from httpucas, otherwise from ucasserver.
     */
    private var isNewUcas = true
    /**
     * Replaced by every successful non-meeting fetch, and set to null if the response holds no
     * data.
     */
    private var serverUrls: ServerUrls? = null
    /**
     * Only consulted by getSdkUrl when the caller passes isMeeting = true.
     */
    var isEnableMeetingCas: Boolean = false
    private var meetingServerUrls: ServerUrls? = null
    /**
     * Every init call appends two hosts and nothing removes them, so repeated init calls leave
     * repeated entries.
     */
    val hostList = ArrayList<String>()
    /**
     * Null until setDomainJson runs; only true selects internal URLs, so null and false both pick
     * the public url.
     */
    private var mIsInternalNetwork: Boolean? = null
    var networkType: Int? = null
    var isSetSDKDomain = false
    private var httpDnsProxy: IHttpDnsProxy? = null // httpDns 代理
    /**
     * Volatile because it is written from the fetch coroutine and read by callers of isInitialized
     * on other threads.
     */
    @Volatile
    private var isFetchCompleted = false // 跟踪fetchCustomDomain的执行状态
    // 验证Domain是否已完全初始化
    fun isInitialized(): Boolean = onlineCasDomain != null && offlineCasDomain != null && isFetchCompleted

    /**
     * ASR 配置项
     */
    data class ASRInfo(
        val asrserver: String,
        val asrkey: String
    )

    /**
     * Both values are empty strings when never stored or after a fetch cleared them.
     */
    fun getASRInfo(): ASRInfo {
        val asrServer = PersistUtil.getInstance().getString("asrserver", "")
        val asrKey = PersistUtil.getInstance().getString("asrkey", "")
        return ASRInfo(asrserver = asrServer, asrkey = asrKey)
    }

    fun setASRInfo(asrInfo: ASRInfo) {
        PersistUtil.getInstance().putString("asrserver", asrInfo.asrserver)
        PersistUtil.getInstance().putString("asrkey", asrInfo.asrkey)
    }

    /**
     * Returns null without doing anything when no proxy was set through setHttpDnsProxy.
     */
    fun preResolveHosts() = getHttpDnsProxy()?.preResolveHosts()

    /**
     * 获取当前环境的 CAS 域名，未初始化时返回默认域名
     */
    val cas: String
        get() {
            // Either domain missing sends callers to the hard-coded default, so a read before init
            // still yields a usable URL.
            return if (onlineCasDomain == null || offlineCasDomain == null) {
                LogUtil.w(TAG, "Domain not initialized, using default CAS domain")
                "https://newcas.example"
            } else {
                if (isOnline) onlineCasDomain!! else offlineCasDomain!!
            }
        }
    @get:Throws(MalformedURLException::class)
    val casHostName: String
        get() {
            return URL(cas).host
        }
    val context: Context?
        get() = contextReference.get()

    /**
     * 获取 HttpDnsProxy
     */
    fun getHttpDnsProxy() = httpDnsProxy

    /**
     * 设置 HttpDnsProxy
     */
    fun setHttpDnsProxy(httpDnsProxy: IHttpDnsProxy) {
        this.httpDnsProxy = httpDnsProxy
    }

    /**
     * 获取文件服务器、AS 服务器、CAS 服务器、IM服务器、集群服务器的地址 json
     */
    fun getSdkServerUrls(): ServerUrls? = serverUrls

    /**
     * 设置文件服务器、AS 服务器、CAS 服务器、IM服务器、集群服务器的地址 json
     */
    fun setSdkServerUrls(value: ServerUrls?) {
        serverUrls = value
    }
    /**
     * 根据内外网环境，获取服务器地址
     */
    private fun getServerUrl(server: ServerUrls.Service.Server?): String? {
        // Uses internal_url only when setDomainJson recorded networkType 1; a null server yields
        // null.
        return if (mIsInternalNetwork == true) server?.internal_url else server?.url
    }

    private fun normalizeBaseUrl(rawUrl: String?): String {
        val trimmed = rawUrl?.trim().orEmpty()
        if (trimmed.isEmpty()) return ""
        if (!(trimmed.startsWith("http://", ignoreCase = true) || trimmed.startsWith("https://", ignoreCase = true))) {
            return trimmed
        }
        return if (trimmed.endsWith("/")) trimmed else "$trimmed/"
    }

    /**
     * 解析出某一域名的相应地址
     */
    private fun resolveDomain(urls: ServerUrls?, domainKey: DomainKey): String? {
        val service = urls?.service
        // Each key maps to one Service entry; keys not listed fall to null, and takeIf turns an
        // empty URL into null so getSdkUrl uses its defaults.
        return when (domainKey) {
            DomainKey.meetservice    -> getServerUrl(service?.meetservice)    // 会议服务器
            DomainKey.pc3uniform     -> getServerUrl(service?.pc3uniform)     // PC3统一服务器
            DomainKey.logserver      -> getServerUrl(service?.logserver)      // 日志服务器
            DomainKey.fs             -> getServerUrl(service?.fs)             // 文件服务器
            DomainKey.docserver      -> getServerUrl(service?.docserver)      // 电子白板服务
            DomainKey.urlserver      -> getServerUrl(service?.urlserver)      // 分享地址服务器
            DomainKey.collectionserver -> getServerUrl(service?.collectionserver) // 收藏服务，云盘服务器
            DomainKey.authserver     -> getServerUrl(service?.authserver)     // 授权服务器
            DomainKey.umsauth        -> getServerUrl(service?.umsauth)        // 登录相关
            DomainKey.accountserver  -> getServerUrl(service?.accountserver)  // 帐号服务器
            DomainKey.configserver   -> getServerUrl(service?.configserver)   // 配置服务器
            DomainKey.ucasserver     -> getServerUrl(
                if (isNewUcas) service?.httpucas else service?.ucasserver
            ) // UCAS服务器
            DomainKey.callcenterserver-> getServerUrl(service?.callcenterserver)// 呼叫中心
            DomainKey.usserver       -> getServerUrl(service?.usserver)       // 用户服务器
            DomainKey.downloadserver -> getServerUrl(service?.downloadserver) // 下载服务器
            DomainKey.eamscenter     -> getServerUrl(service?.eamscenter)     // 存储服务器
            // The cluster URLs are top-level fields of ServerUrls, not a Service entry, so they
            // bypass getServerUrl but follow the same internal-network rule.
            DomainKey.uccluster      -> if (mIsInternalNetwork == true) urls?.cluster_internal_url else urls?.uc_cluster_url  // 集群服务器
            DomainKey.uniformserver  -> getServerUrl(service?.uniformserver)  // 新多端统一服务器
            else -> null
        }?.takeIf { it.isNotEmpty() } // 过滤空字符串
    }

    /**
     * CAS: 通过CAS获取带DNS解析的RetrofitService
     * @param serviceClass 接口的Class对象
     * @return 接口的实例
     */
    inline fun <reified T> getCasService(serviceClass: Class<T>): T {
        // The base URL is registered on every call from the current cas, so a service obtained
        // after switchEnv points at the new environment.
        RetrofitFactory.addBaseUrl(T::class.java, cas)
        return RetrofitFactory.getService(serviceClass, CasDnsRetrofitConfig())
    }

    /**
     * Cas: 获取业务DomainService
     */
    fun getCasService(): DefaultService {
        // Same as the generic overload, fixed to DefaultService with the DNS-aware config.
        RetrofitFactory.addBaseUrl(DefaultService::class.java, cas)
        return RetrofitFactory.getService(DefaultService::class.java, CasDnsRetrofitConfig())
    }

    /**
     * Used by fetchCustomDomain to reach any given CAS address; the URL is normalized first and
     * paired with CasCustomRetrofitConfig rather than the DNS config.
     */
    fun getCustomCasService(casUrl: String): DefaultService {
        RetrofitFactory.addBaseUrl(DefaultService::class.java, normalizeBaseUrl(casUrl))
        return RetrofitFactory.getService(DefaultService::class.java, CasCustomRetrofitConfig())
    }

    /**
     * SDK获取Domain方法
     * @param domainKey 域名key
     * @param defaultOnline 线上默认值
     * @param defaultOffline 线下默认值
     * @param isMeeting 是否为会议
     * @return String 域名
     */
    fun getSdkUrl(
        domainKey: DomainKey,
        defaultOnline: String,
        defaultOffline: String,
        isMeeting: Boolean? = false
    ): String {
        // Meeting URLs are tried first only when both the caller asks and setMeetingCas enabled
        // them; a key missing there falls back to the main serverUrls.
        val url = if (isMeeting == true && isEnableMeetingCas) {
            resolveDomain(meetingServerUrls, domainKey) ?: resolveDomain(serverUrls, domainKey)
        } else {
            resolveDomain(serverUrls, domainKey)
        }

        // Example: serverUrls still null while isOnline is false, so defaultOffline is returned
        // and logged as an error.
        return when {
            !url.isNullOrEmpty() -> {
                LogUtil.i(TAG, "获取服务器或缓存成功 domainKey.name: ${domainKey.name}，值为：$url")
                url
            }
            isOnline -> {
                LogUtil.e(TAG, "获取服务器或缓存失败 domainKey.name: ${domainKey.name}，线上环境默认值：$defaultOnline")
                defaultOnline
            }
            else -> {
                LogUtil.e(TAG, "获取服务器或缓存失败 domainKey.name: ${domainKey.name}，线下环境默认值：$defaultOffline")
                defaultOffline
            }
        }
    }

    /**
     * 独立应用专用：初始化配置
     * @param context 应用上下文，如：Activity、Application、Service等
     * @param onlineCasDomain 线上Cas域名，不能为空
     * @param offlineCasDomain 线下Cas域名，不能为空
     * @param pathName 多账户配置：配置名称，如：zhangSan_XXX_Config
     * @param useNewUcas 配置Ucas类型：true使用 httpUcas，false使用 ucaserver
     */
    fun init(
        context: Context,
        onlineCasDomain: String = "https://newcas.example",
        offlineCasDomain: String = "https://test-cas.example",
        pathName: String? = null,
        useNewUcas: Boolean = true
    ) {
        // 重置初始化状态
        isFetchCompleted = false
        // Completion was reset just above, so isInitialized stays false until the fetch started at
        // the end of init finishes.
        LogUtil.d(TAG, "开始Domain初始化（init）")
        
        // Must be set before the fetch so later ucasserver lookups use the chosen field.
        this.isNewUcas = useNewUcas
        // With a pathName, the Application is taken from the given context.
        if (!pathName.isNullOrEmpty()) {
            // 初始化自定义用户配置name的 PersistUtil
            PersistUtil.init(context.applicationContext as Application, pathName)
        } else {
            // 初始化默认的PersistUtil
            PersistUtil.initDefault(context)
        }
        // Assigned before the URL parsing below, so a malformed domain still leaves the fields set
        // even though init then throws.
        this.onlineCasDomain = onlineCasDomain
        this.offlineCasDomain = offlineCasDomain
        // Read only after PersistUtil was initialized above; first launch defaults to online.
        isOnline = PersistUtil.getInstance().getBoolean(CACHE_IS_ONLINE, true)
        contextReference = WeakReference(context)
        // URL throws MalformedURLException on an invalid domain, which aborts init before any
        // fetch starts.
        hostList.add(URL(onlineCasDomain).host)
        hostList.add(URL(offlineCasDomain).host)
        // Returns at once; serverUrls fills in later, and getSdkUrl meanwhile returns the caller
        // defaults.
        fetchCustomDomain(if (isOnline) onlineCasDomain else offlineCasDomain)
    }

    /**
     * 普通SDK专用：设置SDK域名配置根据Cas组件获取的域名配置（该方法只能用来初始化线上环境SDK域名配置）
     */
    fun setDomainJson(json: String, networkType: Int?): Boolean {
        // The return value reports only JSON parsing; the fetch result arrives later and is not
        // reflected here.
        return try {
            // 重置初始化状态
            isFetchCompleted = false
            LogUtil.d(TAG, "开始Domain初始化（setDomainJson）")
            
            // Invalid JSON throws here, so none of networkType, mIsInternalNetwork or
            // isSetSDKDomain is updated on that path.
            val jsonObject = JSONObject(json)
            LogUtil.i(TAG, "setSdkDomainJson: $jsonObject, networkType: $networkType")
            // casUrl
            val casUrl = normalizeBaseUrl(jsonObject.optString("cas"))
            if (casUrl.isNotEmpty()) {
                onlineCasDomain = casUrl
                // The internal flag here only picks which ASR URL the fetch stores; URL lookups
                // use mIsInternalNetwork instead.
                fetchCustomDomain(casUrl, networkType == 1, false)
            } else {
                // casUrl为空，直接标记为完成
                isFetchCompleted = true
            }
            this.networkType = networkType
            // Only networkType 1 counts as internal; any other value, including null, means public
            // URLs.
            mIsInternalNetwork = networkType == 1
            isSetSDKDomain = true
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // 异常情况下也要标记完成，避免阻塞
            isFetchCompleted = true
            false
        }
    }

    /**
     * 普通SDK专用：设置 Meeting CAS 地址
     * 当传入非空的 casUrl 时开启 Meeting CAS 功能，并从该地址获取会议域名
     * 当传入空的 casUrl 时关闭 Meeting CAS 功能
     */
    fun setMeetingCas(
        cas: String? = null,
        userId: Int? = null,
        onComplete: ((resultCode: Int) -> Unit)? = null
    ) {
        val normalizedCasUrl = normalizeBaseUrl(cas)
        LogUtil.i(TAG, "setMeetingCas: casUrl=$normalizedCasUrl, userId=$userId")
        if (normalizedCasUrl.isNotEmpty()) {
            isEnableMeetingCas = true
            // userId可能为空，因此使用lookup接口需要在userId不为空的情况，当userId为空时使用getCasEnv接口;
            fetchCustomDomain(normalizedCasUrl, false, true, userId, onComplete)
        } else {
            isEnableMeetingCas = false
            // Disabling runs no request; the old meetingServerUrls stay stored but getSdkUrl
            // ignores them while the flag is false.
            onComplete?.invoke(3) // 关闭成功
        }
    }

    /**
     * Overrides only the cluster URLs inside the fetched ServerUrls; while serverUrls is null the
     * safe calls make it a no-op, and other keys are just logged.
     */
    fun setSdkUrl(
        domainKey: DomainKey,
        url: String,
        internalUrl: String
    ) {
        when (domainKey) {
            DomainKey.uccluster -> {
                serverUrls?.cluster_internal_url = internalUrl
                serverUrls?.uc_cluster_url = url
            }
            else -> LogUtil.i(
                TAG,
                "该域名字段不存在 domainKey.name: ${domainKey.name}，值为：$url"
            )
        }
    }

    /**
     * 切换 Cas 环境
     * @param isOnline true-线上环境；false-线下环境
     */
    fun switchEnv(isOnline: Boolean) {
        // Persisted so the next init starts in the same environment.
        this.isOnline = isOnline
        PersistUtil.getInstance().putBoolean(CACHE_IS_ONLINE, isOnline)
        // 确保onlineCasDomain和offlineCasDomain同时可用
        val onlineDomain = onlineCasDomain
        val offlineDomain = offlineCasDomain
        if (onlineDomain != null && offlineDomain != null) {
            // Re-fetches from the selected CAS, so serverUrls changes to the new environment only
            // after that request finishes.
            fetchCustomDomain(if (isOnline) onlineDomain else offlineDomain)
        } else {
            // Domain未初始化时的安全处理
            LogUtil.w(TAG, "Domain not initialized in switchEnv, using default CAS domain")
            // Without init the same default CAS used by cas is queried, keeping fetch and cas
            // consistent.
            fetchCustomDomain("https://newcas.example")
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun fetchCustomDomain(
        casUrl: String,
        isInternalNetwork: Boolean? = false,
        isMeeting: Boolean? = false,
        userId: Int? = null,
        onComplete: ((resultCode: Int) -> Unit)? = null
    ) {
        // GlobalScope ties the request to no lifecycle, so it runs to completion even if the
        // caller's screen is gone.
        GlobalScope.launch {
            try {
                // lookup is used only when a userId is given; init, setDomainJson and switchEnv
                // never pass one, so they always use getCasEnv.
                val response: CasResponse = if (userId != null) {
                    // userId不为空，调用lookup接口
                    LogUtil.d(TAG, "fetchCustomDomain: using lookup API with userId=$userId")
                    getCustomCasService(casUrl).lookup(userId)
                } else {
                    // userId为空，调用getCasEnv接口
                    LogUtil.d(TAG, "fetchCustomDomain: using getCasEnv API")
                    getCustomCasService(casUrl).getCasEnv()
                }
                
                if (response.isOk()) {
                    // single() throws when data holds zero or several entries, which lands in the
                    // catch with code 2; null data gives a null serverUrl.
                    val serverUrl = response.data?.single()
                    LogUtil.d(TAG, "fetchCustomDomain: $serverUrl")
                    
                    // Meeting results go to their own field so they never replace the main URLs.
                    if (isMeeting == true) {
                        meetingServerUrls = serverUrl
                    } else {
                        serverUrls = serverUrl
                    }
                    
                    // Chooses internal_url only when the caller passed the internal flag;
                    // setDomainJson passes it for networkType 1.
                    val asrServer = if (isInternalNetwork == true) {
                        serverUrl?.service?.asrserver?.internal_url
                    } else {
                        serverUrl?.service?.asrserver?.url
                    }
                    val asrKey = serverUrl?.extra?.asr_key
                    
                    if (isMeeting != true && !asrServer.isNullOrEmpty() && !asrKey.isNullOrEmpty()) {
                        // 有值时才保存
                        setASRInfo(ASRInfo(asrServer, asrKey))
                    } else if (isMeeting != true) {
                        // 请求到了数据但是为空，清除缓存数据
                        LogUtil.e(TAG, "fetchCustomDomain asrserver or asrkey is null, clear cache")
                        // Any OK non-meeting response that lacks either the ASR server or the key
                        // clears both stored values, so getASRInfo then returns empty strings.
                        setASRInfo(ASRInfo("", ""))
                    }
                } else {
                    // A non-OK response stores nothing, leaving earlier URLs and ASR settings in
                    // place.
                    LogUtil.e(TAG, "fetchCustomDomain error: ${response.msg}")
                    onComplete?.invoke(1)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "fetchCustomDomain error: ${e.message}")
                onComplete?.invoke(2)
            } finally {
                // 请求完成后设置所有Domain都已完成
                if (isMeeting != true) {
                    // Set in finally, so isInitialized means the attempt ended, not that URLs were
                    // loaded.
                    isFetchCompleted = true
                    LogUtil.d(TAG, "Domain异步请求完成")
                }
                // Runs after every outcome, success, error or exception, as the final completion
                // signal.
                onComplete?.invoke(0)
            }
        }
    }

}
