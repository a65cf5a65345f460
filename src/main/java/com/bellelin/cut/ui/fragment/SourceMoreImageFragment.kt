/*
 * Lists images from the activity's source material, lets the user toggle which ones to keep and
 * downloads the chosen ones under Environment.DIRECTORY_DOWNLOADS. Each moreImage value is
 * converted with MoreImageData.changeMoreImageData and stored in SourceMoreImageStates. The
 * adapter's click listener flips each item's boolean flag, and the download action filters the
 * stored list on that flag and starts one FileDownloader job per selected image.
 */
package com.bellelin.cut.ui.fragment

import android.os.Bundle
import android.os.Environment

import androidx.fragment.app.viewModels

import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.MoreImageAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.activity.SoureMaterialStates

import downloader.DownloadListener
import downloader.FileDownloader

class SourceMoreImageFragment:BaseFragment() {

    inner class ClickProxy {
        fun download() {
            // If no list has been stored yet, nothing happens.
            moreImageStates.submit.get()?.let {
                var list = ArrayList(it)
                // Number of selected images, which is also the number of completion callbacks the
                // toast logic waits for.
                var size = list.filter { it.boolean }.size
                if (size == 0) {
                    showToast(requireActivity(),"至少选择一个")
                    return
                }
                // Counts finished downloads across all listeners, which share this variable; with
                // size 3 the callbacks see i = 0, 1, 2, and only the third one shows the
                // completion toast.
                var i = 0
                list.filter { it.boolean }.forEach {
                    FileDownloader.getInstance()
                        .download(
                            it.url + ".jpg",
                            requireContext(),
                            Environment.DIRECTORY_DOWNLOADS,
                            object : DownloadListener {
                                override fun onDownLoadFilePath(downloadPath: String?) {
                                    if (i == size - 1) {
                                        // context is null once the fragment is detached, so in
                                        // that case the toast is skipped.
                                        context?.let { showToast(it,"全部下载完毕") }
                                    }
                                    i++

                                }

                                override fun onFileDownStatus(
                                    status: Int,
                                    fileUri: Any?,
                                    proGress: Int,
                                    currentDownProGress: Long,
                                    totalProGress: Long
                                ) {

                                }

                                override fun error(e: Exception?) {

                                }

                            })
                }
            }
        }


    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_moreimage_source, BR.moreImageStates, moreImageStates).addBindinParam(BR.moreImageClick, ClickProxy()).addBindinParam(BR.moreImageAdapter,MoreImageAdapter(requireContext()).apply {
            setOnItemClickListener { v, data, pos ->
                 data.boolean=!data.boolean
                notifyItemChanged(pos)
            }
        })
    }



    lateinit var sourMaterialActivityViewModel: SoureMaterialStates
    private val moreImageStates: SourceMoreImageStates by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each emitted value is converted and replaces the stored list; the lateinit activity
        // model must already have been assigned by initViewModel.
        sourMaterialActivityViewModel.moreImage.observe(this@SourceMoreImageFragment){
            moreImageStates.setAdapterData(MoreImageData.changeMoreImageData(it))
        }
    }

    override fun initViewModel() {
        sourMaterialActivityViewModel =
            getActivityScopeViewModel(SoureMaterialStates::class.java)
    }
}
