/*
 * Shows a settings panel with the current subscription's user name, e-mail, promo and referral
 * codes, remaining time and traffic, plus buttons for language, sharing and external links.
 * onCreateView inflates the binding and schedules UpdateSubTime once a second on a Timer thread.
 * Each tick reads the view model's current subscription, fetches profile JSON through
 * getProfileJSONAfter into shared HiddifyUtils fields, then parses those fields with
 * getProfileJSON and getOutlineEmailJSON and posts each view change through
 * HiddifyUtils.runOnUiThread. The current_* fields cache the last values shown so a tick can skip
 * unchanged work, and the fetch must run before any lookup that parses its responses.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tapadoo.alerter.Alerter
import com.tencent.mmkv.MMKV
import com.belvetec.ang.R
import com.belvetec.ang.databinding.BottomsheetSettingBinding
import com.belvetec.ang.databinding.ItemQrcodeBinding
import com.belvetec.ang.extension.click
import com.belvetec.ang.extension.gone
import com.belvetec.ang.extension.showGone
import com.belvetec.ang.ui.bottomsheets.BottomSheetPresenter
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.CallbackUtil
import com.belvetec.ang.util.HiddifyUtils
import com.belvetec.ang.util.Utils
import com.belvetec.ang.viewmodel.HiddifyMainViewModel
import com.web2best.ang.BaseFragment
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * The view model comes in through the constructor and is read again on every tick; current_sub is
 * taken from it once when the instance is built and is replaced on a tick when the view model
 * reports a different subscription or after a failed tick.
 */
