/*
 * Checks what the account panel's poll shows for the selected subscription against the local
 * provider server. That covers user, mail, promo and referral codes, days, hours and minutes left,
 * and the traffic bar, plus the expired, missing and Outline-only cases. openPanel records each
 * activity so stopPanels can cancel every panel timer, which would otherwise tick into later
 * tests. Time checks rebuild the labels from the expiry with the same unit arithmetic, allowing
 * for the once-a-second update lag.
 */
package com.belvetec.ang.ui

import android.view.View
import com.belvetec.ang.R
import com.belvetec.ang.databinding.BottomsheetSettingBinding
import com.belvetec.ang.dto.SubscriptionItem
import com.belvetec.ang.importPanel
import com.belvetec.ang.providerApi
import com.belvetec.ang.startProvider
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.HiddifyUtils
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import com.belvetec.ang.waitFor
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The account panel (`advanced`) against the provider stand-in: what its once-a-second poll shows
 * for the selected subscription.
 */
@RunWith(RobolectricTestRunner::class)
class AccountPanelTest {
    private val activities = mutableListOf<HiddifyMainActivity>()

    @Before
    fun provider() = startProvider()

    @After
    fun stopPanels() = activities.forEach { a ->
        a.supportFragmentManager.fragments.filterIsInstance<HiddifyAdvancedFragment>().forEach { it.timer.cancel() }
    }

    private fun setExpire(subId: String, expire: Long) =
        MmkvManager.encodeSubscription(subId, MmkvManager.decodeSubscription(subId)!!.also { it.expire = expire })

    /** Starts the main activity (as the app does, after the import) and opens the account panel. */
    private fun openPanel(): Pair<HiddifyMainActivity, BottomsheetSettingBinding> {
        val activity = Robolectric.buildActivity(HiddifyMainActivity::class.java).setup().get()
        activities += activity
        activity.findViewById<View>(R.id.advanced)!!.performClick()
        var panel: HiddifyAdvancedFragment? = null
        assertTrue(waitFor {
            panel = activity.supportFragmentManager.fragments.filterIsInstance<HiddifyAdvancedFragment>().firstOrNull()
            // isShown requires the view and all its ancestors to be visible and attached. The wait
            // therefore lasts until the sheet is on screen, not just added.
            panel?.view?.isShown == true
        })
        return activity to panel!!.binding
    }

    /**
     * Casts any bound view to TextView to read its text; a non-text view makes the cast throw.
     */
    private val View.s get() = (this as android.widget.TextView).text.toString()
    private fun BottomsheetSettingBinding.time() = listOf(vpnTimeDays.s, vpnTimeHours.s, vpnTimeMinutes.s)

    /** Days ("999+" over 1000), hours and minutes left, as the panel shows them. */
    private fun shown(left: Long) = listOf(
        TimeUnit.MILLISECONDS.toDays(left).let { if (it > 1000) "999+" else "$it" },
        "${TimeUnit.MILLISECONDS.toHours(left) % 24}",
        "${TimeUnit.MILLISECONDS.toMinutes(left) % 60}",
    )

    /** The labels match the time left at one of the last ticks (the panel updates once a second). */
    private fun assertTimeLeft(b: BottomsheetSettingBinding, expire: Long) {
        val read = System.currentTimeMillis()
        val labels = b.time()
        // The last tick used an earlier clock, so times left up to 3 s larger, in 250 ms steps,
        // are accepted. For example, labels computed 1.1 s before the read match the candidates
        // near +1000 or +1250 ms.
        val candidates = (0..3000L step 250).map { shown(expire - read + it) }
        assertTrue("time left $labels, expected one of ${candidates.distinct()}", labels in candidates)
    }

    @Test
    fun panelShowsTheSelectedPanelAccountsUserCodesTimeAndTrafficLeft() {
        val subId = importPanel()
        val sub = MmkvManager.decodeSubscription(subId)!!
        assertEquals("hs-de01.provider.example user@mail", sub.remarks)
        assertTrue(sub.total > 0 && sub.used > 0 && sub.expire > System.currentTimeMillis())

        val (activity, b) = openPanel()
        // Up to 20 s, since the labels fill in only after the poll has answered for this account.
        assertTrue(waitFor(20) {
            b.userText.s == "User" && b.mailText.s == "user@mail" && b.promoText.s == "PROMO10" && b.refText.s == "REF123" &&
                b.vpnTimeDays.s.isNotEmpty() && b.consumerTrafficValue.s.isNotEmpty()
        })
        assertTimeLeft(b, sub.expire)
        assertEquals(HiddifyUtils.toTotalUsedGig(sub.total, sub.total - sub.used, activity), b.consumerTrafficValue.s)
        assertTrue(b.consumerTrafficValue.isShown && b.consumerTraffic.isShown && b.progress.isShown)
        assertFalse(b.progress.isIndeterminate)
        // The bar holds the rounded percentage left: 100 − used/total × 100.
        assertEquals(Math.round(100 - sub.used.toDouble() / sub.total * 100).toInt(), b.progress.progress)
        assertEquals(80, b.progress.progress) // 2 GiB of 10 GiB used
    }

