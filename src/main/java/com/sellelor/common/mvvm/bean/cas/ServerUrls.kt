/*
 * Models a server directory: site-level identity fields, a Service holding one nullable Server
 * entry per named service, and an Extra holder. Each Server carries an ip, a public url and an
 * internal_url. The nested classes are only reached through their enclosing properties, and the
 * toString overrides build a log-friendly form that leaves out some of the data.
 */
package com.sellelor.common.mvvm.bean.cas

import androidx.annotation.Keep

@Keep
data class ServerUrls(
    var cluster_internal_url: String?,
    val customer_code: String?,
    val ip: String?,
    val meeting_manager_url: String?,
    val service: Service?,
    val site_id: Int?,
    val site_url: String?,
    var uc_cluster_url: String?,
    val extra: Extra?,
) {

    // extra is left out of the printed form
    override fun toString(): String {
        // cluster_internal_url and uc_cluster_url are var, so the printed form shows their current
        // values after any reassignment. The data-class equals, hashCode and copy still include
        // extra even though it is not printed here.
        return "ServerUrls(cluster_internal_url=$cluster_internal_url, customer_code=$customer_code, ip=$ip, meeting_manager_url=$meeting_manager_url, service=$service, site_id=$site_id, site_url=$site_url, uc_cluster_url=$uc_cluster_url)"
    }

    /**
     * Carries only asr_key, which may be null; it is reachable only through ServerUrls.extra.
     */
    data class Extra(
        val asr_key: String?
    )

    /**
     * Every entry is nullable, so a service the directory does not list stays null rather than
     * holding an empty Server.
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
    ) {

        // One server per line; only a subset of the servers is printed
        override fun toString(): String {
            // Omits urlserver, docserver, downloadserver, eamscenter, eamsomo, classcenter and
            // asrserver. A null entry prints as the text null, and each printed entry uses
            // Server.toString.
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
                    "\n wikiserver=$wikiserver" +
                    "\n pbxapiserver=$pbxapiserver" +
                    "\n pbxwebserver=$pbxwebserver" +
                    "\n phoneserver=$phoneserver" +
                    "\n umsauth=$umsauth" +
                    "\n collectionserver=$collectionserver" +
                    ")"
        }

        // The reference to a Server may be null, but once one exists its ip, url and internal_url
        // are declared non-null Strings.
        data class Server(
            val ip: String,
            val url: String,
            val internal_url: String
        ) {
            override fun toString(): String {
                // Values are wrapped in single quotes, so an empty string shows as '' and stays
                // visible in logs.
                return "Server(ip='$ip', url='$url', internal_url='$internal_url')"
            }
        }
    }

}
