package com.cydelix.api

import com.cydelix.sdk.ServiceHosts
import com.sellelor.common.domain.Domain
import com.sellelor.common.domain.DomainKey

/**
 * The meeting SDK's server addresses. Each comes from the app's own server setting (the domains
 * that [Domain] holds from CAS or a private deployment); the value assigned here
 * (TangInterface.initEnvironment, [setServiceDomains]) is the fallback when that setting has none.
 */
object API {
    private fun url(key: DomainKey, fallback: String, isMeeting: Boolean = false): String =
        Domain.getSdkUrl(key, fallback, fallback, isMeeting).trimEnd('/')

    var uniformHostUrl: String = ""
        get() = url(DomainKey.pc3uniform, field)

    var uniformServerUrl: String = ""
        @JvmName("uniformServerUrlValue") get() = url(DomainKey.uniformserver, field)

    fun getUniformServerUrl(): String = uniformServerUrl

    /** The unified server of the meeting's own CAS, when the meeting has one. */
    val uniformUrl: String get() = url(DomainKey.uniformserver, uniformServerUrl, true)

    var meetServiceUrl: String = ""
        get() = url(DomainKey.meetservice, field, true)

    var docServerUrl: String = ""
        get() = url(DomainKey.docserver, field, true)

    var usServerUrl: String = ""
        get() = url(DomainKey.usserver, field)

    var urlServerUrl: String = ""
        get() = url(DomainKey.urlserver, field)

    var downloadServerUrl: String = ""
        get() = url(DomainKey.downloadserver, field)

    var collectionServerUrl: String = ""
        get() = url(DomainKey.collectionserver, field)

    var eamsCenterUrl: String = ""
        get() = url(DomainKey.eamscenter, field)

    private var fsServerUrl: String = ""

    fun getFsServerUrl(): String = url(DomainKey.fs, fsServerUrl)

    /** Custom environment addresses; a null entry keeps the current one. */
    fun setServiceDomains(hosts: ServiceHosts) {
        hosts.uniformHost?.let { uniformHostUrl = it }
        hosts.uniformServer?.let { uniformServerUrl = it }
        hosts.meetService?.let { meetServiceUrl = it }
    }
}
