/*
 * Holds the main screen's state: the selected subscription's servers in a plain list, the
 * subscription list and id as LiveData, and the running flag shared with V2RayServiceManager.
 * Reads go through MmkvManager keyed by HiddifyUtils.selectedSubId. After the selection changes,
 * reloadServerList must run again before serversCache matches it.
 */
package com.belvetec.ang.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.dto.ServersCache
import com.belvetec.ang.dto.SubscriptionItem
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.util.HiddifyUtils
import com.belvetec.ang.util.MmkvManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import v2ray.core.V2RayCore

class HiddifyMainViewModel(application: Application) : AndroidViewModel(application) {
    /** The selected subscription's servers: loaded when created, for the account panel, and by [reloadServerList]. */
    val serversCache = mutableListOf<ServersCache>()
    val subscriptions = MutableLiveData<List<Pair<String, SubscriptionItem>>>()
    val subscriptionId = MutableLiveData<String>()
    /** Whether the V2Ray service runs (it posts its state there). */
    val isRunning: MutableLiveData<Boolean> = V2RayServiceManager.isRunning

    init {
        reloadServerList()
    }

    /** The selected subscription (id, item), or null. */
    fun currentSubscription(): Pair<String, SubscriptionItem>? {
        val subId = HiddifyUtils.selectedSubId
        return MmkvManager.decodeSubscription(subId)?.let { subId to it }
    }

    fun reloadServerList() {
        serversCache.clear()
        // Clearing first means a subscription with no servers leaves the cache empty instead of
        // keeping the previous one's entries.
        MmkvManager.getServerConfigs(HiddifyUtils.selectedSubId).forEach { serversCache.add(ServersCache(it.first, it.second)) }
    }

    fun reloadSubscriptionsState() {
        subscriptions.value = MmkvManager.decodeSubscriptions()
    }

    /** Measures each cached server's delay off the main thread and stores it as testDelayMillis. */
    fun testAllRealPing() {
        // toList() snapshots the cache, so a reload during the loop cannot disturb iteration. Each
        // server gets its own IO coroutine, so measurements run in parallel and end with
        // viewModelScope.
        serversCache.toList().forEach { server ->
            viewModelScope.launch(Dispatchers.IO) {
                MmkvManager.encodeServerTestDelayMillis(server.guid, V2RayCore.measureDelay(server.config.address, server.config.port))
            }
        }
    }
}
