/*
 * A plain mutable holder; param reaches the SDK only when hasTitle is true, while content and
 * shareToDouyin are always passed.
 */
package douyin

import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam

/**
 * A share to Douyin as SdkManager's ShareApi takes it.
 */
class ShareRequest {
    var hasTitle = false
    var param: ShareParam? = null
    var content: MediaContent? = null
    var shareToDouyin = false
}
