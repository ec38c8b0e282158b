package com.belvetec.ang

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import provider.ProviderServer

/** Lets the main looper run until [done] holds or [seconds] pass (the app's timers tick in real time). */
fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return true
}

/** Starts the provider stand-in on 127.0.0.1:443 once for this JVM (pom.xml points its names here). */
fun startProvider() {
    if (System.getProperty("provider.running") == null) {
        ProviderServer.start("stubs/provider/accounts.properties", "target/provider.p12", 443)
        System.setProperty("provider.running", "yes")
    }
}
