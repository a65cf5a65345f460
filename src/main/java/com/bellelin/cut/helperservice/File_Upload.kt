/*
 * Sends the file as the body of an HTTP PUT through OkHttp, then reports the object's address or
 * an error text through callbacks. A single lazily built instance shares one client.
 */
package com.bellelin.cut.helperservice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Uploads a local file as an object under a folder of the object storage and hands back its address.
 * The storage address comes from the system property cut.upload.url (by default the API's address).
 */
class File_Upload private constructor() {
    companion object {
        private val upload by lazy { File_Upload() }

        fun getInstance(): File_Upload = upload
    }

    private val client = OkHttpClient()

    /** Uploads off the caller's thread; the answer comes back on the caller's coroutine. */
    suspend fun upLoad(dir: String, objectName: String, path: String, onOk: (String) -> Unit, onErr: (String) -> Unit) {
        val base = System.getProperty("cut.upload.url", System.getProperty("cut.api.url", "https://api.example"))
        // Example: a base ending in a slash, dir videos and objectName a.mp4 give
        // base/videos/a.mp4, with no doubled slash.
        val url = "${base.trimEnd('/')}/$dir/$objectName"
        val error = withContext(Dispatchers.IO) {
            try {
                val body = File(path).asRequestBody("application/octet-stream".toMediaTypeOrNull())
                client.newCall(Request.Builder().url(url).put(body).build()).execute().use {
                    // A response outside 2xx becomes an error text carrying its status code; use
                    // closes the response in either case.
                    if (it.isSuccessful) null else "upload failed: ${it.code}"
                }
            } catch (e: Exception) {
                // A missing file or a network failure is caught and turned into its message, so
                // onErr is called instead of the coroutine failing.
                e.message ?: e.toString()
            }
        }
        if (error == null) onOk(url) else onErr(error)
    }
}
