/*
 * Records mono 44.1 kHz microphone PCM and writes it as MP3 through Mp3EncodeThread. start builds
 * the AudioRecord, LAME and the encoder thread, then runs a high-priority reading thread that
 * queues each read into the encoder until stop clears recording. That thread then releases the
 * AudioRecord and sends PROCESS_STOP so the encoder drains and closes the file.
 */
package com.alvaza.internal.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.IOException;

public final class Mp3Recorder {

	private static final PCMFormat AUDIO_FORMAT = PCMFormat.PCM_16BIT;

	private AudioRecord record = null;
	private int bufferSize;

	private short[] buffer;

	private File file;
	private Mp3EncodeThread encoder;
	private boolean recording = false;
	private long startTime;

	public Mp3Recorder(File file) {
		this.file = file;
	}

	private void initRecorder() throws IOException {

		// the minimum buffer size needed for audio recording
		bufferSize = AudioRecord.getMinBufferSize(44100,
				AudioFormat.CHANNEL_IN_MONO, AUDIO_FORMAT.getEncoding());
		// bytes per PCM frame
		final int frameSize = AUDIO_FORMAT.getFrameSize();

		final int frameCount = bufferSize / frameSize;

		// round the frame count up to a multiple of the notification
		// period (160 frames)
		if (frameCount % 160 != 0) {
			// Rounds up to a multiple of the 160-frame notification period: with frameSize 2 and a
			// minimum of 3584 bytes, 1792 frames leaves remainder 32, giving 1920 frames and 3840
			// bytes.
			bufferSize = frameSize * ((frameCount + 160 - frameCount % 160));
		}

		// Ask AudioRecord for our buffer size
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
				AudioFormat.CHANNEL_IN_MONO, AUDIO_FORMAT.getEncoding(),
				bufferSize);

		buffer = new short[bufferSize];

		// 初始化Lame编码器
		LameUtil.init(44100, 1, 44100, 32, 7);

		encoder = new Mp3EncodeThread(file, bufferSize);
		// Started before getHandler, which blocks until the encoder's looper has a handler.
		encoder.start();

		// Register the encoder
		record.setRecordPositionUpdateListener(encoder, encoder.getHandler());
		// Every 160 frames the encoder thread encodes one queued chunk.
		record.setPositionNotificationPeriod(160);

	}

	public void start() throws IOException {
		if (recording)
			return;
		initRecorder();
		record.startRecording();
		new Thread() {
			public long totalSamples = 0;

			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				// Set here rather than in start, so the wait in start returns only once this
				// thread is running.
				recording = true;
				synchronized (Mp3Recorder.this) {
					Mp3Recorder.this.notifyAll();
				}
				startTime = System.currentTimeMillis();
				while (recording) {
					int read = record.read(buffer, 0, bufferSize);
					if (read > 0) {
						totalSamples += read;
						encoder.addPcm(buffer, read);
					}

				}

				final long duration = (System.currentTimeMillis() - startTime)
						* 44100 / 1000;

				while (totalSamples < duration) {
					if (!recording)
						break;
					int read = record.read(buffer, 0, bufferSize);
					if (read > 0) {
						totalSamples += read;
						encoder.addPcm(buffer, read);
					}
				}

				record.stop();
				record.release();
				record = null;

				// Sent after the AudioRecord is released, so the encoder drains and flushes after
				// the last read is queued.
				Message.obtain(encoder.getHandler(),
						Mp3EncodeThread.PROCESS_STOP).sendToTarget();
			}
		}.start();

		synchronized (this) {
			try {
				while (!recording)
					this.wait();
			} catch (InterruptedException e) {
			}
		}

	}

	public void stop() {
		recording = false;
		try {
			// Waits up to 1500 ms for the encoder to drain and quit its looper; the reading thread
			// itself is not joined.
			encoder.join(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
