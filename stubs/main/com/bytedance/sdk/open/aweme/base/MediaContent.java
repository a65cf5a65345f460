// Stand-in for the Douyin open SDK (no registry serves it): the media of a share.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public VideoObject mMediaObject;
}
