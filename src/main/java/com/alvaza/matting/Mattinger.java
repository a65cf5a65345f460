package com.alvaza.matting;

import com.alvaza.matting.tasks.MattingTask;

import java.io.Closeable;

/**
 * Matting interface, which defines the behavior of a matting instance.
 */
public interface Mattinger extends Closeable {

	/**
	 * Runs the input through the matting engine and waits for the result.
	 */
	MattingResult processSync(InputImage data);

	/**
	 * Run the provided {@link InputImage} through the matting engine as a task.
	 *
	 * @param data
	 *            The input data.
	 * @return A {@link MattingTask} for the result.
	 */
	MattingTask<MattingResult> process(InputImage data);
}
