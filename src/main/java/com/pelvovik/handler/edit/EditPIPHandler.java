/*
 * Edits one picture-in-picture overlay in a video editor. It ties a draggable frame view to the
 * selected collage item, converts between container pixels and normalized 0..1 show coordinates,
 * and applies rotation, flips, reset, split, copy, delete, morph, freeze and cutout to that item.
 * setDrag must run before the other calls, since they use the drag view, border view and lock
 * button it stores. dragPIPMedia then sets mCollageInfo and mMediaObject, which the other edit
 * methods act on. Most edits save an undo step, change the media object, refresh it and save a
 * draft. Freeze and cutout take snapshots on background threads and post their results back
 * through mHandler.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoPIPHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 画中画
 */
public class EditPIPHandler implements VideoPIPHandlerListener {
    //大小夹角
    private EditDragMediaView mDragView;
    //位置线
    private DragBorderLineView mDragBorderView;

    /**
     * Button that opens the lock popup; it is shown and hidden together with the drag view.
     */
    private ImageView mBtnLocking;
    //图片列表序号
    private int mIndex = -1;
    //隐藏拖动View
    private boolean mHideDrag = false;
    //数据处理中心
    private final EditDataHandler mDataHandler;
    //画中画内容
    private MediaObject mMediaObject;
    //关键帧相关接口操作
    private final EditKeyframeHandler mKeyframeHandler;
    /**
     * When false, setDrag gives the drag frame a white outline.
     */
    private final boolean mConfiguration;
    private final VideoHandlerListener mVideoListener;
    //上下文
    private final Context mContext;
    //回调监听
    private OnPIPHandlerListener mListener;
    //画中画的数据
    private CollageInfo mCollageInfo;

