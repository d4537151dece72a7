/*
 * Fetches a Glide URL as an InputStream through OkHttp asynchronously. loadData enqueues a request
 * built from the URL and its headers, with the fetcher itself as the OkHttp callback, which
 * forwards success or failure to Glide's callback. The response body and stream stay open until
 * Glide calls cleanup, which closes them and drops the callback.
 */
package com.cydelix.net.http

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl

import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class GlideOkHttpStreamFetcher(
    private val client: OkHttpClient,
    private val url: GlideUrl,
) : DataFetcher<InputStream>, Callback {

    private var callback: DataFetcher.DataCallback<in InputStream>? = null

    /**
     * Read by cancel; stays null until loadData has enqueued the request.
     */
    @Volatile
    private var call: Call? = null
    private var responseBody: ResponseBody? = null
    private var stream: InputStream? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        this.callback = callback
        val request = Request.Builder()
            .url(url.toStringUrl())
            .headers(url.headers.toHeaders())
            .build()
        val newCall = client.newCall(request)
        newCall.enqueue(this)
        call = newCall
    }

    override fun cleanup() {
        stream?.close()
        responseBody?.close()
        callback = null
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE

    /**
     * Network errors, including a cancelled call, arrive here as IOException and go to Glide
     * unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
        callback?.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        responseBody = response.body
        // Only a successful response with a body reaches onDataReady; any other, such as a 404, is
        // closed and reported as an HttpException with its status message and code.
        if (response.isSuccessful && responseBody != null) {
            stream = responseBody?.byteStream()
            callback?.onDataReady(stream)
        } else {
            response.close()
            callback?.onLoadFailed(
                HttpException(
                    response.message,
                    response.code
                )
            )
        }
    }
}
