/*
 * Wraps one VisualM as a layer of the recorder preview and routes changes to it through
 * runOnHandler, so setters can be called from any thread and return this for chaining. Static
 * factories build image, blend, particle, watermark and AE overlay layers. BeautyFrame keeps an
 * ordered list of filter configs, with face adjustment and skin beauty inserted at the front and
 * filters appended, and reapplies the whole list after each change. detach and destroy remove the
 * layer through previewUtil.removeLayer; destroy and finalize also release the internal frame.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.utils.internal.EffectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 *
 *
 */
public class PreviewFrame {

    private float mProgress;
    public final RecorderPreviewUtil previewUtil;
    public final VisualM internalFrame;
    private GroupFrame parent;

    public PreviewFrame(VisualM internalFrame, RecorderPreviewUtil util) {
        this.previewUtil = util;
        this.internalFrame = internalFrame;
        // A frame with no path gets a display rect covering the full recording video size; the
        // rect is applied on the preview handler.
        if (android.text.TextUtils.isEmpty(internalFrame.getPath())) {
            setDisplayRect(new Rect(0, 0, config().getVideoWidth(),
                    config().getVideoHeight()));
        }
    }

    public static AEOverlay createAEOverlay(int w, int h,
                                                RecorderPreviewUtil util) {
        return new AEOverlay(new ImageObject(2000, w, h), util);
    }

    public static PreviewFrame createImage(int w, int h,
                                           RecorderPreviewUtil util) {
        return new PreviewFrame(new ImageObject(0, w, h), util);
    }

    public static PreviewFrame createBlend(int bgColor, int vfxType, int alpha,
                                           RecorderPreviewUtil util) {
        BlendVisualM blendVisualM = new BlendVisualM(0, bgColor);
        blendVisualM.setBlendMode(vfxType);
        blendVisualM.setAlpha(alpha);
        return new PreviewFrame(blendVisualM, util);
    }

    public static PreviewFrame createParticle(ParticleEffect effect,
                                              RecorderPreviewUtil util) {
        return new PreviewFrame(effect, util);
    }

    public static PreviewFrame createWatermark(Context context,
                                               Watermark watermark, RecorderPreviewUtil util) {
        try {
            // Decodes the bitmap, copies its pixels into a byte array, builds an image object and
            // places it with EffectUtils.applyWatermark against the recording video size. Returns
            // null when decoding yields no bitmap or an IOException occurs.
            InputStream stream = EnhanceVideoEditor.openStream(context,
                    watermark.getPath());
            Bitmap watermarkBitmap = BitmapFactory.decodeStream(stream);
            if (watermarkBitmap != null) {
                try {
                    // getByteCount sizes the buffer for all pixels, so the image object holds its
                    // own copy and the bitmap can be recycled in the finally block.
                    ByteBuffer baos = ByteBuffer.allocate(watermarkBitmap.getByteCount());
                    watermarkBitmap.copyPixelsToBuffer(baos);
                    ImageObject object =
                            new ImageObject(
                                    1004, baos.array(), watermarkBitmap.getWidth(),
                                    watermarkBitmap.getHeight());
                    EffectUtils.applyWatermark(watermark, new BaseVirtual.Size(RecorderManager.getInstance().getRecordConfig()
                                    .getVideoWidth(), RecorderManager.getInstance().getRecordConfig()
                                    .getVideoHeight()),
                            watermarkBitmap.getWidth(), watermarkBitmap.getHeight(), object);

                    return new PreviewFrame(object, util);
                } finally {
                    watermarkBitmap.recycle();
                }
            }
            stream.close();
        } catch (IOException e) {
        }
        return null;
    }

    public void releaseInternalFrame() {
        if (internalFrame != null) {
            internalFrame.release();
        }
    }

