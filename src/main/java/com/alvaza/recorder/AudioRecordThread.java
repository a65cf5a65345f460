/*
 * Captures mono PCM from the camcorder microphone source on its own thread and hands each read
 * buffer to an AudioRecordListener. The constructor builds the AudioRecord. startRecording begins
 * capture and starts the thread. stopRecording clears the running flag, joins the thread and
 * releases the AudioRecord, so one instance serves one recording. The running flag is read and
 * written under the AudioRecord's monitor, the same object notified when run begins and ends.
 */
package com.alvaza.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.recorder.camera.RecorderLogger;
import com.alvaza.recorder.modal.AudioConfig;

import java.util.Objects;

class AudioRecordThread extends Thread
{

    /**
     * Counts frames read while the listener reports recording. It starts at 0 in run and decides
     * which early frames are dropped.
     */
    private long frameIndex;

    private final AudioRecord audioRecord;

    private AudioRecordListener listener;

    private boolean running = false;

    private int bufferSize = 0;

    private long startTime = 0l;

    private int sampleRate = 44100;

    /**
     * Sample count at the first read, derived from the milliseconds since startTime; for example,
     * 100 ms at 44100 Hz gives 4410.
     */
    private long position = 0l;

    private long lastRead = 0;

    /**
     * 创建音频音频录制线程,创建前需要先申请语音权限
     * 
     * @param config 音频录制配置
     * @param listener 推送数据
     */
    public AudioRecordThread(AudioConfig config, AudioRecordListener listener)
    {
        // Any bit depth other than 8 is recorded as 16-bit PCM.
        int audioFormat = config.getBitDepth() == 8 ? AudioFormat.ENCODING_PCM_8BIT
                : AudioFormat.ENCODING_PCM_16BIT;

        // The platform minimum for this rate, mono and format; run also uses it as the element
        // count of its read buffer.
        bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), AudioFormat.CHANNEL_IN_MONO,
                audioFormat);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, config.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO, audioFormat, bufferSize);
        sampleRate = config.getSampleRate();
        this.listener = listener;
        // The check runs after the AudioRecord is built, so a null listener throws
        // NullPointerException from the constructor.
        Objects.requireNonNull(listener, "Listener can`t null.");
    }

    public void startRecording()
    {
        try {
            // A RuntimeException here is only printed. The flag is still set and the thread still
            // started, and startTime then stays 0.
            audioRecord.startRecording();
            startTime = System.currentTimeMillis();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        setRunning(true);
        start();
    }

    public boolean isRunning()
    {
        synchronized (audioRecord) {
            return running;
        }
    }

    @Override
    public void run()
    {
        // One buffer is allocated per run and reused for every read, so the array handed to the
        // listener is overwritten by the next frame.
        short[] buffer = new short[bufferSize];
        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }
        listener.setPaused(false);
        frameIndex = 0;
        // 开始推送数据前需跳过的帧数
        int pause_index = 3;
        int res = 0;
        boolean preRecording = true;
        while (isRunning()) {
            try {
                long preAudioStart;
                long pts;
                if (frameIndex != 0) {
                    preAudioStart = System.currentTimeMillis();
                    res = audioRecord.read(buffer, 0, buffer.length);
                    pts = System.currentTimeMillis();
                } else {
                    preAudioStart = System.currentTimeMillis();
                    res = audioRecord.read(buffer, 0, buffer.length);
                    pts = System.currentTimeMillis();
                    position = (int)(System.currentTimeMillis() - startTime) * sampleRate / 1000;
                }
                // 读取耗时短于数据时长的一半时,多跳过几帧
                if (pts - preAudioStart < res * 1000 / sampleRate / 2) {
                    // Example: 4096 samples at 44100 Hz last 4096*1000/44100 = 92 ms with integer
                    // division, and half of that is 46 ms, so a read returning in under 46 ms
                    // raises the skip count to 5. It is not lowered again during this run.
                    pause_index = 5;
                }
                // A zero or negative read ends the loop by clearing running. The error callback
                // fires only if no frame had been counted yet, and continue lets the while test
                // see the cleared flag.
                if (res <= 0) {
                    LogUtil.e("AudioRecorder", frameIndex + "Read PCM data failed! result = " + Integer.toString(res));
                    setRunning(false);
                    listener.setPaused(false);
                    if (frameIndex == 0) {
                        listener.onAudioError();
                    }
                    continue;
                }
            } catch (Exception e) {
                listener.setPaused(false);
                listener.onAudioError();
                String errorMsg = "AudioRecorderRead PCM data failed! result = " + Integer.toString(res);
                RecorderLogger.log(errorMsg);
                Logger.debug("AudioRecorder", errorMsg);
            }
            // Frames read while the listener is not recording are neither counted nor forwarded.
            if (listener.isRecording()) {
                if (frameIndex != 0 && frameIndex >= pause_index) {
                    // The first forwarded frame calls setPaused(true) once per run; the
                    // read-failure and stop paths set it back to false.
                    if (preRecording) {
                        listener.setPaused(true);
                        preRecording = false;
                    }
                    // The second argument is the count returned by read, in samples rather than
                    // bytes.
                    listener.onAudioData(buffer, res);
                }
                frameIndex++;
            }
        }
        // 此次线程结束
        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }
    }

    public void stopRecording()
    {
        // The flag is cleared and the thread joined before stop and release, so the capture loop
        // has finished its reads first.
        if (isRunning()) {
            setRunning(false);
            // 等待录制线程结束
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        listener.setPaused(false);
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Release happens even when stop threw IllegalStateException.
            audioRecord.release();
        }
    }

    private void setRunning(Boolean b)
    {
        synchronized (audioRecord) {
            running = b;
        }
    }

    /**
     * Called from run on the capture thread. isRecording gates both forwarding and counting.
     * setPaused is toggled at the first forwarded frame and on stop or failure. onAudioError
     * reports a failed first read or an exception during a read.
     */
    public interface AudioRecordListener
    {
        /**
         * 设置是否开启时间停顿
         * 
         * @param paused
         */
        void setPaused(boolean paused);

        /**
         * 判断是否开始录制
         * 
         * @return
         */
        boolean isRecording();

        /**
         * 音频数据
         * 
         * @param data 音频数据
         * @param totalReadBytes 读取总数
         */
        void onAudioData(short[] data, int totalReadBytes);

        /**
         * 音频发生错误
         */
        void onAudioError();
    }

}
