/*
 * Collects the inputs for generating a video in one of three page types taken from the fragment
 * arguments: a pasted short-video link, a picked local video, or a home task. onViewCreated reads
 * the type, shows the matching sections and, for home tasks, prefills the title from the shared
 * view model. Link text is matched by a regex in ClickProxy and sent to the activity-scoped view
 * model, whose linkResult LiveData fills the title fields when the result arrives. Local picks go
 * through a GetContent launcher that stores the path and file info on the same view model. The
 * host then calls getVideoInfo, which checks the type's prerequisites and the title and packs the
 * form into MyVideoInfo.
 */
package com.bellelin.cut.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.base.MyVideoInfo
import com.bellelin.cut.databinding.FragmentVideoGenerationBinding
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.request.RequestResult
import com.bellelin.cut.ui.activity.VideoGenerationActivity
import com.bellelin.cut.ui.activity.VideoGenerationViewModel
import com.bellelin.cut.utils.VideoInfoUtils
import com.bellelin.cut.widght.OnEditTextOutListener
import com.alvaza.models.MediaObject
import java.util.regex.Matcher
import java.util.regex.Pattern
import com.alvaza.utils.UriUtils

/**
 * Bundle key that newInstance writes and onViewCreated reads back.
 */
private const val VIDEO_TYPE = "videoType"

//页面类型 mVideoType：0 链接解析  1 本地视频  2 首页任务
class VideoGenerationFragment : BaseFragment() {
    private val TAG = "VideoGenerationFragment->"
    private val mParentVM: VideoGenerationViewModel by activityViewModels()//Activity-Fragment共享ViewModel
    /**
     * Stays at link parsing until onViewCreated runs, and also when no argument was supplied.
     */
    private var mVideoType = 0x00
    private val mBinding by lazy { binding as FragmentVideoGenerationBinding }
    /**
     * Upper bound used by addCount; onViewCreated lowers it to 1 for home tasks, so the count
     * cannot be raised there.
     */
    private var maxCount = 9
    /**
     * Kept between 1 and maxCount by subtractCount and addCount, which mirror it into tvCount;
     * getVideoInfo reads the tvCount text, not this field.
     */
    private var mCount = 1
    /**
     * Empty means no local video has been chosen, which getVideoInfo rejects for type 0x01.
     */
    private var mLocalPath: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        mVideoType = bundle?.getInt(VIDEO_TYPE, 0x00) ?: 0x00
        mBinding.apply {
            // Only the local type shows the new-task block and hides the AI chat; only the home
            // task hides the link field; only the link type shows the analysis area.
            clNewTask.visibility = if (mVideoType == 0x01) View.VISIBLE else View.GONE
            etLinkAddress.visibility = if (mVideoType == 0x02) View.GONE else View.VISIBLE
            clAichat.visibility = if (mVideoType == 0x01) View.GONE else View.VISIBLE
            llAnalysisLink.visibility = if (mVideoType == 0x00) View.VISIBLE else View.GONE
        }
        //首页任务数量设置为1
        if (mVideoType == 0x02) {
            maxCount = 1
            // The homeTask value must already hold a HomeTaskState before a type 0x02 page is
            // shown, otherwise the cast throws.
            var sourceTitle = (mParentVM.homeTask.notN as HomeTaskState).title
            // Titles longer than 10 characters are split: a 14-character title puts 10 characters
            // in et1 and the last 4 in et2.
            if (sourceTitle.length > 10) {
                mBinding.et1.setText(sourceTitle.subSequence(0, 10))
                mBinding.et2.setText(sourceTitle.subSequence(10, sourceTitle.length))
            } else {
                mBinding.et1.setText(sourceTitle)
            }
        }

