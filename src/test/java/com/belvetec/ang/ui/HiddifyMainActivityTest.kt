/*
 * Checks the main activity as the launcher starts it. Its advanced and updateSubscription buttons
 * must open the account panel and the import sheet. After recreation both come back as new
 * instances, and the old panel's timer must be stopped. Panel timers are cancelled by hand because
 * each panel keeps a running Timer.
 */
package com.belvetec.ang.ui

import android.os.Looper
import android.view.View
import com.belvetec.ang.R
import com.belvetec.ang.ui.bottomsheets.ImportBottomSheet
import com.belvetec.ang.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class HiddifyMainActivityTest {
    @Test
    fun launcherShowsTheMainScreenWhoseButtonsOpenTheAccountPanelAndTheImportSheet() {
        val activity = Robolectric.buildActivity(HiddifyMainActivity::class.java).setup().get()
        // getLaunchIntentForPackage resolves the manifest's launcher entry, which must be this
        // activity.
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        assertEquals(HiddifyMainActivity::class.java.name, launch.component!!.className)
        assertTrue(activity.findViewById<View>(R.id.advanced).isShown)

        activity.findViewById<View>(R.id.advanced).performClick()
        val panels = { activity.supportFragmentManager.fragments.filterIsInstance<HiddifyAdvancedFragment>() }
        assertTrue(waitFor { panels().any { it.view?.isShown == true } })
        panels().forEach { it.timer.cancel() }

        activity.findViewById<View>(R.id.updateSubscription).performClick()
        // The sheet is a dialog fragment, so being shown means its dialog is showing, not merely
        // that the fragment is added.
        assertTrue(waitFor { activity.supportFragmentManager.fragments.any { it is ImportBottomSheet && it.dialog?.isShowing == true } })
    }

    @Test
    fun recreationRestoresTheOpenPanelAndSheetAndStopsTheOldPanelsTimer() {
        val controller = Robolectric.buildActivity(HiddifyMainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.advanced).performClick()
        controller.get().findViewById<View>(R.id.updateSubscription).performClick()
        // One idle runs the pending fragment transactions so both fragments exist before
        // recreation.
        shadowOf(Looper.getMainLooper()).idle()
        val old = controller.get().supportFragmentManager.fragments.filterIsInstance<HiddifyAdvancedFragment>().single()

        // recreate() destroys and rebuilds the activity, and the fragment manager restores its
        // fragments as new instances.
        controller.recreate()
        val fragments = controller.get().supportFragmentManager.fragments
        assertTrue(fragments.any { it is ImportBottomSheet } && fragments.any { it is HiddifyAdvancedFragment && it !== old })
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled. That
        // proves the old panel cancelled its timer when it was destroyed.
        assertThrows(IllegalStateException::class.java) { old.timer.schedule(object : TimerTask() { override fun run() {} }, 0) }
        fragments.filterIsInstance<HiddifyAdvancedFragment>().forEach { it.timer.cancel() }
    }
}
