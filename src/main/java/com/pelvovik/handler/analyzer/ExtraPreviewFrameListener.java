/*
 * Per-frame hook that takes a drawn video or image frame as a GL texture and returns the id of the
 * texture to show. It either passes the frame through or replaces it with a masked version. Frames
 * from a mask object go through onDrawMask; all others go through onDrawStandard, which sizes the
 * canvas and output texture in initDraw, may run face detection that rewrites the media object's
 * filter list, and may segment the frame. Segmentation runs either blocking, through
 * segmentationSync on a pool thread, or asynchronously while the last mask is reused. Busy flags,
 * the previous pts and the seek and sync switches decide when new detection or segmentation
 * starts.
 */
package com.pelvovik.handler.analyzer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pelvovik.handler.analyzer.face.MLKitFaceEngine;
import com.pelvovik.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.pelvovik.listener.OnEngineFaceListener;
import com.pelvovik.listener.OnEngineSegmentationListener;
import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.VideoOb;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.gles.BasicTexture;
import com.alvaza.gles.BitmapTexture;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览额外帧回调
 */
public class ExtraPreviewFrameListener implements ExtraDrawFrameListener {

    /**
     * Face detector, created in the constructor and released in release(); it runs on the
     * downscaled frame bitmap.
     */
    private final FaceEngine mFaceEngine = new MLKitFaceEngine();//人脸检测
    /**
     * Segmentation engine shared by the standard path, the mask path and MLKitSegmentRunnable.
     */
    private final SegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();//分割
    private final MediaObject mMediaObject;
    private final int mId;
    private final boolean mIsImage;
    /**
     * Pts of the previous onDrawFrame call, or a value from setPts; it starts at -1. A frame whose
     * pts equals it counts as a repeat (isNoSync).
     */
    private long mPts = -1;
    /**
     * mWidth/mHeight are the frame size after rotation, set only by initDraw; they size the canvas
     * and every offscreen texture.
     */
    private int mWidth;
    private int mHeight;
    private ExtTexture mExtTexture;
    /**
     * Output render target returned by both masked paths; it is created once in initDraw at mWidth
     * x mHeight.
     */
    private RawTexture mRawTexture;
    /**
     * Frame copy paired with mMaskFrame on the standard path; the mask is always drawn over this
     * copy, not the live texture.
     */
    private RawTexture mOriginalTexture;//分割用原始纹理

    private Bitmap mFrameBitmap;//单帧回调
    private VideoOb mVideoOb;

    /**
     * Size of the thumbnail fed to the face and segmentation engines on the standard path; it is
     * computed once, while still zero.
     */
    private int mZoomWidth;
    private int mZoomHeight;

    private ExtraDrawMaskFrame mMaskFrame;
    private boolean mIsInit = false;
    private GLES20Canvas mGLES20Canvas;
    private final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();
    /**
     * Segmentation busy flag, shared by the standard and mask paths; it is cleared by engine
     * callbacks, and a "no_init" failure leaves it set.
     */
    private boolean mIsSegmentIng = false;
    /**
     * Face busy flag; realTimeFace returns early while it is set, and it is cleared in both face
     * callbacks.
     */
    private boolean mIsFaceIng = false;
    /**
     * While seeking, realTimeFace starts no face detection.
     */
    private boolean mIsSeek = false;
    /**
     * When true, a repeated frame still gets a fresh segmentation instead of waiting on the
     * running one.
     */
    private boolean mIsSync = false;

    /**
     * Longer side, in pixels, of the thumbnails sent to the engines.
     */
    private static final int MAX_SIDE = 256;

