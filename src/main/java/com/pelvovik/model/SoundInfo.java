/*
 * Holds one timeline sound's settings, carries them to another screen as a Parcelable and hands
 * them to the engine. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and writeFloats and readFloats mark a null list with a size of -1. The copy constructor
 * gives the copy its own volume-point and beat-point lists but shares the curve, equalizer and
 * wave points. apply pushes the held settings onto an engine Music, so it is called once the
 * settings are in place.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import com.pelvovik.model.equalizer.Equalizer;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of music on the timeline: where it lies (start/end, ms), which part of the file is
 * played (trimStart/trimEnd, ms) and how loud it is mixed (0..100).
 * <p>
 * Through a parcel (a picked music handed to another screen) it keeps its values; the engine's
 * music, the speed curve and the equalizer stay behind.
 */
public class SoundInfo implements Parcelable {

    private int id;
    private String name;
    private String path;
    private int start;
    private int end;
    private int trimStart;
    private int trimEnd;
    /**
     * Starts in the middle of the 0..100 mix range until a caller sets it.
     */
    private int mixFactor = 50;
    private Music mMusic;
    private String identifier;
    private float audioFadeIn;
    private float audioFadeOut;
    /**
     * Starts at 1, as speed does; apply passes it to the engine only together with a non-null
     * musicFilterType.
     */
    private float pitch = 1f;
    private MusicFilterType musicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private int musicNsLevel;
    private float speed = 1f;
    private boolean speedHoldPitch;
    /**
     * When it holds points, apply uses it instead of speed. setSpeed sets it back to null, so
     * whichever of setSpeed and setCurveInfo runs last decides the speed.
     */
    private CurveInfo curveInfo;
    private List<Music.MixFactorPoint> mixFactorPoints;
    private Equalizer equalizer;
    /**
     * Never null: the field starts empty, setTimeList turns null into an empty list, and a parcel
     * gives back a non-null list because a non-null list is written with its size.
     */
    private ArrayList<Float> timeList = new ArrayList<>();
    private float textToSpeechRate = 1f;
    private float textToSpeechPitch = 1f;
    /**
     * What kind of sound on the timeline: 32 music, 33 dubbing, 34 sound effect, 300 text to speech
     * (the undo step of a change names it).
     */
    private int mode;
    /**
     * Gains of the wave drawn over the sound's timeline span.
     */
    private ArrayList<Float> wavePoints;
    /**
     * Whether beat points (卡点) were found for the sound automatically.
     */
    private boolean autoPlanting;
    /**
     * Row of the sound on the timeline's sound track (-1: not placed yet).
     */
    private int level = -1;

    public SoundInfo() {
    }

