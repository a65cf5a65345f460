// Stand-in for the Douyin open SDK (no registry serves it): a share request and the answer to one.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;

public final class Share {
    private Share() {
    }

    public static class Request {
        public MediaContent mMediaContent;
        public ShareParam mShareParam;
        public boolean shareToPublish;
    }

    public static class Response {
        public int errorCode;
        public int subCode;
        public String errorMsg;
    }
}
