package com.cydelix.sdk

/** Custom environment addresses for TangInterface.setUniformDomain. */
data class ServiceHosts(
    val uniformHost: String? = null,
    val uniformServer: String? = null,
    val meetService: String? = null
)
