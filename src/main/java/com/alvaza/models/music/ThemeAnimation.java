/*
 * Parses an animation entry from theme JSON into timed keyframes and turns each pair of
 * neighbouring keyframes into a MOVE animation effect. parse reads the canvas size, begin time,
 * duration and type, converting seconds to milliseconds, and Keyframe.parse turns each track into
 * normalized bounds. toAnimations runs later with the owning EffectItem, which supplies the gray
 * flag from its first built-in effect.
 */
package com.alvaza.models.music;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeAnimation {
    public final int width, height, duration, beginTime;
    public final List<Keyframe> keyframes;
    public final String type;

    private ThemeAnimation(int startTime, int duration, int width, int height,
                           String type, List<Keyframe> keyframes) {
        super();
        this.beginTime = startTime;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.type = TextUtils.isEmpty(type) ? "normal" : type;
        this.keyframes = keyframes;
    }


    public static class Keyframe {

        public RectF bounds;
        public int time;
        public int fadeIn;
        public int fadeOut;
        public float scaleX, scaleY, offsetX, offsetY;

        public int centerX, centerY;
        public RectF scaledBounds;

        /**
         * Half the canvas size is subtracted from x and y to give the offset of a w by h
         * rectangle, which is later divided by w and h; w 720, h 1280, x 360 and y 640 give offset
         * 0,0 and bounds 0,0,1,1.
         */
        public static Keyframe parse(int w, int h, JSONObject json) throws JSONException {
            Keyframe keyframe = new Keyframe();
            keyframe.time = (int) (json.getDouble("tp") * 1000);
            keyframe.offsetX = (float) json.getDouble("x") - w / 2.0f;
            keyframe.offsetY = (float) json.getDouble("y") - h / 2.0f;
            keyframe.centerX = json.getInt("cx");
            keyframe.centerY = json.getInt("cy");
            keyframe.scaleX = (float) (json.getDouble("sw"));
            // A zero scale means unscaled and is stored as 1.
            keyframe.scaleX = keyframe.scaleX == 0 ? 1.0f : keyframe.scaleX;
            keyframe.scaleY = (float) (json.getDouble("sh"));
            keyframe.scaleY = keyframe.scaleY == 0 ? 1.0f : keyframe.scaleY;

            keyframe.bounds = new RectF(keyframe.offsetX, keyframe.offsetY,
                    keyframe.offsetX + w, keyframe.offsetY + h);

            // bounds are normalized to the canvas size below
            if (keyframe.scaleX > 1.0f && keyframe.scaleY > 1.0f) {
                RectF canvasRect = new RectF(0, 0, w, h);
                RectF sourceRect = new RectF(canvasRect);
                keyframe.scaledBounds = new RectF(sourceRect);
                // The matrix is one shared MVRegistry instance, so each use resets and sets it
                // before mapping.
                MVRegistry.getInstance().matrix.reset();
                MVRegistry.getInstance().matrix.setScale(1 / keyframe.scaleX, 1 / keyframe.scaleY,
                        keyframe.centerX, keyframe.centerY);
                MVRegistry.getInstance().matrix.mapRect(keyframe.scaledBounds, sourceRect);
                keyframe.scaledBounds.left /= w;
                keyframe.scaledBounds.right /= w;
                keyframe.scaledBounds.top /= h;
                keyframe.scaledBounds.bottom /= h;
            } else if (keyframe.scaleX != 1.0f || keyframe.scaleY != 1.0f) {
                RectF scaledRect = new RectF(keyframe.bounds);
                MVRegistry.getInstance().matrix.reset();
                MVRegistry.getInstance().matrix.setScale(keyframe.scaleX, keyframe.scaleY,
                        keyframe.centerX, keyframe.centerY);
                MVRegistry.getInstance().matrix.mapRect(keyframe.bounds, scaledRect);
            }
            keyframe.bounds.left /= w;
            keyframe.bounds.right /= w;
            keyframe.bounds.top /= h;
            keyframe.bounds.bottom /= h;
            // Fade times are in seconds in the JSON and are stored as milliseconds.
            keyframe.fadeIn = (int) (json.getDouble("fi") * 1000);
            keyframe.fadeOut = (int) (json.getDouble("fo") * 1000);
            return keyframe;
        }

        private Keyframe() {
        }
    }

    /**
     * A missing key or a bad value throws JSONException, which is printed and turned into a null
     * result.
     */
    public static ThemeAnimation parse(JSONObject json) {
        try {
            JSONArray keyframes = json.getJSONArray("tracks");
            int mWidth, mHeight;
            mWidth = json.getInt("w");
            mHeight = json.getInt("h");
            List<Keyframe> frames = new ArrayList<Keyframe>();
            for (int i = 0; (null != keyframes) && (i < keyframes.length()); i++) {
                JSONObject keyframeJson = keyframes.getJSONObject(i);
                Keyframe keyframe = Keyframe.parse(mWidth, mHeight, keyframeJson);
                if (keyframe != null) {
                    frames.add(keyframe);
                }
            }
            ThemeAnimation animation = new ThemeAnimation((int) (json.getDouble("begintime") * 1000),
                    (int) (json.getDouble("duration") * 1000),
                    mWidth,
                    mHeight,
                    json.getString("type"),
                    frames);
            return animation;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when there are no keyframes and an empty list for a single keyframe; EffectItem
     * skips a null result.
     */
    public List<M> toAnimations(EffectItem parent) {
        if (keyframes.size() > 0) {
            List<M> medias = new ArrayList<M>();
            int gray = 0;
            for (AudioMixContext effect : parent.getEffects()) {
                if ("buildin".equalsIgnoreCase(effect.getFilterType())) {
                    gray = effect.getGrayFlag();
                    break;
                }
            }
            // one move animation between each pair of neighbouring keyframes
            for (int i = 0; i < keyframes.size(); i++) {
                // A pair is skipped when the later keyframe's time is 0 or less. Both times are
                // capped at the animation duration and shifted by beginTime: keyframes at 0, 1500
                // and 4000 ms, with duration 3000 and begin time 500, give moves from 500 to 2000
                // and from 2000 to 3500.
                if (i + 1 < keyframes.size() && keyframes.get(i + 1).time > 0) {
                    Keyframe first = keyframes.get(i);
                    Keyframe second = keyframes.get(i + 1);
                    int min = Math.min(first.time, duration);
                    int max = Math.min(second.time, duration);
                    AnimationEffects effects = new AnimationEffects(
                            VisualM.AnimationType2.MOVE, beginTime
                            + min, beginTime + max);
                    effects.setBounds(first.bounds, second.bounds);
                    effects.setClipBounds(first.scaledBounds, second.scaledBounds);
                    effects.setGrayFlag(gray);
                    effects.setFade(first.fadeIn, second.fadeOut);
                    medias.add(effects);
                }
            }
            return medias;
        }
        return null;
    }
}
