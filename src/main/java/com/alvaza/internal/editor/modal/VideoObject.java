/*
 * Models a video clip for the engine: a picture source with a fixed file length, a played clip
 * range, a timeline range, and an audio track. Whenever an audio field changes, all of the audio
 * fields are pushed together through AudioObject.sendAudio, once at construction and again on each
 * audio setter. The speed, pitch, decoder and edit-list fields are only stored here. copy goes
 * through a private constructor that re-runs the public one and then overlays the source's state.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A video clip for the engine: a picture source that changes over time, with its own audio track
 * (mute, mix, speed, sound filter).
 */
public class VideoObject extends ImageObject {
    private final boolean hasAudio;
    /**
     * The source range in ms, covering the whole file unless it is changed, for example 0..12000
     * for a 12000 ms file.
     */
    private int sourceStart;
    private int sourceEnd;
    private boolean editListTrimmed;
    private boolean audioMute;
    /**
     * Mix factor defaults to 100, and audioChannels to 2.
     */
    private int mixFactor = 100;
    private int[] mixFactorPoints;
    private int mixMode;
    private int audioChannels = 2;
    private boolean holdPitch = true;
    private List<SpeedCurvePoint> speedCurve = new ArrayList<>();
    private boolean forceSWDecoder;
    private int filterType;
    private AudioObject.AudioParams filterParams;
    /**
     * The last decoded frame time in ns, set from outside through setCurrentFrame.
     */
    private long currentFrame;

    /**
     * @param durationMs length of the file
     * @param hasAudio   whether the file has an audio track
     */
    public VideoObject(String path, int durationMs, int width, int height, boolean hasAudio) {
        // The superclass receives 0 for its duration; the file's length is set just after, so
        // getDuration and getSourceDuration both return durationMs.
        super(path, 0, width, height);
        this.hasAudio = hasAudio;
        setDuration(durationMs);
        sourceStart = 0;
        sourceEnd = durationMs;
        setAnimationType(AnimationType2.STATIC);
        // Sends the default audio settings, so the engine has a full set from the moment of
        // construction.
        sendAudio();
    }

    private VideoObject(VideoObject src) {
        // Chains to the public constructor, which sends defaults once; the fields are then
        // overwritten and sent again at the end, so the engine ends up with the copied values.
        this(src.getPath(), src.getDuration(), src.getWidth(), src.getHeight(), src.hasAudio);
        sourceStart = src.sourceStart;
        sourceEnd = src.sourceEnd;
        editListTrimmed = src.editListTrimmed;
        audioMute = src.audioMute;
        mixFactor = src.mixFactor;
        // The points array and filterParams are shared with the source object, while speedCurve
        // gets a new list holding the same points.
        mixFactorPoints = src.mixFactorPoints;
        mixMode = src.mixMode;
        audioChannels = src.audioChannels;
        holdPitch = src.holdPitch;
        speedCurve = new ArrayList<>(src.speedCurve);
        forceSWDecoder = src.forceSWDecoder;
        filterType = src.filterType;
        filterParams = src.filterParams;
        setSpeed(src.getSpeed());
        setClipRange(src.getClipStart(), src.getClipEnd());
        setTimelineRange(src.getTimelineStart(), src.getTimelineEnd());
        sendAudio();
    }

    /** Mix factor and points, mix mode, channels, mute and sound filter (see AudioObject.sendAudio). */
    private void sendAudio() {
        // Every audio setter funnels through here, so each call sends all seven audio values, not
        // only the one that changed.
        AudioObject.sendAudio(this, filterType, filterParams, mixFactor, mixFactorPoints, mixMode, audioChannels, audioMute);
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    /** Length of the whole file, ms. */
    public int getSourceDuration() {
        return getDuration();
    }

    /** Start and end of the file's playable frames (an edit list may cut the head), ms. */
    public int getSourceStart() {
        return sourceStart;
    }

    public int getSourceEnd() {
        return sourceEnd;
    }

    /** Start and end of the clip played, ms. */
    public int getStart() {
        return getClipStart();
    }

    public int getEnd() {
        return getClipEnd();
    }

    public void setEditListTrimmed(boolean trimmed) {
        editListTrimmed = trimmed;
    }

    public void setTrimRange(int startMs, int endMs) {
        setClipRange(startMs, endMs);
    }

    /** Forgets the timeline range (the clip then plays where the engine lays it). */
    public void clearTimeline() {
        // A range of 0..0 is what marks the timeline as cleared.
        setTimelineRange(0, 0);
    }

    /** The frame the engine last decoded, in ns. */
    public long getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(long frameNs) {
        currentFrame = frameNs;
    }

    public void setSpeed(float speed, boolean holdPitch) {
        // Only setSpeed sends anything; the holdPitch flag is just stored and is not passed to
        // sendAudio.
        setSpeed(speed);
        this.holdPitch = holdPitch;
    }

    public void setHoldPitch(boolean holdPitch) {
        this.holdPitch = holdPitch;
    }

    public void setSpeedCurve(List<SpeedCurvePoint> points) {
        // A null list becomes an empty list, so the field never holds null; the caller's list is
        // copied, so later edits to it are not seen here.
        speedCurve = points != null ? new ArrayList<>(points) : new ArrayList<SpeedCurvePoint>();
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
        sendAudio();
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setMixFactor(int factor) {
        mixFactor = factor;
        sendAudio();
    }

    public void setMixFactorPoints(int[] points) {
        // The array is kept by reference, so changes made to it after this call only reach the
        // engine on the next sendAudio.
        mixFactorPoints = points;
        sendAudio();
    }

    /** 0: the clip's audio mixes with the music by the music's factor; 2: by its own factor. */
    public void setMixMode(int mode) {
        mixMode = mode;
        sendAudio();
    }

    public void setAudioChannels(int channels) {
        audioChannels = channels;
        sendAudio();
    }

    public void setForceSWDecoder(boolean force) {
        forceSWDecoder = force;
    }

    public void setMusicFilter(int type, AudioObject.AudioParams params) {
        filterType = type;
        filterParams = params;
        sendAudio();
    }

    public void setFilter(int type, AudioObject.AudioParams params) {
        // Does the same thing as setMusicFilter.
        setMusicFilter(type, params);
    }

    /** Frees the engine object. */
    public void recycle() {
        release();
    }

    @Override
    public M copy() {
        return new VideoObject(this);
    }

    @Override
    public int getType() {
        return 1;
    }
}
