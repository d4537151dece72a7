/*
 * Holds a server-address description and converts it into the ServerUrls type from the common
 * module. The description has top-level site fields, a Service block with one optional Server
 * entry per named backend, and an Extra block. Every type here is immutable. toServerUrls reads a
 * finished ServerInfo and builds a new ServerUrls tree in one pass, mirroring each level:
 * ServerInfo to ServerUrls, Service to ServerUrls.Service, Server to ServerUrls.Service.Server,
 * and Extra to ServerUrls.Extra. Null is carried through at each level, so a missing block or
 * server stays null in the result instead of becoming an empty object. The toString overrides only
 * shape debug text and take no part in the conversion.
 */
package com.sellelor.account.api.response

import com.sellelor.common.mvvm.bean.cas.ServerUrls

/**
 * Every field is nullable, so an instance can hold any subset of values, and site_id is the only
 * numeric one. Because this is a data class, the generated equals, hashCode and copy cover all
 * nine constructor values, extra included, regardless of what the custom toString prints.
 */
data class ServerInfo(
    val cluster_internal_url: String?,
    val customer_code: String?,
    val ip: String?,
    val meeting_manager_url: String?,
    val service: Service?,
    val site_id: Int?,
    val site_url: String?,
    val uc_cluster_url: String?,
    val extra: Extra?
){
    /**
     * Replaces the generated data-class text. The nested service value is rendered through
     * Service.toString, so that part expands into one line per server.
     */
    override fun toString(): String {
        // Kotlin string templates print a null reference as the word null, so an absent value
        // appears as, for example, ip=null rather than being skipped.
        return "ServerUrls(cluster_internal_url=$cluster_internal_url, customer_code=$customer_code, ip=$ip, meeting_manager_url=$meeting_manager_url, service=$service, site_id=$site_id, site_url=$site_url, uc_cluster_url=$uc_cluster_url)"
    }

    /**
     * Each entry is independent and nullable, so a response may carry any combination of servers.
     * Code reading a server must handle null for each field separately, since one present server
     * says nothing about the others.
     */
    data class Service(
        val accountserver: Server?,
        val agileserver: Server?,
        val authserver: Server?,
        val botserver: Server?,
        val boxcenterserver: Server?,
        val callcenterserver: Server?,
        val conferenceserver: Server?,
        val configserver: Server?,
        val confstatisserver: Server?,
        val contactserver: Server?,
        val deliverserver: Server?,
        val filelibrary: Server?,
        val fs: Server?,
        val groupserver: Server?,
        val heartbeat: Server?,
        val joinmeeting: Server?,
        val logserver: Server?,
        val meetservice: Server?,
        val urlserver: Server?,
        val docserver: Server?,
        val mktingserver: Server?,
        val msgv2: Server?,
        val officewebsite: Server?,
        val pc3uniform: Server?,
        val pcplugin: Server?,
        val presenceserver: Server?,
        val roomadminserver: Server?,
        val tasknoteserver: Server?,
        val teamserver: Server?,
        val ucasserver: Server?,
        val httpucas: Server?,
        val uniformserver: Server?,
        val usserver: Server?,
        val downloadserver: Server?,
        val wikiserver: Server?,
        val pbxapiserver: Server?,
        val pbxwebserver: Server?,
        val phoneserver: Server?,
        val umsauth: Server?,
        val collectionserver: Server?,
        val eamscenter: Server?,
        val eamsomo: Server?,
        val classcenter: Server?,
        val asrserver: Server?
    ){
        // Builds a multi-line listing instead of the generated one-line form, so a logged
        // ServerInfo shows each server on its own line.
        override fun toString(): String {
            // Each segment starts with a newline and a space, so the first entry begins on a fresh
            // line right after service= in ServerInfo's text. A null server prints as the word
            // null.
            return "\n accountserver=$accountserver" +
                    "\n agileserver=$agileserver" +
                    "\n authserver=$authserver" +
                    "\n botserver=$botserver" +
                    "\n boxcenterserver=$boxcenterserver" +
                    "\n callcenterserver=$callcenterserver" +
                    "\n conferenceserver=$conferenceserver" +
                    "\n configserver=$configserver" +
                    "\n confstatisserver=$confstatisserver" +
                    "\n contactserver=$contactserver" +
                    "\n deliverserver=$deliverserver" +
                    "\n filelibrary=$filelibrary" +
                    "\n fs=$fs" +
                    "\n groupserver=$groupserver" +
                    "\n heartbeat=$heartbeat" +
                    "\n joinmeeting=$joinmeeting" +
                    "\n logserver=$logserver" +
                    "\n meetservice=$meetservice" +
                    "\n mktingserver=$mktingserver" +
                    "\n msgv2=$msgv2" +
                    "\n officewebsite=$officewebsite" +
                    "\n pc3uniform=$pc3uniform" +
                    "\n pcplugin=$pcplugin" +
                    "\n presenceserver=$presenceserver" +
                    "\n roomadminserver=$roomadminserver" +
                    "\n tasknoteserver=$tasknoteserver" +
                    "\n teamserver=$teamserver" +
                    "\n ucasserver=$ucasserver" +
                    "\n httpucas=$httpucas" +
                    "\n uniformserver=$uniformserver" +
                    "\n usserver=$usserver" +
                    "\n downloadserver=$downloadserver" +
                    "\n wikiserver=$wikiserver" +
                    "\n pbxapiserver=$pbxapiserver" +
                    "\n pbxwebserver=$pbxwebserver" +
                    "\n phoneserver=$phoneserver" +
                    "\n umsauth=$umsauth" +
                    "\n collectionserver=$collectionserver)"
        }

        // Unlike the outer types, all three fields are non-null String, so a Server instance
        // always has ip, url and internal_url values. Whether a server exists at all is expressed
        // one level up, by the nullable Service fields.
        data class Server(
            val ip: String,
            val url: String,
            val internal_url: String
        ){
            /**
             * Overrides the generated text only to quote the values.
             */
            override fun toString(): String {
                // Single quotes around each value make an empty string show as '' rather than
                // vanishing. This keeps an empty address visibly different from a missing server,
                // which Service's text prints as null.
                return "Server(ip='$ip', url='$url', internal_url='$internal_url')"
            }
        }
    }


    /**
     * Holds an optional asr_key string. toServerUrls copies it into ServerUrls.Extra, and
     * ServerInfo.toString does not print it.
     */
    data class Extra(val asr_key: String?)

}

