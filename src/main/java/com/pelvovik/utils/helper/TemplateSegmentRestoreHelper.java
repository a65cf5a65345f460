/*
 * Blocks a worker thread while it regenerates the segment-reverse image of each media marked
 * segment 2, one at a time. It covers each main scene's first media and then each
 * picture-in-picture media. A media whose restore fails is reset to segment 0.
 */
package com.pelvovik.utils.helper;

import androidx.annotation.WorkerThread;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.List;

public class TemplateSegmentRestoreHelper {
    /**
     * Must not run on the thread that delivers the restore callback, or the wait never returns.
     * Each scene needs at least one media for get(0). An interrupt is printed and the loop moves
     * on.
     */
    @WorkerThread
    public void resetore(List<Scene> mainScene, List<CollageInfo> pipScene) {
        final Object lock = new Object();
        for (Scene scene : mainScene) {
            MediaObject mediaObject = scene.getAllMedia().get(0);
            final VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
            if (videoOb.getSegment() == 2) {
                // 回调可能在当前线程同步返回，用标记避免错过通知
                final boolean[] done = {false};
                SegmentReverseHelper.restoreSegmentReverse(mediaObject, reverseState -> {
                    if (!reverseState) {
                        videoOb.setSegment(0);
                    }
                    synchronized (lock) {
                        done[0] = true;
                        lock.notify();
                    }
                });
                synchronized (lock) {
                    try {
                        if (!done[0]) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A null or empty picture-in-picture list is skipped.
        if (pipScene != null && pipScene.size() > 0) {
            for (final CollageInfo collageInfo : pipScene) {
                VideoOb videoOb = VideoObHelper.initVideoOb(collageInfo.getMediaObject());
                if (videoOb.getSegment() == 2) {
                    final boolean[] done = {false};
                    SegmentReverseHelper.restoreSegmentReverse(collageInfo.getMediaObject(), reverseState -> {
                        if (!reverseState) {
                            videoOb.setSegment(0);
                        }
                        synchronized (lock) {
                            done[0] = true;
                            lock.notify();
                        }
                    });
                    synchronized (lock) {
                        try {
                            if (!done[0]) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
