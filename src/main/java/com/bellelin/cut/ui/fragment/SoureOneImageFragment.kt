/*
 * Shows a single image passed from the activity-scoped material state and downloads it on request.
 * On creation the fragment subscribes to the activity's image and copies each value into its own
 * state, which the data-bound layout shows. The click proxy bound with the layout builds the
 * download from that stored value. initViewModel must assign the activity model before onCreate
 * subscribes to it.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.activity.SoureMaterialStates
import downloader.DownloadListener
import downloader.FileDownloader

class SoureOneImageFragment : BaseFragment() {

    private val oneImageStates by viewModels<SourceOneImageStates>()

    lateinit var sourMaterialActivityViewModel: SoureMaterialStates

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_oneimage_source, BR.oneImageStates, oneImageStates).addBindinParam(BR.oneImageClick, ClickPorxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each image emitted by the activity is mirrored into this fragment's state while the
        // fragment's lifecycle is active.
        sourMaterialActivityViewModel.image.observe(this) {
            // postValue hands the value to the main thread later, so oneImageStates.image may
            // still hold the old value right after this call.
            oneImageStates.image.postValue(it)
        }
    }

    override fun initViewModel() {
        sourMaterialActivityViewModel = getActivityScopeViewModel(SoureMaterialStates::class.java)
    }

    inner class ClickPorxy {
        fun downlaod() {
            // The image string gets .jpg appended, so "…/p42" is fetched as "…/p42.jpg" into the
            // public Downloads directory.
            FileDownloader.getInstance().download("${oneImageStates.image.value}.jpg", requireContext(),Environment.DIRECTORY_DOWNLOADS, object : DownloadListener{
                override fun onFileDownStatus(
                    status: Int,
                    fileUri: Any?,
                    proGress: Int,
                    currentDownProGress: Long,
                    totalProGress: Long
                ) {}

                override fun error(e: Exception?) {
                    // The toast is skipped when the fragment is no longer attached to an activity.
                    activity?.showToast("遇到了点异常,稍后再试")
                }

                override fun onDownLoadFilePath(downloadPath: String?) {
                    activity?.showToast("保存在我的图库")
                }

            })
        }
    }
}