/** 将 [ServerInfo] 转换为 [ServerUrls] */
fun ServerInfo.toServerUrls() = ServerUrls(
    cluster_internal_url = cluster_internal_url,
    customer_code = customer_code,
    ip = ip,
    meeting_manager_url = meeting_manager_url,
    service = service?.run {
        // Inside service?.run the receiver is the Service, so bare names such as fs resolve to its
        // fields. Inside each inner ?.run the Server becomes the innermost receiver, so ip, url
        // and internal_url bind to that Server's fields and not to ServerInfo's own ip. For
        // example, with service.fs null and service.heartbeat set, the result has fs = null and a
        // new heartbeat Server holding the same three strings. Named arguments keep the mapping
        // correct whatever order ServerUrls.Service declares its parameters in. The site fields
        // and extra below are copied the same way, null for null.
        ServerUrls.Service(
            accountserver = accountserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            agileserver = agileserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            authserver = authserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            botserver = botserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            boxcenterserver = boxcenterserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            callcenterserver = callcenterserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            conferenceserver = conferenceserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            configserver = configserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            confstatisserver = confstatisserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            contactserver = contactserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            deliverserver = deliverserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            filelibrary = filelibrary?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            fs = fs?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            groupserver = groupserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            heartbeat = heartbeat?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            joinmeeting = joinmeeting?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            logserver = logserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            meetservice = meetservice?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            urlserver = urlserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            docserver = docserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            mktingserver = mktingserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            msgv2 = msgv2?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            officewebsite = officewebsite?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            pc3uniform = pc3uniform?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            pcplugin = pcplugin?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            presenceserver = presenceserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            roomadminserver = roomadminserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            tasknoteserver = tasknoteserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            teamserver = teamserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            ucasserver = ucasserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            httpucas = httpucas?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            uniformserver = uniformserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            usserver = usserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            downloadserver = downloadserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            wikiserver = wikiserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            pbxapiserver = pbxapiserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            pbxwebserver = pbxwebserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            phoneserver = phoneserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            umsauth = umsauth?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            collectionserver = collectionserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            eamscenter = eamscenter?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            eamsomo = eamsomo?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            classcenter = classcenter?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) },
            asrserver = asrserver?.run { ServerUrls.Service.Server(ip = ip, url = url, internal_url = internal_url) }
        )
    },
    site_id = site_id,
    site_url = site_url,
    uc_cluster_url = uc_cluster_url,
    extra = extra?.run { ServerUrls.Extra(asr_key = asr_key) },
)
