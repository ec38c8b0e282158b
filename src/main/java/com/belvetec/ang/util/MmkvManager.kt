/*
 * Keeps subscriptions, servers, delay results and the selected server in separate multi-process
 * MMKV stores, each value a Gson JSON string keyed by id or guid. A server belongs to a
 * subscription only through its subscriptionId field, so every per-subscription query scans and
 * decodes all stored servers. Removing a subscription also removes its servers and their delay
 * records.
 */
package com.belvetec.ang.util

import android.net.Uri
import com.belvetec.ang.dto.ServerAffiliationInfo
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.dto.SubscriptionItem
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Stores: "SUB" (id → SubscriptionItem JSON), "SERVER_CONFIG" (guid → ServerConfig JSON),
 * "SERVER_AFF" (guid → ServerAffiliationInfo JSON), "MAIN" (SELECTED_SERVER).
 */
object MmkvManager {
    private val gson = Gson()
    /**
     * Getters, so each access reopens its store by id; when mmkvWithID gives null, reads yield
     * null or empty and writes are skipped.
     */
    private val subStorage get() = MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE)
    private val serverStorage get() = MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE)
    private val serverAffStorage get() = MMKV.mmkvWithID("SERVER_AFF", MMKV.MULTI_PROCESS_MODE)
    private val mainStorage get() = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)

    /** Guid of the selected server. */
    var selectedServer: String?
        get() = mainStorage?.decodeString("SELECTED_SERVER")
        set(guid) {
            mainStorage?.encode("SELECTED_SERVER", guid)
        }

    fun decodeSubscriptions(): List<Pair<String, SubscriptionItem>> =
        subStorage?.allKeys()?.mapNotNull { id -> decodeSubscription(id)?.let { id to it } } ?: emptyList()

    fun decodeSubscription(subId: String): SubscriptionItem? =
        subStorage?.decodeString(subId)?.let { gson.fromJson(it, SubscriptionItem::class.java) }

    fun encodeSubscription(subId: String, item: SubscriptionItem) {
        subStorage?.encode(subId, gson.toJson(item))
    }

    fun removeSubscription(subId: String) {
        subStorage?.removeValueForKey(subId)
        // Servers are found through the subscriptionId stored in each config, so this works even
        // after the subscription entry is gone.
        removeServers(subId)
    }

    /** Adds an enabled subscription named after the URL's host; returns its id. */
    fun importUrlAsSubscription(url: String): String {
        val subId = Utils.getUuid()
        // When the string has no host, the URL itself becomes the name.
        encodeSubscription(subId, SubscriptionItem(Uri.parse(url).host ?: url, url))
        return subId
    }

    /** The subscription's servers (guid, config) in their import order. */
    fun getServerConfigs(subId: String): List<Pair<String, ServerConfig>> =
        serverStorage?.allKeys()
            ?.mapNotNull { guid -> decodeServerConfig(guid)?.let { guid to it } }
            ?.filter { it.second.subscriptionId == subId }
            ?.sortedBy { it.second.index } ?: emptyList()

    fun decodeServerConfig(guid: String): ServerConfig? =
        serverStorage?.decodeString(guid)?.let { gson.fromJson(it, ServerConfig::class.java) }

    fun encodeServerConfig(guid: String, config: ServerConfig) {
        serverStorage?.encode(guid, gson.toJson(config))
    }

    fun removeServers(subId: String) {
        // Deletes each server's config together with its delay record in SERVER_AFF.
        getServerConfigs(subId).forEach {
            serverStorage?.removeValueForKey(it.first)
            serverAffStorage?.removeValueForKey(it.first)
        }
    }

    fun decodeServerAffiliationInfo(guid: String): ServerAffiliationInfo? =
        serverAffStorage?.decodeString(guid)?.let { gson.fromJson(it, ServerAffiliationInfo::class.java) }

    fun encodeServerTestDelayMillis(guid: String, testDelayMillis: Long) {
        // Replaces any earlier record for the guid; the record holds only the delay.
        serverAffStorage?.encode(guid, gson.toJson(ServerAffiliationInfo(testDelayMillis)))
    }
}
