/*
 * Lists the audio filter presets and maps a stored integer back to a preset by ordinal, with
 * MUSIC_FILTER_NORMAL for out-of-range input. MusicReverbOption carries a delay and attenuation
 * pair through a Parcel and converts it to AudioObject.ReverbOption.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.AudioObject;

public enum MusicFilterType {
    // 正常
    MUSIC_FILTER_NORMAL,
    // 小男孩
    MUSIC_FILTER_BOY,
    // 小女孩
    MUSIC_FILTER_GIRL,
    // 怪物
    MUSIC_FILTER_MONSTER,
    // 卡通
    MUSIC_FILTER_CARTOON,
    // 混响
    MUSIC_FILTER_REVERB,
    MUSIC_FILTER_ECHO,
    MUSIC_FILTER_ECHO2,
    MUSIC_FILTER_ECHO3,
    MUSIC_FILTER_ECHO4,
    // 音乐房
    MUSIC_FILTER_ROOM,
    // 舞厅
    MUSIC_FILTER_DANCE,
    // KTV
    MUSIC_FILTER_KTV,
    MUSIC_FILTER_FACTORY,
    // 竞技场
    MUSIC_FILTER_ARENA,
    // 电音
    MUSIC_FILTER_ELECTRI,

    MUSIC_FILTER_CUSTOM
    ;


    /**
     * Indexes by declaration order, so reordering the constants changes which preset an old
     * integer selects. There are 17 constants: 16 gives MUSIC_FILTER_CUSTOM, while 17 or -1 gives
     * MUSIC_FILTER_NORMAL.
     */
    public static MusicFilterType valueOf(int index) {
        if (index >= 0 && index < values().length) {
            return values()[index];
        } else {
            return MUSIC_FILTER_NORMAL;
        }
    }

    //混响
    public static class MusicReverbOption implements Parcelable {
        /**
         * delaySecond is written to the Parcel first and attenuation second; the Parcel
         * constructor reads them back in that same order.
         */
        private float delaySecond;
        private float attenuation;

        public MusicReverbOption(float delaySecond, float attenuation) {
            this.delaySecond = delaySecond;
            this.attenuation = attenuation;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(delaySecond);
            dest.writeFloat(attenuation);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MusicReverbOption> CREATOR = new Creator<MusicReverbOption>() {
            @Override
            public MusicReverbOption createFromParcel(Parcel in) {
                return new MusicReverbOption(in);
            }

            @Override
            public MusicReverbOption[] newArray(int size) {
                return new MusicReverbOption[size];
            }
        };

        public MusicReverbOption(Parcel in) {
            this.delaySecond = in.readFloat();
            this.attenuation = in.readFloat();
        }

        public float getAttenuation() {
            return attenuation;
        }

        public float getDelaySecond() {
            return delaySecond;
        }

        /**
         * Passes both values unchanged to AudioObject.ReverbOption.
         */
        public AudioObject.ReverbOption toReverOption() {
            AudioObject.ReverbOption opt = new AudioObject.ReverbOption(this.delaySecond, this.attenuation);
            return opt;
        }
    }
}
