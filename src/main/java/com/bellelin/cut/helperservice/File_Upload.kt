package com.bellelin.cut.helperservice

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

    fun upLoad(dir: String, objectName: String, path: String, onOk: (String) -> Unit, onErr: (String) -> Unit) {
        val base = System.getProperty("cut.upload.url", System.getProperty("cut.api.url", "https://api.example"))
        val url = "${base.trimEnd('/')}/$dir/$objectName"
        try {
            val body = File(path).asRequestBody("application/octet-stream".toMediaTypeOrNull())
            client.newCall(Request.Builder().url(url).put(body).build()).execute().use {
                if (it.isSuccessful) onOk(url) else onErr("upload failed: ${it.code}")
            }
        } catch (e: Exception) {
            onErr(e.message ?: e.toString())
        }
    }
}
