/*
 * Edits the audio volume and fade-in/fade-out of one of three targets, picked by mMode: the first
 * media of the current video scene (1), a SoundInfo or, when that is null, the original sound (4),
 * or a picture-in-picture media object taken from a CollageInfo (5). The host may call setMode
 * before or after the view exists, because initView and setMode both load the target's current
 * values into the seek bars and copy them into the mOld fields. Seek bar drags write new values
 * straight into the target and reach the host through VideoHandlerListener. The first drag after
 * the fragment is shown also saves one undo step. Back deletes that step and writes the saved
 * values back, while the confirm button keeps the edits; both clear the target references and call
 * the host's onSure(false).
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.List;

public class VolumeFragment extends BaseFragment {

    private ExtSeekBar2 mSbVolume, mSbFadeIn, mSbFadeOut;
    /**
     * Mode values used by the code are 1 (video scene), 4 (sound, or original sound when
     * mSoundInfo is null) and 5 (picture-in-picture); the mode picks both the value scale and
     * where edits are written.
     */
    private int mMode = 0; // 进入模式 1.编辑
    private CollageInfo mCollageInfo;

    private VideoHandlerListener mListener;
    private Scene mScene; // 视频元素
    private MediaObject mMediaObject; //画中画
    private ExtButton mBtnVolume, mBtnFadeOut;
    private LinearLayout mLlVolume, mLlfadeInOut;
    /**
     * mOldVolume, mOldFadeIn, mOldFadeOut and mOldMute hold the values from before editing, so
     * onBackPressed can write them back; reset() sets them to 100, 0 and 0.
     */
    private float mOldFadeIn, mOldFadeOut;
    /**
     * Upper end of the fade range: a fade value is progress * 10 / 100, and a stored fade is
     * turned back into progress by dividing it by 10 and multiplying by the bar's max.
     */
    private final float MAX_AUDIO_FADE = 10.0f;
    private EditKeyframeHandler mKeyframeHandler;
    private int mOldVolume;
    private boolean mOldMute;
    private View mMask;
    private TextView tvPositionVolume;
    private TextView tvPositionVolumeIn;
    private TextView tvPositionVolumeOut;
    private SoundInfo mSoundInfo;
    /**
     * True once an undo step has been saved for the current showing; it makes onSaveStep run only
     * once and tells onBackPressed whether to undo. Showing the fragment again or switching scene
     * clears it.
     */
    private boolean mIsChange = false;
    private boolean isPad = false;

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, or this cast throws
        // ClassCastException; every later edit, undo step and preview goes through this listener.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The assignment inside the condition stores the pad flag for later use, which controls
        // the value labels and the layout of the tabs and panels.
        if (isPad = SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_volume, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_volume, container, false);
        }

        $(R.id.btnSure).setOnClickListener(view -> onSure());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_volume);
        // Built here, before initView, because the volume bar's stop-tracking handler uses it to
        // add music keyframes.
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        initView();
        return mRoot;
    }

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    /**
     * Binds the views, sets up the three bar listeners, then loads the bars from the target
     * already set by setMode, if any.
     */
    private void initView() {
        mLlVolume = (LinearLayout) $(R.id.ll_volume);
        mLlfadeInOut = (LinearLayout) $(R.id.fade_in_out);

        mSbVolume = (ExtSeekBar2) $(R.id.sb_factor);
        mSbFadeIn = (ExtSeekBar2) $(R.id.sb_volume_in);
        mSbFadeOut = (ExtSeekBar2) $(R.id.sb_volume_out);
        if (isPad) {
            mSbVolume.setHidePrompt();
            mSbFadeIn.setHidePrompt();
            mSbFadeOut.setHidePrompt();
        }
        mBtnVolume = (ExtButton) $(R.id.btn_volume);
        mBtnFadeOut = (ExtButton) $(R.id.btn_fade_in_out);
        mMask = $(R.id.mask);

        if (isPad) {
            tvPositionVolume = (TextView) $(R.id.tv_position_volume);
            tvPositionVolumeIn = (TextView) $(R.id.tv_position_volume_in);
            tvPositionVolumeOut = (TextView) $(R.id.tv_position_volume_out);
        }

        // The two buttons act as tabs: each shows its own panel, hides the other and restyles both
        // buttons.
        mBtnVolume.setOnClickListener(v -> {
            mLlVolume.setVisibility(View.VISIBLE);
            mLlfadeInOut.setVisibility(View.GONE);
            setVolumeAndFadeinoutUI(true);
        });

        mBtnFadeOut.setOnClickListener(v -> {
            mLlVolume.setVisibility(View.GONE);
            mLlfadeInOut.setVisibility(View.VISIBLE);
            setVolumeAndFadeinoutUI(false);
        });

        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    if (mMode == 1) {

                        if (mScene == null) {
                            mScene = mListener.getCurrentScene();
                        }

                        // The bar position becomes a factor from 0 to 200; for example, with a max
                        // of 100, progress 50 gives 100. The factor is written both to the media's
                        // VideoOb tag, which is created from the media path if missing, and to the
                        // media object itself.
                        int factor = (int) (progress * 1.0f / seekBar.getMax() * 200);
                        MediaObject object = mScene.getAllMedia().get(0);
                        VideoOb vob = (VideoOb) object.getTag();
                        if (vob == null) {
                            vob = VideoOb.createVideoOb(object.getMediaPath());
                            object.setTag(vob);
                        }
                        vob.setMixFactor(factor);
                        object.setMixFactor(factor);
                        // Changing the video volume turns off a global mute, so the new level is
                        // heard.
                        if (mListener.getParamHandler().isMute()) {
                            mListener.getParamHandler().setMute(false);
                        }

                        mListener.onOriginalMixFactor();
                        if (isPad) tvPositionVolume.setText(Integer.toString(factor));
                    } else if (mMode == 4) {
                        if (mSoundInfo != null) {
                            int factor = (int) (progress * 1.0f / seekBar.getMax() * 200);
                            mSoundInfo.setMixFactor(factor);
                            if (isPad) tvPositionVolume.setText(Integer.toString(factor));
                        } else {
                            // The original sound uses a 0 to 500 scale instead, so with a max of
                            // 100, progress 50 gives 250; a factor of 0 also sets mute, and any
                            // other value clears it.
                            int factor = (int) (progress * 1.0f / seekBar.getMax() * 500);
                            mListener.getParamHandler().setFactor(factor);
                            mListener.getParamHandler().setMute(factor == 0);
                            mListener.onOriginalMixFactor();
                            if (isPad) tvPositionVolume.setText(Integer.toString(factor));
                        }
                    } else if (mMode == 5) { // 画中画声音
                        int factor = (int) (progress * 1.0f / seekBar.getMax() * 200);
                        if (mMediaObject != null) {
                            VideoOb vob = (VideoOb) mMediaObject.getTag();
                            if (vob == null) {
                                vob = VideoOb.createVideoOb(mMediaObject.getMediaPath());
                                mMediaObject.setTag(vob);
                            }
                            vob.setMixFactor(factor);
                            mMediaObject.setMixFactor(factor);
                            // The media is refreshed after the change, which in mode 5 stands in
                            // for the host's onOriginalMixFactor call made in the other modes.
                            mMediaObject.refresh();
                        }
                        if (isPad) tvPositionVolume.setText(Integer.toString(factor));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Each of the three bars calls this when a drag starts, but only the first drag of
                // a showing saves a step.
                onSaveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mMode == 1) {
                    int[] indexTime = mListener.getIndexTime();
                    // Plays back the current scene's time range, shrunk by 50 at each end, so the
                    // new volume can be heard.
                    mListener.onPreview(-1, indexTime[0] + 50, indexTime[1] - 50); // 预览声音
                } else if (mMode == 4) {
                    if (mSoundInfo != null) { // 添加音乐音量关键帧
                        // For a sound, releasing the bar adds a volume keyframe through the
                        // keyframe handler instead of starting a preview; the original sound does
                        // neither.
                        mKeyframeHandler.addKeyframeMusic(mSoundInfo, true);
                        mListener.onRefresh(false);
                    }
                } else if (mMode == 5) {
                    if (mMediaObject != null) { // 预览画中画声音
                        mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                    }
                }
            }

        });

        mSbFadeIn.setProportion(MAX_AUDIO_FADE);
        mSbFadeIn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {


                    // Example: progress 30 gives 30 * 10 / 100 = 3.0. Mode 1 writes to the first
                    // media of mScene, so mScene must already be set; in mode 4 with no SoundInfo,
                    // nothing is written.
                    float fadeIn = (progress * MAX_AUDIO_FADE / 100f);
                    if (mMode == 5) { // 设置视频声音淡进
                        mCollageInfo.getMediaObject().setAudioFadeIn(fadeIn);
                    } else if (mMode == 1) {
                        mScene.getAllMedia().get(0).setAudioFadeIn(fadeIn);
                    } else if (mSoundInfo != null) {
                        mSoundInfo.setAudioFadeIn(fadeIn);
                    }
                    if (isPad) tvPositionVolumeIn.setText(Float.toString(fadeIn));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSaveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbFadeOut.setProportion(MAX_AUDIO_FADE);
        mSbFadeOut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {


                    // Uses the same scale as fade-in, and the fade-out is written to the same
                    // target that fade-in uses.
                    float fadeOut = (progress * MAX_AUDIO_FADE / 100f);
                    if (mMode == 5) {// 设置视频声音淡出
                        mCollageInfo.getMediaObject().setAudioFadeOut(fadeOut);
                    } else if (mMode == 1) {
                        mScene.getAllMedia().get(0).setAudioFadeOut(fadeOut);
                    } else if (mSoundInfo != null) {
                        mSoundInfo.setAudioFadeOut(fadeOut);
                    }
                    if (isPad) tvPositionVolumeOut.setText(Float.toString(fadeOut));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSaveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Loads the bars for a target set through setMode before the view existed. The original
        // sound reads the factor on the 0 to 500 scale, so a factor of 100 with a max of 100 gives
        // progress 20.
        if (mMode == 4) {

            if (mSoundInfo == null) {
                mOldVolume = mListener.getParamHandler().getFactor();
                mSbVolume.setProportion(0.2f);
                mSbVolume.setProgress((int) (mListener.getParamHandler().getFactor() / 500f * mSbVolume.getMax()));
                if (isPad)
                    tvPositionVolume.setText(Integer.toString((int) (mListener.getParamHandler().getFactor() / 500f * mSbVolume.getMax())));
            } else {
                mOldVolume = mSoundInfo.getMixFactor();
                mOldFadeIn = mSoundInfo.getAudioFadeIn();
                mOldFadeOut = mSoundInfo.getAudioFadeOut();
                mSbVolume.setProportion(1f);
                // A SoundInfo's mix factor is used directly as progress, without the 200 scale
                // used when a drag writes it.
                mSbVolume.setProgress(mSoundInfo.getMixFactor());
                if (isPad) tvPositionVolume.setText(Integer.toString(mSoundInfo.getMixFactor()));
                mSbFadeIn.setProgress((int) (mSoundInfo.getAudioFadeIn() / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mSoundInfo.getAudioFadeOut() / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
            }

            mLlfadeInOut.setVisibility(View.GONE);
        } else if (mMode == 5) { // 画中画声音
            // Mode 5 loads only the volume, and its fade panel stays hidden.
            if (mMediaObject != null) {
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mMediaObject.getMixFactor());
                if (isPad) tvPositionVolume.setText(Integer.toString(mMediaObject.getMixFactor()));
                mLlfadeInOut.setVisibility(View.GONE);
            }

        } else if (mMode == 1) { // 视频声音
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            // Only the first media of the scene is read or edited in mode 1.
            MediaObject object = mScene.getAllMedia().get(0);
            mOldVolume = object.getMixFactor();
            mOldFadeIn = object.getAudioFadeIn();
            mOldFadeOut = object.getAudioFadeOut();
            mSbVolume.setProportion(1.0f);
            mSbVolume.setProgress(object.getMixFactor());

            mSbFadeIn.setProgress((int) (object.getAudioFadeIn() / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
            mSbFadeOut.setProgress((int) (object.getAudioFadeOut() / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
            if (isPad) {
                tvPositionVolume.setText(Integer.toString(object.getMixFactor()));
                tvPositionVolumeIn.setText(Float.toString(object.getAudioFadeIn()));
                tvPositionVolumeOut.setText(Float.toString(object.getAudioFadeOut()));
            }
        }
        // Video sound (1), picture-in-picture (5) and a sound (music, dubbing, sound effect) offer
        // fade in/out; the original sound hides the tab menu.
        if (mMode == 1 || mMode == 5 || mSoundInfo != null) {
            if (isPad) mLlfadeInOut.setVisibility(View.VISIBLE);
            else $(R.id.menu).setVisibility(View.VISIBLE);
        } else {
            $(R.id.menu).setVisibility(View.GONE);
        }


        // On phones the volume tab is always selected first; the pad layout leaves both panels as
        // they were set above.
        if (!isPad) {
            mLlVolume.setVisibility(View.VISIBLE);
            mLlfadeInOut.setVisibility(View.GONE);
            setVolumeAndFadeinoutUI(true);
        }
    }

    /**
     * The step kind passed on matches the edited target: 1 for video, the SoundInfo mode (32, 33
     * or 34; 32 for a sound of no kind) for music, 60 for original sound and 5 for picture-in-picture. A SoundInfo with any
     * other mode saves no step, but mIsChange is still set.
     */
    private void onSaveStep() {
        // Stores the current mute state and saves an undo step whose kind matches the target;
        // mIsChange then blocks more saves until the fragment is shown again or the scene
        // switches.
        if (!mIsChange) {
            mOldMute = mListener.getParamHandler().isMute();
            if (mMode == 1) { // 视频音量
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 1);
            } else if (mMode == 4) { // 音乐音量
                if (mSoundInfo != null) {
                    if (mSoundInfo.getMode() == 32 || mSoundInfo.getMode() == 0) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 32);
                    } else if (mSoundInfo.getMode() == 33) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 33);
                    } else if (mSoundInfo.getMode() == 34) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 34);
                    }
                } else {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 60); // 原声
                }
            } else if (mMode == 5 && mMediaObject != null) { // 画中画声音
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_volume), 5);
            }
            mIsChange = true;
        }
    }

    /**
     * Sets a sound or original-sound target, or a video target when mode is 1. The previous
     * picture-in-picture target is cleared, the saved values are reset, and the bars are reloaded
     * only if the view already exists; if it does not, initView loads them later.
     */
    public void setMode(int mode, SoundInfo mSoundInfo) {
        this.mSoundInfo = mSoundInfo;
        this.mMode = mode;
        mMediaObject = null;
        reset();
        if (mSbVolume != null) {
            if (mMode == 4) { // 音乐音量
                if (mSoundInfo == null) { // 原声
                    mOldVolume = mListener.getParamHandler().getFactor();
                    mSbVolume.setProportion(0.2f);
                    mSbVolume.setProgress((int) (mOldVolume / 500f * mSbVolume.getMax()));
                } else {
                    // The starting volume follows the sound's keyframes at the current playback
                    // time. Point times are relative to the sound's start, so the current time is
                    // converted to seconds and compared to each point time plus the start.
                    List<Music.MixFactorPoint> points = mSoundInfo.getMixFactorPoints();
                    float time = Utils.ms2s(mListener.getCurrentPosition());
                    if (points != null && points.size() > 1) {
                        Music.MixFactorPoint big = null;
                        Music.MixFactorPoint small = null;
                        Music.MixFactorPoint tmp = null;
                        // Finds the first point later than now; the point before it, if there is
                        // one, becomes small.
                        for (int i = 0; i < points.size(); i++) {
                            if (time < points.get(i).time + Utils.ms2s(mSoundInfo.getStart())) {
                                big = points.get(i);
                                small = tmp;
                                break;
                            }
                            tmp = points.get(i);
                        }

                        if (small != null && big != null) {
                            // Linear interpolation between the two points around now. Example:
                            // start at 10 s, points at 0 s (factor 50) and 4 s (factor 150),
                            // current time 12 s: the relative time is 2, so 50 + 100 * (2 / 4) =
                            // 100.
                            mOldVolume = (int) (small.factor + (big.factor - small.factor) * ((time - Utils.ms2s(mSoundInfo.getStart()) - small.time) / (big.time - small.time)));
                        } else if (small != null) {
                            mOldVolume = small.factor;
                        } else if (big != null) {
                            // Reached when now is before the first point, which gives that point's
                            // factor. When now is after the last point, neither point is set and
                            // the sound's own mix factor is used.
                            mOldVolume = big.factor;
                        } else {
                            mOldVolume = mSoundInfo.getMixFactor();
                        }
                    } else if (points != null && points.size() > 0) {
                        mOldVolume = points.get(0).factor;
                    } else {
                        mOldVolume = mSoundInfo.getMixFactor();
                    }
                    mSbVolume.setProportion(1F);
                    mSbVolume.setProgress(mOldVolume);
                    if (isPad) tvPositionVolume.setText(Integer.toString(mOldVolume));
                    mOldFadeIn = mSoundInfo.getAudioFadeIn();
                    mOldFadeOut = mSoundInfo.getAudioFadeOut();
                    mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                    mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
                }


            } else if (mMode == 1) {

                if (mScene == null) {
                    mScene = mListener.getCurrentScene();
                }
                MediaObject object = mScene.getAllMedia().get(0);

                mOldVolume = object.getMixFactor();
                mOldFadeIn = object.getAudioFadeIn();
                mOldFadeOut = object.getAudioFadeOut();

                mSbVolume.setProportion(1f);
                mSbVolume.setProgress(mOldVolume);
                mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
                if (isPad) {
                    tvPositionVolume.setText(Integer.toString(mOldVolume));
                    tvPositionVolumeIn.setText(Float.toString(mOldFadeIn));
                    tvPositionVolumeOut.setText(Float.toString(mOldFadeOut));
                }
            }


            // Targets with fades show the tab menu and keep whichever tab was visible; the
            // original sound hides the menu and forces the volume panel.
            if (mMode == 1 || mMode == 5 || mSoundInfo != null) {
                if (isPad) mLlfadeInOut.setVisibility(View.VISIBLE);
                else {
                    $(R.id.menu).setVisibility(View.VISIBLE);
                    if (mLlVolume.getVisibility() == View.VISIBLE) {
                        setVolumeAndFadeinoutUI(true);
                    } else {
                        setVolumeAndFadeinoutUI(false);
                    }
                }
            } else {
                $(R.id.menu).setVisibility(View.GONE);
                mLlVolume.setVisibility(View.VISIBLE);
                mLlfadeInOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * collageInfo must not be null, because its media object is read at once; the saved volume
     * comes from that object even when the view does not exist yet, and the bar is loaded only if
     * it does.
     */
    public void setMode(int mode, CollageInfo collageInfo) {
        mSoundInfo = null;
        this.mMode = mode;
        this.mCollageInfo = collageInfo;
        mMediaObject = this.mCollageInfo.getMediaObject();
        reset();
        mOldVolume = mMediaObject.getMixFactor();
        if (mSbVolume != null) {
            mSbVolume.setProportion(1.0F);
            mSbVolume.setProgress(mOldVolume);
            mLlVolume.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default saved values, used when a target has no values of its own to restore, such as an
     * image scene in switchScene.
     */
    private void reset() {
        mOldVolume = 100;
        mOldFadeIn = 0;
        mOldFadeOut = 0;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each new showing starts with no saved step, so the first drag saves a new one and
            // the mask from an earlier image scene is hidden.
            mIsChange = false;
            mMask.setVisibility(View.GONE);
        }
    }

    @Override
    public int onBackPressed() {
        // Undo happens only if a drag saved a step. In mode 5 only the volume is restored, and in
        // mode 4 with a sound, the sound's own values are restored without any mute handling.
        if (mIsChange) {
            mListener.getParamHandler().onDeleteStep();
            if (mMode == 1) {
                if (mScene != null) {
                    MediaObject object = mScene.getAllMedia().get(0);
                    object.setMixFactor(mOldVolume);
                    object.setAudioFadeIn(mOldFadeIn);
                    object.setAudioFadeOut(mOldFadeOut);
                }
                mListener.getParamHandler().setMute(mOldMute);
                mListener.onOriginalMixFactor();
            } else if (mMode == 4) {
                if (mSoundInfo != null) {
                    mSoundInfo.setMixFactor(mOldVolume);
                    mSoundInfo.setAudioFadeIn(mOldFadeIn);
                    mSoundInfo.setAudioFadeOut(mOldFadeOut);
                } else {
                    mListener.getParamHandler().setFactor(mOldVolume);
                    mListener.getParamHandler().setMute(mOldMute);
                    mListener.onOriginalMixFactor();
                }
            } else if (mMode == 5 && mMediaObject != null) { // 画中画声音
                mMediaObject.setMixFactor(mOldVolume);
                mMediaObject.refresh();
            }
        }
        mScene = null;
        mMediaObject = null;
        mSoundInfo = null;
        mListener.onSure(false);
        // The host reads this return value; the fragment does no other handling of back.
        return -1;
    }

    @Override
    public void switchScene() {
        mScene = null;
        if (mSbVolume != null && mMode == 1) {
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            MediaObject object = mScene.getAllMedia().get(0);
            if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
                reset();
            } else {
                mOldVolume = object.getMixFactor();
                mOldFadeIn = object.getAudioFadeIn();
                mOldFadeOut = object.getAudioFadeOut();
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mOldVolume);
                mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
                mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
                mMask.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Confirms by keeping the written values: no undo step is deleted, and only the target
     * references are dropped before the host is told to close the editor.
     */
    private void onSure() {
        mScene = null;
        mMediaObject = null;
        mSoundInfo = null;
        mListener.onSure(false);
    }

    /**
     * true styles the volume button as selected and the fade button as not selected; false does
     * the reverse.
     */
    private void setVolumeAndFadeinoutUI(boolean volume) {
        if (volume) {
            mBtnVolume.setBackgroundResource(R.drawable.cover_head_p);
            mBtnVolume.setTextColor(Color.BLACK);
            mBtnFadeOut.setBackgroundResource(R.drawable.rb_menu_right_n);
            mBtnFadeOut.setTextColor(Color.WHITE);
        } else {
            mBtnVolume.setBackgroundResource(R.drawable.rb_menu_left_n);
            mBtnVolume.setTextColor(Color.WHITE);
            mBtnFadeOut.setBackgroundResource(R.drawable.cover_tail_p);
            mBtnFadeOut.setTextColor(Color.BLACK);
        }
    }
}
