/*
 * Process-wide helpers around the MAIN and SETTING MMKV stores. They cover the selected
 * subscription id, a mode integer, and cached provider responses held in volatile fields. They
 * also copy subscription response headers into a stored SubscriptionItem through MmkvManager. The
 * getters reopen both multi-process stores on every access.
 */
package com.belvetec.ang.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import com.tencent.mmkv.MMKV

object HiddifyUtils {
    /** The provider API's last responses (JSON), written by the account panel's timer. */
    @Volatile
    var apiHiddifyResponse = "{}"
    /**
     * Each field is replaced as a whole string; volatile makes the newest value visible to other
     * threads without locking.
     */
    @Volatile
    var apiOutlineResponse = "{}"
    @Volatile
    var apiOutlineEmailResponse = "{}"
    @Volatile
    var apiOpenVPNResponse = "{}"
    @Volatile
    var currentApiResponse = "{}"

    enum class FragmentMode { START, ADVANCED }

    /**
     * MmkvManager keeps SELECTED_SERVER in this same MAIN store, beside SELECTED_SUB.
     */
    private val mainStorage get() = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)
    private val settingsStorage get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

    /** Id of the selected subscription, "" if none. */
    val selectedSubId: String
        get() = mainStorage?.decodeString("SELECTED_SUB").orEmpty()

    /** Selects the subscription, and its first server unless one of its servers is selected. */
    fun setSelectedSub(subId: String) {
        mainStorage?.encode("SELECTED_SUB", subId)
        val servers = MmkvManager.getServerConfigs(subId)
        // An empty subscription leaves the selected server alone; switching to a subscription
        // whose servers exclude the current guid selects its lowest-index server.
        if (servers.isNotEmpty() && servers.none { it.first == MmkvManager.selectedServer }) {
            MmkvManager.selectedServer = servers[0].first
        }
    }

    var mode: Int
        get() = settingsStorage?.decodeInt("mode") ?: 0
        set(value) {
            settingsStorage?.encode("mode", value)
        }

    fun runOnUiThread(action: () -> Unit) {
        // A new Handler per call; the action always runs later on the main thread, even when
        // called from it.
        Handler(Looper.getMainLooper()).post(action)
    }

    /** Traffic left of [total], e.g. "7.50 GB / 10.00 GB". */
    fun toTotalUsedGig(total: Long, left: Long, context: Context): String =
        Formatter.formatFileSize(context, left) + " / " + Formatter.formatFileSize(context, total)

    @Suppress("DEPRECATION")
    fun isInternetConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /**
     * Copies the headers `subscription-userinfo` (upload, download, total, expire in s) and
     * `profile-title` (plain or "base64:...") into the subscription [subId].
     */
    fun extract_package_info_from_response(response: Utils.Response?, subId: String) {
        // Nothing is written when there is no response or the subscription is not stored.
        val headers = response?.headers ?: return
        val sub = MmkvManager.decodeSubscription(subId) ?: return
        // Header names are compared case-insensitively and only the first value is used; a null
        // key never matches.
        fun header(name: String) = headers.entries.firstOrNull { name.equals(it.key, true) }?.value?.firstOrNull()
        header("subscription-userinfo")?.let { info ->
            val values = info.split(';').associate { it.substringBefore('=').trim() to (it.substringAfter('=').trim().toLongOrNull() ?: 0L) }
            sub.used = (values["upload"] ?: 0L) + (values["download"] ?: 0L)
            sub.total = values["total"] ?: 0L
            sub.expire = (values["expire"] ?: 0L) * 1000
        }
        // A base64: title is decoded; any other value is used as it is.
        header("profile-title")?.let { sub.remarks = if (it.startsWith("base64:")) Utils.decode(it.removePrefix("base64:")) else it }
        MmkvManager.encodeSubscription(subId, sub)
    }
}
