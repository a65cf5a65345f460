/*
 * Converts between media time and playing time under a speed curve whose points give a speed at
 * each fraction 0..1 of the source.
 */
package com.alvaza.internal.engine;

import com.alvaza.models.SpeedCurvePoint;

import java.util.List;

/**
 * Time calculations shared with the engine.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    /**
     * Maps times through a speed curve (timeFactor 0..1 of the source, speed linear between
     * points).
     */
    public static final class TimeMapper {
        private TimeMapper() {
        }

        /**
         * Writes into out[0] how long media of length timeUs plays through the curve (toPlayed),
         * or how much media plays in timeUs of playing time (not toPlayed). Each part of the media
         * plays for its length divided by its speed.
         */
        public static void mapTime(List<SpeedCurvePoint> points, long timeUs, long[] out, boolean toPlayed) {
            if (points == null || points.isEmpty()) {
                out[0] = timeUs;
                return;
            }
            // Samples the speed at 1000 midpoints, t = 0.0005 to 0.9995, and averages 1/speed.
            // total is the fraction of the media's length it takes to play through.
            final int steps = 1000;
            double total = 0;
            for (int i = 0; i < steps; i++) {
                float t = (i + 0.5f) / steps;
                float speed = speedAt(points, t);
                total += 1.0 / steps / speed;
            }
            // At a constant speed of 2, total is 0.5: 10,000,000 us of media plays in 5,000,000
            // us, and the reverse direction gives 10,000,000 back. out must have at least one
            // slot.
            out[0] = Math.round(toPlayed ? timeUs * total : timeUs / total);
        }

        /**
         * Points must be in ascending timeFactor order, since the scan returns at the first point
         * at or beyond t. Before the first point its speed is held, after the last point the last
         * speed is held, and in between the speed is linear; for example, (0, 1) and (1, 3) give 2
         * at t = 0.5. Two points with the same timeFactor take the later speed.
         */
        private static float speedAt(List<SpeedCurvePoint> points, float t) {
            SpeedCurvePoint first = points.get(0);
            if (t <= first.timeFactor) {
                return first.speed;
            }
            for (int i = 1; i < points.size(); i++) {
                SpeedCurvePoint a = points.get(i - 1);
                SpeedCurvePoint b = points.get(i);
                if (t <= b.timeFactor) {
                    float span = b.timeFactor - a.timeFactor;
                    float f = span > 0 ? (t - a.timeFactor) / span : 1f;
                    return a.speed + (b.speed - a.speed) * f;
                }
            }
            return points.get(points.size() - 1).speed;
        }
    }
}
