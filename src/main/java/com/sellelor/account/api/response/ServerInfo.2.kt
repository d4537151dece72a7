package com.sellelor.account.api.response

import com.sellelor.common.mvvm.bean.cas.ServerUrls

/** 将 [ServerInfo] 转换为 [ServerUrls] */
fun ServerInfo.toServerUrls() = ServerUrls(
    cluster_internal_url = cluster_internal_url,
    customer_code = customer_code,
    ip = ip,
    meeting_manager_url = meeting_manager_url,
    service = service?.run {
        // Inside each innermost run block, ip, url and internal_url resolve to the nested server's
        // own properties, not to the ServerInfo ip passed above, because the run receiver shadows
        // the outer one. Moving these arguments outside that block would bind them to a different
        // receiver without any compile error. In the same way, names such as accountserver resolve
        // to properties of service, the receiver of the enclosing run. A null service gives a null
        // Service. Each null server gives a null entry, so no empty Server objects are created.
        // Each server copies only ip, url and internal_url, and only the servers named here reach
        // ServerUrls. Any other server is not copied. A new entry should follow the same pattern,
        // for example name = name?.run { ServerUrls.Service.Server(...) }, with the argument name
        // matching the ServerUrls.Service parameter it fills. Outside this block, extra carries
        // only asr_key.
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
