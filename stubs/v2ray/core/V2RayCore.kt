// Stands for the V2Ray core, the native engine that runs the proxy, which cannot be had here. It
// only keeps the config it runs and measures an outbound's delay by a TCP connect.
package v2ray.core

import java.net.InetSocketAddress
import java.net.Socket

object V2RayCore {
    @Volatile
    var config: String? = null
        private set
    val isRunning get() = config != null

    fun run(config: String) {
        this.config = config
    }

    fun stop() {
        config = null
    }

    /** Milliseconds to connect to [address]:[port] (at least 1), or -1 on failure. */
    fun measureDelay(address: String, port: Int): Long = try {
        val start = System.nanoTime()
        Socket().use { it.connect(InetSocketAddress(address, port), 3000) }
        maxOf(1L, (System.nanoTime() - start) / 1_000_000)
    } catch (e: Exception) {
        -1L
    }
}
