// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: told the play position.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
