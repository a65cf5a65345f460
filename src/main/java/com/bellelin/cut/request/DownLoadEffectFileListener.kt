/*
 * Handles the end of an effect archive download. It unzips the archive into an effects folder,
 * registers the unpacked effect with EffectManager, stores the updated record in EffectData and
 * reports the outcome through the callback. Progress and cancel events do nothing.
 */
package com.bellelin.cut.request

import com.pelvovik.database.EffectData
import com.pelvovik.manager.EffectManager
import com.pelvovik.model.EffectFilterInfo
import com.pelvovik.utils.PathUtils
import com.alvaza.base.downfile.utils.IDownFileListener
import com.alvaza.base.lib.utils.FileUtils
import java.io.IOException

class DownLoadEffectFileListener(
    val effectInfo: EffectFilterInfo,
    val result: RequestResult.ResultCallback<EffectFilterInfo>
) : IDownFileListener {
    override fun Finished(mid: Long, localPath: String?) {

        // The folder name is the hash of the download path; a null localPath hashes to 0, giving
        // folder "0".
        var filePath = PathUtils.getFilePath(
            PathUtils.getRdEffects(), localPath.hashCode().toString()
        )
        try {
            filePath = FileUtils.unzip(localPath, filePath)
        } catch (e: IOException) {
            e.printStackTrace()
            // A null path marks the failed unzip, so the elvis branch below reports the error
            // status.
            filePath = null
        }

        filePath?.let {
            // The archive is deleted only after a successful unzip. localPath is set before the
            // record is replaced, so the stored record points at the unpacked folder.
            FileUtils.deleteAll(localPath)
            effectInfo.localPath = it
            EffectManager.getInstance()
                .init(effectInfo)
            EffectManager.getInstance().add(effectInfo.file, effectInfo.coreFilterId)
            effectInfo.freeZePath = null
            EffectData.getInstance().replace(effectInfo)
            result.onResult(RequestResult<EffectFilterInfo>(effectInfo))
        } ?: result.onResult(
            RequestResult<EffectFilterInfo>(
                null,
                ResponseStatus(false, "下载异常")
            )
        )

    }

    override fun onProgress(mid: Long, progress: Int) {

    }

    override fun Canceled(mid: Long) {
    }

}
