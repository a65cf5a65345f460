/*
 * Holds one theme effect's settings, filled in through setters, and turns them into a media object
 * for the editor timeline. EffectItem.toMediaObjects calls toMediaStrict or toMedia and passes
 * itself as the parent, which supplies the base start and the total theme duration. The filter and
 * filterType strings pick the branch: a PNG frame sequence, a screen or chroma blend of a video or
 * single image, an acv blend, or, in toMediaStrict only, a masked video. When a file or media
 * check fails, the branch returns null, and the caller logs it.
 */
package com.alvaza.models.music;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.MediaParams;

import java.io.File;
import java.util.Locale;

class AudioMixContext {
    private final String TAG = "ThemeEffectInfo";
    private int startTime;
    private int duration;
    private boolean mirrored, reversed;
    /**
     * Chroma key color passed to chroma blends; it stays green unless setChromaColor changes it.
     */
    private int chromaColor = Color.GREEN;
    /**
     * The trim range goes to setCutRange only when trimEnd is greater than trimStart, so the
     * default of 0 and 0 leaves the source uncut.
     */
    private int trimStart, trimEnd;

    private String filter;

    private String path;
    private String maskPath;
    private String filterType;
    private String fileNamePrefix;
    /**
     * Number of PNG frames expected under path; frame sequences need at least one, and
     * single-image blends need exactly one.
     */
    private int frameCount;
    /**
     * -1 means unset: frameRate is applied, and the timeline stretched to the theme end, only when
     * it is zero or more, and maxFrames is applied only in that same case.
     */
    private int frameRate = -1, maxFrames = -1;

