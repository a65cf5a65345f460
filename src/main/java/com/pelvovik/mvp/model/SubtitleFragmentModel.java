/*
 * Checks whether any sound source exists: a non-empty music list, or an unmuted video in the
 * scenes or pictures-in-picture. It answers with no lines and an error string posted to the main
 * thread. mPending holds the callback of the latest onAi, and deliver and cancel both compare
 * against it, so each request is answered at most once, either with its result or with "Cancel
 * AI".
 */
package com.pelvovik.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.bean.FindText;

import java.util.List;

/**
 * Recognition of speech into subtitles.
 */
public class SubtitleFragmentModel {

    /**
     * Gets what recognition found: the lines, or none and why (a service's error code, "none_audio"
     * when there is no sound, "Cancel AI" when cancelled).
     */
    public interface IAudioAutoRecognitionCallBack {
        void onResult(List<FindText.TextInfo> list, String info);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAudioAutoRecognitionCallBack mPending;

    /**
     * Whether a speech recognition service is set up for the editor: none is, so the recognition
     * buttons stay off.
     */
    public static boolean isVoiceEnable() {
        return false;
    }

    /**
     * Recognises the speech in the sound of the video's scenes and pictures-in-picture and in the
     * music; the callback gets the answer on the main thread.
     */
    public void onAi(Context context, List<Scene> scenes, List<CollageInfo> captions, List<SoundInfo> sounds,
                     IAudioAutoRecognitionCallBack callBack) {
        boolean hasAudio = sounds != null && !sounds.isEmpty();
        if (scenes != null) {
            for (Scene scene : scenes) {
                for (MediaObject media : scene.getAllMedia()) {
                    // The |= keeps looping after a source is found; the outcome is the same either
                    // way.
                    hasAudio |= hasAudio(media);
                }
            }
        }
        if (captions != null) {
            for (CollageInfo info : captions) {
                hasAudio |= hasAudio(info.getMediaObject());
            }
        }
        // Without a service's secret id set up (isVoiceEnable), the recognition is refused as the
        // service refuses an unknown id.
        String info = hasAudio ? "AuthFailure.SecretIdNotFound" : "none_audio";
        // A second onAi before the first is answered replaces mPending, so the first request's
        // delivery finds a different callback and is dropped.
        mPending = callBack;
        mHandler.post(() -> deliver(callBack, info));
    }

    /**
     * Only video items count; pictures and muted videos are not treated as sound.
     */
    private static boolean hasAudio(MediaObject media) {
        return media != null && media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !media.isAudioMute();
    }

    private void deliver(IAudioAutoRecognitionCallBack callBack, String info) {
        if (mPending == callBack) {
            mPending = null;
            callBack.onResult(null, info);
        }
    }

    /**
     * Stops the recognition under way; its callback is told "Cancel AI" (on the main thread,
     * after the caller has returned).
     */
    public void cancel() {
        IAudioAutoRecognitionCallBack callBack = mPending;
        if (callBack != null) {
            // Clears every post made through this model's handler, including the pending deliver,
            // before queueing the cancel answer.
            mHandler.removeCallbacksAndMessages(null);
            mPending = null;
            mHandler.post(() -> callBack.onResult(null, "Cancel AI"));
        }
    }
}
