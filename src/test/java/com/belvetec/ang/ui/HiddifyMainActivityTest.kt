package com.belvetec.ang.ui

import android.view.View
import com.belvetec.ang.R
import com.belvetec.ang.ui.bottomsheets.ImportBottomSheet
import com.belvetec.ang.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HiddifyMainActivityTest {
    @Test
    fun launcherShowsTheMainScreenWhoseButtonsOpenTheAccountPanelAndTheImportSheet() {
        val activity = Robolectric.buildActivity(HiddifyMainActivity::class.java).setup().get()
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        assertEquals(HiddifyMainActivity::class.java.name, launch.component!!.className)
        assertTrue(activity.findViewById<View>(R.id.advanced).isShown)

        activity.findViewById<View>(R.id.advanced).performClick()
        val panels = { activity.supportFragmentManager.fragments.filterIsInstance<HiddifyAdvancedFragment>() }
        assertTrue(waitFor { panels().any { it.view?.isShown == true } })
        panels().forEach { it.timer.cancel() }

        activity.findViewById<View>(R.id.updateSubscription).performClick()
        assertTrue(waitFor { activity.supportFragmentManager.fragments.any { it is ImportBottomSheet && it.dialog?.isShowing == true } })
    }
}