        // 监听链接输入框的剪切、复制、粘贴
        mBinding.etLinkAddress.setOnEditTextOutListener(object : OnEditTextOutListener {
            override fun onTextCut() {
                Log.e(TAG, "onTextCut: 剪切" + mBinding.etLinkAddress.text)
            }

            override fun onTextCopy() {
                Log.e(TAG, "onTextCopy: 复制" + mBinding.etLinkAddress.text)
            }

            override fun onTextPaste() {
                // The no-argument Handler posts to the current thread's looper, here the main
                // thread, so the delayed block may touch views.
                val handler = Handler()
                //粘贴50毫秒后解析链接
                handler.postDelayed({
                    // The delay lets the pasted text reach the field before analysisLink reads it;
                    // the isFinishing check skips work on a closing activity.
                    if (!mActivity.isFinishing) {
                        Log.e(TAG, "onTextPaste: 粘贴" + mBinding.etLinkAddress.text)
                        // A fresh ClickProxy works the same as the bound one because analysisLink
                        // only reads and writes fragment state.
                        ClickProxy().analysisLink()
                    }
                }, 50)
            }
        })

        mBinding.btnCopy.setOnClickListener {
            // Copies only a non-blank result, trimmed of surrounding whitespace.
            if (mBinding.tvAnysResult.text.toString().trim().isNotEmpty()) {
                val cm =
                    mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setText(mBinding.tvAnysResult.text.toString().trim())
                showToast(mActivity, "已复制到粘贴板")
            }
        }

