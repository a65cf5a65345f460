/*
 * init must run once before createShareApi, which builds a new API object bound to the given
 * activity on each call. ShareApi.share copies a ShareRequest into the SDK's Share.Request and
 * returns the SDK's own answer to the share call.
 */
package douyin

import android.app.Activity
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

/**
 * Wraps the Douyin open SDK: set it up once with the client key, then share through it from an activity.
 */
object SdkManager {

    @JvmStatic
    fun init(config: SdkConfig): Boolean = DouYinOpenApiFactory.init(DouYinOpenConfig(config.clientKey))

    @JvmStatic
    fun createShareApi(activity: Activity): ShareApi = ShareApi(DouYinOpenApiFactory.create(activity))

    class ShareApi(private val api: DouYinOpenApi) {

        fun isDouyinInstalled(): Boolean = api.isAppInstalled

        /**
         * The title parameter goes along only when the request has one.
         */
        fun share(request: ShareRequest): Boolean {
            val shareRequest = Share.Request()
            // content is passed as it stands, even when null, and shareToDouyin becomes the SDK's
            // shareToPublish flag.
            shareRequest.mMediaContent = request.content
            if (request.hasTitle) shareRequest.mShareParam = request.param
            shareRequest.shareToPublish = request.shareToDouyin
            return api.share(shareRequest)
        }
    }
}
