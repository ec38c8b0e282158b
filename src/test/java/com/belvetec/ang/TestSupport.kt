/*
 * Test helpers shared by the UI tests. waitFor drives the Robolectric main looper against a
 * real-time deadline, and startProvider starts the local provider server once per JVM. providerApi
 * reads its API, and importPanel repeats the import sheet's storage steps. startProvider must run
 * before providerApi or importPanel, since both reach the provider hosts over HTTPS.
 */
package com.belvetec.ang

import android.os.Looper
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.HiddifyUtils
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import org.robolectric.Shadows.shadowOf
import provider.ProviderServer

/** Lets the main looper run until [done] holds or [seconds] pass (the app's timers tick in real time). */
fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        // The deadline is checked only after done() fails, so a condition already true returns
        // true even with zero seconds.
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(50)
        // idle() runs every main-looper task now due. The 50 ms sleep lets real-time timers and
        // background threads progress between rounds.
        shadowOf(Looper.getMainLooper()).idle()
    }
    return true
}

/** Starts the provider stand-in on 127.0.0.1:443 once for this JVM (pom.xml points its names here). */
fun startProvider() {
    // A system property marks the start, so it survives across test classes in one JVM and port
    // 443 is bound only once.
    if (System.getProperty("provider.running") == null) {
        ProviderServer.start("stubs/provider/accounts.properties", "target/provider.p12", 443)
        System.setProperty("provider.running", "yes")
    }
}

/** The provider stand-in's API answer (JSON) to [action] for [email]. */
fun providerApi(action: String, email: String = "user@mail") =
    String(java.net.URL("https://vpn.provider.example/api_new_app.php?action=$action&email=$email").readBytes())

/** user@mail's DE panel user at the provider stand-in. */
const val DE_PANEL = "https://hs-de01.provider.example/PROXY_PATH_DE/00000000-0000-4000-8000-000000000102/"

/** Adds the panel [url] as a subscription as the import sheet does, and selects it with its first server. */
fun importPanel(url: String = DE_PANEL): String {
    val subId = MmkvManager.importUrlAsSubscription(url)
    val response = Utils.getUrlContentWithCustomUserAgent(url)
    HiddifyUtils.extract_package_info_from_response(response, subId)
    // Utils.decode yields "" for a body that is not Base64, which then imports nothing.
    AngConfigManager.importBatchConfig(Utils.decode(response.content!!), subId, false, false)
    HiddifyUtils.setSelectedSub(subId)
    return subId
}
