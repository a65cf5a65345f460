/*
 * Encodes recorded 16-bit PCM to an MP3 file on its own looper thread. The recording thread passes
 * copied chunks to addPcm, which queues them. AudioRecord position notifications arrive through
 * the handler from getHandler, and each one encodes one queued chunk with LameUtil and appends it
 * to the file. A PROCESS_STOP message drains the queue, flushes the encoder and ends the looper.
 */
package com.alvaza.internal.recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class Mp3EncodeThread extends Thread implements
        android.media.AudioRecord.OnRecordPositionUpdateListener {
    /**
     * Released once run has built the handler, so getHandler never returns before the looper
     * exists.
     */
    private CountDownLatch ready = new CountDownLatch(1);
    private EncodeHandler handler;
    /**
     * Written by the recording thread and drained by this thread, hence the synchronized list;
     * chunks are encoded in the order they were added.
     */
    private List<PcmChunk> pcmQueue = Collections
            .synchronizedList(new ArrayList<PcmChunk>());
    private byte[] mp3Buffer;
    private FileOutputStream outputStream;

    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return handler;
    }

    public class PcmChunk {
        public PcmChunk(short[] pcm, int length) {
            // Copied because the recorder reuses one read buffer for every call to addPcm.
            this.pcm = pcm.clone();
            this.length = length;
        }

        public short[] getPcm() {
            return pcm;
        }

        public int getLength() {
            return length;
        }

        private short[] pcm;
        private int length;

    }

    public Mp3EncodeThread(File outputFile, int bufferSize)
            throws FileNotFoundException {
        outputStream = new FileOutputStream(outputFile);
        // Sized by the usual LAME worst case of 1.25 times the sample count plus 7200 bytes; for
        // bufferSize 3840 that is 7200 + 9600 = 16800.
        mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    public void addPcm(short[] pcm, int len) {
        pcmQueue.add(new PcmChunk(pcm, len));
    }

    @Override
    public void run() {
        Looper.prepare();

        handler = new EncodeHandler(this);
        ready.countDown();

        Looper.loop();
    }

    public static class EncodeHandler extends Handler {
        public EncodeHandler(Mp3EncodeThread thread) {
            this.thread = new WeakReference<Mp3EncodeThread>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            switch (what) {
                case PROCESS_STOP:
                    Mp3EncodeThread encodeThread = thread.get();
                    // Encodes every remaining chunk before flushing, so samples queued after the
                    // last notification still reach the file.
                    while (encodeThread.encodeChunk() > 0)
                        ;

                    // Drops any messages still pending before the looper is told to quit.
                    removeCallbacksAndMessages(null);
                    encodeThread.flushEncoder();
                    getLooper().quit();
                    break;
            }
            super.handleMessage(msg);
        }

        public WeakReference<Mp3EncodeThread> thread;
    }

    /**
     * 此处为耗时操作。
     *
     * @return 本次编码的PCM样本数，队列为空时为0。
     */

    private int encodeChunk() {
        if (pcmQueue.size() > 0) {
            // Takes the oldest chunk; one call encodes at most one chunk.
            PcmChunk chunk = pcmQueue.remove(0);
            final int length = chunk.getLength();
            final short[] pcm = chunk.getPcm();
            // Lame中缓冲长度有需求要求是7200,否则 convert_internal error,
            // error code = 1;

            int encodedSize = LameUtil
                    .encode(pcm, pcm, length, mp3Buffer);
            // A zero or negative result writes nothing to the file.
            if (encodedSize > 0) {
                try {
                    outputStream.write(mp3Buffer, 0, encodedSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Returns the sample count rather than the byte count, so the drain loop stops only
            // once the queue is empty.
            return length;
        }
        return 0;
    }

    private void flushEncoder() {
        // Writes the frames LAME still holds; the stream and LameUtil are closed in the finally
        // only when this returns more than zero bytes.
        int encodedFlushSize = LameUtil.flush(mp3Buffer);
        if (encodedFlushSize > 0) {
            try {
                outputStream.write(mp3Buffer, 0, encodedFlushSize);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                LameUtil.close();
            }
        }
    }

    public final static int PROCESS_STOP = 1;

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // NOT USED
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Runs on this thread's handler once per notification period set by the recorder.
        encodeChunk();
    }
}
