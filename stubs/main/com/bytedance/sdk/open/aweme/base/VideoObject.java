// Stand-in for the Douyin open SDK (no registry serves it): the videos a share carries.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