    /**
     * Uses the media object's own id. Both engines are created here, so release() must be called
     * to free them.
     */
    public ExtraPreviewFrameListener(MediaObject mediaObject) {
        mPts = -1;
        mIsInit = false;
        mIsSegmentIng = false;
        mIsFaceIng = false;
        mIsSeek = false;
        mIsSync = false;
        this.mMediaObject = mediaObject;
        mId = mediaObject.getId();
        mIsImage = (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    /**
     * Same as the one-argument constructor, but the id comes from the caller instead of the media
     * object.
     */
    public ExtraPreviewFrameListener(MediaObject mediaObject, int id) {
        mPts = -1;
        mIsInit = false;
        mIsSegmentIng = false;
        mIsFaceIng = false;
        mIsSeek = false;
        mIsSync = false;
        this.mMediaObject = mediaObject;
        mId = id;
        mIsImage = (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    public int getId() {
        return mId;
    }

    public void setPts(long pts) {
        mPts = pts;
    }

    public void setSeek(boolean isSeek) {
        mIsSeek = isSeek;
    }

    public void setSync(boolean isSync) {
        mIsSync = isSync;
    }

    /**
     * Reads the frame into a new ARGB_8888 bitmap of the given size, so the caller owns it and
     * must recycle it.
     */
    private Bitmap getBitmap(ExtraDrawFrame drawFrame, int zoomWidth, int zoomHeight) {
        Bitmap originalFrame = Bitmap.createBitmap(zoomWidth, zoomHeight, Bitmap.Config.ARGB_8888);
        drawFrame.asBitmap(originalFrame);//缩略图
        return originalFrame;
    }

    /**
     * Makes a thumbnail of the mask frame cropped around its centre to the mWidth:mHeight aspect.
     * The crop is cached and recomputed only when the mask path hash changes or a crop size is
     * zero. Example: a 1920x1080 frame with mWidth x mHeight 1080x1920 gives a 256x144 thumbnail
     * (scale 1.78 > 0.5625), mMaskH 144, mMaskW (int)(144*0.5625)=81 and mMaskX (256-81)/2=87.
     */
    private Bitmap getMaskFrameBitmap(ExtraDrawFrame drawFrame, int code) {
        if (mMaskHashCode != code || mMaskW <= 0 || mMaskH <= 0) {
            int maxSide = MAX_SIDE;
            int drawWidth = drawFrame.width;
            int drawHeight = drawFrame.height;
            float scale = drawWidth * 1.0f / drawHeight;
            float wScale = mWidth * 1.0f / mHeight;
            if (drawWidth > drawHeight) {
                mMaskZoomWidth = maxSide;
                mMaskZoomHeight = (int) (maxSide / scale);
            } else {
                mMaskZoomHeight = maxSide;
                mMaskZoomWidth = (int) (maxSide * scale);
            }
            // Thumbnails are never larger than the source: a 200x100 frame would give 256x128, so
            // the source size is kept instead.
            if (drawWidth < mMaskZoomWidth) {
                mMaskZoomWidth = drawWidth;
                mMaskZoomHeight = drawHeight;
            }

            if (scale > wScale) {
                mMaskH = mMaskZoomHeight;
                mMaskW = (int) (mMaskH * wScale);
                mMaskX = (mMaskZoomWidth - mMaskW) / 2;
            } else {
                mMaskW = mMaskZoomWidth;
                mMaskH = (int) (mMaskW / wScale);
                mMaskY = (mMaskZoomHeight - mMaskH) / 2;
            }
        }
        // The hash is stored here, which is what lets onDrawMask skip segmenting a mask image
        // whose path has not changed.
        mMaskHashCode = code;
        //缩略图
        Bitmap frameBitmap = getBitmap(drawFrame,
                mMaskZoomWidth, mMaskZoomHeight);
        // The crop must fit inside the thumbnail. Otherwise the uncropped thumbnail is returned
        // and the zeroed crop size forces a recompute on the next call.
        if (mMaskX + mMaskW <= mMaskZoomWidth && mMaskY + mMaskH <= mMaskZoomHeight) {
            return Bitmap.createBitmap(frameBitmap, mMaskX, mMaskY,
                    mMaskW, mMaskH);
        }
        mMaskH = 0;
        mMaskW = 0;
        return frameBitmap;
    }

    /**
     * Sets the size, canvas, output texture and texture wrapper on first use. Example: 1920x1080
     * with degress 0 gives mWidth 1920 and a 256x144 thumbnail; with degress 90 the sides swap to
     * 1080x1920 and the thumbnail becomes 144x256.
     */
    private void initDraw(ExtraDrawFrame drawFrame) {
        if (mZoomWidth <= 0 || mZoomHeight <= 0) {
            // A rotation of 90 or 270 degrees swaps width and height, so the output matches the
            // displayed orientation.
            if (drawFrame.degress % 180 == 90) {
                setSize(drawFrame.height, drawFrame.width);
            } else {
                setSize(drawFrame.width, drawFrame.height);
            }
            int maxSide = MAX_SIDE;
            int drawWidth = mWidth;
            int drawHeight = mHeight;
            if (drawWidth > drawHeight) {
                mZoomWidth = maxSide;
                mZoomHeight = (int) ((maxSide * drawHeight * 1.0f) / drawWidth);
            } else {
                mZoomHeight = maxSide;
                mZoomWidth = (int) ((maxSide * drawWidth * 1.0f) / drawHeight);
            }
            if (drawWidth < mZoomWidth) {
                mZoomWidth = drawWidth;
                mZoomHeight = drawHeight;
            }
        }

        // The canvas and mRawTexture are built once with the size from the first frame; later size
        // changes do not resize them.
        if (mGLES20Canvas == null) {
            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(mWidth, mHeight);
            mRawTexture = new RawTexture(mWidth, mHeight, false);
        }

        // The wrapper is rebuilt whenever the incoming texture id changes. Flags 1 means an
        // external OES texture; any other value is treated as a plain 2D texture.
        if (mExtTexture == null || mExtTexture.getId() != drawFrame.textureId) {
            mExtTexture = new ExtTexture(mGLES20Canvas,
                    drawFrame.flags == 1 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                    drawFrame.textureId);
            GLES20.glFinish();
            mExtTexture.setOpaque(false);
            mExtTexture.setFlipperVertically(false);
        }
    }

    private ExtraDrawMaskFrame mMaskMaskFrame;
    private RawTexture mMaskOriginalTexture;//分割用原始纹理
    private Bitmap mMaskFrameBitmap;
    private int mMaskZoomWidth;
    private int mMaskZoomHeight;
    private int mMaskW;
    private int mMaskH;

    private int mMaskX;
    private int mMaskY;
    private int mMaskHashCode = 0;
    private final ExtraDrawMaskFilterConfig maskMaskFilterConfig = new ExtraDrawMaskFilterConfig();
    private boolean mMaskInit = false;

    /**
     * Draws a mask-object frame through the segmented mask and returns the output texture id, or
     * the incoming id when there is no mask object or no mask yet.
     */
    private int onDrawMask(ExtraDrawFrame drawFrame, boolean isNoSync) {
        MaskObject maskObject = mMediaObject.getMaskObject();
        if (maskObject == null) return drawFrame.textureId;
        // mWidth is set only by initDraw, which also creates mGLES20Canvas and mRawTexture. Until
        // a standard frame has run, a new black texture of the frame's size is built and returned
        // each call.
        if (mWidth <= 0 || mHeight <= 0) {
            GLES20Canvas glES20Canvas = new GLES20Canvas();
            glES20Canvas.setSize(drawFrame.width, drawFrame.height);
            RawTexture rawTexture = new RawTexture(drawFrame.width, drawFrame.height, false);
            glES20Canvas.beginRenderTarget(rawTexture);
            glES20Canvas.fillRect(0, 0, drawFrame.width, drawFrame.height, Color.BLACK);
            glES20Canvas.endRenderTarget();
            glES20Canvas.deleteRecycledResources();
            return rawTexture.getId();
        }
        // Frees the previous thumbnail before a new one may be made below.
        if (mMaskFrameBitmap != null && !mMaskFrameBitmap.isRecycled()) {
            mMaskFrameBitmap.recycle();
            mMaskFrameBitmap = null;
        }

        // A new segmentation is skipped only when the frame repeats, a mask and its source texture
        // exist, sync mode is off and one is already running; the existing mask is then reused.
        if (!(isNoSync && mMaskMaskFrame != null && mMaskOriginalTexture != null && !mIsSync && mIsSegmentIng)) {
            mIsSegmentIng = true;

            if (mExtTexture == null || mExtTexture.getId() != drawFrame.textureId) {
                mExtTexture = new ExtTexture(mGLES20Canvas,
                        drawFrame.flags == 1 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                        drawFrame.textureId);
                GLES20.glFinish();
                mExtTexture.setOpaque(false);
                mExtTexture.setFlipperVertically(false);
            }

            RawTexture rawTexture = new RawTexture(mWidth, mHeight, false);
            mGLES20Canvas.beginRenderTarget(rawTexture);
            // Identity transforms copy the frame unrotated into a private 2D texture, so later
            // frames cannot change the pixels the mask is paired with.
            Matrix.setIdentityM(drawFrame.transforms, 0);
            mGLES20Canvas.drawTexture(mExtTexture, drawFrame.transforms, 0, 0, mWidth, mHeight);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();

            // The hash of the mask media path decides whether a mask image needs segmenting again;
            // a null path hashes as 0.
            int code = 0;
            if (maskObject.getMediaPath() != null) {
                code = maskObject.getMediaPath().hashCode();
            }
            if (maskObject.isMaskImage()) {
                // Read before getMaskFrameBitmap stores the new hash, so a path change is seen
                // once and later frames with the same path reuse the mask.
                boolean isSegment = mMaskMaskFrame == null || mMaskHashCode != code;
                if (isSegment) {
                    mMaskFrameBitmap = getMaskFrameBitmap(drawFrame, code);
                    // Blocks until the engine replies. A byte-buffer result keeps rawTexture as
                    // the mask source and frees the previous one.
                    segmentationSync(rawTexture, mMaskFrameBitmap, new MLKitSegmentSuccessListener() {
                        @Override
                        public void onSuccess(RawTexture originalTexture, Bitmap bitmap) {//回调的是原bitmap
                            mIsSegmentIng = false;
                        }

                        @Override
                        public void onSuccess(RawTexture originalTexture, ByteBuffer byteBuffer, int width, int height) {
                            mMaskMaskFrame = new ExtraDrawMaskFrame(byteBuffer, width, height);
                            if (mMaskOriginalTexture != null && mMaskOriginalTexture != originalTexture) mMaskOriginalTexture.recycle();
                            mMaskOriginalTexture = originalTexture;
                            mIsSegmentIng = false;
                        }
                    });
                    // rawTexture is freed unless the callback just adopted it as
                    // mMaskOriginalTexture.
                    if (mMaskOriginalTexture != rawTexture) rawTexture.recycle();
                } else {
                    rawTexture.recycle();
                    mIsSegmentIng = false;
                }

            } else {
                // Once a mask exists, a non-image mask is segmented in the background and this
                // frame draws with the previous mask; on success the frame copy becomes the new
                // source, and on any other result it is freed.
                if (mMaskMaskFrame != null) {
                    mMaskFrameBitmap = getMaskFrameBitmap(drawFrame, code);
                    mSegmentationEngine.asyncProcess(mMaskFrameBitmap, new OnEngineSegmentationListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            rawTexture.recycle();
                            mIsSegmentIng = false;
                        }

                        @Override
                        public void onSuccess(ByteBuffer byteBuffer, int width, int height) {
                            mMaskMaskFrame = new ExtraDrawMaskFrame(byteBuffer, width, height);
                            if (mMaskOriginalTexture != null && mMaskOriginalTexture != rawTexture) mMaskOriginalTexture.recycle();
                            mMaskOriginalTexture = rawTexture;
                            mIsSegmentIng = false;

                            //首次分割得数据需再次刷新
                            if (!mMaskInit) {
                                // The first mask arrives after this frame was already drawn
                                // without it, so the media object is refreshed to draw again with
                                // the mask.
                                mMediaObject.refresh();
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            // On a "no_init" failure the busy flag stays set, which keeps later
                            // repeated frames from starting another segmentation.
                            if (!"no_init".equals(errMsg)) {
                                mIsSegmentIng = false;
                            }
                            rawTexture.recycle();
                        }
                    }, 1);
                } else {
                    // No mask yet, so this frame waits for the first segmentation so that it can
                    // be drawn masked right away.
                    mMaskFrameBitmap = getMaskFrameBitmap(drawFrame, code);
                    segmentationSync(rawTexture, mMaskFrameBitmap, new MLKitSegmentSuccessListener() {
                        @Override
                        public void onSuccess(RawTexture originalTexture, Bitmap bitmap) {//回调的是原bitmap
                            mIsSegmentIng = false;
                        }

                        @Override
                        public void onSuccess(RawTexture originalTexture, ByteBuffer byteBuffer, int width, int height) {
                            mMaskMaskFrame = new ExtraDrawMaskFrame(byteBuffer, width, height);
                            mMaskOriginalTexture = originalTexture;
                            mIsSegmentIng = false;
                        }
                    });
                    if (mMaskOriginalTexture != rawTexture) rawTexture.recycle();
                }
            }
        }

        if (mMaskMaskFrame != null && mMaskOriginalTexture != null) {
            mMaskInit = true;
            maskMaskFilterConfig.setRevert(maskObject.isInvert());
            maskMaskFilterConfig.setGrayMode(true);
            maskMaskFilterConfig.sigmaColor = 1f;
            // The feather widens the blur and lowers the lower coverage limit. Example: feather
            // 0.25 gives sigmaSpace max(0.5, 1.0)=1.0 and coverageMin 0.9*0.75=0.675; feather 0
            // gives 0.5 and 0.9.
            maskMaskFilterConfig.sigmaSpace = Math.max(0.5f, maskObject.getFeather() * 4);
            maskMaskFilterConfig.coverageMax = 0.9f;
            maskMaskFilterConfig.lightWrapping = 1.0f;

            maskMaskFilterConfig.coverageMin = maskMaskFilterConfig.coverageMax * (1.0f - maskObject.getFeather());

            mGLES20Canvas.beginRenderTarget(mRawTexture);
            // The frame is pointed at the stored 2D copy; flags 0 marks it as a non-external
            // texture before drawing through the mask into mRawTexture.
            drawFrame.textureId = mMaskOriginalTexture.getId();
            drawFrame.flags = 0;
            drawFrame.drawFrameWithMask(mMaskMaskFrame, maskMaskFilterConfig);
            mGLES20Canvas.endRenderTarget();
            mGLES20Canvas.deleteRecycledResources();
            return mRawTexture.getId();
        }else{
            mMaskInit = false;
        }

        return drawFrame.textureId;
    }

    /**
     * Passes the frame through unchanged unless the media object's tag is a VideoOb. Otherwise it
     * downscales the frame, may start face detection, and returns the result of
     * realTimeSegmentation.
     */
    private int onDrawStandard(ExtraDrawFrame drawFrame, boolean isNoSync/*是否可以同步*/) {
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        initDraw(drawFrame);
        // The tag must be a VideoOb or null; any other type throws ClassCastException here.
        mVideoOb = (VideoOb) mMediaObject.getTag();
        if (mVideoOb == null) return drawFrame.textureId;
        // The thumbnail is freed at the start of the next call or in release(), while detection
        // may still be reading it.
        mFrameBitmap = getBitmap(drawFrame, mZoomWidth, mZoomHeight);

        realTimeFace(isNoSync);

        return realTimeSegmentation(drawFrame, isNoSync);
    }

    /**
     * Runs face detection in the background and, when it finishes, replaces the media object's
     * filter list. It starts only when idle, not seeking, face adjustment is on and the frame is
     * not a repeat.
     */
    private void realTimeFace(boolean isNoSync) {
        if (mIsFaceIng || mIsSeek || !mVideoOb.isFaceAdjust() || isNoSync) return;
        mIsFaceIng = true;
        // Existing face adjustment filters are left out, so each detection replaces the previous
        // face filters instead of adding duplicates.
        final List<VisualFilterConfig> newConfig = new ArrayList<>();
        for (VisualFilterConfig filterConfig : mMediaObject.getFilterList()) {
            if (!(filterConfig instanceof VisualFilterConfig.FaceAdjustment) && !(filterConfig instanceof VisualFilterConfig.FaceAdjustmentExtra)) {
                newConfig.add(filterConfig);
            }
        }
        mFaceEngine.asyncProcess(mFrameBitmap, new OnEngineFaceListener() {
            @Override
            public void onSuccess(PointF[] facePoints, PointF[] fiveSensesPoints, float degree) {

                // A face adjustment filter is added only when big eyes or face lift is above zero
                // and face points were found.
                boolean isBegEyes = mVideoOb.getBigEyes() > 0 || mVideoOb.getFaceLift() > 0;
                if (isBegEyes && facePoints != null) {
                    VisualFilterConfig.FaceAdjustment faceAdjustment = new VisualFilterConfig.FaceAdjustment();
                    faceAdjustment.setBigEyes(mVideoOb.getBigEyes());
                    faceAdjustment.setFaceLift(mVideoOb.getFaceLift());
                    faceAdjustment.setFacePoints(facePoints);
                    newConfig.add(faceAdjustment);
                }

                BeautyFaceInfo beautyFaceInfo = mVideoOb.getBeautyFaceInfo();
                if (beautyFaceInfo != null && beautyFaceInfo.isAdjust() && fiveSensesPoints != null) {
                    newConfig.add(beautyFaceInfo.getFiveSensesConfig(degree, fiveSensesPoints));
                }

                // A rejected filter list is only logged; the busy flag is still cleared below, so
                // detection can run again.
                try {
                    mMediaObject.changeFilterList(newConfig);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                mIsFaceIng = false;
            }

            @Override
            public void onFail(String errMsg) {
                mIsFaceIng = false;
            }
        });
    }

    /**
     * Returns mRawTexture's id with either a stored reverse mask image or a live segmentation mask
     * drawn into it; in every other case it returns the frame's current texture id.
     */
    private int realTimeSegmentation(ExtraDrawFrame drawFrame, boolean isNoSync) {
        // Segment value 2 draws the bitmap at the reverse path, rotated by the frame's degrees; if
        // the file is missing the frame passes through.
        final boolean isInverse = mVideoOb.getSegment() == 2;
        if (isInverse) {
            String path = mVideoOb.getSegmentReversePath();//展示反向蒙版
            if (FileUtils.isExist(path)) {
                Bitmap maskBitmap = BitmapFactory.decodeFile(path);
                mGLES20Canvas.beginRenderTarget(mRawTexture);
                GLES20Canvas.rotateTextureMatrix(drawFrame.transforms, drawFrame.degress);
                BitmapTexture bt = new BitmapTexture(maskBitmap);
                bt.setFlipperVertically(false);
                mGLES20Canvas.drawTexture(bt, drawFrame.transforms, 0, 0, mWidth, mHeight);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
                bt.recycle();
                return mRawTexture.getId();
            }

        } else {
            // Value 1 selects live segmentation; any other value passes the frame through.
            if (mVideoOb.getSegment() == 1) {
                // Same skip rule as the mask path, with the extra need that mIsInit is false.
                if (!((isNoSync && !mIsInit && mMaskFrame != null && mOriginalTexture != null && !mIsSync && mIsSegmentIng))) {
                    mIsSegmentIng = true;
                    RawTexture rawTexture = new RawTexture(mWidth, mHeight, false);
                    mGLES20Canvas.beginRenderTarget(rawTexture);
                    Matrix.setIdentityM(drawFrame.transforms, 0);
                    mGLES20Canvas.drawTexture(mExtTexture, drawFrame.transforms, 0, 0, mWidth, mHeight);
                    mGLES20Canvas.endRenderTarget();
                    mGLES20Canvas.deleteRecycledResources();

                    // A still image is segmented only once. After the first mask exists, later
                    // frames clear the busy flag and drop their unused copy.
                    if (mIsImage) {
                        if (mMaskFrame == null || mOriginalTexture == null) {
                            segmentationSync(rawTexture, mFrameBitmap, new MLKitSegmentSuccessListener() {
                                @Override
                                public void onSuccess(RawTexture originalTexture, Bitmap bitmap) {
                                    mIsSegmentIng = false;
                                    mIsInit = false;
                                }

                                @Override
                                public void onSuccess(RawTexture originalTexture, ByteBuffer byteBuffer, int width, int height) {
                                    mMaskFrame = new ExtraDrawMaskFrame(byteBuffer, width, height);
                                    mOriginalTexture = originalTexture;
                                    mIsInit = false;
                                    mIsSegmentIng = false;
                                }
                            });
                            if (mOriginalTexture != rawTexture) rawTexture.recycle();
                        } else {
                            rawTexture.recycle();
                            mIsSegmentIng = false;
                        }
                    } else {
                        // For video, once a mask exists, segmentation runs in the background and
                        // this frame is drawn with the last mask and its paired copy.
                        if (mMaskFrame != null && mOriginalTexture != null) {
                            mSegmentationEngine.asyncProcess(mFrameBitmap, new OnEngineSegmentationListener() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    rawTexture.recycle();
                                    mIsSegmentIng = false;
                                }

                                @Override
                                public void onSuccess(ByteBuffer byteBuffer, int width, int height) {
                                    mMaskFrame = new ExtraDrawMaskFrame(byteBuffer, width, height);
                                    if (mOriginalTexture != null && mOriginalTexture != rawTexture) mOriginalTexture.recycle();
                                    mOriginalTexture = rawTexture;
                                    mIsSegmentIng = false;
                                }

                                @Override
                                public void onFail(String errMsg) {
                                    if (!"no_init".equals(errMsg)) {
                                        mIsSegmentIng = false;
                                    }
                                    rawTexture.recycle();
                                }
                            }, 1);
                        } else {
                            // The first mask for video is made by blocking, so the very first
                            // frame can already be drawn masked.
                            segmentationSync(rawTexture, mFrameBitmap, new MLKitSegmentSuccessListener() {
                                @Override
                                public void onSuccess(RawTexture originalTexture, Bitmap bitmap) {//回调的是原bitmap
                                    mIsSegmentIng = false;
                                    mIsInit = false;
                                }

                                @Override
                                public void onSuccess(RawTexture originalTexture, ByteBuffer byteBuffer, int width, int height) {
                                    mMaskFrame = new ExtraDrawMaskFrame(byteBuffer, width, height);
                                    mOriginalTexture = originalTexture;
                                    mIsInit = false;
                                    mIsSegmentIng = false;
                                }
                            });
                            if (mOriginalTexture != rawTexture) rawTexture.recycle();
                        }
                    }
                }

                // maskFilterConfig keeps the values it was constructed with; the frame is
                // redirected to the stored copy as a 2D texture, as on the mask path.
                if (mMaskFrame != null && mOriginalTexture != null) {

                    mGLES20Canvas.beginRenderTarget(mRawTexture);
                    drawFrame.textureId = mOriginalTexture.getId();
                    drawFrame.flags = 0;
                    drawFrame.drawFrameWithMask(mMaskFrame, maskFilterConfig);
                    mGLES20Canvas.endRenderTarget();
                    mGLES20Canvas.deleteRecycledResources();
                    return mRawTexture.getId();
                }

            }
        }

        return drawFrame.textureId;
    }

    /**
     * Receives the engine result along with the frame copy it belongs to, either as a bitmap or as
     * a raw mask buffer with its width and height.
     */
    public interface MLKitSegmentSuccessListener {
        void onSuccess(RawTexture originalTexture, Bitmap bitmap);

        void onSuccess(RawTexture originalTexture, ByteBuffer byteBuffer, int width, int height);
    }

    /**
     * Starts one segmentation on a pool thread and sets isDone under lock on every outcome, so
     * segmentationSync can wait for it.
     */
    public class MLKitSegmentRunnable implements Runnable {
        private final RawTexture originalTexture;
        private final Bitmap mask;
        private final int flag;
        private final MLKitSegmentSuccessListener listener;
        /**
         * Public, so the waiting thread can wait on this monitor.
         */
        public final Object lock = new Object();
        private boolean isDone = false;

        public MLKitSegmentRunnable(RawTexture originalTexture, Bitmap mask, int flag, MLKitSegmentSuccessListener listener) {
            this.originalTexture = originalTexture;
            this.mask = mask;
            this.flag = flag;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Flag is passed to the engine as given; segmentationSync always uses 1.
            mSegmentationEngine.asyncProcess(mask, new OnEngineSegmentationListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The listener runs before isDone is set, so its field writes are seen by the
                    // waiter once it wakes under the same lock.
                    if (listener != null) {
                        listener.onSuccess(originalTexture, bitmap);
                    }
                    synchronized (lock) {
                        isDone = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onSuccess(ByteBuffer byteBuffer, int width, int height) {
                    if (listener != null) {
                        listener.onSuccess(originalTexture, byteBuffer, width, height);
                    }
                    synchronized (lock) {
                        isDone = true;
                        lock.notifyAll();
                    }
                }

                // A failure calls no listener method but still releases the waiter, so the caller
                // keeps whatever mask it had.
                @Override
                public void onFail(String errMsg) {
                    synchronized (lock) {
                        isDone = true;
                        lock.notifyAll();
                    }
                }
            }, flag);
        }
    }

    /**
     * Blocks the calling thread until the segmentation engine answers. The loop on isDone protects
     * against spurious wakeups; an interrupt is logged and the method returns early.
     */
    private void segmentationSync(RawTexture rawTexture, Bitmap frameBitmap, MLKitSegmentSuccessListener listener) {
        MLKitSegmentRunnable mlKitSegmentRunnable = new MLKitSegmentRunnable(rawTexture, frameBitmap, 1, listener);
        ThreadPoolUtils.execute(mlKitSegmentRunnable);
        synchronized (mlKitSegmentRunnable.lock) {
            try {
                while (!mlKitSegmentRunnable.isDone) mlKitSegmentRunnable.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Returns the texture id to display, or 0 for a null frame. mPts is updated only after
     * drawing, so the repeat check compares against the previous call.
     */
    @Override
    public long onDrawFrame(ExtraDrawFrame drawFrame, long pts, Object state) {
        if (drawFrame == null) return 0;
        boolean isNoSync = mPts == pts;//是否可以顺序同步
        int outTextureId;

        if (drawFrame.fromMaskObject()) {
            outTextureId = onDrawMask(drawFrame, isNoSync);
        } else {
            outTextureId = onDrawStandard(drawFrame, isNoSync);
        }
        mPts = pts;
        return outTextureId;
    }

    /**
     * Frees the GL textures, thumbnails and both engines. Setting mIsFaceIng afterwards makes
     * realTimeFace return early for any later frame.
     */
    public void release() {
        if (mExtTexture != null) {
            mExtTexture.recycle();
            mExtTexture = null;
        }

        if (mRawTexture != null) {
            mRawTexture.recycle();
            mRawTexture = null;
        }
        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
            mOriginalTexture = null;
        }
        if (mMaskOriginalTexture != null) {
            mMaskOriginalTexture.recycle();
            mMaskOriginalTexture = null;
        }
        if (mFrameBitmap != null) {
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        if (mMaskFrameBitmap != null) {
            mMaskFrameBitmap.recycle();
            mMaskFrameBitmap = null;
        }
        mFaceEngine.release();
        mSegmentationEngine.release();
        mGLES20Canvas = null;
        mIsSegmentIng = true;
        mIsFaceIng = true;
    }
}
