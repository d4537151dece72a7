/*
 * Supplies Retrofit API clients and cached service objects from one shared object. Each Retrofit
 * getter first registers its interface's base URL with RetrofitFactory and then asks the factory
 * for the client, often passing a config that decides the OkHttp client. getService keeps
 * BaseService instances in serviceMap by class and creates them by reflection on first lookup. The
 * user and stream services are built from the configurable class fields, and each is shared under
 * two keys, so those fields must be set before the first lookup. release() releases and forgets
 * every cached service, and request runs a suspending call off the main thread and reports the
 * result on it.
 */
package com.cydelix.service

import com.sellelor.common.mvvm.GnetTool
import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.common.mvvm.http.exception.ExceptionUtil
import com.sellelor.common.mvvm.http.exception.KThrowable
import com.sellelor.common.utils.LogUtil
import com.cydelix.api.API
import com.cydelix.api.ConfServiceInterceptor
import com.cydelix.document.api.DocumentRetrofitConfig
import com.cydelix.interact.third.InteractionService
import com.cydelix.net.http.HttpInterceptorHelper
import com.cydelix.service.base.ApiService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.DocApiService
import com.cydelix.service.base.EamsCenterService
import com.cydelix.service.base.MeetingApiService
import com.cydelix.service.base.UrlApiService
import com.cydelix.service.base.UsApiService
import com.cydelix.service.collection.CollectionApiService
import com.cydelix.service.custom.ConfApiService
import com.cydelix.service.custom.ConfRetrofitConfig
import com.cydelix.service.custom.CustomLayoutApiService
import com.cydelix.service.custom.CustomLayoutRetrofitConfig
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.meeting.handup.HandUpService
import com.cydelix.messenger.MessageService
import com.cydelix.service.util.VoiceInspire
import com.cydelix.user.api.EamsCenterRetrofitConfig
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object ServiceManager {
    /**
     * Keys are the requested classes and values the instances built by getService; the same object
     * can appear under two keys, so iterating values reaches it once per key.
     */
    val serviceMap = HashMap<Class<*>, Any>()
    /**
     * Read timeout in seconds, applied only to the client from providerAppKeyOkhttpClient.
     */
    private const val OKHTTP_READ_TIMEOUT = 30L

    /**
     * Read only when UserService or RoomUserService is first looked up. A change after that has no
     * effect until release clears the map, and the class needs a no-argument constructor because
     * newInstance is used.
     */
    var userServiceClz: Class<out UserService> = UserService::class.java
    /**
     * Same rule as userServiceClz, for StreamService and RoomStreamService lookups.
     */
    var streamServiceClz: Class<out StreamService> = StreamService::class.java

    /**
     * Builds an SSL context backed by the platform default trust managers and rethrows any failure
     * unchecked.
     */
    private fun getSslSocketFactory() : SSLSocketFactory{
        try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, getTrustManager(), SecureRandom())
            return sslContext.socketFactory!!
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    private fun getTrustManager(): Array<TrustManager> {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory fall back to the system default trust store.
        tmf.init(null as KeyStore?)
        return tmf.trustManagers
    }

    /**
     * Client used by getConferenceRequest. Interceptors run in the order they are added:
     * ConfServiceInterceptor, then body-level logging under the conference_sdk tag, then whatever
     * HttpInterceptorHelper adds.
     */
    private fun providerAppKeyOkhttpClient() : OkHttpClient {
        val httpBuilder = OkHttpClient.Builder()
        httpBuilder.addInterceptor(ConfServiceInterceptor())
            .addInterceptor(HttpLoggingInterceptor { message -> LogUtil.i("conference_sdk", message) }.setLevel(HttpLoggingInterceptor.Level.BODY))
        HttpInterceptorHelper.applyTo(httpBuilder)
        // SSL setup is applied through BaseOkHttpClient.applySsl before the read timeout is set
        // and the client is built.
        return BaseOkHttpClient.applySsl(httpBuilder).readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS).build()
    }

    /**
     * Every call registers the base URL again before fetching, so the URL that API holds at that
     * moment is the one passed to the factory.
     */
    fun apiService(): ApiService {
        return run {
            RetrofitFactory.addBaseUrl(ApiService::class.java, API.uniformHostUrl)
            RetrofitFactory.getService(ApiService::class.java)
        }
    }

    fun collectionApiService(): CollectionApiService {
        return run {
            RetrofitFactory.addBaseUrl(CollectionApiService::class.java, API.collectionServerUrl)
            RetrofitFactory.getService(CollectionApiService::class.java)
        }
    }

    fun confApiService(): ConfApiService {
        return run {
            RetrofitFactory.addBaseUrl(ConfApiService::class.java, API.uniformServerUrl)
            RetrofitFactory.getService(ConfApiService::class.java, ConfRetrofitConfig())
        }
    }

    fun customLayoutApiService(): CustomLayoutApiService {
        return run {
            RetrofitFactory.addBaseUrl(CustomLayoutApiService::class.java, API.meetServiceUrl)
            RetrofitFactory.getService(CustomLayoutApiService::class.java, CustomLayoutRetrofitConfig())
        }
    }

    fun docApiService(): DocApiService {
        return run {
            RetrofitFactory.addBaseUrl(DocApiService::class.java, API.meetServiceUrl)
            RetrofitFactory.getService(DocApiService::class.java, DocumentRetrofitConfig())
        }
    }

    fun eamsCenterService(): EamsCenterService {
        return run {
            RetrofitFactory.addBaseUrl(EamsCenterService::class.java, API.eamsCenterUrl)
            RetrofitFactory.getService(EamsCenterService::class.java, EamsCenterRetrofitConfig())
        }
    }

    /**
     * Uses the same interface key as confApiService but registers API.uniformUrl and a config
     * whose OkHttp client comes from providerAppKeyOkhttpClient.
     */
    fun getConferenceRequest(): ConfApiService {
        return run {
            RetrofitFactory.addBaseUrl(ConfApiService::class.java, API.uniformUrl)
            RetrofitFactory.getService(ConfApiService::class.java, object : BaseRetrofitConfig(){
                override fun initOkHttpClient(): OkHttpClient {
                    return providerAppKeyOkhttpClient()
                }
            })
        }
    }

    /**
     * Resolves T's class at the call site and forwards to the Class-based getService.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalAccessException::class, InstantiationException::class)
    inline fun <reified T: com.cydelix.service.base.BaseService> getService(): T = getService(T::class.java)

    /** `ServiceManager[X::class.java]`: the same lookup. */
    operator fun <T: com.cydelix.service.base.BaseService> get(clz: Class<T>): T = getService(clz)

    /** The same lookup for callers that hold the class. */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun <T: com.cydelix.service.base.BaseService> getService(clz: Class<T>): T {
        // An instance is built only when the key has none; otherwise the cached one is returned as
        // is.
        if(serviceMap[clz] == null) {
            // For example, a first lookup of RoomUserService creates one userServiceClz instance
            // and stores it under both keys, so a later userService() returns that same object.
            if(clz == UserService::class.java || clz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: $userServiceClz")
                val userService = userServiceClz.newInstance()
                serviceMap[UserService::class.java] = userService
                serviceMap[RoomUserService::class.java] = userService
            } else if(clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: $streamServiceClz")
                val streamService = streamServiceClz.newInstance()
                serviceMap[StreamService::class.java] = streamService
                serviceMap[RoomStreamService::class.java] = streamService
            } else {
                // Any other BaseService subclass needs an accessible no-argument constructor; a
                // failure surfaces as IllegalAccessException or InstantiationException.
                serviceMap[clz] = clz.newInstance()
            }
        }
        return serviceMap[clz] as T
    }


    fun userService(): UserService = getService(UserService::class.java)

    fun userExtService(): UserExtService = getService(UserExtService::class.java)

    fun meetingService(): MeetingService = getService(MeetingService::class.java)

    fun handUpService(): HandUpService = getService(HandUpService::class.java)

    /**
     * Returns the MessageService object directly, without putting it in serviceMap, so release
     * does not reach it.
     */
    fun messageService(): MessageService = MessageService

    fun configService(): ConfigService = ConfigService

    fun voiceInspire(): VoiceInspire = VoiceInspire

    /**
     * Pairs meetServiceUrl with CustomLayoutRetrofitConfig, the same config as
     * customLayoutApiService.
     */
    fun interactionService(): InteractionService {
        return run {
            RetrofitFactory.addBaseUrl(InteractionService::class.java, API.meetServiceUrl)
            RetrofitFactory.getService(InteractionService::class.java, CustomLayoutRetrofitConfig())
        }
    }

    fun meetingApiService(): MeetingApiService {
        return run {
            RetrofitFactory.addBaseUrl(MeetingApiService::class.java, API.meetServiceUrl)
            RetrofitFactory.getService(MeetingApiService::class.java)
        }
    }

    /**
     * Restores the default classes first, then releases each cached instance, then clears the map
     * so the next getService builds fresh objects.
     */
    fun release() {
        userServiceClz = UserService::class.java
        streamServiceClz = StreamService::class.java
        serviceMap.values.forEach {
            (it as BaseService).release()
        }
        serviceMap.clear()
    }

    /**
     * 封装请求, 回调到主线程
     */
    fun <T> request(requestBlock: suspend () -> T?, success: ((T) -> Unit), error: ((KThrowable)-> Unit) = {}) {
        // Both callbacks run on the main dispatcher; only requestBlock moves to the IO dispatcher.
        MainScope().launch {
            try {
                val requestResult = withContext(Dispatchers.IO){
                    requestBlock()
                }
                // A null result counts as failure: error receives ExceptionUtil.handle applied to
                // a KThrowable with code -1501.
                if(requestResult != null) {
                    success(requestResult)
                }else{
                    error(ExceptionUtil.handle(KThrowable(-1501,"NullPointerException")))
                }
            }catch (e: Throwable){
                e.printStackTrace()
                error(ExceptionUtil.handle(e))
            }
        }
    }

    fun urlApiService(): UrlApiService {
        return run {
            RetrofitFactory.addBaseUrl(UrlApiService::class.java, API.urlServerUrl)
            // Pairs urlServerUrl with DocumentRetrofitConfig, the same config as docApiService.
            RetrofitFactory.getService(UrlApiService::class.java, DocumentRetrofitConfig())
        }
    }

    fun usService(): UsApiService {
        return run {
            RetrofitFactory.addBaseUrl(UsApiService::class.java, API.usServerUrl)
            // Only initRetrofit is overridden. It builds Retrofit from the base URL and the client
            // returned by GnetTool.retrofitConfig, with no converter factory added here.
            RetrofitFactory.getService(UsApiService::class.java, object : BaseRetrofitConfig(){

                override fun initRetrofit(baseUrl: String): Retrofit {
                    return Retrofit.Builder().baseUrl(baseUrl).client(
                        GnetTool.retrofitConfig.initOkHttpClient()
                    ).build()
                }
            })
        }
    }

}
