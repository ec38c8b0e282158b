/*
 * Runs a bottom sheet that imports the account's proxy subscriptions in two rounds, HIDDIFY and
 * then OUTLINE, and then starts the fastest one. onStart reads the user string of the current
 * subscription, notes which outline-named subscriptions already exist, and starts a Timer whose
 * one-second ticks call UpdateSeconds. From the third tick until import_done is set, each tick
 * runs one importConfigs pass through HiddifyUtils.runOnUiThread. A pass handles at most one open
 * slot (CH, DE, RU rows): it reads an id or link from the cached response chosen by
 * setCurrentApiResponse, imports it as a subscription and selects it, and marks the slot done once
 * that subscription no longer needs an update. Progress lives in the Boolean flags and the ones
 * counter, which every reset path clears together; after both rounds it alerts success, selects
 * the best imported subscription, starts the service and dismisses.
 */
package com.belvetec.ang.ui.bottomsheets

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.gson.Gson
import com.tapadoo.alerter.Alerter
import com.tencent.mmkv.MMKV
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ImportBottomSheetBinding
import com.belvetec.ang.dto.SubscriptionItem
import com.belvetec.ang.extension.toast
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.HiddifyUtils
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import com.belvetec.ang.viewmodel.HiddifyMainViewModel
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view model supplies the starting subscription and is reloaded after every import and
 * selection made here.
 */
class ImportBottomSheet(val hiddifyMainViewModel: HiddifyMainViewModel, val apiResponse: String) : BaseExpandedBottomSheet() {
    /**
     * Assigned in onCreateView; importConfigs writes to it, which works because the timer only
     * starts in onStart, after the view exists.
     */
    lateinit var binding: ImportBottomSheetBinding

    companion object {
        /**
         * Forwards both arguments straight to the constructor.
         */
        fun newInstance(arg: HiddifyMainViewModel, api: String): ImportBottomSheet {
            return ImportBottomSheet(arg, api)
        }
    }

    /**
     * Counts importConfigs passes: on the failure path it decides between alerting and dismissing,
     * and once all slots are done it counts extra passes before the round is marked finished.
     */
    private var ones: Int = 0
    /**
     * Keeps the failure alert to one showing until the next reset clears it.
     */
    private var ones_message: Boolean = false
    /**
     * Set by check_current_outlines_servers when a stored subscription's remarks already hold that
     * server's name; the matching OUTLINE slot is then marked done without importing.
     */
    private var ru02_not_need: Boolean = false
    private var ru03_not_need: Boolean = false
    private var fi_not_need: Boolean = false

