/*
 * Holds an audio track's settings and pushes them to the engine: every setter that changes mix,
 * volume, fades, noise suppression or sound filter rebuilds the whole payload with sendAudio and
 * sends it in one native_setData call, so the engine always receives the full current set. Trim
 * goes to the base clip range, while speed and the speed curve stay on this object. copy builds a
 * new track from the same path and duration and replays the settings.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;

import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio track for the engine: a file played from a trim range on a timeline range, with its
 * volume, mix, fades, speed and sound filter.
 */
public class AudioObject extends M {
    /** An echo or reverb step: delay in seconds and attenuation. */
    public static class ReverbOption {
        public final float delaySecond;
        public final float attenuation;

        public ReverbOption(float delaySecond, float attenuation) {
            this.delaySecond = delaySecond;
            this.attenuation = attenuation;
        }
    }

    /** Sound filter parameters (pitch, echo, reverb, over-drive, equaliser, ffmpeg filter). */
    public static class AudioParams {
        /**
         * Pitch 1 is the neutral default; a null echo or reverb is sent as a count of 0.
         */
        public float pitch = 1f;
        public ReverbOption[] echo;
        public ReverbOption[] reverb;
        public float apulsatorDB;
        public int[] sampleEQ;
        public float[] gainEQ;
        public String ffmpegFilter;
    }

    /**
     * Mix factor, its start and end, and volume all begin at 100.
     */
    private int mixFactor = 100;
    private int[] mixFactorPoints;
    private int mixFactorFrom = 100, mixFactorTo = 100;
    private int volume = 100;
    private int fadeIn, fadeOut;
    private int trimStart, trimEnd;
    private byte nsLevel;
    private float speed = 1f;
    private boolean holdPitch = true;
    private List<SpeedCurvePoint> speedCurve = new ArrayList<>();
    private int filterType;
    private AudioParams filterParams;

    public AudioObject(String path, int durationMs) {
        super();
        setPath(path);
        setDuration(durationMs);
        sendAudio();
    }

    private AudioObject(AudioObject src) {
        // The public constructor sends defaults once; the sendAudio at the end then sends the
        // copied values.
        this(src.getPath(), src.getDuration());
        mixFactor = src.mixFactor;
        // The points array and filter parameters are shared with the source, while the speed curve
        // gets its own list.
        mixFactorPoints = src.mixFactorPoints;
        mixFactorFrom = src.mixFactorFrom;
        mixFactorTo = src.mixFactorTo;
        volume = src.volume;
        fadeIn = src.fadeIn;
        fadeOut = src.fadeOut;
        trimStart = src.trimStart;
        trimEnd = src.trimEnd;
        nsLevel = src.nsLevel;
        speed = src.speed;
        holdPitch = src.holdPitch;
        speedCurve = new ArrayList<>(src.speedCurve);
        filterType = src.filterType;
        filterParams = src.filterParams;
        setClipRange(src.getClipStart(), src.getClipEnd());
        setTimelineRange(src.getTimelineStart(), src.getTimelineEnd());
        sendAudio();
    }