    /**
     * A copy of another sound (without its engine music).
     */
    public SoundInfo(SoundInfo other) {
        // Scalars are copied. mixFactorPoints and timeList get new lists, so adding to or removing
        // from one copy's list leaves the other's alone. The point objects in those lists,
        // curveInfo, equalizer and wavePoints are the same objects in both copies.
        id = other.id;
        name = other.name;
        path = other.path;
        start = other.start;
        end = other.end;
        trimStart = other.trimStart;
        trimEnd = other.trimEnd;
        mixFactor = other.mixFactor;
        identifier = other.identifier;
        audioFadeIn = other.audioFadeIn;
        audioFadeOut = other.audioFadeOut;
        pitch = other.pitch;
        musicFilterType = other.musicFilterType;
        musicNsLevel = other.musicNsLevel;
        speed = other.speed;
        speedHoldPitch = other.speedHoldPitch;
        curveInfo = other.curveInfo;
        // A null volume-point list stays null, which apply reads as a constant volume.
        mixFactorPoints = other.mixFactorPoints == null ? null : new ArrayList<>(other.mixFactorPoints);
        equalizer = other.equalizer;
        timeList = new ArrayList<>(other.timeList);
        textToSpeechRate = other.textToSpeechRate;
        textToSpeechPitch = other.textToSpeechPitch;
        mode = other.mode;
        wavePoints = other.wavePoints;
        autoPlanting = other.autoPlanting;
        level = other.level;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. curveInfo, equalizer, mMusic
     * and level are not in the parcel, so they stay null, and level stays at -1.
     */
    protected SoundInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        start = in.readInt();
        end = in.readInt();
        trimStart = in.readInt();
        trimEnd = in.readInt();
        mixFactor = in.readInt();
        identifier = in.readString();
        audioFadeIn = in.readFloat();
        audioFadeOut = in.readFloat();
        pitch = in.readFloat();
        // -1 stands for a null filter type. Any other value indexes MusicFilterType.values(), so
        // both ends need the same enum order: an ordinal of 2 is read back as values()[2].
        int filter = in.readInt();
        musicFilterType = filter < 0 ? null : MusicFilterType.values()[filter];
        musicNsLevel = in.readInt();
        speed = in.readFloat();
        // The flag travels as one byte, 1 for true and 0 for false.
        speedHoldPitch = in.readByte() != 0;
        // Android's createTypedArrayList gives null where writeTypedList wrote a null list, so a
        // null mixFactorPoints survives the trip.
        mixFactorPoints = in.createTypedArrayList(Music.MixFactorPoint.CREATOR);
        timeList = readFloats(in);
        textToSpeechRate = in.readFloat();
        textToSpeechPitch = in.readFloat();
        mode = in.readInt();
        wavePoints = readFloats(in);
        autoPlanting = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(trimStart);
        dest.writeInt(trimEnd);
        dest.writeInt(mixFactor);
        dest.writeString(identifier);
        dest.writeFloat(audioFadeIn);
        dest.writeFloat(audioFadeOut);
        dest.writeFloat(pitch);
        // The counterpart of the -1 check in the Parcel constructor: a null filter type is written
        // as -1, any other as its ordinal.
        dest.writeInt(musicFilterType == null ? -1 : musicFilterType.ordinal());
        dest.writeInt(musicNsLevel);
        dest.writeFloat(speed);
        dest.writeByte((byte) (speedHoldPitch ? 1 : 0));
        // From here on, the order of writes must match the order of reads in the Parcel
        // constructor.
        dest.writeTypedList(mixFactorPoints);
        writeFloats(dest, timeList);
        dest.writeFloat(textToSpeechRate);
        dest.writeFloat(textToSpeechPitch);
        dest.writeInt(mode);
        writeFloats(dest, wavePoints);
        dest.writeByte((byte) (autoPlanting ? 1 : 0));
    }

