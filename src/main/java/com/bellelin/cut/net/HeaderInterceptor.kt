/*
 * An OkHttp interceptor that copies each outgoing request, adds a token header taken from the
 * stored user data, and passes the request on down the chain.
 */
package com.bellelin.cut.net

import com.bellelin.cut.base.UserInfoState
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the signed-in user's token (from the user info the login screens store under
 * "userInfoBean") to every request; with no one signed in the request goes out without it.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Read again on every request rather than cached, so a login or logout takes effect on the
        // very next call.
        val token = MMKV.defaultMMKV().decodeParcelable("userInfoBean", UserInfoState::class.java)?.token
        if (!token.isNullOrEmpty()) {
            // header replaces any token header already on the request instead of adding a second
            // one.
            builder.header("token", token)
        }
        return chain.proceed(builder.build())
    }
}
