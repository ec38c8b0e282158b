package com.belvetec.ang

import android.app.Application
import android.app.UiModeManager
import android.content.res.Configuration
import com.tencent.mmkv.MMKV

class AngApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        val tv = (getSystemService(UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)?.encode("is_google_tv", tv)
    }
}
