/*
 * A fragment whose seek bar sets the opacity of either the selected picture-in-picture item (edit
 * mode 5) or the first media of the current scene. The attached context, cast to
 * VideoHandlerListener in onAttach, supplies the edit mode, the current scene, the time index,
 * undo steps and the confirm action, so onAttach must run before the view is built. A drag writes
 * alpha to the visible media object and records a keyframe, or only to the stored alpha when the
 * item is hidden. setPip and switchScene re-read that alpha to move the bar, and the first drag
 * after each showing saves one undo step.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * @描述 透明度调节界面
 */
public class AlphaFragment extends BaseFragment {

    /**
     * Progress divided by the bar's max gives an alpha from 0 to 1.
     */
    private ExtSeekBar2 mSbAlpha;
    private VideoHandlerListener mListener;
    private EditKeyframeHandler mKeyframeHandler;
    private CollageInfo mPipObject;
    /**
     * Filled on the first drag when null, and cleared and reloaded by switchScene.
     */
    private Scene mScene;
    //当前是否被操作过
    private boolean mIsChange = false;

    private void initView() {
        mSbAlpha = (ExtSeekBar2) $(R.id.sb_alpha);
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // For example, progress 50 on a bar with max 100 gives alpha 0.5.
                    float alpha = progress * 1.0f / mSbAlpha.getMax();
                    if (mListener.getParamHandler().getEditMode() == 5) {
                        if (mPipObject != null) {
                            if (mPipObject.isVisible()) {
                                // A visible item gets its media object's alpha changed; a hidden
                                // one only keeps the value on the CollageInfo.
                                mPipObject.getMediaObject().setAlpha(alpha);

                                if (mKeyframeHandler != null) {
                                    // The keyframe is added before refresh, so the refreshed media
                                    // shows the new alpha.
                                    mKeyframeHandler.addKeyframePIP(mPipObject, true);
                                    mPipObject.getMediaObject().refresh();
                                }
                            } else {
                                mPipObject.setAlpha(alpha);
                            }
                        }
                    } else {
                        if (mScene == null) {
                            mScene = mListener.getCurrentScene();
                        }

                        // Assumes the scene holds at least one media; an empty list throws here.
                        MediaObject media = mScene.getAllMedia().get(0);
                        // A null tag is treated like a visible video, so the alpha goes straight
                        // to the media.
                        VideoOb video = (VideoOb) media.getTag();
                        if (video == null || video.isVisible()) {
                            media.setAlpha(alpha);

                            if (mKeyframeHandler != null) {
                                mKeyframeHandler.addKeyframeMedia(media, mListener.getIndexTime(), true);
                                media.refresh();
                            }
                        } else {
                            video.setAlpha(alpha);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused at the start of every drag.
                mListener.onVideoPause();
                // The flag lets only the first drag since the fragment was shown, or since the
                // scene switched, save an undo step.
                if (!mIsChange) {
                    mIsChange = true;

                    if (mListener.getParamHandler().getEditMode() == 5) {
                        if (mPipObject != null) {
                            // The step is saved with 5 for a picture-in-picture item and 1
                            // otherwise, and only when an item is selected.
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_alpha), 5);
                        }
                    } else {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_alpha), 1);
                    }

                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        float progress;
        // The starting position is read from the same object a drag would write to; in mode 5 with
        // no item the bar is left unset.
        if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPipObject == null) {
                return;
            }
            if (mPipObject.isVisible()) {
                progress = mPipObject.getMediaObject().getAlpha();
            } else {
                progress = mPipObject.getAlpha();
            }
        } else {
            MediaObject media = mListener.getCurrentScene().getAllMedia().get(0);
            VideoOb video = (VideoOb) media.getTag();
            if (video == null || video.isVisible()) {
                progress = media.getAlpha();
            } else {
                progress = video.getAlpha();
            }
        }

        // Deferred with post, so the progress is set later on the UI thread rather than during
        // view creation.
        mSbAlpha.post(() -> mSbAlpha.setProgress((int) (progress * mSbAlpha.getMax())));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement VideoHandlerListener or this cast throws.
        mListener = (VideoHandlerListener) context;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pad layout and the phone layout must both contain sb_alpha, btnSure and tvTitle.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_alpha, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_alpha, container, false);
        }

        $(R.id.btnSure).setOnClickListener(view -> mListener.onSure(false));
        ((TextView) $(R.id.tvTitle)).setText(R.string.subtitle_alpha);
        initView();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again re-arms the undo step for the next drag.
            mIsChange = false;
        }
    }


    public static AlphaFragment newInstance() {
        return new AlphaFragment();
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    public void setPip(CollageInfo pipInfo) {
        mPipObject = pipInfo;
        // Before the view exists the item is only stored, and initView reads it later.
        if (mSbAlpha != null) {
            float progress;
            if (mPipObject.isVisible()) {
                progress = mPipObject.getMediaObject().getAlpha();
            } else {
                progress = mPipObject.getAlpha();
            }

            mSbAlpha.setProgress((int) (progress * mSbAlpha.getMax()));
        }
    }

    @Override
    public void switchScene() {
        // Without a view the scene stays null and is fetched again on the next drag.
        mScene = null;
        if (mSbAlpha != null) {
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            float progress;

            MediaObject media = mScene.getAllMedia().get(0);
            VideoOb video = (VideoOb) media.getTag();
            if (video == null || video.isVisible()) {
                progress = media.getAlpha();
            } else {
                progress = video.getAlpha();
            }


            mSbAlpha.setProgress((int) (progress * mSbAlpha.getMax()));
        }
    }
}
