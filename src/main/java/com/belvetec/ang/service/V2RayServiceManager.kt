/*
 * Starts V2RayService and exposes its running state as LiveData that only the service writes.
 */
package com.belvetec.ang.service

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData

object V2RayServiceManager {
    /** Whether [V2RayService] runs; set by the service. */
    val isRunning = MutableLiveData(false)

    /** Starts [V2RayService] for the selected server. */
    fun startV2Ray(context: Context) {
        context.startService(Intent(context, V2RayService::class.java))
    }
}