    /**
     * One core thread, one thread at most and an unbounded queue, so freeze snapshots run one at a
     * time in the order they were submitted. DiscardPolicy only comes into play once the executor
     * is shut down, because an unbounded queue never rejects otherwise.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final long KEEP_ALIVE_TIME = 10;
    private ThreadPoolExecutor mExecutorPool;
    //key
    private final int MSG_CUTOUT = 12;
    /**
     * Message codes that route background results into the handler callback below.
     */
    private final int MSG_FREEZE = 13;
    //异步通信
    private Handler mHandler = new Handler(new Handler.Callback() {
        // The handler is built with the Callback constructor, so it binds to the Looper of the
        // thread that creates this object; results from both workers are handled on that thread,
        // where touching views is allowed.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // A cutout message carries the snapshot bitmap; the frame and lock button are hidden
            // once the listener has it.
            if(msg.what == MSG_CUTOUT){
                if (mListener != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mListener.onCutout(bitmap);
                    mDragView.setVisibility(View.GONE);
                    mBtnLocking.setVisibility(View.GONE);
                }
            }else if(msg.what == MSG_FREEZE){
                // A freeze message carries the saved JPEG path, or null when the snapshot failed.
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    // The freeze splits the clip at the playhead. The copy keeps the tail, with
                    // its trim starting at the playhead, and its timeline position moves 3 s later
                    // to leave room for the still frame. For example, with the playhead at 4 s and
                    // the clip ending at 10 s, the tail is placed from 7 s to 13 s.
                    CollageInfo info = mCollageInfo.copy();
                    info.setId(Utils.getId());
                    info.updateTrimTime(Utils.ms2s(mVideoListener.getCurrentPosition()), Utils.ms2s(info.getEnd()));
                    //默认 3 秒
                    info.updateLineTime(Utils.ms2s(mVideoListener.getCurrentPosition()) + 3, Utils.ms2s(info.getEnd()) + 3);

                    // The original is trimmed to end at the playhead, so the two parts and the gap
                    // between them line up on the timeline.
                    mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()), Utils.ms2s(mVideoListener.getCurrentPosition()));

                    ArrayList<CollageInfo> items = new ArrayList<>();
                    items.add(mCollageInfo);
                    items.add(info);
                    // Both parts are written to the editor video in one update before the new part
                    // is registered with the param handler.
                    DataManager.updateCollage(mVideoListener.getEditorVideo(), items);
                    mVideoListener.getParamHandler().copyCollage(info);

                    // The frozen frame becomes a new 3-second image overlay at the playhead. It
                    // keeps the source overlay's angle and show rect so the still frame sits where
                    // the video was.
                    Scene scene = VirtualVideo.createScene();
                    MediaObject object = null;
                    try {
                        object = new MediaObject(path);

                        object.setIntrinsicDuration(3);
                        object.setClearImageDefaultAnimation(true);
                        object.setTimelineRange(Utils.ms2s(mVideoListener.getCurrentPosition()), Utils.ms2s(mVideoListener.getCurrentPosition()) + 3);

                        object.setShowAngle(mMediaObject.getShowAngle());
                        object.setShowRectF(mMediaObject.getShowRectF());

                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    // If the image media cannot be created, the split above has already happened
                    // and only the still frame is skipped.
                    if (object != null) {
                        scene.addMedia(object);
                        CollageInfo item = new CollageInfo(object, null, null);
                        DataManager.upInsertCollage(mVideoListener.getEditorVideo(), item);
                        mVideoListener.getParamHandler().addCollage(item, false);
                    }
                    mListener.onFresh();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.error_freeze_failure), Toast.LENGTH_SHORT).show();
                }
                // The loading dialog opened by onFreeze is closed on both success and failure.
                SysAlertDialog.cancelLoadingDialog();
            }
            return false;
        }});
    /**
     * 构造
     *
     * @param context       上下文
     * @param configuration 配置
     * @param listener      回调监听
     */
    public EditPIPHandler(Context context, boolean configuration, VideoHandlerListener listener) {
        // The param handler is read once here and cached as mDataHandler. Other methods sometimes
        // fetch it again from the listener.
        mContext = context;
        mVideoListener = listener;
        mDataHandler = listener.getParamHandler();
        mKeyframeHandler = new EditKeyframeHandler(listener);
        mConfiguration = configuration;

        initThread();
    }

    /**
     * 在一个屏幕内出现多个画中画
     */
    private void clickJudgePIP(float x, float y) {
        // Hit test for a tap on the preview. It finds the overlay under the point among those
        // active at the playhead and selects it.
        ArrayList<CollageInfo> items = mVideoListener.getParamHandler().getCollageList();
        int currentPosition = mVideoListener.getCurrentPosition();

        float[] dstPoint = new float[]{1.0f, 1.0f};

        // The tap is normalized to 0..1 of the container so it can be compared with the normalized
        // show rect.
        float sx = x / (float) mVideoListener.getContainer().getWidth();
        float sy = y / (float) mVideoListener.getContainer().getHeight();

        //反向循环寻找
        for (int i = items.size() - 1; i >= 0; i--) {
            CollageInfo ci = items.get(i);
            if (ci.getStart() <= currentPosition && ci.getEnd() >= currentPosition) {
                // 判断标准在范围内
                RectF showRectF = ci.getMediaObject().getShowRectF();

                Matrix matrix = new Matrix();
                // The point is rotated by the negative media angle about the rect centre. This
                // undoes the overlay's rotation, so a plain contains test on the unrotated rect
                // works. dstPoint is reused across iterations and overwritten each time.
                matrix.setRotate(-ci.getMediaObject().getAngle(), showRectF.centerX(), showRectF.centerY());

                matrix.mapPoints(dstPoint, new float[]{sx, sy});

                if (showRectF.contains(dstPoint[0], dstPoint[1])) {
                    // Only the first match is selected; a tap on empty space selects nothing.
                    mVideoListener.onSelectData(ci.getId());
                    return;
                }
            }
        }
    }

    /**
     * 初始化线程池
     */
    private void initThread() {
        mExecutorPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * True when the show angle is within 45° of 90 or of 270, i.e. the media is turned a quarter
     * turn. For example, 90 gives |0| and is true, 0 gives 90 and 270 and is false, and 270 gives
     * |0| against 270 and is true. A negative remainder such as -90 falls in neither range, so it
     * counts as false.
     */
    private boolean isLand(MediaObject mediaObject) {
        boolean isLand = true;
        int angle = mediaObject.getShowAngle();
        angle = angle % 360;
        if (Math.abs(angle - 90) > 45 && Math.abs(angle - 90 - 180) > 45) {
            isLand = false;
        }
        return isLand;
    }

    /**
     * 生成定格视频，生成图片封面
     *
     * @param time  时间
     * @param scene 场景
     */
    private void createThumb(final float time, final Scene scene) {
        // The snapshot runs on the single-thread pool, and the result is always posted as
        // MSG_FREEZE, with a null path when it fails.
        mExecutorPool.execute(() -> {
            // The bitmap's shorter side is the export minimum side. For a landscape source the
            // width is scaled up. With a 720 minimum and 1920x1080 media (aspect 1.778), the
            // bitmap is 1280x720. Portrait 1080x1920 keeps width 720, and height 720 / 0.5625
            // gives 1280.
            int width = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            float aspectRatio = mMediaObject.getWidth() * 1.0f / mMediaObject.getHeight();
            if (aspectRatio > 1) {
                width = (int) (width * aspectRatio);
            }

            Bitmap bitmap = Bitmap.createBitmap(width, (int) (width / aspectRatio),
                    Bitmap.Config.ARGB_8888);

            String path = null;

            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.addScene(scene);
            // The time is in seconds relative to the scene, which holds only the overlay's source
            // media.
            if (virtualVideo.getSnapshot(mContext, time, bitmap, true)) {
                Bitmap copied = null;
                final Matrix matrix = new Matrix();
                matrix.postTranslate(bitmap.getWidth(), 0);
                // If making the matrix copy runs out of memory, the original bitmap is saved
                // instead.
                try {
                    copied = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                path = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                if (copied != null) {
                    BitmapUtils.saveBitmapToFile(copied, path);
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap, path);
                }
            }
            // The bitmap is recycled even when the snapshot failed. Only the saved file is passed
            // on.
            bitmap.recycle();

            Message message = Message.obtain();
            message.what = MSG_FREEZE;
            message.obj = path;
            // The field is read once into a local because release() may null it on another thread.
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 锁定菜单
     */
    private void showLock() {
        // Popup with size and angle lock checkboxes. Each checkbox starts from the drag view's
        // current lock state and writes changes straight back to it.
        final PopupWindow popupWindow = new PopupWindow();
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popup_lock, null);
        CheckBox cb_size = popView.findViewById(R.id.cb_size);
        CheckBox cb_angle = popView.findViewById(R.id.cb_angle);
        cb_size.setChecked(mDragView.isLockSize());
        cb_angle.setChecked(mDragView.isLockAngle());
        cb_size.setOnCheckedChangeListener((buttonView, isChecked) -> mDragView.setLockSize(isChecked));
        cb_angle.setOnCheckedChangeListener((buttonView, isChecked) -> mDragView.setLockAngle(isChecked));
        popupWindow.setContentView(popView);

        popupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
        popupWindow.setHeight(CoreUtils.dip2px(mContext, 200));
        popupWindow.setAnimationStyle(R.style.vemultitrack_popup);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is dimmed to 60% alpha while the popup is open and restored on dismiss. The
        // cast requires mContext to be an Activity.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            Window window1 = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp1 = window1.getAttributes();
            lp1.alpha = 1f;
            window1.setAttributes(lp1);
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // The popup is shown shifted 90 dp left and 225 dp up from the lock button's lower-left
        // anchor.
        popupWindow.showAsDropDown(mBtnLocking, -CoreUtils.dip2px(mContext, 90), -CoreUtils.dip2px(mContext, 225));
    }

    /**
     * 震动
     */
    private void vibration() {
        // A 40 ms haptic tick, used when a dragged overlay reaches a centre line. VibrationEffect
        // needs API 26, so older devices use the deprecated duration call.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
    }

    /**
     * 增加Keyframe
     */
    @Override
    public void addKeyframe(boolean isRectChange) {
        // Nothing is done until an overlay has been selected by dragPIPMedia.
        if (mCollageInfo == null) {
            return;
        }
        // An undo step is saved only for explicit keyframe adds. Rect-driven keyframes come from
        // drags, whose step was already saved in onDown.
        if (!isRectChange) {
            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_keyframe), 5);
        }
        mKeyframeHandler.addKeyframePIP(mCollageInfo, isRectChange);
        // onProgress re-reads the keyframe state at the playhead, so the frame and keyframe button
        // reflect the new keyframe.
        onProgress(mVideoListener.getCurrentPosition());
        mListener.onFreshView();
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 拖动画中画
     *
     * @param index Item数据项排序
     */
    @Override
    public void dragPIPMedia(final int index) {
        // Selecting clears the hidden flag set by hideDragView, so onProgress can show the frame
        // again.
        mHideDrag = false;

        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();

        mCollageInfo = mDataHandler.getCollageInfo(index);
        // mIndex is cleared before validation, so an invalid index leaves no selection index
        // behind. mCollageInfo may still be null afterwards.
        mIndex = -1;
        if (mCollageInfo == null) {
            return;
        }

        mMediaObject = mCollageInfo.getMediaObject();
        if (mMediaObject == null) {
            return;
        }

        mIndex = index;

        FrameLayout container = mVideoListener.getContainer();

        mDragView.setVisibility(View.VISIBLE);
        mBtnLocking.setVisibility(View.VISIBLE);
        //拖动的View必须要和画面嵌刀
        float offsetX = (mDragView.getWidth() - container.getWidth()) / 2.0f;
        float offsetY = (mDragView.getHeight() - container.getHeight()) / 2.0f;
        mDragView.setTranX(offsetX, offsetY);

        if (mMediaObject.isShowByRectF()) {
            RectF showRectF = mMediaObject.getShowRectF();
            // An empty show rect is replaced with the full frame and written back, so the overlay
            // and the frame agree.
            if (showRectF.isEmpty()) {
                showRectF = new RectF(0, 0, 1, 1);
                mMediaObject.setShowRectF(showRectF);
                mMediaObject.refresh();
            }
            RectF r = new RectF(
                    showRectF.left * container.getWidth(),
                    showRectF.top * container.getHeight(),
                    showRectF.right * container.getWidth(),
                    showRectF.bottom * container.getHeight());

            // The drag view takes the angle with the opposite sign from the media object. The same
            // negation is applied when reading back in the drag listener.
            mDragView.setData(r, -mMediaObject.getShowAngle());
        } else {
            // Free-form (morphed) overlays are passed as four corner points in pixel space, in lt,
            // rt, rb, lb order.
            ArrayList<PointF> points = new ArrayList<>();
            points.add(new PointF(mMediaObject.getLt().x * container.getWidth(), mMediaObject.getLt().y * container.getHeight()));
            points.add(new PointF(mMediaObject.getRt().x * container.getWidth(), mMediaObject.getRt().y * container.getHeight()));
            points.add(new PointF(mMediaObject.getRb().x * container.getWidth(), mMediaObject.getRb().y * container.getHeight()));
            points.add(new PointF(mMediaObject.getLb().x * container.getWidth(), mMediaObject.getLb().y * container.getHeight()));

            mDragView.setData(points, -mMediaObject.getShowAngle());
        }
        onProgress(mVideoListener.getCurrentPosition());
    }

    /**
     * 画中画内容
     */
    public MediaObject getPipMedia() {
        // Returns null when nothing is selected.
        if (mCollageInfo == null) return null;
        return mCollageInfo.getMediaObject();
    }

    /**
     * 隐藏拖动框
     */
    @Override
    public void hideDragView() {
        // The hidden flag keeps onProgress from re-showing the frame during playback until
        // dragPIPMedia runs again.
        mDragView.setVisibility(View.GONE);
        mDragBorderView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mHideDrag = true;
    }

    /**
     * 复制图片
     *
     * @return 是否成功
     */
    @Override
    public boolean onCopy() {
        if (mCollageInfo == null) {
            return false;
        }
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_copy), 5);
        CollageInfo collageInfo = mCollageInfo.copy();
        collageInfo.setId(Utils.getId());

        // The copy starts at the playhead and lasts as long as the media, but ends no later than
        // the video. For example, with the playhead at 8 s, a 5 s media item and a 10 s video, the
        // copy runs from 8 s to 10 s.
        float from = Utils.ms2s(mVideoListener.getCurrentPosition());
        float to = from + mCollageInfo.getMediaObject().getDuration();
        if (to > Utils.ms2s(mVideoListener.getDuration()))
            to = Utils.ms2s(mVideoListener.getDuration());

        collageInfo.updateLineTime(from, to);
        DataManager.upInsertCollage(mVideoListener.getEditorVideo(), collageInfo);

        mVideoListener.getParamHandler().addCollage(collageInfo, true);
        // The new copy becomes the selected item.
        mVideoListener.onSelectData(collageInfo.getId());
        return true;
    }

    /**
     * 抠图
     *
     * @param effect 画中画媒体
     */
    @Override
    public void onCutout(MediaObject effect) {
        // The cutout proceeds only while the playhead lies inside the selected overlay's range.
        // Otherwise it returns without doing anything.
        if (effect == null) return;

        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 0 ||
                mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 0) return;

        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            Scene scene = VirtualVideo.createScene();
            // A copy of the media is rendered on its own from time 0 with no show rect, so the
            // snapshot holds only this overlay's content.
            MediaObject copy = effect.copy();
            copy.setTimelineRange(0, copy.getDuration());
            copy.setShowRectF(null);
            scene.addMedia(copy);
            virtualVideo.addScene(scene);

            // The bitmap matches the overlay's on-screen size. For example, a show rect 0.5 wide
            // in a 1080-pixel container gives 540 pixels.
            Bitmap bitmap = Bitmap.createBitmap(
                    (int) (effect.getShowRectF().width() * mVideoListener.getContainer().getWidth())
                    , (int) (effect.getShowRectF().height() * mVideoListener.getContainer().getHeight()), Bitmap.Config.ARGB_8888);
            // Playhead time is converted to media-local seconds and clamped at 0.
            float time = Math.max(0, Utils.ms2s(mVideoListener.getCurrentPosition()) - effect.getTimelineFrom());
            boolean ret = virtualVideo.getSnapshot(mContext, time, bitmap, true);
            if (ret) {
                Message message = Message.obtain();
                message.what = MSG_CUTOUT;
                message.obj = bitmap;
                Handler handler = mHandler;
                if (handler != null) {
                    // The result is delivered 200 ms later. On failure nothing is posted, and the
                    // undo step below is still saved.
                    handler.sendMessageDelayed(message, 200);
                }
            }

            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.cutout), 5);

            virtualVideo.release();
        });

    }

    /**
     * 删除混合效果
     *
     * @return 是否成功
     */
    @Override
    public boolean onDeleteMix() {
        // The frame is hidden and reset even when nothing is selected. The listener refresh also
        // runs in every case.
        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();

        boolean ret = false;
        if (mCollageInfo != null) {
            // The item is removed from the editor video first and then from the param handler,
            // before the preview is refreshed.
            DataManager.removeCollage(mVideoListener.getEditorVideo(), mCollageInfo);

            mDataHandler.deleteCollage(mCollageInfo, true);

            ret = true;
            mVideoListener.getEditor().refresh();
            mCollageInfo = null;
        }

        if (mListener != null) {
            mListener.onFresh();
        }
        return ret;
    }

    /**
     * 水平翻转
     */
    @Override
    public void onFlipHorizontal() {
        // seek() moves the playhead into the clip so the flip shows in the preview.
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_mirror_h), 5);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType flipType = mMediaObject.getFlipType();
        // When the media is turned a quarter turn, any existing flip is cleared and no flip
        // becomes horizontal. Otherwise the horizontal part is toggled: vertical becomes
        // vertical+horizontal and back, and horizontal becomes none.
        if (isLand(mMediaObject)) {
            if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        } else {
            if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        }

        // The media object is refreshed before the editor so the editor renders the new flip.
        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 垂直翻转
     */
    @Override
    public void onFlipVertical() {
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_mirror_v), 5);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType flipType = mMediaObject.getFlipType();
        // This mirrors onFlipHorizontal with the axes swapped. In the quarter-turn case any flip
        // is cleared and no flip becomes vertical; otherwise the vertical part is toggled.
        if (isLand(mMediaObject)) {
            if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        } else {
            if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        }

        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 定格
     */
    @Override
    public boolean onFreeze() {
        if (mCollageInfo == null) {
            return false;
        }
        // Both parts must keep at least 500 ms around the playhead. For example, a 0–3000 ms clip
        // can be frozen at 500 ms through 2500 ms.
        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 500 ||
                mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 500) return false;
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_freeze), 5);

        // The loading dialog stays open until the MSG_FREEZE handler closes it. On the early
        // return below it is not closed here.
        SysAlertDialog.showLoadingDialog(mContext, mContext.getString(R.string.isloading));

        Scene scene = VirtualVideo.createScene();
        MediaObject mediaObject = null;
        try {
            // A fresh media object from the same path and speed is used, so the snapshot shows the
            // source without the overlay's placement.
            mediaObject = new MediaObject(mCollageInfo.getMediaObject().getMediaPath());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (mediaObject == null) return false;
        mediaObject.setSpeed(mCollageInfo.getMediaObject().getSpeed());
        scene.addMedia(mediaObject);

        // Seconds into the clip: the playhead time minus the clip's timeline start.
        float time = Utils.ms2s(mVideoListener.getCurrentPosition()) - mMediaObject.getTimelineFrom();
        createThumb(time, scene);
        return true;
    }

    /**
     * 变形
     */
    public void onMorph() {
        // Switches an overlay into four-point mode so its corners can be moved on their own.
        // Animations are cleared first.
        if(mMediaObject==null){
            return;
        }
        mDataHandler.onSaveStep(mContext.getString(R.string.edit_menu_morph), 5);
        mMediaObject.setAnimationList(null);
        if (mMediaObject.isShowByRectF()) {
            // Without stored corners, the corners are built from the show rect, with an empty rect
            // treated as the full frame. setShowPointFs takes them in lt, rt, lb, rb order.
            if (mMediaObject.getLb() == null) {
                RectF rectF = mMediaObject.getShowRectF();
                if (rectF.isEmpty()) {
                    rectF.set(0, 0, 1, 1);
                }
                mMediaObject.setShowPointFs(new PointF(rectF.left, rectF.top),
                        new PointF(rectF.right, rectF.top),
                        new PointF(rectF.left, rectF.bottom),
                        new PointF(rectF.right, rectF.bottom));
            } else {
                mMediaObject.setShowPointFs(mMediaObject.getLt(),
                        mMediaObject.getRt(),
                        mMediaObject.getLb(),
                        mMediaObject.getRb());
            }
        } else {
            // For an overlay already in point mode, the stored show rect is applied again.
            mMediaObject.setShowRectF(mMediaObject.getShowRectF());
        }
        mMediaObject.refresh();
        mListener.onFreshView();
        onProgress(mVideoListener.getCurrentPosition());
    }

    /**
     * 时间变化
     *
     * @param ms 毫秒
     */
    @Override
    public void onProgress(int ms) {
        // Frame visibility follows the playhead: visible within the clip's start to end, both
        // inclusive, and hidden outside it. The keyframe button is enabled to match.
        if (mHideDrag) {
            return;
        }
        if (mCollageInfo == null || mDragView == null) {
            return;
        }
        if (ms >= mCollageInfo.getStart() && ms <= mCollageInfo.getEnd()) {
            mDragView.setVisibility(View.VISIBLE);
            mBtnLocking.setVisibility(View.VISIBLE);
            mListener.onKeyframe(true);
            // The keyframe handler places the frame at its interpolated position for this time.
            mKeyframeHandler.setPIPProgress(ms, mCollageInfo, mDragView);
        } else {
            mDragView.setVisibility(View.GONE);
            mBtnLocking.setVisibility(View.GONE);
            mListener.onKeyframe(false);
        }
    }

    /**
     * 还原
     */
    @Override
    public void onReset() {
        if (mCollageInfo == null) return;

        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 5);

        FrameLayout container = mVideoListener.getContainer();

        // Default placement fills 60% of the container along the limiting side, keeps the media
        // aspect and is centred. For a 16:9 container (1.778) and square media, the width fraction
        // is 0.6 / 1.778 = 0.3375, giving x from 0.331 to 0.669 and y from 0.2 to 0.8.
        float cv = container.getWidth() * 1.0f / container.getHeight();
        float iv = mMediaObject.getWidth() * 1.0f / mMediaObject.getHeight();

        // 默认缩放为60%屏幕
        RectF show;
        if (cv > iv) {
            float ratio = iv * (0.6f / cv);
            show = new RectF((1 - ratio) / 2f, 0.2f, (1 + ratio) / 2f, 0.8f);
        } else {
            // Here the container is relatively narrower, so the width is fixed at 0.2–0.8 and the
            // height fraction is 0.6 × cv / iv. For a 0.5625 container and 1.778 media, that is
            // 0.19, giving y from 0.405 to 0.595.
            float ratio = (1 / iv) * 0.6f * cv;
            show = new RectF(0.2f, (1 - ratio) / 2f, 0.8f, (1 + ratio) / 2f);
        }

        // Reset also removes the crop and the rotation.
        mMediaObject.setClipRectF(null);
        mMediaObject.setShowRectF(show);
        mMediaObject.setShowAngle(0);

        mMediaObject.refresh();

        onProgress(mVideoListener.getCurrentPosition());
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 分离画中画，增加到时间线
     *
     */
    @Override
    public boolean onSplit() {
        if (mCollageInfo == null) {
            return false;
        }
        // Each part must keep at least 100 ms on either side of the playhead.
        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 100 ||
                mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 100) return false;
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_split), 5);

        CollageInfo collageInfo = mCollageInfo.copy();
        collageInfo.setId(Utils.getId());

        // The copy keeps the part from the playhead to the end; the original is cut to end at the
        // playhead. Trim times are given in seconds.
        collageInfo.updateTrimTime(Utils.ms2s(mVideoListener.getCurrentPosition()), Utils.ms2s(collageInfo.getEnd()));

        mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()), Utils.ms2s(mVideoListener.getCurrentPosition()));
        // The keyframes are shared out between the two media objects after both trims are set.
        mKeyframeHandler.splitMedia(mCollageInfo.getMediaObject(), collageInfo.getMediaObject());

        ArrayList<CollageInfo> items = new ArrayList<>();
        items.add(mCollageInfo);
        items.add(collageInfo);
        DataManager.updateCollage(mVideoListener.getEditorVideo(), items);

        // Only the new tail is added. The original is already registered and was updated in place.
        mVideoListener.getParamHandler().addCollage(collageInfo, false);

        return true;
    }

    /**
     * 回收释放
     */
    @Override
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // After release, mHandler is null, so a freeze or cutout result arriving later is
            // dropped.
            mHandler = null;
        }
        // The drag view is recycled only if setDrag was called.
        if (mDragView != null) {
            mDragView.recycler();
        }
    }

    /**
     * 位置修正，视频进行定位
     */
    public void seek() {
        // If the playhead is outside the selected clip, this seeks 50 ms inside its nearer edge so
        // edits show on screen.
        if (mCollageInfo == null) {
            return;
        }
        if (mVideoListener.getCurrentPosition() < mCollageInfo.getStart()) {
            mVideoListener.onSeekTo(mCollageInfo.getStart() + 50, true);

        } else if (mVideoListener.getCurrentPosition() > mCollageInfo.getEnd()) {
            mVideoListener.onSeekTo(mCollageInfo.getEnd() - 50, true);
        }
    }

    /**
     * 增加角度
     */
    @Override
    public void setAngle() {
        // Each call adds 90° to the show angle, with no wrap to 360. The angle is stored as a
        // keyframe and mirrored, negated, on the drag view.
        seek();
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_rotate), 5);

        mMediaObject = mCollageInfo.getMediaObject();
        mMediaObject.setShowAngle(mMediaObject.getShowAngle() + 90);

        mKeyframeHandler.addKeyframePIP(mCollageInfo, true);

        mDragView.setAngle(-mMediaObject.getShowAngle());

        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 设置拖动线条
     *
     * @param drag       拖动的View
     * @param borderView 横竖线条的View
     * @param btnLocking 上锁菜单
     */
    @Override
    public void setDrag(EditDragMediaView drag, DragBorderLineView borderView, ImageView btnLocking) {
        mDragView = drag;
        if (!mConfiguration) {
            drag.setFrameColor(Color.WHITE);
        }
        mDragBorderView = borderView;
        mBtnLocking = btnLocking;

        // The listener keeps the overlay in sync with frame gestures. Pixel rects and points from
        // the view are divided by the container size before they are stored.
        mDragView.setDrawButton(true);
        mDragView.setListener(new EditDragMediaView.OnDragListener() {

            // Snap tolerance: the frame centre counts as centred when within 5 dp of the view
            // centre.
            private final int OFF_PIXEL = CoreUtils.dpToPixel(5.0f);

            //上次位置
            public final RectF mShowRectF = new RectF();

            // Whether each centre line was showing on the previous move, so vibration fires only
            // when a line first appears.
            private boolean mDrawHor = false;
            private boolean mDrawVer = false;

            // Writes the angle, negated back to media convention, and the last rect into the
            // media. It then stores a keyframe, refreshes and updates the frame.
            private void setData(float angle) {
                mDataHandler.getCollageInfo(mIndex);
                if (mCollageInfo == null) return;
                mCollageInfo.getMediaObject().setShowAngle((int) -angle);
                mCollageInfo.getMediaObject().setShowRectF(mShowRectF);
                mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
                mCollageInfo.getMediaObject().refresh();
                onProgress(mVideoListener.getCurrentPosition());
                mListener.onFreshView();
            }

            @Override
            public float getHeight() {
                return mVideoListener.getContainer().getHeight();
            }

            @Override
            public float getWidth() {
                return mVideoListener.getContainer().getWidth();
            }

            @Override
            public void onDown() {
                // Playback pauses at the start of a gesture, and one undo step covers the whole
                // drag.
                mVideoListener.onVideoPause();
                mDrawHor = false;
                mDrawVer = false;
                if (mCollageInfo != null) {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.prompt_adjust), 5);
                }
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> points, float angle) {
                mDataHandler.getCollageInfo(mIndex);
                if (mCollageInfo == null) return false;

                mMediaObject = mCollageInfo.getMediaObject();

                // The points arrive as lt, rt, rb, lb. setShowPointFs takes lt, rt, lb, rb, hence
                // the reordering.
                PointF lt = points.get(0);
                PointF rt = points.get(1);
                PointF rb = points.get(2);
                PointF lb = points.get(3);

                FrameLayout container = mVideoListener.getContainer();
                int width = container.getWidth();
                int height = container.getHeight();
                mMediaObject.setShowPointFs(new PointF(lt.x / width, lt.y / height),
                        new PointF(rt.x / width, rt.y / height),
                        new PointF(lb.x / width, lb.y / height),
                        new PointF(rb.x / width, rb.y / height));

                mMediaObject.setShowAngle((int) -angle);

                mKeyframeHandler.addKeyframePIP(mCollageInfo,true);
                mCollageInfo.getMediaObject().refresh();
                onProgress(mVideoListener.getCurrentPosition());
                mListener.onFreshView();
                return true;
            }

            @Override
            public boolean onRectChange(RectF rect, float angle) {
                mShowRectF.set(rect.left / mVideoListener.getContainer().getWidth(), rect.top / mVideoListener.getContainer().getHeight(),
                        rect.right / mVideoListener.getContainer().getWidth(), rect.bottom / mVideoListener.getContainer().getHeight());
                // Snapping works per axis. When the frame centre is within OFF_PIXEL of the middle
                // and less than 1000 ms have passed since the last unsnapped move on that axis,
                // the rect is recentred on that axis and pushed back to the view. Otherwise the
                // time is reset. So a snap happens when the frame reaches centre during an ongoing
                // drag.
                PointF p = mDragView.getCenter();

                boolean isVibrationHor = false;

                boolean xOffset = false;
                if (Math.abs(p.x - mDragView.getWidth() / 2) < OFF_PIXEL) {
                    xOffset = true;
                }

                if (xOffset && System.currentTimeMillis() - mHorTime < 1000) {

                    // Horizontal recentring keeps the width. For example, a width of 0.4 gives
                    // left 0.3 and right 0.7.
                    mShowRectF.set((1 - mShowRectF.width()) / 2.0f, mShowRectF.top,
                            (1 + mShowRectF.width()) / 2.0f, mShowRectF.bottom);
                    mDragView.setMoveShowRect(
                            mShowRectF.left * mVideoListener.getContainer().getWidth(),
                            mShowRectF.top * mVideoListener.getContainer().getHeight(),
                            mShowRectF.right * mVideoListener.getContainer().getWidth(),
                            mShowRectF.bottom * mVideoListener.getContainer().getHeight());
                } else {
                    isVibrationHor = true;
                    mHorTime = System.currentTimeMillis();
                }

                mDragBorderView.drawHorLine(xOffset);

                boolean yOffset = false;
                if (Math.abs(p.y - mDragView.getHeight() / 2) < OFF_PIXEL) {
                    yOffset = true;
                }

                boolean isVibrationVer = false;
                if (yOffset && System.currentTimeMillis() - mVerTime < 1000) {
                    mShowRectF.set(mShowRectF.left, (1 - mShowRectF.height()) / 2.0f,
                            mShowRectF.right, (1 + mShowRectF.height()) / 2.0f);
                    mDragView.setMoveShowRect(
                            mShowRectF.left * mVideoListener.getContainer().getWidth(),
                            mShowRectF.top * mVideoListener.getContainer().getHeight(),
                            mShowRectF.right * mVideoListener.getContainer().getWidth(),
                            mShowRectF.bottom * mVideoListener.getContainer().getHeight());
                } else {
                    isVibrationVer = true;
                    mVerTime = System.currentTimeMillis();
                }

                mDragBorderView.drawVerLine(yOffset);

                // Vibration fires once when either centre line newly appears, not on every move
                // while centred.
                if ((xOffset && !mDrawHor) || (yOffset && !mDrawVer))
                    vibration();

                mDrawHor =xOffset;
                mDrawVer =yOffset;

                setData(angle);

                // Returns true only when neither axis snapped on this move.
                return isVibrationHor &&  isVibrationVer;
            }

            public long mHorTime = 0;
            public long mVerTime = 0;

            @Override
            public void onTouchUp() {
                // On release a draft is saved and a rect keyframe is stored, and both guide lines
                // are cleared.
                if (mCollageInfo != null) {
                    mVideoListener.getParamHandler().onSaveDraft(5);
                    addKeyframe(true);
                }
                mDragBorderView.drawHorLine(false);
                mDragBorderView.drawVerLine(false);
            }

            @Override
            public void onClick(float x, float y) {
                // Only the coordinate pair (-1, -1) is skipped; any other tap runs the hit test.
                if (x != y || x != -1) {
                    clickJudgePIP(x, y);
                }
            }

            @Override
            public void onDelete() {
                onDeleteMix();
            }
        });
        // Any tap on the lock button opens the lock popup.
        mBtnLocking.setOnClickListener(view -> showLock());
    }

    /**
     * 角度是否锁定
     */
    public boolean isLockAngle() {
        // Both lock queries read the drag view, so setDrag must have been called.
        return mDragView.isLockAngle();
    }

    /**
     * 大小是否锁定
     */
    public boolean isLockSize() {
        return mDragView.isLockSize();
    }

    /**
     * The listener is used without null checks in most places, so it must be set before selection
     * or editing.
     */
    public void setListener(OnPIPHandlerListener listener) {
        mListener = listener;
    }


    /**
     * Callbacks to the hosting UI. onCutout receives the cutout snapshot, and onKeyframe reports
     * whether keyframe controls should be enabled at the current time.
     */
    public interface OnPIPHandlerListener {
        /**
         * 刷新
         */
        void onFresh();

        /**
         * 增加/移除关键帧
         */
        void onKeyframe(boolean can);

        /**
         * 刷新View
         */
        void onFreshView();

        /**
         * 抠图刷新
         */
        void onCutout(Bitmap bitmap);
    }

}