    /**
     * Hands a clip's sound to the engine (native layout for key 65544): the values given, each as
     * ByteStream.writeValue writes it, then the filter type, whether parameters follow, and the
     * parameters: pitch, echo and reverb (count, then delay and attenuation pairs), over-drive,
     * equaliser bands and gains, ffmpeg filter.
     */
    static void sendAudio(M media, int filterType, AudioParams p, Object... values) {
        // Write order follows the native layout: the varargs values, boxed by Java (ints as
        // Integer, nsLevel as Byte), then filter type and a flag saying whether parameters follow.
        ByteStream bs = ByteStream.obtain();
        for (Object v : values) {
            bs.writeValue(v);
        }
        bs.writeInt(filterType).writeBoolean(p != null);
        if (p != null) {
            bs.writeFloat(p.pitch);
            // Echo then reverb, each as a count followed by delay and attenuation pairs: two echo
            // options write 2 and four floats, a null reverb writes just 0.
            for (ReverbOption[] options : new ReverbOption[][]{p.echo, p.reverb}) {
                bs.writeInt(options != null ? options.length : 0);
                for (int i = 0; options != null && i < options.length; i++) {
                    bs.writeFloat(options[i].delaySecond).writeFloat(options[i].attenuation);
                }
            }
            bs.writeFloat(p.apulsatorDB);
            bs.writeValue(p.sampleEQ);
            bs.writeValue(p.gainEQ);
            bs.writeString(p.ffmpegFilter);
        }
        // The bytes are taken before the stream is recycled.
        media.native_setData(65544, bs.toByteArray());
        bs.recycle();
        // Records a change entry of 1 in the media's changeLog after every push.
        media.changeLog.add(1L);
    }

    /** Mix factor, its points and range, volume, fades (ms), noise suppression and sound filter. */
    private void sendAudio() {
        // Changing this argument order changes the byte layout the engine receives.
        sendAudio(this, filterType, filterParams, mixFactor, mixFactorPoints, mixFactorFrom, mixFactorTo,
                volume, fadeIn, fadeOut, nsLevel);
    }

    public int getMixFactor() {
        return mixFactor;
    }

    /** Share (0..100) of this track in the mix with the other audio. */
    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
        sendAudio();
    }

    /** Mix factor over time: time (ms) and factor pairs. */
    public void setMixFactorPoints(int[] points) {
        mixFactorPoints = points;
        sendAudio();
    }

    public int[] getMixFactorPoints() {
        return mixFactorPoints;
    }

    /** Mix factor at the start and the end of the track. */
    public void setMixFactorRange(int from, int to) {
        mixFactorFrom = from;
        mixFactorTo = to;
        sendAudio();
    }

    /** Volume 0..100. */
    public void setVolume(int volume) {
        this.volume = volume;
        sendAudio();
    }

    public int getVolume() {
        return volume;
    }

    /** Fade in and out, in ms. */
    public void setFadeTime(int fadeInMs, int fadeOutMs) {
        fadeIn = fadeInMs;
        fadeOut = fadeOutMs;
        sendAudio();
    }

    /** Plays start..end (ms) of the file; 0..0 plays it all. */
    public void setTrimRange(int startMs, int endMs) {
        trimStart = startMs;
        trimEnd = endMs;
        // Only the clip range reaches the engine; trimStart and trimEnd are kept on this object
        // and copied by copy.
        setClipRange(startMs, endMs);
    }

    public void setTrim(int startMs, int endMs) {
        setTrimRange(startMs, endMs);
    }

    /** Noise suppression level. */
    public void setNsLevel(byte level) {
        nsLevel = level;
        sendAudio();
    }

    public void setSpeed(float speed, boolean holdPitch) {
        // Stored without calling sendAudio, so no native push happens here.
        this.speed = speed;
        this.holdPitch = holdPitch;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeedCurve(List<SpeedCurvePoint> points) {
        // A null list becomes an empty one; the list is copied so the caller can keep changing its
        // own.
        speedCurve = points != null ? new ArrayList<>(points) : new ArrayList<SpeedCurvePoint>();
    }

    /** Sets the sound filter (by its type number) and its parameters. */
    public void setFilter(int type, AudioParams params) {
        filterType = type;
        filterParams = params;
        sendAudio();
    }

    public void setMusicFilter(int type, AudioParams params) {
        setFilter(type, params);
    }

    public int getFilterType() {
        return filterType;
    }

    public AudioParams getFilterParams() {
        return filterParams;
    }

    /** Frees the engine object. */
    public void recycle() {
        releaseNative();
    }

    @Override
    public M copy() {
        return new AudioObject(this);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only what M writes; none of the audio fields here go into the parcel.
        super.writeToParcel(dest, flags);
    }
}
