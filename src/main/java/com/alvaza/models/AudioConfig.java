/*
 * Holds the output audio settings for a transcode: bitrate, channel count and sample rate. They
 * are stored in an internal audio config object that is created lazily. Until the setter has run,
 * each getter returns 0 and getAudioConfiguration returns null.
 */
package com.alvaza.models;

/**
 * 音频转码参数设置类.
 */
public class AudioConfig {

        /**
         * Stays null until setAudioEncodingParameters is called. The getters check it for null so
         * they can fall back to 0.
         */
        private com.alvaza.internal.editor.modal.AudioConfig config;

        /**
         * 音频转码的码率。
         * @return  码率值，若未设置返回0
         */
        public int getAudioBitrate() {
                if (config != null)
                        return config.bitrate();
                return 0;
        }

        /**
         * 音频通道数目。
         * @return  音频通道数目，若未设置返回0
         */
        public int getAudioNumChannels() {
                if (config != null)
                        return config.numChannels();
                return 0;
        }

        /**
         * 音频转码的采样率。
         * @return 音频采样率，若未设置返回0
         */
        public int getAudioSampleRate() {
                if (config != null)
                        return config.sampleRate();
                return 0;
        }

        /**
         * 设置音频输出参数。
         * 
         * @param bitRate 比特率
         * @param channels 音频通道数目。
         * @param sampleRate 音频采样率
         * @return 音频配置对象
         */  
        public AudioConfig setAudioEncodingParameters(int bitRate,
                                                      int channels, int sampleRate) {
                // Creates the wrapped config on first use. Later calls overwrite all three values
                // in the same object. Returning this lets callers chain the call.
                if (config == null)
                        config = new com.alvaza.internal.editor.modal.AudioConfig();
                config.setSampleRate(sampleRate);
                config.setBitrate(bitRate);
                config.setNumChannels(channels);
                return this;
        }

        /**
         * Returns the wrapped config object itself, not a copy. It is null if no parameters were
         * ever set.
         */
        public com.alvaza.internal.editor.modal.AudioConfig getAudioConfiguration() {
                return config;
        }
}
