/*
 * Tests the import sheet that updateSubscription opens. It is expected to store the account's
 * panels and Outline keys as subscriptions and drop the one imported before. It then selects the
 * server with the smallest positive delay and starts V2RayService. The cached API answers in
 * HiddifyUtils reset to "{}" before each test; tests then set them from providerApi or let the
 * panel's poll fill them. runImport waits on the "import" tag until the sheet removes itself, and
 * alerts() reads banner texts left in the content frame.
 */
package com.belvetec.ang.ui.bottomsheets

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belvetec.ang.R
import com.belvetec.ang.service.V2RayService
import com.belvetec.ang.importPanel
import com.belvetec.ang.providerApi
import com.belvetec.ang.startProvider
import com.belvetec.ang.ui.HiddifyAdvancedFragment
import com.belvetec.ang.ui.HiddifyMainActivity
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.HiddifyUtils
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.viewmodel.HiddifyMainViewModel
import com.belvetec.ang.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import v2ray.core.V2RayCore

@RunWith(RobolectricTestRunner::class)
class ImportTest {
    private val controller by lazy { Robolectric.buildActivity(HiddifyMainActivity::class.java).setup() }
    private val activity get() = controller.get()

    @Before
    fun start() {
        startProvider()
        // With "{}" cached, no account is known until a test or the panel's poll stores an answer.
        HiddifyUtils.apiHiddifyResponse = "{}"
        HiddifyUtils.apiOutlineResponse = "{}"
    }

