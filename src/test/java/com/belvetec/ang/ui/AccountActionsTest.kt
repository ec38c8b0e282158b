/*
 * Drives the account panel's action buttons: the language picker, the referral QR dialog and
 * share, the failure banners when there is no referral code, the contact links, and hiding the
 * referral block on television. open() builds the main activity, clicks advanced and waits for the
 * panel fragment's view. With a code, it first imports user@mail's DE panel and waits until the
 * panel's poll fills in REF123. The panel's timer is cancelled after each test so its ticks do not
 * outlive the activity.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belvetec.ang.R
import com.belvetec.ang.importPanel
import com.belvetec.ang.startProvider
import com.belvetec.ang.util.Utils
import com.belvetec.ang.waitFor
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AccountActionsTest {
    /**
     * The referral link expected from the code REF123. Both the QR and share tests compare against
     * it verbatim.
     */
    private val link = "https://vpn.provider.example/?ref=REF123"
    private lateinit var activity: HiddifyMainActivity
    private lateinit var panel: HiddifyAdvancedFragment

    @After
    fun stopPanel() {
        // isInitialized covers tests that fail before open() assigns the panel.
        if (::panel.isInitialized) panel.timer.cancel()
    }

    /** Opens the account panel; with [withCode] first selects user@mail's DE subscription and waits for its ref code. */
    private fun open(withCode: Boolean = false) {
        if (withCode) {
            startProvider()
            importPanel()
        }
        activity = Robolectric.buildActivity(HiddifyMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.advanced).performClick()
        // The fragment is added asynchronously, so the wait polls until it exists with a created
        // view.
        assertTrue(waitFor { activity.supportFragmentManager.fragments.any { it is HiddifyAdvancedFragment && it.view != null } })
        panel = activity.supportFragmentManager.fragments.filterIsInstance<HiddifyAdvancedFragment>()[0]
        if (withCode) assertTrue(waitFor(30) { panel.binding.refText.text.toString() == "REF123" })
    }

    /**
     * nextStartedActivity pops the oldest recorded start. Each call consumes one intent, and it
     * returns null once none remain.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun languageChoiceIsStoredAndTheRestartedActivityComesUpInIt() {
        open()
        panel.binding.settingsbutton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        assertEquals("ru", MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)!!.decodeString("pref_language"))
        // Choosing a language is expected to finish this activity and start an equal intent.
        // filterEquals compares action, data, type, class and categories.
        assertTrue(activity.isFinishing)
        val restart = started()
        assertTrue(restart.filterEquals(activity.intent))
        // The app's resources back in the system language (as after a configuration change or a
        // cold start): only the start's Utils.getLocale gives the new activity the chosen one.
        RuntimeEnvironment.setQualifiers("en")
        // setup() runs the restart intent through onCreate, so the new activity's configuration
        // shows the stored locale.
        val next = Robolectric.buildActivity(HiddifyMainActivity::class.java, restart).setup().get()
        assertEquals(Locale("ru"), next.resources.configuration.locales[0])
    }

    @Test
    fun referralQrDialogShowsTheReferralLink() {
        open(withCode = true)
        panel.binding.qrrefButton.performClick()
        val image = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<ImageView>(R.id.iv_qcode)!!
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource takes. HybridBinarizer then thresholds it for QRCodeReader.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals(link, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun referralTextSharesTheLink() {
        open(withCode = true)
        panel.binding.refText.performClick()
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withoutReferralCodeQrAndShareShowTheFailureAlert() {
        open()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Banners are TextViews added directly to the content frame. The lambda re-reads the
        // children on each call, so it sees banners added after the clicks.
        val banners = { (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<TextView>().filter { it.text == activity.getString(R.string.toast_failure) } }
        panel.binding.qrrefButton.performClick()
        panel.binding.refText.performClick()
        // Each click without a code adds its own banner, giving two. Neither click may start an
        // activity or show a dialog.
        assertEquals(2, banners().size)
        assertTrue(banners().all { shadowOf(it.background).createdFromResId == R.drawable.bg_h_red })
        assertNull(started())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun contactButtonsOpenTheirLinks() {
        open()
        val b = panel.binding
        // Confirms the block is visible before its buttons are clicked. The television test
        // expects GONE instead.
        assertEquals(View.VISIBLE, b.qrrefLayout.visibility) // not a television
        listOf(b.whatsappButton to R.string.whatsapp_url, b.telegramButton to R.string.telegram_url, b.emailButton to R.string.email_url,
            b.vkButton to R.string.vk_url, b.helpbutton2 to R.string.fragment_help_url).forEach { (button, url) ->
            button.performClick()
            // started() runs after every click, so each button's intent is consumed before the
            // next. A button that starts nothing makes view null and the test fails there.
            val view = started()
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(activity.getString(url), view.dataString)
        }
    }

    @Test
    @Config(qualifiers = "television")
    fun referralBlockIsGoneOnTelevision() {
        open()
        assertEquals(View.GONE, panel.binding.qrrefLayout.visibility)
    }
}
