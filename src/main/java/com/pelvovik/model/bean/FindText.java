/*
 * Holds speech-recognition results as lines of text, each with its start and end in seconds.
 */
package com.pelvovik.model.bean;

/**
 * What speech recognition found in a video's sound.
 */
public class FindText {

    /**
     * One recognised line and when it is spoken.
     */
    public static class TextInfo {
        /**
         * All three values are fixed at construction; there are no setters.
         */
        private final String text;
        private final float start;
        private final float end;

        /**
         * @param start when the line starts, s
         * @param end   when it ends, s
         */
        public TextInfo(String text, float start, float end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public String getText() {
            return text;
        }

        /**
         * @return when the line starts, s
         */
        public float getStart() {
            return start;
        }

        /**
         * @return when the line ends, s
         */
        public float getEnd() {
            return end;
        }
    }
}
