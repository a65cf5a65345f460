/*
 * Converts SDK audio settings into engine objects: mix points become a flat int array, reverb
 * options become engine reverb options, and a project's MusicFilterParams become an AudioParams
 * that applyAudioSettings sets on a video or audio object. toAudioObject opens a music file
 * through the editor and copies its trim, timeline, mix, fade and speed settings onto the
 * AudioObject it gets back. The two createAudioParam overloads chain: the longer one fills the
 * shared fields through the shorter one, then adds pitch, echo and reverb.
 */
package com.alvaza.utils.internal;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * Turns the SDK's audio settings (music, mix points, sound filters) into the engine's.
 */
public class AudioFilterUtils {
    /** Mix points as the engine takes them: time (ms) and factor pairs; null for none. */
    public static int[] toPoints(List<Music.MixFactorPoint> points) {
        // A null list and an empty list both give null, so the engine receives null when there are
        // no points.
        if (points == null || points.isEmpty()) {
            return null;
        }
        // Each point takes two slots, time at the even index and factor at the odd one; two points
        // give [t0, f0, t1, f1].
        int[] out = new int[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            // Only the time goes through s2ms; the factor is copied unchanged.
            out[i * 2] = MiscUtils.s2ms(points.get(i).time);
            out[i * 2 + 1] = points.get(i).factor;
        }
        return out;
    }

    private static AudioObject.ReverbOption[] toOptions(MusicFilterType.MusicReverbOption[] options) {
        // A null array stays null rather than becoming an empty one.
        if (options == null) {
            return null;
        }
        AudioObject.ReverbOption[] out = new AudioObject.ReverbOption[options.length];
        for (int i = 0; i < options.length; i++) {
            out[i] = options[i].toReverOption();
        }
        return out;
    }

    /** Parameters of the custom voice filter. */
    public static AudioObject.AudioParams createAudioParam(float pitch, MusicFilterType.MusicReverbOption[] echo,
                                                          MusicFilterType.MusicReverbOption[] reverb, float apulsatorDB,
                                                          int[] sampleEQ, float[] gainEQ, String ffmpegFilter) {
        AudioObject.AudioParams p = createAudioParam(apulsatorDB, ffmpegFilter, sampleEQ, gainEQ);
        p.pitch = pitch;
        p.echo = toOptions(echo);
        p.reverb = toOptions(reverb);
        return p;
    }

    /** Parameters of a preset voice filter (only over-drive, equaliser and ffmpeg filter). */
    public static AudioObject.AudioParams createAudioParam(float apulsatorDB, String ffmpegFilter, int[] sampleEQ, float[] gainEQ) {
        AudioObject.AudioParams p = new AudioObject.AudioParams();
        p.apulsatorDB = apulsatorDB;
        p.ffmpegFilter = ffmpegFilter;
        p.sampleEQ = sampleEQ;
        p.gainEQ = gainEQ;
        return p;
    }

    /** The project's music filter settings as engine parameters. */
    public static AudioObject.AudioParams toFilterParams(MusicFilterParams params) {
        // Fields map by position: ratio becomes pitch, the two reverb option arrays become echo
        // and reverb, delay becomes apulsatorDB, the int and float params become the equaliser
        // arrays, and the label becomes the ffmpeg filter.
        return createAudioParam(params.getRatio(), params.getReverbOptions(), params.getReverbOptionsAlt(),
                params.getDelay(), params.getIntParams(), params.getFloatParams(), params.getLabel());
    }

    /** Sets the project's music filter on a clip's audio (a video or an audio object). */
    public static void applyAudioSettings(M target, MediaObject media, MusicFilterParams params) {
        // With no params or no type, the clip's current filter is left as it is.
        if (params == null || params.getType() == null) {
            return;
        }
        // The engine receives the filter type as the enum's ordinal, so reordering MusicFilterType
        // changes the number the engine gets.
        int type = params.getType().ordinal();
        AudioObject.AudioParams p = toFilterParams(params);
        // A target that is neither an AudioObject nor a VideoObject is skipped without an error.
        if (target instanceof AudioObject) {
            ((AudioObject) target).setMusicFilter(type, p);
        } else if (target instanceof VideoObject) {
            ((VideoObject) target).setMusicFilter(type, p);
        }
    }

    /**
     * The engine audio of a music: its file, trim, timeline, mix and fades.
     *
     * @throws InvalidArgumentException when the file cannot be opened as audio
     */
    public static AudioObject toAudioObject(Music music) throws InvalidArgumentException {
        // createMedia may return something other than an AudioObject, so the type is checked
        // before the cast.
        M media = EnhanceVideoEditor.createMedia(null, music.getMusicPath(), true);
        if (!(media instanceof AudioObject)) {
            throw new InvalidArgumentException("music " + music.getMusicPath() + " has no audio");
        }
        AudioObject audio = (AudioObject) media;
        // Every time setting goes through s2ms, while the mix factor and speed are passed
        // unchanged.
        audio.setTrimRange(MiscUtils.s2ms(music.getTrimStart()), MiscUtils.s2ms(music.getTrimEnd()));
        audio.setTimelineRange(MiscUtils.s2ms(music.getTimelineStart()), MiscUtils.s2ms(music.getTimelineEnd()));
        audio.setMixFactor(music.getMixFactor());
        audio.setFadeTime(MiscUtils.s2ms(music.getFadeInTime()), MiscUtils.s2ms(music.getFadeOutTime()));
        audio.setSpeed(music.getSpeed(), music.getSpeedHoldPitch());
        audio.setSpeedCurve(music.getSpeedCurvePoints());
        return audio;
    }
}
