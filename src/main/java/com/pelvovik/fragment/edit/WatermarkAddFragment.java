/*
 * Hosts the editor screen that places one image watermark over the video preview. A new image
 * comes from the photo picker (or the pad listener) and then the crop editor. It is turned into a
 * thumbnail and placed rect on a worker thread, then shown on the UI thread as a DragView inside
 * the host's container. Dragging, alignment buttons, nudges and the size, angle and alpha seek
 * bars all change the same fields and the same CollageInfo. Each change is written back to the
 * host's parameter handler through saveParam, and updateMixRect re-syncs the seek bars from the
 * result.
 */
package com.pelvovik.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SubInfo;
import com.pelvovik.ui.DragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class WatermarkAddFragment extends BaseFragment {

    public static WatermarkAddFragment newInstance() {
        return new WatermarkAddFragment();
    }

    /**
     * Used only to derive SIZE_RANGE; no size is clamped against it.
     */
    private final float SIZE_MAX = 3F;
    private ExtSeekBar2 mSbAlpha;
    private ExtSeekBar2 mSbSize, mSbAngle;
    private LinearLayout mLlAlpha;
    private ViewGroup mLlPosition;
    private View mMask;
    private VideoHandlerListener mListener;
    /**
     * Starting size before any watermark exists; updateMixRect also resets to this value when
     * there is no current CollageInfo.
     */
    private float mSize = 0.2f;
    /**
     * Fixed at 2.7 from the initial minimum of 0.3. It does not change when SIZE_MIN is later
     * replaced by the DragView's minimum scale, so every progress-to-size mapping uses a 2.7 span
     * above whatever the current minimum is.
     */
    private final float SIZE_RANGE = SIZE_MAX - 0.3f;
    /**
     * Overwritten with DragView.getMinScale() once a drag view exists.
     */
    private float SIZE_MIN = 0.3f;
    private FrameLayout mContainer;
    private int mAngle = 0;
    private float mAlpha = 1f;
    /**
     * Stays true until the first DragView is built. init clears it when an existing watermark is
     * reopened, so only a freshly picked image gets the default size and centred position.
     */
    private boolean mIsFirst = true;
    /**
     * saveParam passes the inverse of this flag to setWatermark. The first save after the fragment
     * is created or shown passes true; later saves pass false, because seek-bar stops and
     * updateMixRect set it.
     */
    private boolean mIsChange = false;

    private DragView mDragView;
    private boolean isPad = false;

    public WatermarkAddFragment() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    /**
     * Shows the watermark from collageInfo as a DragView. An existing view keeps its position and
     * size and only gets the new image and flip. A new view is built from the stored rect centre,
     * the negated show angle and the disf scale. The size is then clamped to the view's minimum,
     * the result is saved, and the seek bars are synced.
     */
    private void initDrag(CollageInfo collageInfo) {
        mMask.setVisibility(View.GONE);
        MediaObject mediaObject = collageInfo.getMediaObject();
        int[] start = new int[2];
        start[0] = mContainer.getWidth();
        start[1] = mContainer.getHeight();
        RectF showRectF = mediaObject.getShowRectF();
        mAlpha = mediaObject.getAlpha();
        mSize = collageInfo.getDisf();

        mAngle = mediaObject.getShowAngle();
        // The stored show angle is the negation of the drag view's angle, hence Math.abs. For
        // example, -90 gives progress abs((int)(-90/360f*100)) = 25.
        mSbAngle.post(new Runnable() {
            @Override
            public void run() {
                mSbAngle.setProgress(Math.abs((int) (mAngle / 360f * 100)));
            }
        });
        mSbAlpha.post(new Runnable() {
            @Override
            public void run() {
                mSbAlpha.setProgress((int) (mAlpha * 100));
            }
        });
        // A missing or empty rect falls back to the top-left quarter, whose centre (0.25, 0.25)
        // becomes the drag view's starting point.
        if (showRectF == null || showRectF.isEmpty()) {
            showRectF = new RectF(0, 0, 0.5f, 0.5f);
        }

        // The reused view gets no new angle, size or centre here, so the user's placement survives
        // a replace.
        if (mDragView != null) {
            mDragView.setFlipType(mediaObject.getFlipType());
            mDragView.setImageStyle(collageInfo.getThumbPath(), true);
        } else {
            // The container's current pixel size is passed as the drag view's bounds. If called
            // before the container is laid out, both values are 0.
            mDragView = new DragView(mContainer.getContext(), -mediaObject.getShowAngle(), collageInfo.getDisf(), start, new PointF(showRectF.centerX(),
                    showRectF.centerY()), collageInfo.getThumbPath(), mediaObject.getFlipType());
            mDragView.setControl(true);
            mDragView.setAlpha(mAlpha);
            mDragView.setDelListener(view -> onDelete());
            // The minimum scale is read right after construction so that the first-time progress
            // calculation below uses it.
            SIZE_MIN = mDragView.getMinScale();
            mDragView.setMirrorListener((view, flipType) -> updateMixRect(false));
            mDragView.setTouchListener(new DragView.OnTouchListener() {
                @Override
                public void onRectChange() {
                }

                @Override
                public void onTouchUp() {
                    updateMixRect(false);
                }

                @Override
                public void onZoomChange() {
                }
            });
            Log.e(TAG, "initDrag: >>> " + mIsFirst + " " + mDragView.getShowRectF());

            // The SubInfo id, which onMixItemAdd builds from the media object's hashCode, becomes
            // the view id.
            SubInfo subInfo = collageInfo.getSubInfo();
            if (subInfo != null)
                mDragView.setId(subInfo.getId());
            // Any previous child is cleared so the container holds only this drag view.
            mContainer.removeAllViews();
            mContainer.addView(mDragView);

            // The first placement uses size 0.9 centred at (0.5, 0.5). With SIZE_MIN 0.3 the bar
            // shows (int)((0.9-0.3)/2.7*100) = 22.
            if (mIsFirst) {
                mIsFirst = false;
                mSize = 0.9f;
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
                mDragView.setSize(mSize);
                PointF pointF = new PointF();
                pointF.set(0.5f, 0.5f);
                mDragView.update(pointF);
            }
        }

        // Applies to both branches. A stored disf below the view's minimum scale is raised to it,
        // so the saved size is never under that floor.
        SIZE_MIN = mDragView.getMinScale();
        if (mSize < SIZE_MIN) {
            mSize = SIZE_MIN;
            mDragView.setSize(mSize);
        }

        // Saving here overwrites mSize and mAngle from the CollageInfo. The posted progress update
        // below therefore uses the saved size, not the one computed above.
        updateMixRect(false);
        mSbSize.post(new Runnable() {
            @Override
            public void run() {
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
            }
        });
    }

    /**
     * Receives the crop editor's scene. Its first media takes the current alpha and angle, the
     * current size is kept in the existing CollageInfo, and onMixItemAdd places it asynchronously.
     * A null scene leaves through onBackPressed. The root is made visible again after init hid it
     * for picking.
     */
    public void editWatermark(Scene scene) {
        mRoot.setVisibility(View.VISIBLE);
        if (scene != null) {
            MediaObject mediaObject = scene.getAllMedia().get(0);
            mediaObject.setAlpha(mAlpha);
            mediaObject.setShowAngle(mAngle);
            // Only a replaced watermark has a CollageInfo here; a first image gets one inside
            // onMixItemAdd.
            if (mCurrentCollageInfo != null)
                mCurrentCollageInfo.setDisf(mSize);
            onMixItemAdd(mediaObject);
        } else {
            onBackPressed();
        }
    }

    /**
     * Entry point after the view is inflated. An existing watermark is removed from the editor's
     * video, the editor is refreshed, and a copy is edited through initDrag. With no watermark at
     * all, the root is hidden and an image is requested, and the flow continues in
     * onActivityResult.
     */
    public void init() {
        if (null != mListener) {
            mLlPosition.setVisibility(View.GONE);
            mLlAlpha.setVisibility(View.VISIBLE);

            CollageInfo collageInfo = mListener.getParamHandler().getWatermark();
            if (collageInfo != null) {
                // The stored watermark is taken out of the video before editing. Saves and
                // setWatermark calls write it back through the parameter handler.
                DataManager.removeWatermark(mListener.getEditorVideo(), collageInfo);
                mListener.getEditor().refresh();

                // Edits apply to a new CollageInfo built from the stored one, with the same media
                // object and thumbnail path set on it.
                mCurrentCollageInfo = new CollageInfo(collageInfo);
                mCurrentCollageInfo.setMedia(collageInfo.getMediaObject(), collageInfo.getThumbPath());
            }

            if (null != mCurrentCollageInfo) {
                mIsFirst = false;
                initDrag(mCurrentCollageInfo);
            } else {
                // Request 600 is answered in onActivityResult, which chains to the crop editor
                // with request 614.
                mRoot.setVisibility(View.INVISIBLE);
                if (isPad) {
                    mWatermarkListener.onAddWatermark();
                } else {
                    SelectMediaActivity.replaceMedia(this, SelectMediaActivity.TYPE_PHOTO, false, 600);
                }

            }

        }

    }

    private OnWatermarkListener mWatermarkListener;

    /**
     * Callbacks to the host: onAddWatermark replaces the photo picker on pads, onAdd fires once a
     * new image is ready to show, onDelete after removal, and onBack from onBackPressed.
     */
    public interface OnWatermarkListener {

        void onAddWatermark();

        /**
         * 添加
         */
        void onAdd();

        /**
         * 删除步贴
         */
        void onDelete();

        /**
         * 关闭
         */
        void onBack();
    }

    private CollageInfo mCurrentCollageInfo;
    /**
     * Source rect of the last deleted watermark; onMixItemAdd centres the next image on it.
     */
    private RectF mLastRectF;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending MSG_THUMB so initDrag cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onBackPressed() {

        if (mWatermarkListener != null) {
            mWatermarkListener.onBack();
        }
        return -1;
    }

    public void setWatermarkListener(OnWatermarkListener watermarkListener) {
        this.mWatermarkListener = watermarkListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The pad layout adds a confirm button and a title; the phone layout has neither.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_add_watermark, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_add_watermark, container, false);
        }
        // The drag view is drawn in the host's preview container, not in this fragment's layout.
        mContainer = mListener.getContainer();
        if (isPad) {
            $(R.id.btnSure).setOnClickListener(v -> {
                onBackPressed();
            });
            ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_watermark_add);
        }
        initView();
        // init may call initDrag, which needs the views found by initView, so this order is
        // required.
        init();
        return mRoot;
    }

    /**
     * One listener serves all nine alignment buttons and dispatches on the view id.
     */
    private final View.OnClickListener mAlignedListener = this::onAligned;

    private void initView() {
        mLlAlpha = (LinearLayout) $(R.id.ll_base);
        mSbSize = (ExtSeekBar2) $(R.id.sb_size);
        mSbAngle = (ExtSeekBar2) $(R.id.sb_angle);
        mSbAlpha = (ExtSeekBar2) $(R.id.sb_alpha);
        mLlPosition = (ViewGroup) $(R.id.ll_position);
        mMask = $(R.id.mask);
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);

        $(R.id.btn_move_top).setOnClickListener(this::onMove);
        $(R.id.btn_move_bottom).setOnClickListener(this::onMove);
        $(R.id.btn_move_left).setOnClickListener(this::onMove);
        $(R.id.btn_move_right).setOnClickListener(this::onMove);
        // Both section labels are hidden in every layout.
        $(R.id.tv_aligned).setVisibility(View.GONE);
        $(R.id.tv_nudge).setVisibility(View.GONE);

        mSbSize.setHidePrompt();
        mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
        mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The field is updated for programmatic changes too, but the drag view only for
                // user drags. With max 100 and SIZE_MIN 0.3, progress 22 gives 0.22*2.7+0.3 =
                // 0.894.
                mSize = ((float) progress / (seekBar.getMax() + 0f)) * SIZE_RANGE + SIZE_MIN;

                if (fromUser && mDragView != null) {
                    mDragView.setSize(mSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving happens once when the drag ends, not on every progress step.
                saveParam(false);
                mIsChange = true;
            }
        });

        mSbAngle.setHidePrompt();
        mSbAngle.setProgress((int) (mAngle / 360f * 100));
        mSbAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly onto 0..360 degrees; with max 100, progress 25 gives 90.
                mAngle = (int) ((progress / (seekBar.getMax() + 0f)) * 360);
                if (fromUser && mDragView != null) {
                    mDragView.setAngle(mAngle);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveParam(false);
                mIsChange = true;
            }
        });

        mSbAlpha.setHidePrompt();
        mSbAlpha.setProgress((int) (mAlpha * 100));
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With max 100, progress 50 gives alpha 0.5, the inverse of the progress
                // mAlpha*100 set in initDrag.
                mAlpha = progress / (seekBar.getMax() + 0f);
                if (fromUser && mDragView != null) {
                    mDragView.setAlpha(mAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveParam(false);
                mIsChange = true;
            }
        });
    }

    /**
     * The show rect is in frame fractions (0..1), and update takes a new centre. Each button keeps
     * the rect's half-width or half-height from the chosen edge, or uses 0.5 on a centred axis.
     */
    private void onAligned(View view) {
        if (mDragView == null) {
            return;
        }
        RectF rectF = mDragView.getShowRectF();
        if (rectF.isEmpty()) {
            return;
        }
        PointF pointF = new PointF();
        if (view.getId() == R.id.btn_left_top) {
            // Left edge at 0: centre x = half width. A rect from 0.2 to 0.6 gets centre 0.4 - 0.2
            // = 0.2.
            pointF.set(rectF.centerX() - rectF.left, rectF.centerY() - rectF.top);

        } else if (view.getId() == R.id.btn_right_top) {
            // Right edge at 1: the same rect gets centre 0.4 + 1 - 0.6 = 0.8.
            pointF.set(rectF.centerX() + 1 - rectF.right, rectF.centerY() - rectF.top);

        } else if (view.getId() == R.id.btn_left_center) {
            pointF.set(rectF.centerX() - rectF.left, 0.5f);

        } else if (view.getId() == R.id.btn_right_center) {
            pointF.set(rectF.centerX() + 1 - rectF.right, 0.5f);

        } else if (view.getId() == R.id.btn_left_bottom) {
            pointF.set(rectF.centerX() - rectF.left, rectF.centerY() + 1 - rectF.bottom);

        } else if (view.getId() == R.id.btn_right_bottom) {
            pointF.set(rectF.centerX() + 1 - rectF.right, rectF.centerY() + 1 - rectF.bottom);

        } else if (view.getId() == R.id.btn_center_top) {
            pointF.set(0.5f, rectF.centerY() - rectF.top);

        } else if (view.getId() == R.id.btn_center_bottom) {
            pointF.set(0.5f, rectF.centerY() + 1 - rectF.bottom);

        } else if (view.getId() == R.id.btn_center) {
            // The size is unchanged; only the centre moves to the middle.
            pointF.set(0.5f, 0.5f);

        }
        mDragView.update(pointF);
        updateMixRect(false);
    }

    /**
     * Nudges the centre by 0.01, one percent of the frame, per press, then saves.
     */
    private void onMove(View view) {
        if (mDragView == null) {
            return;
        }
        RectF rectF = mDragView.getShowRectF();
        if (rectF.isEmpty()) {
            return;
        }
        PointF pointF = new PointF();
        if (view.getId() == R.id.btn_move_top) {
            pointF.set(rectF.centerX(), rectF.centerY() - 0.01f);

        } else if (view.getId() == R.id.btn_move_bottom) {
            pointF.set(rectF.centerX(), rectF.centerY() + 0.01f);


        } else if (view.getId() == R.id.btn_move_left) {
            pointF.set(rectF.centerX() - 0.01f, rectF.centerY());


        } else if (view.getId() == R.id.btn_move_right) {
            pointF.set(rectF.centerX() + 0.01f, rectF.centerY());

        }
        mDragView.update(pointF);
        updateMixRect(false);
    }

    /**
     * Pushes the current watermark to the parameter handler, then copies the drag view's source
     * rect, alpha, negated angle, flip and disf into the CollageInfo's media object. With isDelete
     * the drag view is also removed and recycled. Does nothing when there is no drag view.
     */
    private void saveParam(boolean isDelete) {
        if (mDragView != null) {
            // The angle is read before any delete recycles the view.
            int rotateAngle = mDragView.getRotateAngle();

            // A null CollageInfo is passed through as is, which happens after a delete.
            mListener.getParamHandler().setWatermark(mCurrentCollageInfo, !mIsChange);
            if (mCurrentCollageInfo != null) {
                MediaObject mediaObject = mCurrentCollageInfo.getMediaObject();
                mediaObject.setShowRectF(mDragView.getSrcRectF());
                mediaObject.setAlpha(mAlpha);
                // Negated so that initDrag's -getShowAngle() gives the view back its own angle.
                mediaObject.setShowAngle(-rotateAngle);
                mediaObject.setFlipType(mDragView.getFlipType());
                mCurrentCollageInfo.setDisf(mDragView.getDisf());
            }

            // After this, mDragView is null, so later saves take the no-drag-view path.
            if (isDelete) {
                mContainer.removeView(mDragView);
                mDragView.recycle();
                mDragView = null;
            }
        }
    }

    /**
     * Saves, then reloads mSize and mAngle from what was saved and moves the bars to match. With
     * no drag view, it clears the handler's watermark instead. Every path marks the state as
     * changed.
     */
    private void updateMixRect(boolean isDelete) {
        if (mDragView != null) {
            saveParam(isDelete);
            // A null CollageInfo resets the size and angle fields and puts both bars at 0.
            if (mCurrentCollageInfo == null) {
                mSize = 0.2f;
                mAngle = 0;
                mSbSize.setProgress(0);
                mSbAngle.setProgress(0);
            } else {
                MediaObject mediaObject = mCurrentCollageInfo.getMediaObject();
                mSize = mCurrentCollageInfo.getDisf();
                mAngle = mediaObject.getShowAngle();
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
                mSbAngle.setProgress(Math.abs((int) (mAngle / 360f * 100)));
            }
        } else {
            // Reached from onDelete, where the drag view is already gone; this clears the saved
            // watermark.
            mListener.getParamHandler().setWatermark(null, !mIsChange);
        }
        mIsChange = true;
    }

    /**
     * Swaps the alpha panel for the alignment and nudge panel. It is skipped before the views
     * exist.
     */
    public void onPosition() {
        if (mLlPosition == null) {
            return;
        }
        mLlPosition.setVisibility(View.VISIBLE);
        mLlAlpha.setVisibility(View.GONE);
    }

    /**
     * Requests an image only when no watermark exists; otherwise the call is only logged.
     */
    public void onWatermark() {
        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);

        if (mCurrentCollageInfo == null) {
            if (isPad) {
                mWatermarkListener.onAddWatermark();
            } else {
                SelectMediaActivity.replaceMedia(this, SelectMediaActivity.TYPE_PHOTO, true, 600);
            }
        } else {
            // An existing watermark is left unchanged here; onReplace is the path that swaps it.
            Log.e(TAG, "onWatermark:  error: " + mCurrentCollageInfo);
        }
    }

    /**
     * Always requests a new image; the CollageInfo is kept, so onMixItemAdd updates it in place.
     */
    public void onReplace() {
        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);
        if (isPad) {
            mWatermarkListener.onAddWatermark();
        } else {
            SelectMediaActivity.replaceMedia(this, SelectMediaActivity.TYPE_PHOTO, true, 600);
        }
    }

    /**
     * Needs a built view and a current watermark. The drag view is removed, the watermark is
     * cleared, and the mask is shown over the empty area.
     */
    public void onDelete() {
        if (mLlPosition == null || mCurrentCollageInfo == null) {
            Log.e(TAG, "onDelete: " + mLlPosition + " " + mCurrentCollageInfo);
            return;
        }
        // Saved before recycling so that a replacement image can be centred where this one was.
        mLastRectF = mDragView.getSrcRectF();
        mContainer.removeView(mDragView);
        mDragView.recycle();
        mDragView = null;

        // With mDragView already null, this clears the handler's watermark.
        updateMixRect(false);
        mMask.setVisibility(View.VISIBLE);
        mCurrentCollageInfo = null;
        if (mWatermarkListener != null) {
            mWatermarkListener.onDelete();
        }
    }

    /**
     * Request code for the Message posted by onMixItemAdd.
     */
    private final int MSG_THUMB = 122;
    /**
     * Moves the worker thread's result onto this handler's looper thread. Only there are the
     * listener and initDrag called.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // A CollageInfo cleared before delivery, for example by a delete, makes the message a
            // no-op.
            if (msg.what == MSG_THUMB && mCurrentCollageInfo != null) {
                if (mWatermarkListener != null) {
                    mWatermarkListener.onAdd();
                }
                initDrag(mCurrentCollageInfo);
            }
            return false;
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 614) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                editWatermark(data.getParcelableExtra("intent_extra_scene"));
            } else if (mCurrentCollageInfo == null) {
                onBackPressed();
            }
        } else if (requestCode == 600) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only the first picked path is used.
                ArrayList<String> result = data.getStringArrayListExtra("album_result");
                if (result != null && result.size() > 0) {
                    try {
                        MediaObject mediaObject = new MediaObject(result.get(0));
                        mediaObject.setClearImageDefaultAnimation(true);

                        // The crop editor takes a scene holding the single media object.
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(mediaObject);

                        CropRotateMirrorActivity.onCropEdit(this, scene,
                                false, 614);
                        return;
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached on cancel, empty result or an InvalidArgumentException from MediaObject.
            onBackPressed();
        }
    }

    /**
     * 添加
     */
    private void onMixItemAdd(final MediaObject mediaObject) {

        // Runs on a pool thread. It builds a thumbnail from an unflipped, unrotated copy and sizes
        // a rect half the frame wide. It sets the clip and timeline ranges, then creates or
        // updates the CollageInfo and posts MSG_THUMB. If isRunning is false, or no thumbnail path
        // is produced, the CollageInfo is cleared.
        ThreadPoolUtils.executeEx(() -> {
            String path = null;
            if (getContext() != null) {
                // The thumbnail comes from a copy reset to no flip and 0 degrees; the flip and
                // angle stay on the original media object.
                MediaObject mediaObjectC = mediaObject.copy();
                mediaObjectC.setFlipType(FlipType.FLIP_TYPE_NONE);
                mediaObjectC.setShowAngle(0);
                path = Utils.fixThumb(getContext(), mediaObjectC);
            }
            // A null context leaves the path null, which ends in the clearing branch.
            if (isRunning && !TextUtils.isEmpty(path)) {
                //限制位置 0.5 x 0.5 向  center 靠拢
                RectF rectF = new RectF(0, 0, 0.5f, 0.5f);
                // The width is fixed at half the frame and the height follows the aspect ratio. A
                // 1920x1080 image gives aspectRatio 1.778 and bottom 0.5 / 1.778 = 0.281.
                float aspectRatio = mediaObject.getWidth() / (mediaObject.getHeight() + 0f);
                float width = rectF.width();
                rectF.bottom = width / aspectRatio;

                // offsetTo sets the top-left corner, so subtracting half the rect's size centres
                // it on the last rect. Last centre (0.7, 0.4) with a 0.5x0.281 rect gives top-left
                // (0.45, 0.2595).
                if (mLastRectF != null && !mLastRectF.isEmpty()) {
                    rectF.offsetTo(mLastRectF.centerX() - rectF.centerX(), mLastRectF.centerY() - rectF.centerY());
                }
                mediaObject.setShowRectF(rectF);

                float duration = Utils.ms2s(mListener.getDuration());
                // The clip is trimmed to the video duration when the media is longer.
                mediaObject.setTimeRange(0, Math.min(mediaObject.getIntrinsicDuration(), duration));
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setClearImageDefaultAnimation(true);
                }

                // The watermark runs from the current playhead to the end of the video.
                mediaObject.setTimelineRange(Utils.ms2s(mListener.getCurrentPosition()), duration);

                if (null == mCurrentCollageInfo) {
                    // The SubInfo takes the timeline range back in ms, and an id from the media
                    // object's hash that initDrag assigns to the drag view.
                    mCurrentCollageInfo = new CollageInfo(mediaObject, path, new SubInfo(Utils.s2ms(mediaObject.getTimelineFrom()), Utils.s2ms(mediaObject.getTimelineTo()), mediaObject.hashCode()));
                } else {
                    mCurrentCollageInfo.setMedia(mediaObject, path);
                }
                // isRunning is checked again because the fragment may have stopped while the work
                // ran.
                if (isRunning) {
                    mHandler.sendEmptyMessage(MSG_THUMB);
                } else {
                    mCurrentCollageInfo = null;
                }
            } else {
                mCurrentCollageInfo = null;
            }


        });
    }

}
