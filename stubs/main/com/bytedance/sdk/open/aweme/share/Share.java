// Stand-in for the Douyin open SDK (no registry serves it): a share request and the answer to one.
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Share {
    private Share() {
    }

    public static class Request {
        public MediaContent mMediaContent;
        public ShareParam mShareParam;
        public boolean shareToPublish;
    }

    public static class Response extends BaseResp {
        private static final String SUB_CODE = "douyin_share_sub_code";

        public int subCode;

        @Override
        protected String type() {
            return "share";
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(SUB_CODE, subCode);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            subCode = bundle.getInt(SUB_CODE);
        }
    }
}
