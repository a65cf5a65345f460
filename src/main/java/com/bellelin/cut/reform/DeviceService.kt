package com.bellelin.cut.reform

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

import com.bellelin.cut.R
import com.bellelin.cut.utils.Utils

import channel.ChannelReader

fun Context.getChannel(): String {
    // A null channel from ChannelReader.getChannel maps to "dev"; the second call repeats the lookup,
    // and its null falls back to an empty string.
    return if (ChannelReader.getChannel(this) == null) {
        "dev"
    } else {
        ChannelReader.getChannel(this) ?: ""
    }
}

fun getAppName(): String {
    return Utils.getApp().getString(R.string.app_name_main)
}

fun getAppPackage(): String? {
    return Utils.getApp().getMyAppPackage()
}

fun getAppVersion(): String? {
    return Utils.getApp().getMyAppVersion()
}

fun getDeviceBrand(): String {
    return Build.BRAND
}

fun getDeviceModel(): String {
    return Build.MODEL
}

fun getDeviceOS(): String {
    return "Android"
}

fun getDeviceOSVersion(): String {
    return Build.VERSION.RELEASE
}

private fun Context.getMyAppPackage(): String? {
    return this.packageName
}

private fun Context.getMyAppVersion(): String? {
    // getPackageInfo throws NameNotFoundException if the package is not found; versionName may be
    // null.
    val pInfo: PackageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
    return pInfo.versionName
}

/** The app's version name, as the settings screen shows it. */
@get:JvmName("appVersionName")
val appVersion: String
    get() = getAppVersion() ?: ""
