/*
 * Initialises MMKV before any store is opened, then records under is_google_tv in the
 * multi-process SETTING store whether the UI mode type is television.
 */
package com.belvetec.ang

import android.app.Application
import android.content.res.Configuration
import com.tencent.mmkv.MMKV

class AngApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        val tv = (resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)?.encode("is_google_tv", tv)
    }
}
