/*
 * Plain data holders that MmkvManager stores as Gson JSON: a parsed server, a server's measured
 * delay in milliseconds, and a guid paired with its config.
 */
package com.belvetec.ang.dto

/**
 * A server from a share link. [id] is the vless user id or the ss/trojan password; [query] is the
 * link's query as given; [index] is its place in its subscription.
 */
data class ServerConfig(
    val subscriptionId: String = "",
    val protocol: String = "",
    val remarks: String = "",
    val address: String = "",
    val port: Int = 0,
    val id: String = "",
    val method: String = "",
    val query: String = "",
    val index: Int = 0,
)

data class ServerAffiliationInfo(val testDelayMillis: Long = 0)

data class ServersCache(val guid: String, val config: ServerConfig)