        //链接解析返回值
        mParentVM.linkResult.observe(viewLifecycleOwner) { t ->
            hideLoading()
            // Loading is already hidden; on failure the previous titles stay in place.
            if (!t.response.success) {
                showToast(mActivity, "短视频链接解析失败，请重试")
                return@observe
            }
            // A null payload leaves every field unchanged.
            val videoData = t.data as InnerMaterial?
            videoData?.let {
                if (it.title.length > 10) {
                    mBinding.et1.setText(it.title.subSequence(0, 10))
                    mBinding.et2.setText(it.title.subSequence(10, it.title.length))
                } else {
                    mBinding.et1.setText(it.title)
                    // Clearing et2 keeps a subtitle from an earlier, longer title from staying
                    // next to a short one.
                    mBinding.et2.text.clear()
                }
                // The divider shows only when the parsed title is non-empty.
                mBinding.divider.visibility = if (it.title.isNotEmpty()) View.VISIBLE else View.GONE
                mBinding.tvAnysResult.setText(it.title.ifEmpty { "" })
            }
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                val videoPath = UriUtils.getUriLegacyPath(mActivity, uri)
                Log.e(TAG, "launcher: $videoPath +" + MediaObject(mActivity, videoPath).mediaPath)
                // A null path is stored as empty, so getVideoInfo treats it as no selection.
                mLocalPath = videoPath ?: ""
                mBinding.tvSelectVideo.text = "已选择视频"
                val mVideoInfo =
                    VideoInfoUtils()
                val videoInfo: VideoInfoUtils.FileInfo? =
                    mVideoInfo.getVideoTotalTime(videoPath)
                // When no file info is returned, a placeholder with unknown fields is stored, so
                // mFileInfo is set after every pick.
                videoInfo?.let {
                    //有封面时显示封面，否则加载视频首帧
                    if (it.cover != null) {
                        mBinding.ivCover.setImageBitmap(it.cover)
                    } else {
                        Glide.with(mActivity)
                            .load(videoPath)
                            .placeholder(R.drawable.video_pic_default)
                            .into(mBinding.ivCover)
                    }
                    mParentVM.mFileInfo.set(it)
                } ?: run {
                    mParentVM.mFileInfo.set(
                        VideoInfoUtils.FileInfo(
                            videoPath,
                            null,
                            "标题未知",
                            "未知", "未知", "未知"
                        )
                    )
                }

                Log.e(TAG, "launcher: " + VideoInfoUtils().getVideoTotalTime(videoPath))
            }
        }


    /**
     * Binds the shared view model as the layout variable and a ClickProxy as videoClick, so layout
     * click handlers call the ClickProxy methods.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_video_generation,
            BR.videoGenerationFragmentVM,
            mParentVM
        )
            .addBindinParam(BR.videoClick, ClickProxy())
    }

    override fun initViewModel() {
    }

    inner class ClickProxy {
        fun selectVideo() {
            // The cast requires the host to be a VideoGenerationActivity; requestPer runs before
            // the picker opens.
            val mGeneration = mActivity as VideoGenerationActivity
            mGeneration.requestPer()
            // The MIME filter limits the picker to videos.
            launcher.launch("video/*")
        }

        fun changeScale(scale: Int) {
            // Stored on the shared view model, so the activity sees the chosen scale.
            mParentVM.scale.value = scale
        }

        fun subtractCount() {
            if (mCount > 1) {
                mCount--
                mBinding.tvCount.text = mCount.toString()
            }
        }

        fun addCount() {
            if (mCount < maxCount) {
                mCount++
                mBinding.tvCount.text = mCount.toString()
            }
        }

        fun clearLink() {
            mBinding.etLinkAddress.text?.clear()
        }

        fun analysisLink() {
            val linkString = mBinding.etLinkAddress.text.toString()
            if (linkString.isEmpty()) {
                return
            }
            // Requires a scheme, then either a dotted host ending in 2 to 6 letters or four dotted
            // groups of 1 to 3 digits, an optional port and an optional path.
            val regex: String =
                "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\" +
                        ".[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?"

            //获取正则对象
            val p: Pattern = Pattern.compile(regex)
            //获取字符匹配器对象
            val m: Matcher = p.matcher(linkString)

            if (m.find()) {
                val group = m.group()
                // The linkResult observer hides this loading indicator when the result arrives.
                showLoading("正在解析...")
                mParentVM.analysisVideoLink(group)
            } else {
                showToast(mActivity, "链接异常")
            }
        }

        fun clearTitle() {
            mBinding.et1.text.clear()
        }

        fun clearSubtitle() {
            mBinding.et2.text.clear()
        }
    }

    /**
     * 获取填写的信息
     * @return MyVideoInfo?
     */

    fun getVideoInfo(): MyVideoInfo? {
        var fileInfo: MyVideoInfo? = null
        // Type 0x02 has no prerequisite here beyond the title check below.
        when (mVideoType) {
            0x00 -> {
                // Only a result whose data is non-null counts as a parsed link.
                val resultVO = mParentVM.linkResult.value as RequestResult<InnerMaterial?>?
                if (resultVO?.data == null) {
                    showToast(mActivity, "短视频链接信息获取失败")
                    return null
                }
            }
            0x01 -> {
                if (mLocalPath.isEmpty()) {
                    showToast(mActivity, "您还未选择视频")
                    return null
                }
            }
        }
        // A title is required for every type, while the subtitle may be empty.
        if (mBinding.et1.text.toString().isEmpty()) {
            showToast(mActivity, "请输入视频标题")
            return null
        }
        mBinding.apply {
            // The link type passes an empty path, and the other types pass mLocalPath.
            fileInfo = MyVideoInfo(
                mVideoType,
                if (mVideoType == 0x00) "" else mLocalPath,
                et1.text.toString(),
                et2.text.toString(),
                cbTitle.isChecked,
                cbComment.isChecked,
                cbVoice.isChecked,
                tvCount.text.toString().toInt()
            )
        }
        return fileInfo
    }

    companion object {
        /**
         * 获取新实例
         * @param param 页面类型
         * @return VideoGenerationFragment
         */
        @JvmStatic
        fun newInstance(param: Int): VideoGenerationFragment {
            // Passing the type through arguments lets it survive fragment recreation, unlike a
            // constructor parameter.
            return VideoGenerationFragment().apply {
                arguments = Bundle().apply {
                    putInt(VIDEO_TYPE, param)
                }
            }
        }
    }
}