    private fun remarks() = MmkvManager.decodeSubscriptions().map { it.second.remarks }.sorted()
    private fun alerts() = activity.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).mapNotNull { (c.getChildAt(it) as? TextView)?.text?.toString() } }

    /** Taps updateSubscription, runs [during] once the sheet is open, and waits until the sheet has closed. */
    private fun runImport(seconds: Int, during: () -> Unit = {}): ImportBottomSheet {
        activity.findViewById<View>(R.id.updateSubscription).performClick()
        val fm = activity.supportFragmentManager
        // The sheet is added asynchronously after the click, so its tag is awaited before the
        // cast.
        assertTrue(waitFor { fm.findFragmentByTag("import") != null })
        val sheet = fm.findFragmentByTag("import") as ImportBottomSheet
        during()
        // seconds bounds the wait, since imports reach the provider over the network.
        assertTrue(waitFor(seconds) { fm.findFragmentByTag("import") == null })
        return sheet
    }

    @Test
    fun importsTheAccountsServersDeletesTheOldOneAndStartsTheBestServer() {
        val old = importPanel()
        activity.findViewById<View>(R.id.advanced).performClick()
        // Waits until the panel's poll has stored the account's answer, so the sheet has an
        // account to import.
        assertTrue(waitFor(30) { HiddifyUtils.apiHiddifyResponse.contains("8000-000000000101") })
        activity.supportFragmentManager.fragments.filterIsInstance<HiddifyAdvancedFragment>().forEach { it.timer.cancel() }

        val sheet = runImport(60)
        val hiddify = listOf("ch01", "de01", "ru02").map { "hs-$it.provider.example user@mail" }
        // Three panels and three Outline servers give six subscriptions. The DE subscription
        // imported first must be among the removed ones.
        assertEquals((hiddify + listOf("Finland - Outline", "Russia 2 - Outline", "Russia 3 - Outline")).sorted(), remarks())
        assertTrue(MmkvManager.decodeSubscription(old) == null)
        // Each region label on the sheet must read done.
        assertEquals(List(3) { activity.getString(R.string.done) }, with(sheet.binding) { listOf(CHText, DEText, RUText) }.map { it.text.toString() })
        assertTrue(alerts().contains(activity.getString(R.string.import_success)))

        val selected = MmkvManager.decodeSubscription(HiddifyUtils.selectedSubId)!!
        assertTrue(selected.remarks in hiddify)
        val first = MmkvManager.getServerConfigs(HiddifyUtils.selectedSubId)[0]
        assertEquals(first.first, MmkvManager.selectedServer)
        // The service intent the sheet started is run through a Robolectric service controller, so
        // V2RayCore receives its config.
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(V2RayService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(V2RayService::class.java, started).create().startCommand(0, 1)
        assertTrue(V2RayCore.config!!.contains(first.second.id))
        service.destroy()
    }

    @Test
    fun closesWithoutImportingWhenNothingIsSelectedOrTheAccountIsUnknown() {
        // With nothing known and nothing selected, the sheet closes with the failure banner and
        // stores nothing.
        runImport(15)
        assertTrue(alerts().contains(activity.getString(R.string.toast_failure)))
        assertEquals(emptyList<String>(), remarks())

        importPanel()
        // An answer for an unknown account must leave the earlier subscription as the only one.
        HiddifyUtils.apiHiddifyResponse = providerApi("hiddi", "nobody@mail")
        runImport(15)
        assertEquals(listOf("hs-de01.provider.example user@mail"), remarks())
    }

    @Test
    fun finishesWhenTheAccountLacksSomeServersAndAfterTheAppWasInTheBackground() {
        importPanel()
        // Renaming a key to "none" drops that region: the CH panel and the ru02 Outline key go
        // missing, and the import must still finish with the rest.
        HiddifyUtils.apiHiddifyResponse = providerApi("hiddi").replace("\"ch\"", "\"none\"")
        HiddifyUtils.apiOutlineResponse = providerApi("outline").replace("\"ru02\"", "\"none\"")
        runImport(60) {
            assertTrue(waitFor { MmkvManager.decodeSubscriptions().size > 1 })
            // The activity is stopped and resumed in the middle of the import; the sheet must
            // still finish afterwards.
            controller.pause().stop()
            controller.start().resume()
        }
        assertEquals(listOf("Finland - Outline", "Russia 3 - Outline", "hs-de01.provider.example user@mail", "hs-ru02.provider.example user@mail"), remarks())
        assertTrue(alerts().contains(activity.getString(R.string.import_success)))
    }

    @Test
    fun theBestServerIsTheOneWithTheSmallestPositiveDelay() {
        // 0 and −1 do not count as measured delays. Of 80, 20 and 50, the smallest is 20, so
        // subs[1] should win.
        val delays = listOf(80L, 20L, 0L, -1L, 50L)
        // A subscription with no servers, which the selection must pass over.
        val noServers = MmkvManager.importUrlAsSubscription("https://h/none")
        val subs = delays.map { delay ->
            val id = MmkvManager.importUrlAsSubscription("https://h/$delay")
            // Two servers per subscription, but only the first gets a delay, so the winner's first
            // server is the one expected to be selected.
            AngConfigManager.importBatchConfig("trojan://p$delay@h:1\ntrojan://q@h:2", id, false, false)
            MmkvManager.encodeServerTestDelayMillis(MmkvManager.getServerConfigs(id)[0].first, delay)
            id
        }
        val vm = ViewModelProvider(activity).get(HiddifyMainViewModel::class.java)
        val sheet = ImportBottomSheet.newInstance(vm, "{}")
        sheet.show(activity.supportFragmentManager, "best")
        assertTrue(waitFor { sheet.isAdded })
        // The sheet's own timer is cancelled so only the direct call below selects a server.
        sheet.timer.cancel()
        @Suppress("UNCHECKED_CAST")
        (ImportBottomSheet::class.java.getDeclaredField("except_server").apply { isAccessible = true }.get(sheet) as MutableList<String>).addAll(listOf(noServers) + subs)
        ImportBottomSheet::class.java.getDeclaredMethod("select_best_config").apply { isAccessible = true }.invoke(sheet)
        // Idling runs whatever the selection posted to the main looper, including the service
        // start.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(subs[1], HiddifyUtils.selectedSubId)
        assertEquals(MmkvManager.getServerConfigs(subs[1])[0].first, MmkvManager.selectedServer)
        assertNotNull(shadowOf(activity.application).nextStartedService)
    }
}