    /**
     * Writes the size and then each value, so [0.5, 1.2] becomes 2, 0.5, 1.2. A null list writes
     * only -1, which lets readFloats give back null rather than an empty list.
     */
    private static void writeFloats(Parcel dest, ArrayList<Float> list) {
        if (list == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(list.size());
        for (Float value : list) {
            dest.writeFloat(value);
        }
    }

    /**
     * Reads a size and then that many floats. A negative size means the list was null when it was
     * written.
     */
    private static ArrayList<Float> readFloats(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // The size read from the parcel sets the capacity, so the list does not grow while it is
        // filled.
        ArrayList<Float> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(in.readFloat());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a SoundInfo, and arrays of them, from a parcel.
     */
    public static final Creator<SoundInfo> CREATOR = new Creator<SoundInfo>() {
        @Override
        public SoundInfo createFromParcel(Parcel in) {
            return new SoundInfo(in);
        }

        @Override
        public SoundInfo[] newArray(int size) {
            return new SoundInfo[size];
        }
    };

    public int getMode() {
        return mode;
    }

    public ArrayList<Float> getWavePoints() {
        return wavePoints;
    }

    public boolean isAutoPlanting() {
        return autoPlanting;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTrimStart() {
        return trimStart;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public int getTrimEnd() {
        return trimEnd;
    }

    public void setTrimEnd(int trimEnd) {
        this.trimEnd = trimEnd;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    /**
     * The engine's music this sound was added to the video as.
     */
    public Music getMusic() {
        return mMusic;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

    /**
     * Drops the engine's music before the sound is filled anew.
     */
    public void recycle() {
        mMusic = null;
    }

    /**
     * @param trimStart ms into the file
     * @param trimEnd   ms into the file
     */
    public void setTrimTime(int trimStart, int trimEnd) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }

    /**
     * @param start ms on the video's timeline
     * @param end   ms on the video's timeline
     */
    public void setLineTime(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * @return how long the sound plays on the timeline (ms)
     */
    public int getDuration() {
        // The length on the timeline, not the trimmed part of the file: start 2000 and end 5000
        // give 3000, whatever trimStart and trimEnd are.
        return end - start;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * @return fade-in length (s)
     */
    public float getAudioFadeIn() {
        return audioFadeIn;
    }

    public void setAudioFadeIn(float audioFadeIn) {
        this.audioFadeIn = audioFadeIn;
    }

    public float getAudioFadeOut() {
        return audioFadeOut;
    }

    public void setAudioFadeOut(float audioFadeOut) {
        this.audioFadeOut = audioFadeOut;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public MusicFilterType getMusicFilterType() {
        return musicFilterType;
    }

    /**
     * The voice change, at the pitch set.
     */
    public void setMusicFilterType(MusicFilterType type) {
        this.musicFilterType = type;
    }

    public void setMusicFilterType(MusicFilterType type, float pitch) {
        this.musicFilterType = type;
        this.pitch = pitch;
    }

    /**
     * @return the noise reduction's level, 0 for none
     */
    public int getMusicNsLevel() {
        return musicNsLevel;
    }

    public void setMusicNsLevel(int musicNsLevel) {
        this.musicNsLevel = musicNsLevel;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * A constant speed (the curve, if any, is dropped); the pitch changes with it.
     */
    public void setSpeed(float speed) {
        setSpeed(speed, false);
    }

    /**
     * @param holdPitch keep the pitch whatever the speed
     */
    public void setSpeed(float speed, boolean holdPitch) {
        // Setting a constant speed also sets curveInfo to null, so apply falls back to speed and
        // speedHoldPitch.
        this.speed = speed;
        this.speedHoldPitch = holdPitch;
        this.curveInfo = null;
    }

    /**
     * A speed that follows a curve over the sound.
     */
    public void setCurveInfo(CurveInfo curveInfo) {
        this.curveInfo = curveInfo;
    }

    public CurveInfo getCurveInfo() {
        return curveInfo;
    }

    /**
     * The volume's key points over the sound, null for a constant volume.
     */
    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mixFactorPoints;
    }

    public void setMixFactorPoints(List<Music.MixFactorPoint> points) {
        this.mixFactorPoints = points;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public void setEqualizer(Equalizer equalizer) {
        this.equalizer = equalizer;
    }

    /**
     * The beat points (s) marked on the sound.
     */
    public ArrayList<Float> getTimeList() {
        return timeList;
    }

    public void setTimeList(ArrayList<Float> timeList) {
        // A null list is turned into an empty one, so getTimeList never returns null.
        this.timeList = timeList == null ? new ArrayList<>() : timeList;
    }

    public float getTextToSpeechRate() {
        return textToSpeechRate;
    }

    /**
     * @param rate how fast a spoken text was read (1 normal)
     */
    public void setTextToSpeechRate(float rate) {
        this.textToSpeechRate = rate;
    }

    public float getTextToSpeechPitch() {
        return textToSpeechPitch;
    }

    public void setTextToSpeechPitch(float pitch) {
        this.textToSpeechPitch = pitch;
    }

    /**
     * Gives the engine's music this sound's fades, voice change, noise reduction, speed, volume
     * points and equalizer.
     */
    public void apply(Music music) {
        // Fades and noise reduction are set every time; the voice change, volume points and
        // equalizer are set only when they are present.
        music.setFadeInOut(audioFadeIn, audioFadeOut);
        // With no filter type the engine's filter and pitch are not touched.
        if (musicFilterType != null) {
            music.setMusicFilter(musicFilterType, pitch);
        }
        music.setMusicNsLevel(musicNsLevel);
        // The curve is used only when it has at least one point. Each SpeedCurveInfo becomes a
        // SpeedCurvePoint with its time ratio and speed, in list order; otherwise the constant
        // speed and hold-pitch flag are used.
        if (curveInfo != null && curveInfo.getList() != null && !curveInfo.getList().isEmpty()) {
            List<SpeedCurvePoint> points = new ArrayList<>();
            for (SpeedCurveInfo info : curveInfo.getList()) {
                points.add(new SpeedCurvePoint(info.getTimeRatio(), info.getSpeed()));
            }
            music.setSpeed(points);
        } else {
            music.setSpeed(speed, speedHoldPitch);
        }
        // A null list leaves the engine's volume points as they were.
        if (mixFactorPoints != null) {
            music.setMixFactorPoints(mixFactorPoints);
        }
        // The equalizer goes through another setMusicFilter overload, with its sample and gain
        // values.
        if (equalizer != null) {
            music.setMusicFilter(equalizer.getSampleEQ(), equalizer.getGainEQ());
        }
    }

    @Override
    public String toString() {
        // Lists only the ids, the timeline span, the trim and the mix factor.
        return "SoundInfo{id=" + id + ", name='" + name + "', path='" + path + "', start=" + start + ", end=" + end
                + ", trimStart=" + trimStart + ", trimEnd=" + trimEnd + ", mixFactor=" + mixFactor + "}";
    }
}
