/*
 * Holds a clip's editor state: three start and end pairs in seconds, set together by the
 * constructors, plus crop mode, toning parameters, cut-out, visibility, alpha, volume, face
 * settings, speed curve and animation. The MediaObject constructor and createVideoOb set all three
 * pairs to the same range, with crop mode 1 and no added picture. Everything else starts at its
 * field default until a setter changes it.
 */
package com.pelvovik.model;

import com.alvaza.VirtualVideo;
import com.alvaza.models.VideoConfig;
import com.pelvovik.utils.IMediaParamImp;

/**
 * What the editor keeps about a clip, as the tag of its media: the clip's ranges (s), whether it
 * is an added picture, its crop mode, its toning, cut-out and face settings.
 */
public class VideoOb {

    public float nStart;
    public float nEnd;
    public float rStart;
    public float rEnd;
    public float tStart;
    public float tEnd;
    /**
     * 1: a picture made in the app (text picture) rather than one of the user's media.
     */
    public int isExtPic;
    public Object extPicInfo;
    private int cropMode;
    private IMediaParamImp mediaParamImp;
    /**
     * 0: none, 1: the person was cut out, 2: the background was.
     */
    private int segment;
    private String segmentReversePath;
    private boolean audioSeparate;
    /**
     * A new clip is visible and fully opaque.
     */
    private boolean visible = true;
    private float alpha = 1f;
    /**
     * Starts at 100, the full clip volume.
     */
    private int mixFactor = 100;
    private float bigEyes;
    private float faceLift;
    private BeautyFaceInfo beautyFaceInfo;
    private CurveInfo curveInfo;
    private AnimInfo animInfo;
    private MediaAnimParam animParam;
    private VideoObjectPack videoObjectPack;

    public VideoOb(float nStart, float nEnd, float rStart, float rEnd, float tStart, float tEnd,
                   int isExtPic, Object extPicInfo, int cropMode) {
        this.nStart = nStart;
        this.nEnd = nEnd;
        this.rStart = rStart;
        this.rEnd = rEnd;
        this.tStart = tStart;
        this.tEnd = tEnd;
        this.isExtPic = isExtPic;
        this.extPicInfo = extPicInfo;
        this.cropMode = cropMode;
    }

    /**
     * All three pairs take the media's trim range and the alpha is copied from the media, so a
     * clip trimmed to 2..6 s gives 2..6 for each pair.
     */
    public VideoOb(com.alvaza.models.MediaObject media) {
        this(media.getTrimStart(), media.getTrimEnd(), media.getTrimStart(), media.getTrimEnd(),
                media.getTrimStart(), media.getTrimEnd(), 0, null, 1);
        alpha = media.getAlpha();
    }

    /**
     * The whole of the file at this path.
     */
    public static VideoOb createVideoOb(String path) {
        // A negative result becomes 0, which gives an empty 0..0 range rather than a negative one.
        float duration = Math.max(0, VirtualVideo.getMediaInfo(path, new VideoConfig()));
        return new VideoOb(0, duration, 0, duration, 0, duration, 0, null, 1);
    }

    public int getCropMode() {
        return cropMode;
    }

    public IMediaParamImp getMediaParamImp() {
        return mediaParamImp;
    }

    public void setMediaParamImp(IMediaParamImp mediaParamImp) {
        this.mediaParamImp = mediaParamImp;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public String getSegmentReversePath() {
        return segmentReversePath;
    }

    public void setSegmentReversePath(String segmentReversePath) {
        this.segmentReversePath = segmentReversePath;
    }

    public boolean isAudioSeparate() {
        return audioSeparate;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public void setFaceAdjust(float bigEyes, float faceLift) {
        this.bigEyes = bigEyes;
        this.faceLift = faceLift;
    }

    public boolean isFaceAdjust() {
        // On only when a value is above 0, so zero or negative values both count as off.
        return bigEyes > 0 || faceLift > 0;
    }

    public float getBigEyes() {
        return bigEyes;
    }

    public float getFaceLift() {
        return faceLift;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * The face-shape values of the clip, null for none.
     */
    public BeautyFaceInfo getBeautyFaceInfo() {
        return beautyFaceInfo;
    }

    public void setBeautyFaceInfo(BeautyFaceInfo beautyFaceInfo) {
        this.beautyFaceInfo = beautyFaceInfo;
    }

    /**
     * The speed curve preset the clip plays at, null for a constant speed.
     */
    public CurveInfo getCurveInfo() {
        return curveInfo;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        this.curveInfo = curveInfo;
    }

    /**
     * The animation package put on the clip, null for none.
     */
    public AnimInfo getAnimInfo() {
        return animInfo;
    }

    public void setAnimInfo(AnimInfo animInfo) {
        this.animInfo = animInfo;
    }

    /**
     * @param animParam the key frames the clip's animation package was turned into
     */
    public void setAnimParam(MediaAnimParam animParam) {
        this.animParam = animParam;
    }

    /**
     * @param pack what links the clip to the clip it was made from, null for none
     */
    public void setVideoObjectPack(VideoObjectPack pack) {
        this.videoObjectPack = pack;
    }
}
