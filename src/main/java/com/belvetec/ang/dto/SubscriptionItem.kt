package com.belvetec.ang.dto

/**
 * A subscription: its traffic counters are bytes, [expire] and [lastUpdated] are epoch ms.
 */
data class SubscriptionItem(
    var remarks: String = "",
    val url: String = "",
    val enabled: Boolean = true,
    var total: Long = 0,
    var used: Long = 0,
    var expire: Long = 0,
    var lastUpdated: Long = 0,
) {
    /** True while it was never imported into or its last import is over a day old. */
    fun needUpdate() = System.currentTimeMillis() - lastUpdated > 24 * 3600_000L
}
