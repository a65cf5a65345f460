package uripath

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns a Uri from a picker (file, MediaStore or document Uri) into the path of the file it
 * names.
 */
object UriPathUtils {

    /**
     * The file path behind uri, or null when the provider gives none.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if ("primary".equals(split[0], true) && split.size > 1)
                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    else null
                "com.android.providers.downloads.documents" ->
                    if (docId.startsWith("raw:")) docId.substring(4)
                    else docId.toLongOrNull()?.let {
                        getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                    }
                "com.android.providers.media.documents" -> {
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                }
                else -> null
            }
        }
        if ("content".equals(uri.scheme, true)) return getDataColumn(context, uri, null, null)
        return null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0) return it.getString(index)
            }
        }
        return null
    }
}