    @Test
    fun expiredSubscriptionShowsZerosAndASpinningBar() {
        val subId = importPanel()
        // One second in the past is enough for the panel to treat the account as expired.
        setExpire(subId, System.currentTimeMillis() - 1000)
        val (_, b) = openPanel()
        // Seconds at "0" and an indeterminate bar mark the expired display, while the user name
        // still comes from the provider.
        assertTrue(waitFor(20) { b.userText.s == "User" && b.vpnTimeSeconds.s == "0" && b.progress.isIndeterminate })
        assertEquals("user@mail", b.mailText.s)
        assertEquals(listOf("0", "0", "0"), b.time())
    }

    @Test
    fun withoutSubscriptionOrSelectedServerThePanelShowsInvalidAndEmpty() {
        // No subscription at all.
        val (_, none) = openPanel()
        assertTrue(waitFor(20) { none.userText.s == "Invalid..." && none.progress.isIndeterminate })
        assertEquals(listOf("Invalid...", "Invalid...", "Empty...", "Empty..."), listOf(none.userText.s, none.mailText.s, none.promoText.s, none.refText.s))
        assertEquals(listOf("0", "0", "0", "0"), none.time() + none.vpnTimeSeconds.s)
        // Called directly to cancel the first panel's timer before the second activity opens,
        // since @After runs only at the end.
        stopPanels()

        // A selected subscription whose server is not selected.
        importPanel()
        // Leaves the subscription selected but no server selected, which the panel is expected to
        // show like having no subscription.
        MmkvManager.selectedServer = ""
        val (_, noServer) = openPanel()
        assertTrue(waitFor(20) { noServer.userText.s == "Invalid..." && noServer.progress.isIndeterminate })
        assertEquals(listOf("Invalid...", "Invalid...", "Empty...", "Empty..."), listOf(noServer.userText.s, noServer.mailText.s, noServer.promoText.s, noServer.refText.s))
        assertEquals(listOf("0", "0", "0", "0"), noServer.time() + noServer.vpnTimeSeconds.s)
    }

    @Test
    fun outlineSubscriptionIsResolvedToItsAccountByItsKey() {
        // user@mail's fi02 key from the API, imported as the import sheet does: a subscription of its
        // own named after the server, holding that one key, then selected. The app is then started.
        val api = providerApi("outline")
        // Follows "server", then "fi02", then "link" in the API answer; any missing step throws
        // through !!.
        val key = (Parser.default().parse(StringBuilder(api)) as JsonObject).obj("server")!!.obj("fi02")!!.string("link")!!
        val subId = Utils.getUuid()
        val name = RuntimeEnvironment.getApplication().getString(R.string.finlandserver) + " - Outline"
        // An Outline key carries no expiry; one is given here so that the codes are shown.
        MmkvManager.encodeSubscription(subId, SubscriptionItem(name, expire = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)))
        // importBatchConfig returns how many configs it stored, so 1 means the key parsed as a
        // single server.
        assertEquals(1, AngConfigManager.importBatchConfig(key, subId, false, true))
        HiddifyUtils.setSelectedSub(subId)

        val (_, b) = openPanel()
        // This subscription was not made from a panel URL, so the account must be found from the
        // server key alone.
        assertTrue(waitFor(20) { b.userText.s == "User" && b.mailText.s == "user@mail" && b.promoText.s == "PROMO10" })
        assertEquals("REF123", b.refText.s)
    }

    @Test
    fun timeLeftIsTheSameInEveryTimeZone() {
        // The default time zone is JVM-wide, so it is restored in finally even when an assertion
        // fails.
        val zone = TimeZone.getDefault()
        try {
            for (id in listOf("Europe/Moscow", "America/New_York")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                // Earlier subscriptions are removed so each round imports into an empty store.
                MmkvManager.decodeSubscriptions().forEach { MmkvManager.removeSubscription(it.first) }
                val subId = importPanel()
                // Sets the expiry 1 day + 1 h + 1 min + 45 s ahead. The 45 s margin keeps minutes
                // at 1 through the up-to-20 s wait, so every zone must show 1, 1, 1.
                val expire = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1) + TimeUnit.HOURS.toMillis(1) + TimeUnit.MINUTES.toMillis(1) + 45_000
                setExpire(subId, expire)
                val (_, b) = openPanel()
                assertTrue(waitFor(20) { b.userText.s == "User" && b.vpnTimeDays.s.isNotEmpty() })
                assertEquals(id, listOf("1", "1", "1"), b.time())
                assertTimeLeft(b, expire)
                // Stops this round's panels before the next zone opens another activity.
                stopPanels()
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
