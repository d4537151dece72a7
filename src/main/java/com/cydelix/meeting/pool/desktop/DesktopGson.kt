/*
 * Provides one shared Gson instance, created lazily on first access.
 */
package com.cydelix.meeting.pool.desktop

import com.google.gson.Gson

internal object DesktopGson : Lazy<Gson> by lazy({ Gson() })
