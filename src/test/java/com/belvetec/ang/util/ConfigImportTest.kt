/*
 * Drives imports under Robolectric into a subscription made before each test: importBatchConfig
 * stores servers, getServerConfigs reads them back and shareConfig turns them into links again.
 * importBatchConfig is expected to return how many lines became servers, to append when its third
 * argument is true, and to clear needUpdate only when something was imported. The last test feeds
 * response headers to HiddifyUtils and checks what lands on the subscription.
 */
package com.belvetec.ang.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigImportTest {
    private lateinit var subId: String

    @Before
    fun newSubscription() {
        // Every import and lookup below is keyed by the id returned here.
        subId = MmkvManager.importUrlAsSubscription("https://hs-de01.provider.example/PROXY_PATH_DE/u1/")
    }

    @Test
    fun importsAnOutlineKeyAndPanelLinksAndSharesThemAgain() {
        // Only the three links should count; the plain text line is skipped without failing the
        // batch.
        val text = """
            ss://Y2hhY2hhMjAtaWV0Zi1wb2x5MTMwNTpzZWNyZXQ=@fi02.provider.example:8388/?outline=1#Finland%20key
            vless://0a1b@hs-de01.provider.example:443?security=tls&type=ws#DE-vless
            trojan://pw@hs-de01.provider.example:8443?security=tls#DE-trojan
            not a link
        """.trimIndent()
        assertTrue(MmkvManager.decodeSubscription(subId)!!.needUpdate())
        assertEquals(3, AngConfigManager.importBatchConfig(text, subId, false, true))

        val servers = MmkvManager.getServerConfigs(subId)
        // Servers keep the order of the input lines, so the lists below compare index by index.
        assertEquals(listOf("ss", "vless", "trojan"), servers.map { it.second.protocol })
        assertEquals(listOf("fi02.provider.example", "hs-de01.provider.example", "hs-de01.provider.example"), servers.map { it.second.address })
        assertEquals(listOf(8388, 443, 8443), servers.map { it.second.port })
        // Remarks are the decoded fragment: Finland%20key gives Finland key.
        assertEquals(listOf("Finland key", "DE-vless", "DE-trojan"), servers.map { it.second.remarks })
        assertEquals(servers[0].first, MmkvManager.selectedServer)
        assertFalse(MmkvManager.decodeSubscription(subId)!!.needUpdate())

        val shared = servers.map { AngConfigManager.shareConfig(it.first) }
        // Sharing drops the ss query and the = padding of the base64 user part.
        assertEquals("ss://Y2hhY2hhMjAtaWV0Zi1wb2x5MTMwNTpzZWNyZXQ@fi02.provider.example:8388#Finland%20key", shared[0])
        assertEquals("vless://0a1b@hs-de01.provider.example:443?security=tls&type=ws#DE-vless", shared[1])
        // Without append the shared links replace the old servers, and read back the same.
        assertEquals(3, AngConfigManager.importBatchConfig(shared.joinToString("\n"), subId, false, false))
        // Query is blanked on both sides because the shared ss link no longer carries outline=1.
        assertEquals(servers.map { it.second.copy(query = "") }, MmkvManager.getServerConfigs(subId).map { it.second.copy(query = "") })
    }

    @Test
    fun base64TextImportsNothingUntilDecodedAndAppendKeepsTheOldServers() {
        val body = "dHJvamFuOi8veEBoOjE=" // trojan://x@h:1
        // Still-encoded base64 is not a link, so nothing is stored.
        assertEquals(0, AngConfigManager.importBatchConfig(body, subId, false, false))
        assertTrue(MmkvManager.decodeSubscription(subId)!!.needUpdate())
        assertEquals(1, AngConfigManager.importBatchConfig(Utils.decode(body), subId, false, false))
        // Appending keeps the port 1 server and adds port 2 after it.
        assertEquals(1, AngConfigManager.importBatchConfig("trojan://y@h:2", subId, true, false))
        assertEquals(listOf(1, 2), MmkvManager.getServerConfigs(subId).map { it.second.port })
    }

    @Test
    fun packageInfoComesFromTheSubscriptionHeaders() {
        val headers = mapOf(
            "Subscription-Userinfo" to listOf("upload=1073741824; download=2147483648; total=10737418240; expire=4102444800"),
            "profile-title" to listOf("hs-de01.provider.example user@mail"),
        )
        HiddifyUtils.extract_package_info_from_response(Utils.Response(headers, ""), subId)
        val sub = MmkvManager.decodeSubscription(subId)!!
        // Used is upload plus download: 1073741824 + 2147483648 = 3221225472.
        assertEquals(3221225472L, sub.used)
        assertEquals(10737418240L, sub.total)
        // Expire is kept in milliseconds, the header's seconds times 1000.
        assertEquals(4102444800_000L, sub.expire)
        assertEquals("hs-de01.provider.example user@mail", sub.remarks)
    }
}
