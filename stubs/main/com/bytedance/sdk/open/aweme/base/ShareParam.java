// Stand-in for the Douyin open SDK (no registry serves it): the extra parameters of a share.
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {
    public TitleObject titleObject;
}
