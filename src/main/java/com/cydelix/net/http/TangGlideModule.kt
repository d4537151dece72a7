/*
 * Registers with Glide so that every GlideUrl-to-InputStream load uses the OkHttp loader with the
 * shared interceptors, replacing Glide's default loaders for that pair; no builder options are
 * changed.
 */
package com.cydelix.net.http

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.GlideModule

import java.io.InputStream

class TangGlideModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) = Unit

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            GlideOkHttpUrlLoader.Factory()
        )
    }
}
