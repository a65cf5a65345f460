/*
 * Takes pasted share text, pulls the first URL out of it and sends that link to
 * GuideVideoAnalysis. It then opens SoureMaterialActivity with the returned material, or toasts
 * the failure message. The layout's click proxy drives it: clearMark only requests a storage
 * permission. The extraction itself is in the permissionSuccess override, which reads
 * GuideLinkStates.linkeEditText.
 */
package com.bellelin.cut.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.reform.showToast
import java.util.regex.Pattern

class GuideLinkActivity : BaseActivity() {
    private val guideLinkStates: GuideLinkStates by viewModels()
    private val guideLinkQuest: GuideVideoAnalysis by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.activity_guide_link, BR.guideLinkStates, guideLinkStates)
            .addBindinParam(BR.guideLinkClick, ClickProxy())
    }

    inner class ClickProxy {
        fun clearMark() {
            // From API 29 (Q) the read permission is requested; below it the write permission is
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                _requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                _requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        fun back() {
            onBackPressed()
        }

        fun clearLink() {
            guideLinkStates.clearEditText.set(true)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is registered once in onCreate. Each result posted by requestAnalysisVideo either
        // starts the next screen with the material under the extra key videoResource or shows the
        // status content as a toast.
        guideLinkQuest.videoStates.observe(this) {
            val asynResult = it.status
            if (asynResult.success) {
                val resData = it.result
                val intent = Intent(this, SoureMaterialActivity::class.java)
                intentValues(intent, *arrayOf(Pair("videoResource", resData)))
                startActivity(intent)
            } else {
                showToast(this, asynResult.content)
            }
        }
    }

    override fun permissionSuccess() {
        val videoLink = guideLinkStates.linkeEditText.value
        if(videoLink.isNullOrEmpty()) return
        val patternSrting = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?"
        val pattern = Pattern.compile(patternSrting)
        val matcher = pattern.matcher(videoLink)
        if(!matcher.find()){
            showToast(this,"链接异常")
            return
        }
        val linkUrl = matcher.group()
        guideLinkQuest.requestAnalysisVideo(linkUrl)
    }
}
