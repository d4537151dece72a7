/*
 * Holds the catalog of applications and services, filled either by Gson from JSON or by the second
 * constructor from an EntryDetail and a ServiceList. That constructor builds one AppEntry listing
 * every named service and one ServiceEntry per service. Each ServiceEntry wraps at most one
 * ZoneServing, whose AddressSet holds a single root UrlAddress. ServiceEntry then reads only the
 * first serving to build its URI and encryption flag. On the Gson path, lateinit fields stay unset
 * when their keys are missing, so reading them throws.
 */
package com.norvavio.woa.sdk.entry

import com.google.gson.annotations.SerializedName
import java.net.URI
import java.net.URISyntaxException

/**
 * 本地接口配置容器
 */
class ServiceCatalog {
    @SerializedName(value = "version")
    lateinit var version: String

    @SerializedName(value = "description")
    lateinit var description: String

    @SerializedName(value = "applications")
    lateinit var applications: List<AppEntry>

    @SerializedName(value = "services")
    lateinit var services: List<ServiceEntry>
    constructor()
    /**
     * Builds a catalog from a live config: version and description stay empty, and a null service
     * list gives no services.
     */
    constructor(config: EntryDetail, router: ServiceList) {
        this.version = ""
        this.description = ""
        this.applications = listOf(
            AppEntry(config, router)
        )
        this.services = router.services?.map { ServiceEntry(it) } ?: emptyList()
    }

    class AppEntry {
        @SerializedName(value = "name")
        lateinit var name: String

        @SerializedName("services")
        lateinit var services: List<String>

        // 是否私有化
        @SerializedName("isPrivate")
        var isPrivate: Boolean = false

        @SerializedName("cacheControl")
        var cacheControl: Int = 0

        @SerializedName("encryption")
        var encryption: EncryptionInfo? = null
        class EncryptionInfo {
            @SerializedName("isEncryption")
            var isEncryption: Boolean = false
            @SerializedName("algorithm")
            var algorithm: String? = null
            @SerializedName("publicKey")
            var publicKey: String? = null
            @SerializedName("expires")
            var expires: String? = null
        }

        constructor()
        constructor(config: EntryDetail, router: ServiceList) {
            this.name = config.name ?: ""
            // A missing isPrivate counts as private here, unlike the field default of false that
            // Gson keeps when the key is absent.
            this.isPrivate = config.isPrivate ?: true
            this.cacheControl = config.cacheControl ?: 0
            // EncryptionInfo is always created, even without encryption settings, and then has
            // isEncryption false.
            this.encryption = EncryptionInfo().also {
                it.isEncryption = config.encryption?.encryption ?: false
                it.algorithm = config.encryption?.algorithm
                it.publicKey = config.encryption?.publicKey
                it.expires = config.encryption?.expires
            }
            // Services without a name are dropped, so this list can be shorter than
            // router.services.
            this.services = router.services?.filter { it.name != null }?.map {
                it.name!!
            } ?: emptyList()
        }
    }

    class ServiceEntry {
        @SerializedName(value = "name")
        lateinit var name: String

        @SerializedName("description")
        var description: String? = null

        @SerializedName("routeBy")
        var routeBy: String? = null

        @SerializedName("servings")
        lateinit var servings: List<ZoneServing>

        constructor()
        constructor(service: EntryService) {
            // A null name or description becomes an empty string, while routeBy stays null.
            this.name = service.name ?: ""
            this.description = service.description ?: ""
            this.routeBy = service.routeBy
            // A service's single serving, if present, becomes a one-item list; a missing one gives
            // an empty list.
            this.servings = service.serving?.let {
                listOf(ZoneServing(it))
            } ?: emptyList()
        }

        /**
         * Throws IndexOutOfBoundsException when servings is empty, and both uri and isEncrypted go
         * through it.
         */
        val firstServing: ZoneServing
            get() = servings[0]

        /**
         * Built from the first serving's root address. Only URISyntaxException is caught, so an
         * empty servings list still throws.
         */
        val uri: URI?
            get() {
                val root = firstServing.addresses.root
                return try {
                    val port = root.port
                    val targetPort = if (port == 0 || ("https" == root.scheme && port == 443) ||
                        ("http" == root.scheme && port == 80)) -1 else port

                    // With a host present, a non-empty path lacking a leading slash makes URI
                    // throw URISyntaxException, and the getter then returns null.
                    URI(root.scheme, null, root.host, targetPort, root.path, null, null)
                } catch (e: URISyntaxException) {
                    null
                }

            }

        /**
         * Calls toString on a nullable URI, so a failed build gives the text "null" instead of
         * throwing.
         */
        val uriString: String
            get() = uri.toString()
        // 是否加密， 判断 firstServing 即可
        val isEncrypted: Boolean
            get() = firstServing.addresses.root.isEncryption

        class ZoneServing {
            @SerializedName("zoneGroup")
            var zoneGroup: String? = null

            @SerializedName("addresses")
            lateinit var addresses: AddressSet
            constructor()
            constructor(service: ServingGroup) {
                this.zoneGroup = service.zoneGroup
                // A null address in the ServingGroup still yields a UrlAddress, with an empty
                // scheme and host.
                this.addresses = AddressSet().also {
                    it.root = AddressSet.UrlAddress(
                        service.addresses?.root
                    )
                }
            }

            class AddressSet {
                @SerializedName("ROOT")
                lateinit var root: UrlAddress

                class UrlAddress {
                    @SerializedName("scheme")
                    lateinit var scheme: String

                    @SerializedName("host")
                    lateinit var host: String

                    @SerializedName("path")
                    var path: String? = null

                    @SerializedName("port")
                    var port: Int = 0

                    @SerializedName("insecure")
                    var insecure: Boolean = false

                    @SerializedName("encryption")
                    var isEncryption: Boolean = false

                    /**
                     * Its only constructor; it accepts a null ServiceAddress and replaces each
                     * missing value with an empty string, 0 or false.
                     */
                    constructor(root: ServiceAddress?) {
                        this.scheme = root?.scheme ?: ""
                        this.host = root?.host ?: ""
                        this.path = root?.path
                        this.port = root?.port ?: 0
                        this.insecure = root?.insecure ?: false
                        this.isEncryption = root?.encryption ?: false
                    }
                }
            }
        }
    }
}
