/*
 * Builds the Retrofit ApiService used by repository subclasses and turns server replies into
 * RequestResult callbacks. The constructor builds an OkHttp client whose interceptors run in the
 * order they are added, then binds ApiService with a Gson converter. Subclasses fetch a bean
 * through apiService, usually inside tryCache, and pass it to a send overload. The overload maps
 * the bean's status code to either success data or a failed ResponseStatus, and thrown exceptions
 * reach the same callback as failures.
 */
package com.bellelin.cut.base

import android.util.Log
import com.bellelin.cut.app.ApiService
import com.bellelin.cut.net.HeaderInterceptor
import com.bellelin.cut.request.RequestResult
import com.bellelin.cut.request.RequestResult.ResultCallback
import com.bellelin.cut.request.ResponseStatus
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

open class BaseDataRepository{
    val TAG = javaClass.name

    var apiService: ApiService

    init {
        val client = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(LogInterceptor())
            .addInterceptor(createHttpLogInterceptor())
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(35, TimeUnit.SECONDS)
            .readTimeout(35, TimeUnit.SECONDS)
            .writeTimeout(35, TimeUnit.SECONDS)
            .build()

        // The base URL comes from the cut.api.url system property and falls back to the built-in
        // address when that property is unset.
        val mWebService =   Retrofit.Builder().client(client)
            .baseUrl(System.getProperty("cut.api.url", "https://api.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        apiService =mWebService.create(ApiService::class.java)
    }

    private fun createHttpLogInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor { message: String ->
                Log.e("guoHTTPS",message)
        }
        // BODY level logs full request and response bodies, including uploads, via Log.e; it is
        // used only when the guoHTTPS tag is set loggable at DEBUG.
        loggingInterceptor.level = if (Log.isLoggable("guoHTTPS", Log.DEBUG)) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }


    /**
     * 发送请求
     */
    fun <T> send(bean: BaseBean<T>, result: ResultCallback<T>) {
        // For BaseBean, success means code 200; any other code yields null data and a failed
        // status carrying the server's content text.
        if (bean.code==200) {
            result.onResult(RequestResult(bean.data))
        } else {
            result.onResult(RequestResult(null, ResponseStatus(false, bean.content)))
        }
    }

    fun send(bean: MaterialStates, result: ResultCallback<InnerMaterial>) {
        // MaterialStates uses a different convention: code 0 means success and the payload is its
        // video field, while errors carry errMsg.
        if (bean.code==0) {
            result.onResult(RequestResult(bean.video))
        } else {
                //request status
                result.onResult(RequestResult(null, ResponseStatus(false, bean.errMsg)))
        }
    }
    /**
     * Runs block with the same callback and turns any exception it throws into a failed
     * RequestResult, using the exception message or "show error" when the message is null, so
     * callers get one callback path for both server and transport failures.
     */
    suspend fun <T> tryCache(result: ResultCallback<T>, block: suspend (resultCallback: ResultCallback<T>) -> Unit) {
        try {
                block(result)
        } catch (e: Exception) {
            result.onResult(
                RequestResult(
                    null,
                    ResponseStatus(false,
                        e.message ?: "show error"
                    )
                )
            )
        }

    }

    /**
     * 发送请求
     */
    fun <T> send(bean: BasePageBean<T>, result: ResultCallback<PageBean<T>>) {
        if (bean.code==200) {
            result.onResult(RequestResult(bean.data))
        } else {
            result.onResult(
                RequestResult(
                    null,
                    ResponseStatus(false,
                        bean.content
                    )
                )
            )
        }
    }



    /**
     * Times each call and logs the request, the POST form fields and the response body under the
     * companion TAG.
     */
    class LogInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Parameters and bodies are logged only when the LogInterceptor tag is set loggable at
            // DEBUG; otherwise the call passes through untouched.
            if (!Log.isLoggable(TAG, Log.DEBUG)) return chain.proceed(request)
            val startTime = System.currentTimeMillis()
            // It is added to the client first, so the request it logs is the one seen before the
            // later interceptors run.
            val response = chain.proceed(chain.request())
            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            val mediaType = response.body!!.contentType()
            // Calling string() consumes the body, which OkHttp allows to be read only once, so the
            // response is rebuilt at the end with a fresh body made from the same text and media
            // type.
            val content = response.body!!.string()
            //打印url
            Log.d(TAG, "\n")
            Log.d(TAG, "----------Start----------------")
            Log.d(TAG, "| " + request)
            //打印请求参数
            if ("POST" == request.method) {
                val sb = StringBuilder()
                if (request.body is FormBody) {
                    val body = request.body as FormBody
                    // Only FormBody parameters are listed; other POST bodies print nothing here.
                    for (i in 0 until body.size) {
                        sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",")
                    }
                    // Drops the trailing comma, so fields a=1 and b=2 print as a=1,b=2; an empty
                    // form leaves empty braces.
                    if (sb.isNotEmpty()) {
                        sb.delete(sb.length - 1, sb.length)
                    }
                    Log.d(TAG, "| RequestParams:{$sb}")
                }
            }
            Log.d(TAG, "| Response:$content")
            Log.d(TAG, "----------End:" + duration + "毫秒----------")
            return response.newBuilder().body(ResponseBody.create(mediaType, content)).build()
        }

        companion object {
            var TAG = "LogInterceptor"
        }

    }
}