class HiddifyAdvancedFragment(var hiddifyMainViewModel: HiddifyMainViewModel) : BaseFragment() {
    lateinit var binding: BottomsheetSettingBinding
    private val bottomSheetPresenter = BottomSheetPresenter()
    /**
     * Both stores open lazily in multi-process mode; "MAIN" holds the SELECTED_SERVER key checked
     * on each tick, and "SETTING" holds the language choice and the TV flag.
     */
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    private var current_sub = hiddifyMainViewModel.currentSubscription()
    private var current_sub_user: String = ""
    /**
     * Raw remarks of the subscription whose user and e-mail are on screen; a change in remarks
     * triggers a new name lookup.
     */
    private var check_current_sub_user: String = ""
    private var current_promo_user: String = ""
    private var current_ref_user: String = ""
    /**
     * Cached traffic and expiry values; zero means not yet set, which makes the next tick take the
     * values from current_sub.
     */
    private var current_sub_traffic_total: Long = 0
    private var current_sub_traffic_used: Long = 0
    private var current_sub_traffic_end: Double = 0.0
    private var current_sub_expire: Long = 0
    val timer = Timer()
    /**
     * Tick counter that is 0 only on the first tick, after which the end of each tick keeps it
     * between 1 and 5.
     */
    private var timer_seconds: Int = 0
    /**
     * Starts true and is set again when the subscription changes, so the next unexpired tick
     * refetches the profile.
     */
    private var timer_seconds_restart = true
    /**
     * Makes the first tick fetch the profile before any lookup, even when the subscription has
     * already expired.
     */
    private var firstStartTimer = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled Timer rejects later schedule calls, so the once-a-second task ends here for
        // good for this instance.
        timer.cancel()
    }

    /**
     * Parses the e-mail lookup response stored by getProfileJSONAfter and returns its "error" text
     * when that key exists, else the "email" value; Klaxon's string() is nullable, so a missing
     * key comes back as the text "null".
     */
    private fun getOutlineEmailJSON(): String {
        val result: JsonObject = (Parser.default().parse(StringBuilder(HiddifyUtils.apiOutlineEmailResponse)) as JsonObject)
        return if (result.containsKey("error")) {
            result.string("error").toString()
        } else {
            result.string("email").toString()
        }
    }

    /**
     * Turns subscription remarks into a display name or, with email set, a full address. Remarks
     * with the "Outline" marker take the address from the e-mail lookup, and one fixed address
     * maps back to "Outline". Other remarks must carry one of four host names followed by a space,
     * which is cut off. Without email, everything from the first "@" on is dropped, so "user@host"
     * gives "user".
     */
    private fun getUserString(user_remarks: String, email: Boolean = false): String {
        var user_remarks_new = user_remarks
        if (user_remarks.contains("Outline")) {
            user_remarks_new = getOutlineEmailJSON()
            if (user_remarks_new == "dev@provider.example") {
                user_remarks_new = "Outline"
            }
            if (user_remarks_new.contains("@") && !email) {
                user_remarks_new = user_remarks_new.removeRange(user_remarks_new.indexOf("@"), user_remarks_new.length)
            }
        } else {
            when {
                user_remarks.contains("hs-ru01.provider.example") || user_remarks.contains("hs-ru02.provider.example") || user_remarks.contains("hs-de01.provider.example") || user_remarks.contains("hs-ch01.provider.example") -> {
                    user_remarks_new = when {
                        user_remarks.contains("hs-ru01.provider.example") -> {
                            user_remarks.replace("hs-ru01.provider.example ", "")
                        }
                        user_remarks.contains("hs-ru02.provider.example") -> {
                            user_remarks.replace("hs-ru02.provider.example ", "")
                        }
                        user_remarks.contains("hs-de01.provider.example") -> {
                            user_remarks.replace("hs-de01.provider.example ", "")
                        }
                        user_remarks.contains("hs-ch01.provider.example") -> {
                            user_remarks.replace("hs-ch01.provider.example ", "")
                        }
                        else -> {
                            user_remarks
                        }
                    }
                    if (user_remarks_new.contains("@") && !email) {
                        user_remarks_new = user_remarks_new.removeRange(user_remarks_new.indexOf("@"), user_remarks_new.length)
                    }
                }
                else -> {
                    // "Invalid..." is also the text the tick's reset block writes and checks for,
                    // so remarks without a known host show the panel as an invalid account.
                    user_remarks_new = "Invalid..."
                }
            }
        }
        return user_remarks_new
    }

    /**
     * Performs blocking network reads. It is called only from UpdateSubTime, which runs on the
     * Timer's own thread and posts its view changes to the UI thread. Both responses are always
     * fetched, and the "Outline" marker in the remarks picks which one later lookups read.
     */
    private fun getProfileJSONAfter(email: String) {
        var email_new = email
        if (current_sub!!.second.remarks.contains("Outline")) {
            // Outline subscriptions are resolved to an e-mail through their first server's share key
            val shareLink = AngConfigManager.shareConfig(hiddifyMainViewModel.serversCache[0].guid).replace("#", "")
            val outlineKey = shareLink.replace("^(ss://.*?)(/?)$".toRegex(), "$1/?outline=1")
            val response = URL("https://vpn.provider.example/api_new_app.php?action=get_email&outline_key=$outlineKey").readBytes()
            HiddifyUtils.apiOutlineEmailResponse = String(response, Charsets.UTF_8)
            // Passing the marker with email set makes getUserString read the response just stored,
            // so the full address is used for both profile lookups below.
            email_new = getUserString("Outline", true)
        }
        // Both lookups send the URL-encoded address, so "@" goes out as "%40" and "+" as "%2B".
        HiddifyUtils.apiHiddifyResponse = String(URL("https://vpn.provider.example/api_new_app.php?action=hiddi&email=" + URLEncoder.encode(email_new, "UTF-8")).readBytes(), Charsets.UTF_8)
        HiddifyUtils.apiOutlineResponse = String(URL("https://vpn.provider.example/api_new_app.php?action=outline&email=" + URLEncoder.encode(email_new, "UTF-8")).readBytes(), Charsets.UTF_8)
        // The choice goes into currentApiResponse, the only response getProfileJSON parses.
        if (current_sub?.second?.remarks?.contains("Outline") == true) {
            HiddifyUtils.currentApiResponse = HiddifyUtils.apiOutlineResponse
        } else {
            HiddifyUtils.currentApiResponse = HiddifyUtils.apiHiddifyResponse
        }
    }

    /**
     * Reads one key, for example "promo" or "ref", from currentApiResponse; an "error" key wins
     * over the requested one, and a missing key yields the text "null".
     */
    private fun getProfileJSON(params: String): String {
        val result: JsonObject = (Parser.default().parse(StringBuilder(HiddifyUtils.currentApiResponse)) as JsonObject)
        return if (result.containsKey("error")) {
            result.string("error").toString()
        } else {
            result.string(params).toString()
        }
    }

    /**
     * Runs on the Timer thread once a second. Each tick either fills the panel from the current
     * subscription or resets it to placeholders, and the labeled run block lets early returns skip
     * straight to the counter update at the end.
     */
    fun UpdateSubTime() {
        try {
            val activity = requireActivity()
            val current_serv = hiddifyMainViewModel.currentSubscription()
            run update@{
                // Falls through to the placeholder reset when both subscriptions are null or
                // SELECTED_SERVER is missing or empty.
                if (current_sub != null || current_serv != null) {
                    val SELECTED_SERVER = mainStorage?.decodeString("SELECTED_SERVER")
                    if (!SELECTED_SERVER.isNullOrEmpty()) {

                        // A new subscription from the view model replaces the cached one and sets
                        // the restart flag, so its profile is fetched on this tick if it hasn't
                        // expired.
                        if (current_serv != current_sub && current_serv != null) {
                            current_sub = current_serv
                            timer_seconds_restart = true
                        }
                        // On the first tick this fetch runs with an empty address; since
                        // timer_seconds is then 0 and the restart flag is set, the unexpired
                        // branch fetches again with the resolved address.
                        if (firstStartTimer) {
                            getProfileJSONAfter("")
                            firstStartTimer = false
                        }

                        // Either way the expiry is read from current_sub, and a mismatch with
                        // current_serv only triggers the re-read; once the cache is set, a null
                        // current_serv throws into the catch.
                        if (current_sub_expire == 0L) {
                            current_sub_expire = current_sub!!.second.expire
                        } else if (current_sub_expire != current_serv!!.second.expire) {
                            current_sub_expire = current_sub!!.second.expire
                        }

                        // Compares the raw remarks of current_serv, so the two getUserString calls
                        // and their e-mail parsing happen only when the remarks change.
                        if (check_current_sub_user == "" || check_current_sub_user != current_serv!!.second.remarks) {

                            check_current_sub_user = current_serv!!.second.remarks
                            current_sub_user = getUserString(current_sub!!.second.remarks)
                            // Uppercases only the first character with the default locale, so
                            // "user" shows as "User" while the e-mail keeps its case.
                            val user = current_sub_user.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                            val mail = getUserString(current_sub!!.second.remarks, true)
                            HiddifyUtils.runOnUiThread {
                                binding.userText.text = user
                                binding.mailText.text = mail
                            }
                        }

                        val now = System.currentTimeMillis()
                        // An expiry of 0 also lands here, since any current time is at least 0.
                        // The panel then shows zero time, shows the traffic text only when a total
                        // is known, and makes the progress bar indeterminate.
                        if (now >= current_sub_expire) {
                            val traffic = HiddifyUtils.toTotalUsedGig(current_sub_traffic_total, (current_sub_traffic_total - current_sub_traffic_used), activity)
                            val shown = current_sub_traffic_total > 0
                            HiddifyUtils.runOnUiThread {
                                binding.consumerTrafficValue.text = traffic
                                showGone(binding.consumerTrafficValue, shown)
                                showGone(binding.consumerTraffic, shown)
                                binding.vpnTimeDays.text = "0"
                                binding.vpnTimeHours.text = "0"
                                binding.vpnTimeMinutes.text = "0"
                                binding.vpnTimeSeconds.text = "0"
                                binding.progress.isIndeterminate = true
                            }
                            return@update
                        } else {
                            // Days, hours, minutes and seconds all come from TimeUnit, for example
                            // 90,061,000 ms gives 1 d 1 h 1 min 1 s in any time zone, and a count
                            // over 1000 days is shown as "999+".
                            val remaining = current_sub_expire - now

                            // Days are not wrapped, while hours, minutes and seconds wrap at 24,
                            // 60 and 60.
                            val showDays = TimeUnit.MILLISECONDS.toDays(remaining)

                            HiddifyUtils.runOnUiThread {
                                if (showDays > 1000) binding.vpnTimeDays.text = "999+"
                                else binding.vpnTimeDays.text = "$showDays"
                                binding.vpnTimeHours.text = "${TimeUnit.MILLISECONDS.toHours(remaining) % 24}"
                                binding.vpnTimeMinutes.text = "${TimeUnit.MILLISECONDS.toMinutes(remaining) % 60}"
                                binding.vpnTimeSeconds.text = "${TimeUnit.MILLISECONDS.toSeconds(remaining) % 60}"
                            }

                            // After the first tick the counter stays between 1 and 5, so a fetch
                            // here follows a subscription change that set the restart flag.
                            if (timer_seconds == 0 || timer_seconds_restart) {
                                getProfileJSONAfter(getUserString(current_sub!!.second.remarks, true))
                                timer_seconds_restart = false
                            }

                            // Both values are parsed from the cached response on every tick, with
                            // no network call. When the response has an "error" key, both show
                            // that error text, and the referral buttons treat it as a code unless
                            // it reads "User not found".
                            current_promo_user = getProfileJSON("promo")
                            current_ref_user = getProfileJSON("ref")
                            val promo = current_promo_user
                            val ref = current_ref_user
                            HiddifyUtils.runOnUiThread {
                                binding.promoText.text = promo
                                binding.refText.text = ref
                            }

                            // Traffic views are only refreshed when total or used changed
                            if (current_sub_traffic_total != 0L && current_sub_traffic_total == current_serv!!.second.total) {
                                if (current_sub_traffic_used != 0L && current_sub_traffic_used == current_serv.second.used) {
                                    return@update
                                }
                            }

                            // The fresh totals are cached so the next tick can skip this refresh
                            // while they stay the same.
                            current_sub_traffic_total = current_sub?.second!!.total
                            current_sub_traffic_used = current_sub?.second!!.used

                            // Percent of traffic left, for example total 10 and used 2.5 give 100
                            // - 25 = 75.0, shown as 75 on a 0 to 100 bar.
                            current_sub_traffic_end = (100.0 - ((current_sub_traffic_used.toDouble() / current_sub_traffic_total.toDouble()) * 100))

                            val traffic = HiddifyUtils.toTotalUsedGig(current_sub_traffic_total, (current_sub_traffic_total - current_sub_traffic_used), activity)
                            val shown = current_sub_traffic_total > 0
                            val percent = Math.round(current_sub_traffic_end).toInt()
                            HiddifyUtils.runOnUiThread {
                                binding.progress.isIndeterminate = false
                                binding.consumerTrafficValue.text = traffic
                                showGone(binding.consumerTrafficValue, shown)
                                showGone(binding.consumerTraffic, shown)
                                binding.progress.progress = percent
                                binding.progress.max = 100
                                showGone(binding.progress, shown)
                            }
                            return@update
                        }
                    }
                }
                // Resets only when the user field doesn't already read "Invalid...", so repeated
                // invalid ticks post nothing.
                if (binding.userText.text != "Invalid...") {
                    HiddifyUtils.runOnUiThread {
                        binding.userText.text = "Invalid..."
                        binding.mailText.text = "Invalid..."
                        binding.promoText.text = "Empty..."
                        binding.refText.text = "Empty..."
                        binding.vpnTimeDays.text = "0"
                        binding.vpnTimeHours.text = "0"
                        binding.vpnTimeMinutes.text = "0"
                        binding.vpnTimeSeconds.text = "0"
                        binding.consumerTrafficValue.text = HiddifyUtils.toTotalUsedGig(0, 0, activity)
                        binding.progress.progress = 0
                        binding.progress.isIndeterminate = true
                    }
                }
            }
            // Reset then increment, so the counter runs 1, 2, 3, 4, 5, 1 and never holds 0 again
            // after the first tick; a tick that throws skips this step.
            if (timer_seconds >= 5) timer_seconds = 0
            timer_seconds++
        } catch (e: Exception) {
            // A failure anywhere in the tick ends it here and re-reads the subscription. This
            // covers a network read error, a null under !!, or requireActivity on a detached
            // fragment.
            current_sub = hiddifyMainViewModel.currentSubscription()
        }
    }

    /**
     * The chosen index maps into the parallel value array, and that value is saved under
     * "pref_language". The locale from Utils.getLocale is then applied as the default locale, the
     * configuration locale and the layout direction.
     */
    private fun showLangDialog() {
        MaterialAlertDialogBuilder(requireActivity(), R.style.AppTheme_ThemeOverlay_MaterialComponents_MaterialAlertDialog)
                .setTitle(R.string.title_language)
                .setItems(R.array.language_select) { dialog, which ->
                    val value = resources.getStringArray(R.array.language_select_value)[which]
                    settingsStorage?.encode("pref_language", value)
                    dialog.dismiss()

                    val config = resources.configuration
                    val newLocale = Utils.getLocale(requireActivity())
                    Locale.setDefault(newLocale)
                    config.locale = newLocale
                    config.setLayoutDirection(newLocale)
                    resources.updateConfiguration(config, resources.displayMetrics)

                    // The activity is finished and then started again from its own intent, so its
                    // screens are rebuilt under the new configuration.
                    requireActivity().finish()

                    startActivity(requireActivity().intent)
                }
                .show()
    }

    /**
     * Inflates the panel and wires each button. The referral actions read current_ref_user, which
     * only timer ticks fill in, so before the first lookup they show the failure alert.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomsheetSettingBinding.inflate(inflater, container, false)
        // First run is immediate, then every 1000 ms until onDestroy cancels the timer.
        // firstStartTimer is reset so the first tick fetches the profile.
        HiddifyUtils.runOnUiThread {
            firstStartTimer = true
            timer.schedule(object : TimerTask() {
                override fun run() {
                    UpdateSubTime()
                }
            }, 0, 1000)
        }

        // The "is_google_tv" flag in SETTING hides the QR referral section.
        if (settingsStorage?.decodeBool("is_google_tv") == true) {
            gone(binding.qrrefLayout)
        }

        binding.qrrefButton.click {
            // A referral code counts as usable unless it is empty or the "User not found" text.
            if (current_ref_user != "" && current_ref_user != "User not found") {
                val binding_qr = ItemQrcodeBinding.inflate(LayoutInflater.from(requireActivity()))
                // The QR bitmap encodes the full referral link with the code as its ref parameter.
                val img_bitmap = AngConfigManager.shareREFQRCode("https://vpn.provider.example/?ref=$current_ref_user")
                binding_qr.ivQcode.setImageBitmap(img_bitmap)
                AlertDialog.Builder(requireActivity()).setView(binding_qr.root).show()
            } else {
                Alerter.create(requireActivity()).setTitle(R.string.toast_failure).setIcon(R.drawable.ic_fab_check).setBackgroundResource(R.drawable.bg_h_red).show()
            }
        }
        binding.refText.click {
            if (current_ref_user != "" && current_ref_user != "User not found") {
                // Shares the same referral link as plain text through the system chooser.
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, "https://vpn.provider.example/?ref=$current_ref_user")
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, "Share Via")
                startActivity(shareIntent)
            } else {
                Alerter.create(requireActivity()).setTitle(R.string.toast_failure).setIcon(R.drawable.ic_fab_check).setBackgroundResource(R.drawable.bg_h_red).show()
            }
        }
        binding.settingsbutton.click {
            showLangDialog()
        }
        // Each link button opens a URI read from a string resource through Utils.openUri.
        binding.whatsappButton.click {
            Utils.openUri(requireContext(), requireContext().getString(R.string.whatsapp_url))
        }
        binding.telegramButton.click {
            Utils.openUri(requireContext(), requireContext().getString(R.string.telegram_url))
        }
        binding.emailButton.click {
            Utils.openUri(requireContext(), requireContext().getString(R.string.email_url))
        }
        binding.vkButton.click {
            Utils.openUri(requireContext(), requireContext().getString(R.string.vk_url))
        }
        binding.helpbutton2.click {
            Utils.openUri(requireContext(), requireContext().getString(R.string.fragment_help_url))
        }
        return binding.root
    }


    /**
     * Listener for fragment mode and mode changes; callback() resolves it for this fragment
     * through CallbackUtil.getCallback.
     */
    interface Callback {
        fun onFragmentModeChange(mode: HiddifyUtils.FragmentMode)

        fun onModeChange(mode: Int)
    }

    private fun callback(): Callback {
        return CallbackUtil.getCallback(this, Callback::class.java)
    }

}
