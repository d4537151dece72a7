/*
 * Holds one lazily built Retrofit instance whose OkHttp client gets the shared interceptors and
 * 60-second connect, read and write timeouts, and creates service proxies from it.
 */
package com.cydelix.sdk.linkjoin

import com.cydelix.net.http.HttpInterceptorHelper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.sellelor.common.mvvm.http.BaseRetrofit

class RetrofitUtils private constructor() {
    private var mRetrofit: Retrofit? = null

    init {
        initRetrofit()
    }

    private fun initRetrofit() {
        val builder = OkHttpClient.Builder()
        HttpInterceptorHelper.applyTo(builder)
        builder.connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
        val client = builder.build()
        mRetrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(BaseRetrofit.converterFactory)
            .client(client)
            .build()
    }

    fun <T> create(clazz: Class<T>?): T {
        // Retrofit rejects a class that is not an interface with IllegalArgumentException.
        return mRetrofit!!.create(clazz)
    }

    companion object {
        const val BASE_URL = "http://XXX/"
        const val TIMEOUT = 60


        /**
         * The unlocked null check skips locking after the first creation; the second check inside
         * the lock stops concurrent first callers from building two instances.
         */
        @Volatile
        private var mInstance: RetrofitUtils? = null
            get() {
                if (field == null) {
                    synchronized(RetrofitUtils::class.java) {
                        if (field == null) {
                            field = RetrofitUtils()
                        }
                    }
                }
                return field
            }

        val instance: RetrofitUtils?
            get() = mInstance
    }
}
