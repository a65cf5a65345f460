package com.bellelin.cut.app

import android.app.Application
import com.tencent.mmkv.MMKV

/**
 * The app's Application (manifest android:name): opens MMKV, the key-value store every screen reads and writes,
 * before any screen starts. The app-wide ViewModels live in ApplicationInstance.
 */
class CutApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
    }
}
