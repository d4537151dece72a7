package cn.norvavio.yun.meeting.common.net.bean

import androidx.annotation.Keep

/** Answer of the server's /env: env "yundoc_lite" is a v7 deployment, model "bridge" a bridged one. */
@Keep
data class ServerEnvBean(var env: String? = null, var model: String? = null)
