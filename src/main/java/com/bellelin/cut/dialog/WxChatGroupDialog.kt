/*
 * Shows a cancelable dialog whose save handler writes a bundled image into the device's public
 * Pictures collection as a JPEG and then shows a toast, while the other handler dismisses it. The
 * view model is empty and only fills the binding slot.
 */
package com.bellelin.cut.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.content.ContentValues
import android.util.Log
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.reform.showToast
import java.io.File
import java.io.FileOutputStream

class WxChatGroupDialog : BaseDialog() {

    private val wxChatGroupViewModel: WxChatGroupViewModel by viewModels()
    private fun saveBitmap() {
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_chat_group)
        // Naming the file by the current time in milliseconds keeps repeated saves apart.
        val displayName = "${System.currentTimeMillis()}.jpg"
        val outstream =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context?.contentResolver?.let {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                val uri = it.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // The stream is null if the context is gone or the insert returns no URI.
                uri?.let { uri -> it.openOutputStream(uri) }
            }
        } else {
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(imagesDir, displayName)
            FileOutputStream(image)
        }
        // use closes the stream after the compress, whichever branch opened it.
        outstream.use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            context?.let { showToast(it,"保存到相册") }
            Log.e("devlog","11111")
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.dialog_wxchaetgroup, BR.wxChatGroupViewModel, wxChatGroupViewModel)
            .addBindinParam(BR.wxChatGroupClick, ClickProxy())
    }

    override fun canclable(): Boolean {
        return true
    }

    inner class ClickProxy {
        fun back() {
            this@WxChatGroupDialog.dismiss()
        }

        fun save() {
            saveBitmap()
        }
    }


}
