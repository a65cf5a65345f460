/*
 * Each button of the editor's menu maps to one method here, and the menu calls that method on its
 * host. The host does all of the work, so adding a button means adding a method here and
 * implementing it in every host. Most methods take and return nothing; a few carry a value from
 * the menu (a position, a proportion, a flag).
 */
package com.pelvovik.listener;

import com.pelvovik.model.CollageInfo;

/**
 * What the editor's menu (EditMenuFragment) asks its host to do: one call per menu button.
 */
public interface OnEditMenuListener {

    void audioSeparate();

    /**
     * getCurrentCollage and isMorph are queries rather than actions: through them the menu reads
     * the host's current picture-in-picture and morph state.
     */
    CollageInfo getCurrentCollage();

    boolean isMorph();

    void onAdjust();

    void onAlpha();

    void onAnim();

    void onAudio();

    void onAudioDilute();

    void onBatchEdit();

    /**
     * @param skin true: the skin (beauty) panel; false: the five-senses panel
     */
    void onBeauty(boolean skin);

    void onBlur();

    void onBlurry();

    void onCancel();

    void onCancelFour();

    void onCancelThree();

    void onCanvasBlurry();

    void onCanvasColor();

    void onCanvasStyle();

    void onCopy();

    void onCrop();

    void onCutout();

    void onDelete();

    void onDeleteWatermark();

    void onEdit();

    void onEqualizer();

    void onExtractMusic();

    void onFilter();

    void onFreeze();

    void onGetCurrentPosition(float position);

    void onGroupAnim();

    void onHideFragment();

    void onIdentifyLyrics();

    void onIdentifySubtitles();

    void onInAnim();

    void onKadian();

    void onLevel();

    void onMask();

    void onMirrorH();

    void onMirrorV();

    void onMixedMode();

    void onMorph();

    void onMosaic();

    void onMusicMany();

    void onMute();

    void onNewAdjust();

    void onNewDoodle();

    void onNewEffect();

    void onNewFilter();

    void onNewPIP();

    void onNewSticker();

    void onNewText();

    void onNoise();

    void onOutAnim();

    void onPictureDuration();

    void onProportion(float proportion);

    void onReplace();

    void onRole();

    void onRotate();

    void onSegmentPerson();

    /**
     * This is the only action that answers back. It returns nothing, so the host reports through
     * the SegmentReverseCallBack it is handed.
     */
    void onSegmentReverse(SegmentReverseCallBack callBack);

    void onSoundEffects();

    void onSpeedConventional();

    void onSpeedCurve();

    void onSplit();

    void onSubtitleTemplate();

    void onSwitchPIP();

    void onSwitchSpindle();

    void onTemplateTextToSpeech();

    void onText();

    void onTextAlign();

    void onTextAnim(boolean show);

    void onTextColor();

    void onTextFlower();

    void onTextStyle();

    void onTextToSpeech();

    void onTransition();

    void onUnifiedSetting();

    void onUpsideDown();

    void onVoiceChanger();

    void onVolume();

    void onWatermark();

    void onWatermarkPosition();

    void onWatermarkReplace();

    void particle();
}
