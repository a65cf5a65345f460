/*
 * Declares the playback controls, with positions in seconds as floats, and the callback types a
 * player reports through.
 */
package com.alvaza;

//播放控制接口
public interface PlayerControl {
    //建立播放环境
    void build();

    abstract class PlayerListener {
        public abstract void onPlayerPrepared();

        public abstract void onGetCurrentPosition(float seconds);

        public abstract void onPlayerCompletion();

        public boolean onPlayerError(int errorCode, int playState) {
            return false;
        }

        /**
         * The three-argument form delegates to the two-argument one, which returns false, so a
         * subclass may override either, and an error it leaves unhandled reports false.
         */
        public boolean onPlayerError(int errorCode, int playState, String msg) {
            return onPlayerError(errorCode, playState);
        }
    }

    float getCurrentPosition();

    float getDuration();

    boolean isPlaying();

    void pause();

    void reset();

    void seekTo(float sec);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPlaybackListener(PlayerListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void start();

    void start(float seconds);

    void stop();

    interface OnSeekCompleteListener {
        void onSeekComplete(float seconds);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int arg1, Object extra);
    }
}