    /**
     * Taken from the view model at construction and replaced in each "already loading" branch;
     * importConfigs checks it for null before using !!.
     */
    private var current_sub: Pair<String, SubscriptionItem>? = hiddifyMainViewModel.currentSubscription()
    private var bestserver_done: Boolean = false
    /**
     * Only ever assigned true, after the success alert; from then on UpdateSeconds no longer calls
     * importConfigs for this instance.
     */
    private var import_done: Boolean = false
    /**
     * hiddi_done and outline_done record which round finished; importConfigs runs HIDDIFY until
     * hiddi_done, then OUTLINE, and both are cleared together once both are true.
     */
    private var hiddi_done: Boolean = false
    private var outline_done: Boolean = false
    /**
     * deleteFirst gates the single delete_old_configs call; deleteDone must be true for the
     * completion check to pass.
     */
    private var deleteFirst: Boolean = false
    private var deleteDone: Boolean = false
    /**
     * Per-slot state: Loading means the import was started, Done means the refreshed subscription
     * no longer needs an update. The CH, DE and RU names follow the UI rows, which the OUTLINE
     * round reuses for its own servers.
     */
    private var chLoading: Boolean = false
    private var deLoading: Boolean = false
    private var ruLoading: Boolean = false
    private var chDone: Boolean = false
    private var deDone: Boolean = false
    private var ruDone: Boolean = false
    private var ovpn_done: Boolean = false
    /**
     * Makes the OUTLINE round retitle the three rows only on its first pass.
     */
    private var outline_start: Boolean = false
    /**
     * Both stores are opened lazily in MMKV multi-process mode, so other processes of the app see
     * the same data; MAIN holds SELECTED_SERVER and SUB receives new subscription items as Gson
     * JSON.
     */
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val subStorage by lazy { MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE) }
    /**
     * Cancelled and purged in onStop.
     */
    var timer = Timer()
    /**
     * Timer ticks since start or the last reset; importConfigs only runs once this has reached 2.
     */
    private var timer_seconds: Int = 0
    private var action: ImportMethod = ImportMethod.HIDDIFY
    /**
     * Id of the subscription imported or selected most recently; the "already loading" branches
     * reselect it to refresh its state.
     */
    private var current_subid: String = ""
    private var current_email: String = ""
    /**
     * Filled once from current_email in onStart and used by delete_old_configs to find
     * subscriptions of the same account.
     */
    private var static_email: String = ""

    /**
     * Ids of subscriptions imported this session: delete_old_configs keeps them, and
     * select_best_config only chooses among them.
     */
    private var except_server: MutableList<String> = mutableListOf()

    /**
     * Rounds run in declaration order as far as importConfigs goes; the OPENVPN branch does
     * nothing.
     */
    private enum class ImportMethod {
        HIDDIFY, OUTLINE, OPENVPN
    }

    /**
     * Copies one cached response into HiddifyUtils.currentApiResponse, which getProfileJSON and
     * getOutlineJSON parse, so it must run before those reads in each pass.
     */
    private fun setCurrentApiResponse(action: ImportMethod) {
        when (action) {
            ImportMethod.HIDDIFY -> HiddifyUtils.currentApiResponse = HiddifyUtils.apiHiddifyResponse
            ImportMethod.OUTLINE -> HiddifyUtils.currentApiResponse = HiddifyUtils.apiOutlineResponse
            ImportMethod.OPENVPN -> HiddifyUtils.currentApiResponse = HiddifyUtils.apiOpenVPNResponse
        }
    }

    /**
     * Parses the whole response with Klaxon on every call. An "error" key wins over the field
     * asked for, and a missing field comes back as the text "null" through toString on a null
     * String, e.g. {"de":"x"} with params "ch" gives "null".
     */
    private fun getProfileJSON(params: String): String {
        val json_value = Parser.default().parse(StringBuilder(HiddifyUtils.currentApiResponse)) as JsonObject
        when (json_value.containsKey("error")) {
            true -> return json_value.string("error").toString()
            else -> return json_value.string(params).toString()
        }
    }

    /**
     * Walks server, then the named server, then params; a gap at any level yields "null", and an
     * "error" key returns the error text instead.
     */
    private fun getOutlineJSON(server: String, params: String): String {
        val json_value = Parser.default().parse(StringBuilder(HiddifyUtils.currentApiResponse)) as JsonObject
        when (json_value.containsKey("error")) {
            true -> return json_value.string("error").toString()
            else -> return json_value.obj("server")?.obj(server)?.string(params).toString()
        }
    }

    private fun normalizeOutlineKeys(key: String): String {
        var new_key: String = key
        new_key = new_key.replace("\n", "")
        new_key = new_key.replace("\\", "")
        return new_key
    }


    /**
     * Imports config text into a subscription and refreshes the list and pings on success, or
     * shows a failure toast when nothing was imported.
     */
    private fun importBatchConfig(response: Utils.Response?, subid: String = "", selectSub: Boolean = false) {
        val server = response?.content
        var currsubid = subid

        // if not exists subid then import config as new default subscription
        var newSub = false
        // An empty subid imports into the selected subscription as new; "default" is also treated
        // as new but keeps "default" as its id.
        if (subid.isNullOrEmpty()) {
            currsubid = HiddifyUtils.selectedSubId
            newSub = true
        }
        if (subid == "default") {
            newSub = true
        }
        // Gets the original subid, not currsubid.
        HiddifyUtils.extract_package_info_from_response(response, subid)
        var count = AngConfigManager.importBatchConfig(server, currsubid, newSub, selectSub)
        // A count of zero or less retries with Utils.decode of the same content, which needs
        // non-null content at this point or server!! throws.
        if (count <= 0) {
            count = AngConfigManager.importBatchConfig(Utils.decode(server!!), currsubid, newSub, selectSub)
        }
        // Recorded even when the import failed, so later passes reselect this id.
        current_subid = currsubid
        if (count > 0) {
            // Callback to update the main view model on the UI thread.
            HiddifyUtils.runOnUiThread {
                hiddifyMainViewModel.reloadServerList()
                hiddifyMainViewModel.testAllRealPing()
            }
        } else {
            toast(requireActivity(), R.string.toast_failure)
        }
    }

    /**
     * Only launches the downloads: it returns true as soon as every coroutine is scheduled, not
     * when imports finish, and false only if reading or looping over the subscriptions throws.
     */
    private fun importConfigViaSub(subid: String? = null): Boolean {
        try {
            MmkvManager.decodeSubscriptions()
                .forEach {
                    // Matches enabled subscriptions with an id, remarks and URL, limited to subid
                    // when one is given; URLs that fail isValidUrl are skipped without a message.
                    if ((subid == null || it.first == subid) && !TextUtils.isEmpty(it.first) && !TextUtils.isEmpty(it.second.remarks) && !TextUtils.isEmpty(it.second.url) && it.second.enabled) {
                        val url = Utils.idnToASCII(it.second.url)
                        if (!Utils.isValidUrl(url)) return@forEach

                        Log.d("ang.provider.example", it.first)
                        // The fetch runs on IO in lifecycleScope, so it is cancelled along with
                        // the fragment's lifecycle; the import itself is switched back to Main.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val configText = try {
                                Utils.getUrlContentWithCustomUserAgent(url)
                            } catch (e: Exception) {
                                launch(Dispatchers.Main) {
                                    Log.e(this@ImportBottomSheet.context?.packageName, e.toString())
                                    Log.e(this@ImportBottomSheet.context?.packageName, e.stackTraceToString())
                                    toast(this@ImportBottomSheet.context, this@ImportBottomSheet.getString(R.string.toast_failure) + " " + e)
                                }
                                // Ends the fetch coroutine, so a failed download never reaches
                                // importBatchConfig.
                                return@launch
                            }
                            launch(Dispatchers.Main) {
                                importBatchConfig(configText, it.first, false)
                                hiddifyMainViewModel.testAllRealPing()
                            }
                        }
                    }
                }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            toast(this@ImportBottomSheet.context, R.string.title_sub_update_failed)
            hiddifyMainViewModel.testAllRealPing()
            return false
        }
    }


    /**
     * Selects a subscription and refreshes the view model. When online it then downloads the
     * subscription if needUpdate says so, otherwise it pings when doPing is set; importConfigs
     * passes false and later reads needUpdate to decide whether a slot is done.
     */
    private fun onSelectSub(subid: String, doPing: Boolean = true) {
        // Execute on UI thread
        HiddifyUtils.runOnUiThread {
            // A running service is stopped so the new selection takes effect on the next start.
            if (hiddifyMainViewModel.isRunning.value == true) {
                Utils.stopVService(requireActivity())
            }
            // Change selected sub only if needed
            if (HiddifyUtils.selectedSubId != subid) {
                HiddifyUtils.setSelectedSub(subid)
                HiddifyUtils.mode = HiddifyUtils.mode
            }
            hiddifyMainViewModel.subscriptionId.value = subid
            hiddifyMainViewModel.reloadServerList()
            hiddifyMainViewModel.reloadSubscriptionsState()

            val sub = hiddifyMainViewModel.currentSubscription()
            if (HiddifyUtils.isInternetConnected(requireContext())) {
                val needUpdate = sub != null && sub.second?.needUpdate() == true
                if (needUpdate) {
                    importConfigViaSub(HiddifyUtils.selectedSubId)
                } else if (doPing) {
                    hiddifyMainViewModel.testAllRealPing()
                }
            }
        }
    }

    /**
     * Same parsing rules as getProfileJSON, but over apiOutlineEmailResponse and always for the
     * "email" field.
     */
    private fun getOutlineEmailJSON(): String {
        val json_value = Parser.default().parse(StringBuilder(HiddifyUtils.apiOutlineEmailResponse)) as JsonObject
        when (json_value.containsKey("error")) {
            true -> return json_value.string("error").toString()
            else -> {
                return json_value.string("email").toString()
            }
        }
    }

    /**
     * Derives the user string from subscription remarks. Remarks containing "Outline" use the
     * email from the API response, and one fixed address maps to the plain label "Outline";
     * remarks with one of the four host prefixes lose that prefix. Unless email is true the result
     * is cut at '@', e.g. "name@domain" becomes "name"; any other remarks give "Invalid...".
     */
    private fun getUserString(user_remarks: String, email: Boolean = false): String {
        if (user_remarks.contains("Outline")) {
            val outline_email = getOutlineEmailJSON()
            return when (outline_email) {
                "dev@provider.example" -> {
                    "Outline"
                }
                else -> when (outline_email.contains("@") && !email) {
                    true -> outline_email.removeRange(outline_email.indexOf("@"), outline_email.length)
                    else -> outline_email
                }
            }
        } else if (user_remarks.contains("hs-ru01.provider.example") || user_remarks.contains("hs-ru02.provider.example") || user_remarks.contains("hs-de01.provider.example") || user_remarks.contains("hs-ch01.provider.example")) {
            // Only the first matching host is removed, together with its trailing space; without
            // that space the remarks stay as they are.
            var fix_email = when {
                user_remarks.contains("hs-ru01.provider.example") -> user_remarks.replace("hs-ru01.provider.example ", "")
                user_remarks.contains("hs-ru02.provider.example") -> user_remarks.replace("hs-ru02.provider.example ", "")
                user_remarks.contains("hs-de01.provider.example") -> user_remarks.replace("hs-de01.provider.example ", "")
                user_remarks.contains("hs-ch01.provider.example") -> user_remarks.replace("hs-ch01.provider.example ", "")
                else -> user_remarks
            }
            if (fix_email.contains("@") && !email) {
                fix_email = fix_email.removeRange(fix_email.indexOf("@"), fix_email.length)
            }
            return fix_email
        } else {
            return "Invalid..."
        }
    }

    /**
     * Removes, via HiddifyUtils.runOnUiThread, every stored subscription whose remarks contain
     * static_email and whose id is not in except_server.
     */
    private fun delete_old_configs() {
        HiddifyUtils.runOnUiThread {

            MmkvManager.decodeSubscriptions()
                .filterNotNull()
                .filter { it.second.remarks.contains(static_email) && !except_server.contains(it.first) }
                .forEach { (subId, _) ->
                    MmkvManager.removeSubscription(subId)
                }
        }
    }

    /**
     * Runs before the timer starts. Each outline-named subscription sets at most one not_need
     * flag, the first of finlandserver, russianoutlineserver2 and russianoutlineserver3 found in
     * its remarks.
     */
    private fun check_current_outlines_servers() {
        HiddifyUtils.runOnUiThread {
            MmkvManager.decodeSubscriptions()
                .filterNotNull()
                .filter { item -> item.second.remarks.contains("Outline") }
                .forEach { item ->
                    when {
                        item.second.remarks.contains(getString(R.string.finlandserver)) -> fi_not_need = true
                        item.second.remarks.contains(getString(R.string.russianoutlineserver2)) -> ru02_not_need = true
                        item.second.remarks.contains(getString(R.string.russianoutlineserver3)) -> ru03_not_need = true
                    }
                }
        }
    }

    /**
     * Among the subscriptions imported in this session, reads the delay of each one's first server
     * and keeps the one with the smallest positive testDelayMillis. Zero or missing delays, and
     * subscriptions without servers, are ignored. When no delay is positive, bestserver stays "",
     * and normally nothing is selected or started.
     */
    private fun select_best_config() {
        val subscriptions = MmkvManager.decodeSubscriptions()
        if (subscriptions.isEmpty()) return
        var bestserver = ""
        var bestserver_ms: Long = 0

        subscriptions
            .filterNotNull()
            .filter { item -> except_server.contains(item.first) }
            .forEach { item ->
                val servers = MmkvManager.getServerConfigs(item.first)
                val serverinfo = servers.firstOrNull()?.let { MmkvManager.decodeServerAffiliationInfo(it.first) }
                val serverdelay = serverinfo?.testDelayMillis ?: 0L
                // The first positive delay is always taken while bestserver_ms is 0; e.g. delays
                // 0, 180 and 120 ms leave 120 and its subscription.
                if ((bestserver_ms == 0L || serverdelay < bestserver_ms) && serverdelay > 0L) {
                    bestserver_ms = serverdelay
                    bestserver = item.first
                }
            }
        // Looks the winner up in the full list; without a match it returns before selecting or
        // starting anything.
        val first = subscriptions.firstOrNull { bestserver == it.first } ?: return
        // Selects without a new ping, since the delay was just read.
        this@ImportBottomSheet.onSelectSub(first.first, false)
        bestserver_done = true
        // startV2Ray only runs while a context is still attached.
        context?.let { it1 -> V2RayServiceManager.startV2Ray(it1) }
    }

    private fun getOutlineServerCode(remarks: String): String {
        val r = """@(.*?)\.""".toRegex()
        var code: String = "error"
        r.find(remarks)?.let {
            code = it.groupValues[1]
        }
        return code
    }
    /**
     * An explicit code wins over parsing the link. Order matters: ru02 and ru03 are tested before
     * ru0, so a code like "ru04" gets the russianoutlineserver2 name. The result becomes the
     * remarks of a new subscription, which check_current_outlines_servers matches on later starts.
     */
    private fun getOutlineServerName(remarks: String, input_code: String): String {
        var server_code = input_code
        if (server_code.isNullOrEmpty()) {
            server_code = getOutlineServerCode(remarks)
        }
        return when {
            server_code.contains("fi0") -> resources.getString(R.string.finlandserver) + " - Outline"
            server_code.contains("ru02") -> {
                resources.getString(R.string.russianoutlineserver2) + " - Outline"
            }
            server_code.contains("ru03") -> {
                resources.getString(R.string.russianoutlineserver3) + " - Outline"
            }
            server_code.contains("ru0") -> resources.getString(R.string.russianoutlineserver2) + " - Outline"
            server_code.contains("de0") -> resources.getString(R.string.germanyserver) + " - Outline"
            server_code.contains("ch0") -> resources.getString(R.string.switzerlandserver) + " - Outline"
            else -> "Unknown - Outline"
        }
    }
    /**
     * Wraps plain text in a Utils.Response with a null first argument so both paths share one
     * import.
     */
    private fun importBatchConfig(server: String, subid: String = "", selectSub: Boolean) {
        importBatchConfig(Utils.Response(null, server), subid, selectSub)
    }
    /**
     * Imports an outline link into a subscription and returns its id, or "" when anything throws.
     * Candidates are enabled subscriptions whose URL is not valid.
     */
    private fun ImportOutlineServer(content: String, input_code: String = ""): String {
        val SubscriptionItems = MmkvManager.decodeSubscriptions()
            .filterNotNull()
            .filter { it.second.enabled && !Utils.isValidUrl(it.second.url) }
        var SubscriptionKeys = SubscriptionItems.map { it.first }.toMutableList()
        var SubscriptionRemarks = SubscriptionItems.map { it.second.remarks }.toMutableList()

        // an empty key stands for a new subscription
        SubscriptionKeys.add(0, "")


        // Paired with the empty key at index 0, so spinner positions line up with
        // SubscriptionKeys.
        SubscriptionRemarks.add(0, getString(R.string.new_item))

        val context: Context = requireActivity()
        val spinner = Spinner(context)
        val subscription_layout = LinearLayout(context)
        subscription_layout.orientation = LinearLayout.VERTICAL

        val description = TextView(context)
        description.setText(R.string.no_sublink_found)
        subscription_layout.addView(description)

        // getLayoutParams is only non-null after addView, so the margins are set after adding;
        // setMargins takes raw pixels.
        var param = description.getLayoutParams() as ViewGroup.MarginLayoutParams
        param.setMargins(24, 0, 24, 0)
        description.setLayoutParams(param)

        subscription_layout.addView(spinner)
        val spinnerAdapter =
            ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, SubscriptionRemarks.toList())
        spinner.setAdapter(spinnerAdapter)
        var SubscriptionId: String = ""
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                SubscriptionId = SubscriptionKeys[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        val builtin_key = HiddifyUtils.selectedSubId
        // The selected subscription is preselected when it is among the candidates.
        val builtin_index = SubscriptionKeys.indexOf(builtin_key)
        if (builtin_index >= 0) {
            spinner.setSelection(builtin_index)
        }

        try {
            var subscriptionPair: Pair<String, SubscriptionItem>
            // A non-empty id reuses that entry, where first throws into the catch if it is
            // missing; an empty id creates a subscription with a fresh UUID named by
            // getOutlineServerName.
            if (SubscriptionId.isNotEmpty()) {
                subscriptionPair = SubscriptionItems.first { SubscriptionId == it.first }
            } else {
                subscriptionPair = Pair(
                    Utils.getUuid(),
                    SubscriptionItem(getOutlineServerName(content, input_code))
                )
            }
            if (SubscriptionId.isEmpty()) {
                // The new item must be stored before importing, so importBatchConfig adds its
                // configs to an existing subscription and selects it.
                subStorage?.encode(subscriptionPair.first, Gson().toJson(subscriptionPair.second))
            }
            this@ImportBottomSheet.importBatchConfig(content, subscriptionPair.first, true)
            return subscriptionPair.first

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * One step of the import state machine, called once per tick; each branch that still waits for
     * a slot returns early, so later steps run only after earlier slots are done.
     */
    private fun importConfigs() {
        val current_select_server = mainStorage?.decodeString("SELECTED_SERVER")
        // With no subscription or no selected server, and some slot or the delete still open, the
        // first pass alerts failure and sets ones to 1; the next such pass resets all state and
        // dismisses.
        if (current_sub == null || current_select_server.isNullOrEmpty()) {
            if (!chDone || !deDone || !ruDone || !deleteDone) {
                if (ones >= 1) {
                    timer_seconds = 0
                    deleteDone = false
                    chDone = false
                    deDone = false
                    ruDone = false
                    chLoading = false
                    deLoading = false
                    ruLoading = false
                    ones = 0
                    ones_message = false
                    this.dismiss()
                } else if (!ones_message) {
                    Alerter.create(requireActivity())
                        .setTitle(R.string.toast_failure)
                        .setIcon(R.drawable.ic_fab_check)
                        .setBackgroundResource(R.drawable.bg_h_red)
                        .show()
                    ones_message = true
                }
                ones += 1
                return
            }
        }

        // HIDDIFY runs until hiddi_done, then OUTLINE; action keeps its last value otherwise.
        if (!hiddi_done) {
            action = ImportMethod.HIDDIFY
        } else if (!outline_done) {
            action = ImportMethod.OUTLINE
            binding.typeText.setText(getString(R.string.importtype) + " Outline...")
        }
        setCurrentApiResponse(action)
        // The URL is only tested for "all.txt" below.
        val server = current_sub!!.second.url
        when (action) {
            ImportMethod.HIDDIFY -> {
                binding.CHTitleText.setText(getString(R.string.switzerlandserver))
                binding.DETitleText.setText(getString(R.string.germanyserver))
                binding.RUTitleText.setText(getString(R.string.russianserver))
                // Each id is "null" when its key is missing, or the error text when the response
                // holds an error.
                val de_id = getProfileJSON("de")
                val ch_id = getProfileJSON("ch")
                val ru_id = getProfileJSON("ru")
                var de_api = "https://hs-de01.provider.example/PROXY_PATH_DE/${de_id}/"
                var ch_api = "https://hs-ch01.provider.example/PROXY_PATH_CH/${ch_id}/"
                var ru_api = "https://hs-ru02.provider.example/PROXY_PATH_RU/${ru_id}/"

                // When the current URL contains all.txt, all three new URLs get the same all.txt
                // path and query.
                if (server.contains("all.txt")) {
                    de_api += "all.txt?name=hs-de01.provider.example-unknown&asn=unknown&mode=new"
                    ch_api += "all.txt?name=hs-ch01.provider.example-unknown&asn=unknown&mode=new"
                    ru_api += "all.txt?name=hs-ru02.provider.example-unknown&asn=unknown&mode=new"
                }

                // The DE id decides whether the round goes on: a missing, empty or "User hiddi not
                // found" value resets all state and dismisses without completing.
                when (de_id) {
                    "User hiddi not found", "", "null" -> {
                        timer_seconds = 0
                        deleteDone = false
                        chDone = false
                        deDone = false
                        ruDone = false
                        chLoading = false
                        deLoading = false
                        ruLoading = false
                        ones = 0
                        ones_message = false
                        this.dismiss()
                        return
                    }
                    else -> when {
                        // Handles the first open slot in CH, DE, RU order and returns, so each
                        // pass advances at most one slot.
                        ch_id != "null" && ch_id != "" && !chDone -> {
                            binding.CHIcon.setIconResource(R.drawable.ic_refresh)
                            binding.CHText.setText(getString(R.string.loading))
                            if (!chLoading) {

                                // The first visit imports the URL as a subscription, protects its
                                // id and selects it, and onSelectSub downloads it when it needs an
                                // update.
                                current_subid = MmkvManager.importUrlAsSubscription(ch_api.trim())
                                except_server.add(current_subid)
                                this@ImportBottomSheet.onSelectSub(current_subid, false)
                                chLoading = true
                            } else { // already loading, check again
                                this@ImportBottomSheet.onSelectSub(current_subid, false)    // just refresh view data
                                this.current_sub = this@ImportBottomSheet.hiddifyMainViewModel.currentSubscription() // refresh data
                            }
                            when {
                                // The slot stays open, and is retried next pass, while the
                                // subscription still needs an update.
                                current_sub != null -> {
                                    if (!current_sub!!.second.needUpdate()) {
                                        binding.CHIcon.setIconResource(R.drawable.ic_fab_check)
                                        binding.CHText.setText(getString(R.string.done))
                                        chDone = true
                                    }
                                }
                            }
                            return
                        }
                        // Same steps as the CH slot, for the DE id and URL.
                        de_id != "null" && de_id != "" && !deDone -> {
                            binding.DEIcon.setIconResource(R.drawable.ic_refresh)
                            binding.DEText.setText(getString(R.string.loading))
                            if (!deLoading) {

                                current_subid = MmkvManager.importUrlAsSubscription(de_api.trim())
                                except_server.add(current_subid)
                                this@ImportBottomSheet.onSelectSub(current_subid, false)
                                deLoading = true
                            } else { // already loading, check again
                                this@ImportBottomSheet.onSelectSub(current_subid, false)    // just refresh view data
                                this.current_sub = this@ImportBottomSheet.hiddifyMainViewModel.currentSubscription() // refresh data
                            }
                            when {
                                current_sub != null -> {
                                    if (!current_sub!!.second.needUpdate()) {
                                        binding.DEIcon.setIconResource(R.drawable.ic_fab_check)
                                        binding.DEText.setText(getString(R.string.done))
                                        deDone = true
                                    }
                                }
                            }
                            return
                        }
                        // Same steps as the CH slot, for the RU id and URL.
                        ru_id != "null" && ru_id != "" && !ruDone -> {
                            binding.RUIcon.setIconResource(R.drawable.ic_refresh)
                            binding.RUText.setText(getString(R.string.loading))
                            if (!ruLoading) {

                                current_subid = MmkvManager.importUrlAsSubscription(ru_api.trim())
                                except_server.add(current_subid)
                                this@ImportBottomSheet.onSelectSub(current_subid, false)
                                ruLoading = true
                            } else { // already loading, check again
                                this@ImportBottomSheet.onSelectSub(current_subid, false)    // just refresh view data
                                this.current_sub = this@ImportBottomSheet.hiddifyMainViewModel.currentSubscription() // refresh data
                            }
                            when {
                                current_sub != null -> {
                                    if (!current_sub!!.second.needUpdate()) {
                                        binding.RUIcon.setIconResource(R.drawable.ic_fab_check)
                                        binding.RUText.setText(getString(R.string.done))
                                        ruDone = true
                                    }
                                }
                            }
                            return

                        }
                        // Every slot with an id is done, and a slot without one counts as done.
                        else -> {
                            // deDone needs no assignment here: reaching else with a valid DE id
                            // means deDone is already true.
                            chDone = true
                            ruDone = true
                        }
                    }
                }
            }
            ImportMethod.OUTLINE -> {
                // Both are set on every OUTLINE pass, so this round never runs delete_old_configs
                // and deleteDone never blocks completion.
                deleteFirst = true // disabled
                deleteDone = true   //disabled
                if (!outline_start) {
                    binding.CHTitleText.setText(getString(R.string.finlandserver))
                    binding.DETitleText.setText(getString(R.string.russianoutlineserver2))
                    binding.RUTitleText.setText(getString(R.string.russianoutlineserver3))
                    binding.CHIcon.setIconResource(R.drawable.ic_refresh)
                    binding.CHText.setText(getString(R.string.wait))
                    binding.DEIcon.setIconResource(R.drawable.ic_refresh)
                    binding.DEText.setText(getString(R.string.wait))
                    binding.RUIcon.setIconResource(R.drawable.ic_refresh)
                    binding.RUText.setText(getString(R.string.wait))
                    outline_start = true
                }

                // fi02 fills the CH row, ru02 the DE row and ru03 the RU row.
                var outline_fi02_api = normalizeOutlineKeys(getOutlineJSON("fi02", "link"))
                var outline_ru02_api = normalizeOutlineKeys(getOutlineJSON("ru02", "link"))
                var outline_ru03_api = normalizeOutlineKeys(getOutlineJSON("ru03", "link"))


                // A missing or empty fi02 link resets all state and dismisses, as the DE id does
                // in the HIDDIFY round.
                when (outline_fi02_api) {
                    "null", "" -> {
                        timer_seconds = 0
                        deleteDone = false
                        chDone = false
                        deDone = false
                        ruDone = false
                        chLoading = false
                        deLoading = false
                        ruLoading = false
                        ones = 0
                        ones_message = false
                        this.dismiss()
                        return
                    }
                    else -> when {
                        outline_fi02_api != "null" && outline_fi02_api != "" && !chDone -> {
                            binding.CHIcon.setIconResource(R.drawable.ic_refresh)
                            binding.CHText.setText(getString(R.string.loading))
                            // The server already exists locally, so the slot is marked done
                            // without importing.
                            if (fi_not_need) {
                                binding.CHIcon.setIconResource(R.drawable.ic_fab_check)
                                binding.CHText.setText(getString(R.string.done))
                                chDone = true
                                return
                            } else if (!chLoading) {
                                // fi02 passes no code, so its name is parsed from the link; ru02
                                // and ru03 pass their codes explicitly.
                                current_subid = ImportOutlineServer(outline_fi02_api)
                                this@ImportBottomSheet.onSelectSub(current_subid, false)
                                chLoading = true
                            } else { // already loading, check again
                                this@ImportBottomSheet.onSelectSub(current_subid, false)    // just refresh view data
                                this.current_sub = this@ImportBottomSheet.hiddifyMainViewModel.currentSubscription() // refresh data
                            }
                            when {
                                current_sub != null -> {
                                    if (!current_sub!!.second.needUpdate()) {
                                        binding.CHIcon.setIconResource(R.drawable.ic_fab_check)
                                        binding.CHText.setText(getString(R.string.done))
                                        chDone = true
                                    }
                                }
                            }
                            return
                        }
                        // Same steps as the fi02 slot, for ru02 on the DE row.
                        outline_ru02_api != "null" && outline_ru02_api != "" && !deDone -> {
                            binding.DEIcon.setIconResource(R.drawable.ic_refresh)
                            binding.DEText.setText(getString(R.string.loading))
                            if (ru02_not_need) {
                                binding.DEIcon.setIconResource(R.drawable.ic_fab_check)
                                binding.DEText.setText(getString(R.string.done))
                                deDone = true
                                return
                            } else if (!deLoading) {
                                current_subid = ImportOutlineServer(outline_ru02_api, "ru02")
                                this@ImportBottomSheet.onSelectSub(current_subid, false)
                                deLoading = true
                            } else { // already loading, check again
                                this@ImportBottomSheet.onSelectSub(current_subid, false)    // just refresh view data
                                this.current_sub = this@ImportBottomSheet.hiddifyMainViewModel.currentSubscription() // refresh data
                            }
                            when {
                                current_sub != null -> {
                                    if (!current_sub!!.second.needUpdate()) {
                                        binding.DEIcon.setIconResource(R.drawable.ic_fab_check)
                                        binding.DEText.setText(getString(R.string.done))
                                        deDone = true
                                    }
                                }
                            }
                            return
                        }
                        // Same steps as the fi02 slot, for ru03 on the RU row.
                        outline_ru03_api != "null" && outline_ru03_api != "" && !ruDone -> {
                            binding.RUIcon.setIconResource(R.drawable.ic_refresh)
                            binding.RUText.setText(getString(R.string.loading))
                            if (ru03_not_need) {
                                binding.RUIcon.setIconResource(R.drawable.ic_fab_check)
                                binding.RUText.setText(getString(R.string.done))
                                ruDone = true
                                return
                            } else if (!ruLoading) {
                                current_subid = ImportOutlineServer(outline_ru03_api, "ru03")
                                this@ImportBottomSheet.onSelectSub(current_subid, false)
                                ruLoading = true
                            } else { // already loading, check again
                                this@ImportBottomSheet.onSelectSub(current_subid, false)    // just refresh view data
                                this.current_sub = this@ImportBottomSheet.hiddifyMainViewModel.currentSubscription() // refresh data
                            }
                            when {
                                current_sub != null -> {
                                    if (!current_sub!!.second.needUpdate()) {
                                        binding.RUIcon.setIconResource(R.drawable.ic_fab_check)
                                        binding.RUText.setText(getString(R.string.done))
                                        ruDone = true
                                    }
                                }
                            }
                            return
                        }
                        else -> {
                            // Reached when every Outline slot with a link is done. A slot without
                            // one counts as done, then it falls through to the completion check.
                            deDone = true
                            ruDone = true
                            // The all_done text is set on each pass that reaches this branch.
                            binding.mainText.setText(getString(R.string.all_done))
                            binding.mainText.setTextColor(ContextCompat.getColor(requireContext(), R.color.m3_text_button_foreground_color_selector))
                            binding.mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)

                        }
                    }
                }
            }
            ImportMethod.OPENVPN -> {
            }
        }

        // delete the configs of the previous account once

        if (!deleteFirst) {
            // Runs once every HIDDIFY slot is done; ids in except_server survive the delete.
            delete_old_configs()
            deleteFirst = true
            deleteDone = true
            // Returning here makes the completion check wait for the next pass.
            return
        }

        // all servers of the current import method are done: finish it after enough passes
        if (chDone && deDone && ruDone && deleteDone) {
            // Worked example: HIDDIFY finishes on the second all-done pass (ones 0, then 1). ones
            // is then reset but still incremented at the end, so OUTLINE begins with ones at 1 and
            // finishes when it reaches 6, on its sixth all-done pass.
            if ((ones >= 1 && !hiddi_done) || (ones > 5 && !outline_done) || ones > 7) {
                when (action) {
                    ImportMethod.HIDDIFY -> hiddi_done = true
                    ImportMethod.OUTLINE -> outline_done = true
                    ImportMethod.OPENVPN -> ovpn_done = true
                }
                // Clears the per-slot state so the next round starts with every row open.
                deleteDone = false
                chDone = false
                deDone = false
                ruDone = false
                chLoading = false
                deLoading = false
                ruLoading = false
                ones = 0
                ones_message = false
                // Both rounds done: the flags are cleared, success is shown, and the sheet selects
                // the best subscription before dismissing.
                if (hiddi_done && outline_done) {
                    hiddi_done = false
                    outline_done = false
                    timer_seconds = 0
                    Alerter.create(requireActivity())
                        .setTitle(R.string.import_success)
                        .setIcon(R.drawable.ic_fab_check)
                        .setBackgroundResource(R.drawable.bg_h_green)
                        .show()
                    this.import_done = true
                    select_best_config()
                    this.dismiss()
                }
            }
            // Runs after the reset too, which is why ones is left at 1 when a round ends.
            ones += 1
        }
    }

    /**
     * Called on the Timer's thread; importConfigs goes through HiddifyUtils.runOnUiThread because
     * it touches views. The first two ticks only count up.
     */
    private fun UpdateSeconds() {
        if (timer_seconds >= 2) {
            HiddifyUtils.runOnUiThread {
                if (!this.import_done) {
                    importConfigs()
                }
            }
        }
        timer_seconds++
    }

    /**
     * Inflates the binding that importConfigs updates on each pass.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImportBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stopping the timer pauses the import while the sheet is stopped; the flags stay in fields,
     * so the next onStart continues from the same step with a new Timer.
     */
    override fun onStop() {
        super.onStop()
        this.timer.cancel()
        this.timer.purge()
    }

    /**
     * current_email is read with email set to true, so it keeps the full address; static_email
     * takes it only while still unset, so later starts keep the first value.
     */
    override fun onStart() {
        super.onStart()

        if (current_sub != null && !mainStorage?.decodeString("SELECTED_SERVER").isNullOrEmpty()) {
            current_email = getUserString(current_sub!!.second.remarks, true)
        }
        if (static_email == "") {
            static_email = current_email
        }
        binding.typeText.setText(getString(R.string.importtype) + " Hiddify...")
        // Sets the not_need flags before any pass can reach the OUTLINE round.
        check_current_outlines_servers()

        // Starts with no delay and ticks every 1000 ms until onStop cancels the timer. A cancelled
        // Timer takes no new task, so each start gets a new one.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                UpdateSeconds()
            }

        }, 0, 1000)
    }
}
