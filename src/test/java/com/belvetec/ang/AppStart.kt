/*
 * Runs the real app for manual use under JUnit and asserts nothing.
 */
package com.belvetec.ang

import com.belvetec.ang.ui.HiddifyMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app here: HiddifyMainActivity under Robolectric, its main looper running for
 * -Dstart.seconds (default 30). Not a test; README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun run() {
        Robolectric.buildActivity(HiddifyMainActivity::class.java).setup()
        // The condition is always false, so waitFor returns only when the start.seconds time runs
        // out. A non-numeric value there makes toInt throw.
        waitFor(System.getProperty("start.seconds", "30").toInt()) { false }
    }
}
