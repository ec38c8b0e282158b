/*
 * A started, unbound service. Each start reads the selected server's stored config, runs V2RayCore
 * with it as the only outbound and raises V2RayServiceManager.isRunning. When nothing is selected,
 * it stops itself instead. onDestroy stops the core and clears the flag.
 */
package com.belvetec.ang.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.belvetec.ang.util.MmkvManager
import com.google.gson.Gson
import v2ray.core.V2RayCore

/**
 * Runs the V2Ray core with the selected server as its outbound while started.
 */
class V2RayService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val server = MmkvManager.selectedServer?.let { MmkvManager.decodeServerConfig(it) }
        if (server == null) {
            // A missing selection and a guid with no stored config both end here, not sticky, so
            // the system does not restart the service.
            stopSelf()
            return START_NOT_STICKY
        }
        V2RayCore.run(Gson().toJson(mapOf("outbounds" to listOf(server))))
        // setValue is allowed because onStartCommand runs on the main thread.
        V2RayServiceManager.isRunning.value = true
        return START_STICKY
    }

    override fun onDestroy() {
        V2RayCore.stop()
        V2RayServiceManager.isRunning.value = false
        super.onDestroy()
    }
}