    public void setMaxFrames(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    public void setChromaColor(int color) {
        chromaColor = color;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getPath() {
        return this.path;
    }

    public String getFilter() {
        return this.filter;
    }

    public String getFilterType() {
        return this.filterType;
    }

    /**
     * Returns 1 only when filterType is "buildin" and filter is "gray", both compared ignoring
     * case; ThemeAnimation.toAnimations reads this from the first built-in effect to set the gray
     * flag on its move animations.
     */
    public int getGrayFlag() {
        if ("buildin".equalsIgnoreCase(filterType))
            if ("gray".equalsIgnoreCase(filter))
                return 1;
        return 0;
    }

    /**
     * Text used in EffectItem's failure log; it leaves out the mirrored, reversed, frame count and
     * frame rate settings.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder("ThemeEffectInfo{");
        buffer.append(", ");
        buffer.append("Hash=");
        buffer.append(this.hashCode());
        buffer.append(", ");
        buffer.append("mChromaColor=");
        buffer.append(chromaColor);
        buffer.append(", ");
        buffer.append("mTrimStart=");
        buffer.append(trimStart);
        buffer.append(", ");
        buffer.append("mTrimEnd=");
        buffer.append(trimEnd);
        buffer.append(", ");
        buffer.append("filter='");
        buffer.append(filter);
        buffer.append('\'');
        buffer.append(", ");
        buffer.append("path='");
        buffer.append(path);
        buffer.append('\'');
        buffer.append(", ");
        buffer.append("maskPath='");
        buffer.append(maskPath);
        buffer.append('\'');
        buffer.append(", ");
        buffer.append("begintime=");
        buffer.append(startTime);
        buffer.append(", ");
        buffer.append("duration=");
        buffer.append(duration);
        buffer.append(", ");
        buffer.append("filterType='");
        buffer.append(filterType);
        buffer.append('\'');
        buffer.append('}');
        return buffer.toString();
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setFilePrefix(String filePrefix) {
        this.fileNamePrefix = filePrefix;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Frame files here are named with the prefix plus a five-digit zero-padded index, so prefix
     * "f" and frame 3 give "f00003.png"; toMedia uses the unpadded "f3.png" instead. An
     * unrecognised filter returns null.
     */
    public M toMediaStrict(final EffectItem parent) {
        File pic;
        if ("png".equalsIgnoreCase(getFilter()) || "image".equalsIgnoreCase(filterType)) {
            pic = new File(path, String.format(Locale.US, "%s%05d.png", fileNamePrefix, 0));
            // Only frame 0 is checked for existence and size; the other frames are added by path
            // alone.
            if (!pic.exists() || frameCount <= 0)
                return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the image size without loading pixels; a width or height
            // of zero or less means the file could not be read as an image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pic.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0)
                return null;
            // A zero duration defaults to 100 ms per frame and is written back to the field, so 25
            // frames give 2500 ms. The interval uses integer division, so 1000 ms over 3 frames
            // gives 333 ms steps.
            duration = duration == 0 ? frameCount * 100 : duration;
            long interval = duration / frameCount;
            SEO seo = new SEO(options.outWidth, options.outHeight);
            // The effect never starts before the theme's base start: a base of 2000 and a start of
            // 500 give 2000.
            int startTime = Math.max(parent.baseStart(), this.startTime);
            seo.setTimelineRange(startTime, startTime + duration);
            for (int i = 0; i < frameCount; i++) {
                pic = new File(path, String.format(Locale.US, "%s%05d.png", fileNamePrefix, i));
                seo.openPath(interval * i, pic.getAbsolutePath());
            }
            seo.setDuration(duration);
            // a negative end time keeps the frames running until the end of the theme
            if (reversed) {
                seo.setTimelineRange(startTime, -parent.totalDuration());
                seo.setFrameRate(0);
            } else if (frameRate >= 0) {
                seo.setFrameRate(frameRate);
                seo.setTimelineRange(startTime, -parent.totalDuration());
                if (maxFrames >= 0)
                    seo.setMaxFrames(maxFrames);
            }
            return seo;

        } else if ("screen".equalsIgnoreCase(getFilter()) || "chroma".equalsIgnoreCase(getFilter())) {
            if ("video".equalsIgnoreCase(filterType)) {
                BlendVisualM theme;
                MediaParams param = new MediaParams();
                // getMediaInfo fills param with the video size and returns its length; this local
                // length shadows the duration field.
                int duration = EnhanceVideoEditor.getMediaInfo(path, param, null);
                if (duration <= 0)
                    return null;
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    theme = new BlendVisualM(path, duration, param.getWidth(),
                            param.getHeight(), 8);
                    theme.setChromaColor(chromaColor);
                } else
                    theme = new BlendVisualM(path, duration, param.getWidth(),
                            param.getHeight());
                if (trimEnd > trimStart)
                    theme.setCutRange(trimStart, trimEnd);
                theme.setMirrored(mirrored);
                // The object duration is the longer of the configured length and the media length
                // (3000 and 5000 give 5000), while the timeline end below still uses the
                // configured field.
                duration = Math.max(this.duration, duration);
                theme.setDuration(duration);
                if (startTime > this.startTime + this.duration)
                    startTime = 0;
                theme.setTimelineRange(startTime, reversed ? -parent.totalDuration() : startTime + this.duration);
                return theme;
            } else if ("image".equalsIgnoreCase(filterType)) {
                pic = new File(path, String.format(Locale.US, "%s%05d.png", fileNamePrefix, 0));
                // A screen or chroma image blend takes exactly one frame.
                if (!pic.exists() || frameCount != 1)
                    return null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pic.getAbsolutePath(), options);
                if (options.outWidth <= 0 || options.outHeight <= 0)
                    return null;
                // The blend source is the file checked above.
                String src = pic.getAbsolutePath();
                BlendVisualM theme;
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    // Math.max keeps the blend length at 1 or more even when duration is zero.
                    theme = new BlendVisualM(src, Math.max(duration, 1), options.outWidth, options.outHeight, 8);
                    theme.setChromaColor(chromaColor);
                } else
                    theme = new BlendVisualM(src, Math.max(duration, 1), options.outWidth, options.outHeight);

                theme.setTimelineRange(startTime, reversed ? -parent.totalDuration() : startTime + duration);
                return theme;
            } else
                return null;
        } else if ("acv".equalsIgnoreCase(getFilter())) {
            // acv needs a positive duration; otherwise control falls through to the final return
            // null.
            if (getDuration() > 0) {
                BlendVisualM theme = new BlendVisualM(path, getDuration(), 0,
                        0, 65536, null);
                theme.setTimelineRange(startTime, startTime
                        + getDuration());
                return theme;
            }
        } else if ("mask".equalsIgnoreCase(getFilter())) {
            MediaParams params = new MediaParams();
            // Mask blends take their length and size from the video at path and pass maskPath to
            // the constructor.
            int length = EnhanceVideoEditor.getMediaInfo(path, params, null);
            if (length <= 0)
                return null;
            BlendVisualM theme = new BlendVisualM(path, length, params.getWidth(),
                    params.getHeight(), 4, maskPath);
            theme.setMirrored(mirrored);
            theme.setDuration(Math.max(duration, length));
            if (trimEnd > trimStart) {
                theme.setCutRange(trimStart, trimEnd);
            }
            // Despite its name, this local holds the end time: the theme end as a negative value
            // when reversed, else start plus duration.
            int startTime = reversed ? -parent.totalDuration() : this.startTime + duration;
            // A range that ends before it starts gives no object; a reversed range runs to the
            // theme end.
            if (reversed || this.startTime <= startTime)
                theme.setTimelineRange(this.startTime, startTime);
            else
                return null;
            return theme;
        }
        return null;
    }

    public void setTrimRange(int trimStart, int trimEnd) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Same branches as toMediaStrict, except for unpadded frame names, no mask branch and the
     * timeline rules below; a "mask" filter yields null here.
     */
    public M toMedia(final EffectItem parent) {
        File pic;
        if ("png".equalsIgnoreCase(getFilter()) || "image".equalsIgnoreCase(filterType)) {
            pic = new File(path, String.format(Locale.US, "%s%d.png", fileNamePrefix, 0));
            if (!pic.exists() || frameCount <= 0)
                return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pic.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0)
                return null;
            duration = duration == 0 ? frameCount * 100 : duration;
            long interval = duration / frameCount;
            SEO seo = new SEO(options.outWidth, options.outHeight);
            int startTime = Math.max(parent.baseStart(), this.startTime);
            seo.setTimelineRange(startTime, startTime + duration);
            for (int i = 0; i < frameCount; i++) {
                pic = new File(path, String.format(Locale.US, "%s%d.png", fileNamePrefix, i));
                seo.openPath(interval * i, pic.getAbsolutePath());
            }
            seo.setDuration(duration);
            if (reversed) {
                seo.setTimelineRange(startTime, -parent.totalDuration());
                seo.setFrameRate(0);
            } else if (frameRate >= 0) {
                seo.setFrameRate(frameRate);
                seo.setTimelineRange(startTime, -parent.totalDuration());
                if (maxFrames >= 0)
                    seo.setMaxFrames(maxFrames);
            }
            return seo;
        } else if ("screen".equalsIgnoreCase(getFilter()) || "chroma".equalsIgnoreCase(getFilter())) {
            if ("video".equalsIgnoreCase(filterType)) {
                BlendVisualM theme;
                MediaParams param = new MediaParams();
                int duration = EnhanceVideoEditor.getMediaInfo(path, param, null);
                if (duration <= 0)
                    return null;
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    theme = new BlendVisualM(path, duration, param.getWidth(),
                            param.getHeight(), 8);
                    theme.setChromaColor(chromaColor);
                } else
                    theme = new BlendVisualM(path, duration, param.getWidth(),
                            param.getHeight());
                theme.setMirrored(mirrored);
                duration = Math.max(this.duration, duration);
                theme.setDuration(duration);
                if (trimEnd > trimStart)
                    theme.setCutRange(trimStart, trimEnd);
                // A positive configured duration takes precedence over reversed: start 1000 and
                // duration 4000 give 1000 to 5000 even when reversed.
                if ( this.duration > 0)
                    theme.setTimelineRange(startTime, startTime + this.duration);
                else
                    theme.setTimelineRange(startTime, reversed ? -parent.totalDuration() : startTime + this.duration);
                return theme;
            } else if ("image".equalsIgnoreCase(filterType)) {
                pic = new File(path, String.format(Locale.US, "%s%d.png", fileNamePrefix, 0));
                if (!pic.exists() || frameCount != 1)
                    return null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pic.getAbsolutePath(), options);
                if (options.outWidth <= 0 || options.outHeight <= 0)
                    return null;
                String src = pic.getAbsolutePath();
                BlendVisualM theme;
                if ("chroma".equalsIgnoreCase(getFilter())) {
                    theme = new BlendVisualM(src, Math.max(duration, 1), options.outWidth, options.outHeight, 8);
                    theme.setChromaColor(chromaColor);
                } else
                    theme = new BlendVisualM(src, Math.max(duration, 1), options.outWidth, options.outHeight);
                // Same rule for images: a positive duration fixes the end, otherwise a reversed
                // image runs to the theme end.
                if ( duration > 0)
                    theme.setTimelineRange(startTime, startTime + duration);
                else
                    theme.setTimelineRange(startTime, reversed ? -parent.totalDuration() : startTime + duration);
                return theme;
            } else
                return null;
        } else if ("acv".equalsIgnoreCase(getFilter())) {
            if (getDuration() > 0) {
                BlendVisualM theme = new BlendVisualM(path, getDuration(), 0,
                        0, 65536, null);
                theme.setTimelineRange(startTime, startTime
                        + getDuration());
                return theme;
            }
        }
        return null;
    }


    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