    public void destroy() {
        // Removes the layer before releasing its frame; detach only removes it, leaving the frame
        // usable.
        previewUtil.removeLayer(this);
        releaseInternalFrame();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Releases the internal frame when the object is collected, whether or not destroy
            // ran.
            internalFrame.release();
        } finally {
            super.finalize();
        }
    }

    public void setParent(GroupFrame parent) {
        this.parent = parent;
    }

    private RecorderConfig config() {
        return RecorderManager.getInstance().getRecordConfig();
    }

    public PreviewFrame setDisplayRect(final Rect rect) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                internalFrame.setDisplayRects(rect, null);
            }
        });
        return this;
    }

    public PreviewFrame setClipRect(final Rect clipRect) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                internalFrame.setRects(clipRect, null);
            }
        });
        return this;
    }

    public PreviewFrame applyFilters(final List<VisualFilterConfig> configs) {
        // The list is copied on the calling thread, so later edits to the caller's list, such as
        // BeautyFrame's configs, do not change the queued work.
        final List<VisualFilterConfig> list = configs == null ? null : new ArrayList<>(configs);
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                // Null or empty clears parameters at slot 0; otherwise the first config is stored
                // with storeParamAt, the rest are applied in order, then enableFlag runs.
                if (list == null || list.size() <= 0) {
                    internalFrame.clearParams(0);
                } else {
                    internalFrame.storeParamAt(list.get(0).getId(),
                            list.get(0).build(), true);
                    for (int i = 1; i < list.size(); i++) {
                        internalFrame.applyParamsAt(list.get(i).getId(), list
                                .get(i).build());
                    }
                    internalFrame.enableFlag();
                }
            }
        });
        return this;
    }

    public PreviewFrame setRotation(final int r) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                internalFrame.setRotationDegrees(r);
            }
        });
        return this;
    }

    public PreviewFrame setSize(final int w, final int h) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                internalFrame.setSize(w, h, 0);
            }
        });
        return this;
    }

    public PreviewFrame setDarkness(final boolean darkness) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                internalFrame.enableDarkness(darkness);
            }
        });
        return this;
    }

    /**
     * Shows (true) or hides (false) the layer in the preview; hasContent reports it.
     */
    public PreviewFrame setActive(final boolean active) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                internalFrame.setEnabled(active);
            }
        });
        return this;
    }

    /**
     * The part of the timeline (ms) the layer's source plays in.
     */
    public PreviewFrame setRange(final int in, final int out) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                internalFrame.setTimelineRange(in, out);
            }
        });
        return this;
    }

    public void detach() {
        previewUtil.removeLayer(this);
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        // Stores the value first, then asks the preview util to apply this layer.
        previewUtil.applyLayer(this);
    }

    public void runOnHandler(Runnable runnable) {
        // On the handler's own thread the change runs at once; from any other thread, including
        // one without a looper, it is posted, and posted changes run in call order.
        if (previewUtil.getHandler().getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            previewUtil.getHandler().post(runnable);
        }
    }

    public int getBaseWidth() {
        return internalFrame.getBaseWidth();
    }

    public int getBaseHeight() {
        return internalFrame.getBaseHeight();
    }

    public int getRotationDegrees() {
        return internalFrame.getRotationDegrees();
    }

    public VisualM getInternalFrame() {
        return internalFrame;
    }

    public boolean hasContent() {
        // Reads the enabled state directly, so a setActive still queued on the handler is not
        // reflected yet.
        return this.internalFrame.isEnabled();
    }

    public GroupFrame getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return "Frame{" +
                "mProgress=" + mProgress +
                ", previewUtil=" + previewUtil +
                ", mFrameParent=" + parent +
                ", mInternalFrame=" + internalFrame +
                '}';
    }

    /**
     * Holds the camera layer's filter chain; every change edits configs and reapplies the whole
     * list through applyFilters.
     */
    public static class BeautyFrame extends PreviewFrame {
        private List<VisualFilterConfig> extraConfigs;
        private VisualFilterConfig filterConfig;
        private List<VisualFilterConfig> configs = new ArrayList<>();
        private VisualFilterConfig.SkinBeauty skinBeauty;
        private VisualFilterConfig.FaceAdjustment faceAdjustment;

        public BeautyFrame(VisualM internalFrame, RecorderPreviewUtil recorderPreviewUtil) {
            super(internalFrame, recorderPreviewUtil);
            // The layer is sized to the recorder's output width and height.
            setSize(RecorderManager.getInstance().getOutputWidth(), RecorderManager.getInstance().getOutputHeight());
            internalFrame.setFlag512Enabled(true);
        }


        public BeautyFrame setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
            // Ignored until setSkinBeautyEnabled(true) has created the skin beauty entry; values
            // are copied into that entry.
            if (this.skinBeauty != null) {
                this.skinBeauty.copyValue(skinBeauty);
                applyFilters(configs);
            }
            return this;
        }

        public BeautyFrame setSkinBeautyEnabled(boolean enable) {
            // Enabling twice adds no second entry, and disabling when already off returns without
            // reapplying. Skin beauty goes to the front of the chain.
            if (enable) {
                if (skinBeauty == null) {
                    skinBeauty = new VisualFilterConfig.SkinBeauty();
                    configs.add(0, skinBeauty);
                }
            } else if (null != skinBeauty) {
                configs.remove(skinBeauty);
                skinBeauty = null;
            } else {
                return this;
            }
            applyFilters(configs);
            return this;
        }


        public BeautyFrame setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
            boolean canApply = false;
            // A copy is stored, so later edits to the caller's object take effect only when set
            // again. Inserting at 0 puts it ahead of skin beauty if that was added earlier, for
            // example [face, skin, filter].
            if (faceAdjustment != null) {
                if (this.faceAdjustment != null) {
                    this.faceAdjustment.copyValue(faceAdjustment);
                    // The indexOf check keeps the entry from being added twice.
                    if (configs.indexOf(this.faceAdjustment) == -1)
                        configs.add(0, this.faceAdjustment);
                } else {
                    this.faceAdjustment = faceAdjustment.copy();
                    configs.add(0, this.faceAdjustment);
                }
                canApply = true;
            } else if (this.faceAdjustment != null) {
                configs.remove(this.faceAdjustment);
                this.faceAdjustment = null;
                canApply = true;
            } else {
                return this;
            }
            if (canApply)
                applyFilters(configs);
            return this;
        }

        public void setFilterValue(float value) {
            // Without a filter config the value is dropped and nothing is reapplied.
            if (filterConfig != null) {
                filterConfig.setDefaultValue(value);
                applyFilters(configs);
            }
        }

        public void setFilterPath(Context context, String path) {
            // The old filter is removed first, and the new one is appended only if FileUtils finds
            // the path, so a missing path leaves no filter; the chain is reapplied either way.
            VisualFilterConfig config = filterConfig;
            if (config != null) {
                configs.remove(config);
                filterConfig = null;
            }
            if (FileUtils.isExist(context, path)) {
                filterConfig = new VisualFilterConfig(path);
                configs.add(filterConfig);
            }
            applyFilters(configs);
        }

        public void setFilterConfig(Context context, VisualFilterConfig config) {
            VisualFilterConfig toRemove = this.filterConfig;
            if (toRemove != null) {
                configs.remove(toRemove);
                this.filterConfig = null;
            }

            // Stores the caller's object itself at the end of the chain; null just removes the old
            // filter.
            this.filterConfig = config;
            if (config != null) {
                configs.add(this.filterConfig);
            }
            applyFilters(configs);
        }

        public void setFilterConfigs(Context context, List<VisualFilterConfig> configs) {
            // Each previous extra config is removed from the chain before the copy of the new list
            // is appended at the end.
            List<VisualFilterConfig> toRemove = this.extraConfigs;
            if (toRemove != null) {
                for (VisualFilterConfig config : toRemove) {
                    this.configs.remove(config);
                }
                // Clears this frame's stored copy of the previous list.
                toRemove.clear();
            }
            this.extraConfigs = configs == null ? null : new ArrayList<>(configs);
            if (this.extraConfigs != null && this.extraConfigs.size() > 0) {
                this.configs.addAll(extraConfigs);
            }
            applyFilters(this.configs);
        }

        public BeautyFrame setFlags(final boolean flag128, final boolean flag64) {
            runOnHandler(new Runnable() {
                @Override
                public void run() {
                    internalFrame.setFlag128(flag128);
                    internalFrame.enableDarkness(flag64);
                }
            });
            return this;
        }

        public static BeautyFrame createBeautyFrame(int w, int h,
                                              RecorderPreviewUtil util) {
            return new BeautyFrame(new ImageObject(1006, w, h), util);
        }


    }
}
