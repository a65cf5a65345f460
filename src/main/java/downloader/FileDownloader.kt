/*
 * One background thread, shared by the whole process, runs downloads one at a time in call order,
 * and each result is posted back through a main-looper Handler. Data is written to a .part file
 * and renamed to the final name only when complete, so an unfinished download never takes that
 * name; this is what lets overwrite = false skip an existing file. With reportProgress false the
 * listener gets only the path or the error.
 */
package downloader

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads a file into the shared directory of the given type (Environment.DIRECTORY_*), off the main thread,
 * and reports progress and the result to the listener on the main thread. With a context the saved file is
 * handed to the media scanner so the gallery shows it.
 */
class FileDownloader private constructor() {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private val instance = FileDownloader()

        @JvmStatic
        fun getInstance(): FileDownloader = instance
    }

    fun download(url: String?, context: Context, dirType: String, listener: DownloadListener) {
        // Only the application context is kept, so the queued task does not hold the caller's
        // activity.
        start(url, context.applicationContext, dirType, overwrite = true, reportProgress = true, listener)
    }

    /**
     * overwrite = false keeps a file already downloaded under that name; reportProgress = false leaves out the
     * status calls.
     */
    fun download(url: String?, dirType: String, overwrite: Boolean, reportProgress: Boolean, listener: DownloadListener) {
        start(url, null, dirType, overwrite, reportProgress, listener)
    }

    private fun fileName(url: String): String {
        // The name is the last path segment without its query, and the extension is looked for in
        // the whole url and added only when short and missing. For example, .../v?f=a.png gives
        // name v and ext png, so v.png; .../video.mp4?t=1 gives ext mp4?t=1, which is too long, so
        // video.mp4.
        val name = url.substringAfterLast('/').substringBefore('?')
        val ext = url.substringAfterLast('.', "")
        return if (ext.isNotEmpty() && ext.length <= 4 && !name.endsWith(".$ext")) "$name.$ext" else name
    }

    private fun start(
        url: String?, context: Context?, dirType: String, overwrite: Boolean, reportProgress: Boolean,
        listener: DownloadListener
    ) {
        // A missing url is reported at once on the caller's thread, not posted, and nothing is
        // queued.
        if (url.isNullOrEmpty()) {
            listener.error(IllegalArgumentException("no url"))
            return
        }
        executor.execute {
            try {
                val dir = Environment.getExternalStoragePublicDirectory(dirType)
                dir.mkdirs()
                val file = File(dir, fileName(url))
                // With overwrite false, an existing file is left untouched and still reported as
                // the result.
                if (overwrite || !file.exists()) {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    try {
                        // Any non-2xx answer fails before anything is written.
                        if (connection.responseCode !in 200..299) {
                            throw java.io.IOException("HTTP ${connection.responseCode} for $url")
                        }
                        // This is -1 when the server sends no length; progress then stays at 0
                        // percent.
                        val total = connection.contentLengthLong
                        val part = File(dir, file.name + ".part")
                        connection.inputStream.use { input ->
                            part.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                var done = 0L
                                var lastPercent = -1
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    done += n
                                    // Example: with a total of 100000 bytes, the first 8192-byte
                                    // read gives 8. Starting lastPercent at -1 makes even a first
                                    // 0 post, and after that a post goes out only when the percent
                                    // changes.
                                    val percent = if (total > 0) (done * 100 / total).toInt() else 0
                                    if (reportProgress && percent != lastPercent) {
                                        lastPercent = percent
                                        // done is copied into a val because the posted lambda runs
                                        // later, when done would already have grown.
                                        val cur = done
                                        mainHandler.post { listener.onFileDownStatus(0, null, percent, cur, total) }
                                    }
                                }
                            }
                        }
                        // Only a complete copy gets the final name; a failed rename fails the
                        // download.
                        if (!part.renameTo(file)) throw java.io.IOException("can't save ${file.path}")
                    } finally {
                        connection.disconnect()
                    }
                }
                // The scan runs only for the context overload, and before the result is posted.
                if (context != null) {
                    MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
                }
                val length = file.length()
                // Status 1 with the full length comes before the path, both in one post; an
                // exception anywhere above posts only error.
                mainHandler.post {
                    if (reportProgress) listener.onFileDownStatus(1, Uri.fromFile(file), 100, length, length)
                    listener.onDownLoadFilePath(file.absolutePath)
                }
            } catch (e: Exception) {
                mainHandler.post { listener.error(e) }
            }
        }
    }
}
