/*
 * Plugs the OkHttp fetcher into Glide for GlideUrl models; the factory shares one client, by
 * default built from the registered interceptors, across every loader it builds.
 */
package com.cydelix.net.http

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

import java.io.InputStream

import okhttp3.OkHttpClient

class GlideOkHttpUrlLoader(
    private val client: OkHttpClient,
) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options,
    ): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(model, GlideOkHttpStreamFetcher(client, model))

    /**
     * Accepts every GlideUrl, so all such loads go through this client.
     */
    override fun handles(model: GlideUrl): Boolean = true

    class Factory(
        private val client: OkHttpClient = GlideOkHttpClientFactory.create(),
    ) : ModelLoaderFactory<GlideUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> =
            GlideOkHttpUrlLoader(client)

        /**
         * Nothing to release; the shared client is left as is.
         */
        override fun teardown() = Unit
    }
}
