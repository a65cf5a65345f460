/*
 * Runs one-time set-up at process start, before any activity or service is created.
 */
package com.bellelin.cut.app

import android.app.Application
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV

/**
 * The app's Application (manifest android:name): opens MMKV, the key-value store every screen reads and writes,
 * before any screen starts, and gives the lists' SmartRefreshLayouts their pull-down and pull-up views (the
 * layout has none of its own, so without them nothing can be pulled to refresh or load more). The app-wide
 * ViewModels live in ApplicationInstance.
 */
class CutApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // MMKV must be initialised before any MMKV instance is fetched; without this, every MMKV
        // access throws.
        MMKV.initialize(this)
        // These static creators apply to every SmartRefreshLayout made afterwards. The second
        // lambda argument, the layout itself, is not used.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}
