/*
 * getVideoTotalTime opens the file with MediaMetadataRetriever and reads the embedded cover and
 * four metadata keys into a FileInfo. The retriever is released whether the read succeeds or
 * fails. Missing keys become placeholder texts rather than nulls, so callers can show every field.
 */
package com.bellelin.cut.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

/**
 * Reads a local video's metadata: its title, embedded cover picture, duration and size.
 */
class VideoInfoUtils {

    /**
     * What the video's metadata says: the cover is the embedded picture (null when the file has
     * none); duration is in milliseconds; width and height are in pixels.
     */
    data class FileInfo(
        val path: String?,
        val cover: Bitmap?,
        val title: String,
        val duration: String,
        val width: String,
        val height: String
    )

    /**
     * The metadata of the video at path, or null when there is no path or the file cannot be read.
     */
    fun getVideoTotalTime(path: String?): FileInfo? {
        if (path == null) return null
        val retriever = MediaMetadataRetriever()
        return try {
            // An unreadable path makes setDataSource throw IllegalArgumentException, a
            // RuntimeException, so the catch below returns null.
            retriever.setDataSource(path)
            val picture = retriever.embeddedPicture
            FileInfo(
                path,
                picture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) },
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: "标题未知",
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "未知",
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "未知",
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "未知"
            )
        } catch (e: RuntimeException) {
            null
        } finally {
            // Runs on both outcomes, freeing the retriever's native resources.
            retriever.release()
        }
    }
}
