/*
 * Runs a picture editor for the image path passed in the intent. It loads a downsampled copy, lets
 * the user crop, rotate, mirror, pick an aspect ratio and a background in a crop view, or add
 * doodles, text and stickers through a subtitle handler, and finally renders and saves the result.
 * Every edit lands in one shared EditDataModel, which the crop view, the subtitle handler and the
 * rendering methods all read. loadImage(boolean) builds the output in layers: the background
 * colour, the transformed source from drawOriginal, the doodle/text and sticker layers, and
 * finally a cut by the model's crop fractions. The three intermediate bitmaps are cached in fields
 * and recycled whenever they must be rebuilt, and the menu fragment's checked id decides what
 * back, save and rendering do.
 */
package com.pelvovik.demo.picture;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.demo.picture.handler.SubtitleHandler;
import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;
import com.pelvovik.demo.picture.photoview.PhotoView;
import com.pelvovik.demo.picture.view.CropView;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.utils.PathUtils;
import com.alvaza.utils.MiscUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements the menu fragment's listener, so each menu button ends up in one of the on* callbacks
 * below.
 */
public class EditPictureActivity extends BaseActivity implements EditMenuFragment.IMenuListener {
    public static final String PICTURE_PATH = "picture_path";
    public static final String FORM_COVER = "from_cover";
    /**
     * Intent key for the target aspect ratio as width divided by height; a value of 0 or less
     * means no forced ratio.
     */
    public static final String ASP = "ASP";
    public static final String TITLE = "title";
    /**
     * Intent key and values that choose which tool opens first; any other value opens the main
     * menu.
     */
    public static final String FUNCTION = "function";
    public static final int FUNCTION_DEFAULT = 0;
    public static final int FUNCTION_CROP = 1;
    public static final int FUNCTION_TEXT = 2;
    public static final int FUNCTION_STICKER = 3;
    private LinearLayout mRoot;
    private String mPicturePath;
    private EditMenuFragment mMenuFragment;
    private PhotoView mPvShow;
    private TextView mBtnSave;

    private EditDataModel mDataModel;
    private Bitmap mBitmap;//Original image
    /**
     * Target width/height ratio from the intent; it is only applied when mIsCover is also true.
     */
    private float mAsp = 0;

    /**
     * 裁剪
     */
    private CropView mCropView;
    /**
     * 字幕
     */
    private SubtitleHandler mSubtitleHandler;
    private boolean mIsCover = false;
    private ThreadPoolExecutor mThreadPool;
    private String mTitle;
    private int mFunction;
    public static final int SHOW_WIDTH = 960;
    public static final int SHOW_HEIGHT = 960;
    private static final int MAX_HEIGHT = 960;
    /**
     * Number of characters per wrapped line when text is rendered into the saved picture.
     */
    private static final int MAX_TEXT = 12;
    /**
     * Source after mirror, scale, rotation and translation; loadImage caches it here, and it is
     * recycled to force a rebuild from the model.
     */
    private Bitmap mOriginalBitmap;
    /**
     * Cached doodle-and-text layer and sticker layer; each is null when there is nothing to draw
     * or after it has been recycled.
     */
    private Bitmap mDoodleBitmap;
    private Bitmap mStickerBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_picture);
        Intent intent = getIntent();
        mPicturePath = intent.getStringExtra(PICTURE_PATH);
        // Without a path there is nothing to edit, so the activity closes before any view or model
        // exists; onDestroy then sees null fields and skips cleanup.
        if (TextUtils.isEmpty(mPicturePath)) {
            finish();
            return;
        }

        mTitle = getString(R.string.desc);
        mTitle = intent.getStringExtra(TITLE);
        mAsp = intent.getFloatExtra(ASP, 0);
        mIsCover = intent.getBooleanExtra(FORM_COVER, false);
        mFunction = intent.getIntExtra(FUNCTION, FUNCTION_DEFAULT);
        // initView must run before init, because init uses mRoot and mCropView, which are assigned
        // there.
        initView();

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the early-finish case in onCreate, where init never ran.
        if (mSubtitleHandler == null || mDataModel == null || mCropView == null)
            return;
        mSubtitleHandler.recycler();
        mDataModel.recycler();
        mCropView.recycler();
    }

    @Override
    public void onBackPressed() {
        // The checked menu decides what back means. From the main menu it leaves the editor after
        // confirmation. In doodle mode it ends the session without keeping changes. In crop mode
        // it asks first only if the crop view reports a change.
        int id = mMenuFragment.getCheckedId();
        // 0: main menu, 1: crop menu, 2: doodle menu
        if (id == EditMenuFragment.DEFAULT) {
            onShowAlertFinish();
        } else if (id == EditMenuFragment.DOODLE) {
            mSubtitleHandler.end(false);
        } else if (id == EditMenuFragment.CROP) {
            if (mCropView.isChange())
                onShowAlert();
            else
                backHome();
        } else {
            onShowAlert();
        }
    }

    /**
     * Return home page
     */
    private void backHome() {
        // Shows the photo view again, hides the crop view and both sub menus, resets the menu and
        // re-renders so the latest model state is displayed.
        resetUI();
        mMenuFragment.resetMenu();
        loadImage();
        mPvShow.setZoomable(true);
    }

    @Override
    public void onCancel() {
        // Cancel behaves like back for the current menu.
        onBackPressed();
    }

    /**
     * Text
     */
    @Override
    public void onText() {
        mSubtitleHandler.onAddText();
    }

    /**
     * Drawing the board
     */
    @Override
    public void onDoodle() {
        mSubtitleHandler.onAddDoodle();
    }

    /**
     * Sticker
     */
    @Override
    public void onSticker() {
        mSubtitleHandler.onAddSticker();
    }

    private void initView() {
        mRoot = $(R.id.root);
        TextView textView = $(R.id.tvTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setText(mTitle);
        mBtnSave = $(R.id.btnExport);
        mBtnSave.setText(getString(R.string.save));
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        mBtnSave.setOnClickListener(v -> onSure());
        mPvShow = $(R.id.show_image);
        mPvShow.setMinimumScale(0.5f);
        mPvShow.setOnViewTapListener((view, x, y) -> {
        });
        mCropView = $(R.id.cv_crop);
        mCropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Called by the crop view; it shows the proportion prompt under the rules described at
        // mToast.
        mCropView.setListener(() -> {
            if (mToast != -1 && mToast != 1) {
                if (mToast == 2) {
                    mToast = -1;
                } else {
                    mToast = 1;
                }
                onToast(getString(R.string.cover_prompt_proportion));
            }
        });
        ColorDragView colorDragView = $(R.id.color_bg);
        // The background colour only shows where the transformed source leaves the canvas
        // uncovered, because loadImage erases the canvas with it before drawing.
        colorDragView.setColorChangedListener((color, index) -> {
            mDataModel.setBgColor(color);
            mCropView.refresh(4);
        });
    }

    private void init() {
        mDataModel = new EditDataModel();
        // Decodes with MAX_HEIGHT as both requested bounds. The model's original size is the size
        // of this sampled bitmap, and later scale factors for doodles, text and stickers are
        // measured against it.
        mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, MAX_HEIGHT, MAX_HEIGHT);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        }
        // The menu must exist before loadImage runs, because loadImage reads its checked id.
        loadMenu();
        loadImage();

        resetUI();

        mCropView.setDataModel(mDataModel);

        mSubtitleHandler = new SubtitleHandler(this, mRoot, mDataModel);
        mSubtitleHandler.setListener(new SubtitleHandler.OnSubtitleListener() {

            @Override
            public void onLeft() {
                backHome();
            }

            @Override
            public void onRight() {
                backHome();
            }
        });
        // Set the default ratio

        if (mIsCover && mAsp > 0) {
            // Arms the proportion prompt; see mToast.
            mToast = 0;
            mMenuFragment.setCheckedId(EditMenuFragment.CROP);
            // Picks the largest crop of the target ratio anchored at the top-left. A 1600x900
            // source gives nw 1.778, so with mAsp 1 the crop is 0.5625 wide and full height. A
            // 900x1600 source gives nw 0.5625, so the crop is full width and 0.5625 high.
            float nw = mDataModel.getOriginalW() * 1.f / mDataModel.getOriginalH();
            RectF crop;
            if (nw > mAsp) {// Crop W
                crop = new RectF(0, 0, mAsp / nw, 1f);
            } else {// Crop H
                crop = new RectF(0, 0, 1f, nw / mAsp);
            }
            mDataModel.setCrop(crop);
            mCropView.refresh(3);
        }
        // Posted to the menu container so the first tool opens on a later pass of the main loop,
        // not inside onCreate. Text and sticker modes enter doodle mode first, so the subtitle
        // handler has been started before a text or sticker is added.
        $(R.id.menu_fragment).post(() -> {
            if (mFunction == FUNCTION_CROP) {
                onMenuCrop();
                mMenuFragment.resetMenu(EditMenuFragment.CROP);
            } else if (FUNCTION_TEXT == mFunction) {
                onMenuDoodle();
                onText();
                mMenuFragment.resetMenu(EditMenuFragment.DOODLE);
            } else if (FUNCTION_STICKER == mFunction) {
                onMenuDoodle();
                onSticker();
                mMenuFragment.resetMenu(EditMenuFragment.DOODLE);
            } else {
                mMenuFragment.resetMenu(EditMenuFragment.DEFAULT);
            }
        });


    }

    /**
     * State of the proportion prompt. -1 means no prompt, 0 means armed (set only in cover mode
     * with a ratio), 1 means shown from the crop view and 2 means shown from onScale. A source
     * shows the prompt only if the other has not already taken its slot. Example: from 0, the crop
     * view fires, giving 1 and a prompt; onScale then gives -1 and a prompt; after that nothing
     * more is shown.
     */
    private int mToast = -1;

    /**
     * Jump to the editor introduced from the cover
     *
     * @param activity
     * @param picturePath
     * @param asp         ;Scale {@link #ASP}
     * @param desc        ;title {@link #TITLE}
     */
    public static void newInstance(Context activity, String picturePath, float asp, String desc, int function, boolean isFormCover, int requestCode) {
        Intent intent = new Intent(activity, EditPictureActivity.class);
        intent.putExtra(FORM_COVER, isFormCover);
        intent.putExtra(ASP, asp);
        intent.putExtra(TITLE, desc);
        intent.putExtra(PICTURE_PATH, picturePath);
        intent.putExtra(FUNCTION, function);
        ((Activity) activity).startActivityForResult(intent, requestCode);
        ((Activity) activity).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Reuses the existing fragment and replaces whatever is in the container; commit() is
     * asynchronous, so the fragment is not attached yet when this returns.
     */
    private void loadMenu() {
        if (mMenuFragment == null) {
            mMenuFragment = EditMenuFragment.newInstance();
        }
        mMenuFragment.setMenuListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.menu_fragment, mMenuFragment);
        transaction.commit();
    }

    /**
     * Loading the original image
     */
    private void loadImage() {
        // Runs on the calling thread: the loading dialog is shown and cancelled around a full
        // re-render that also updates mPvShow.
        SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
        loadImage(true);
        SysAlertDialog.cancelLoadingDialog();
    }

    @Override
    public void onCrop() {
        setViewVisibility(R.id.menu_background, false);
        // The bitmap is handed over only when the crop view becomes visible, so repeated taps
        // while cropping keep the crop view's current bitmap.
        if (mCropView.getVisibility() == View.GONE) {
            mCropView.setVisibility(View.VISIBLE);
            // Built from mBitmap, the untransformed source, not from the rendered result.
            Bitmap bitmap = cropBitmap();
            mCropView.setBitmap(bitmap);
        }
    }

    @Override
    public void onBackground() {
        View view = $(R.id.menu_background);
        if (view.getVisibility() == View.GONE)
            setViewVisibility(R.id.menu_background, true);
        else
            setViewVisibility(R.id.menu_background, false);
    }

    @Override
    public void onMenuDoodle() {
        // Renders and resets zoom before starting the subtitle handler, which receives the photo
        // view's display rect read afterwards.
        loadImage();
        mPvShow.setScale(1f, true);
        setViewVisibility(R.id.rl_menu_doodle, true);
        // Dropping the cached layers makes the next render rebuild doodles, text and stickers from
        // the model.
        if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
            mDoodleBitmap.recycle();
            mDoodleBitmap = null;
        }
        if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
            mStickerBitmap.recycle();
            mStickerBitmap = null;
        }
        mSubtitleHandler.start(mPvShow.getDisplayRect());
        onDoodle();
    }

    @Override
    public void onMenuCrop() {
        setViewVisibility(R.id.rl_menu_crop, true);
        mPvShow.setVisibility(View.GONE);
        onCrop();
    }

    @Override
    public void onMirrorH() {
        setViewVisibility(R.id.menu_background, false);
        // Toggles the model's MirrorV flag, which drawOriginal applies as a left-right flip (x
        // scaled by -1).
        mDataModel.setMirrorV(!mDataModel.isMirrorV());
        mCropView.refresh(1);
    }

    @Override
    public void onMirrorV() {
        setViewVisibility(R.id.menu_background, false);
        // Toggles MirrorH, which drawOriginal applies as a top-bottom flip (y scaled by -1).
        mDataModel.setMirrorH(!mDataModel.isMirrorH());
        mCropView.refresh(1);
    }

    @Override
    public void onReset() {
        // Restores black background, no rotation, scale 1, a centred position and no mirrors. The
        // crop is cleared unless cover mode re-imposes the target ratio, computed the same way as
        // in init.
        mDataModel.setBgColor(0xff000000);
        mDataModel.setAngle(0);
        mDataModel.setScale(1);
        mDataModel.setCenterX(0.5f);
        mDataModel.setCenterY(0.5f);
        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);
        if (mIsCover && mAsp > 0) {
            float nw = mDataModel.getOriginalW() * 1.f / mDataModel.getOriginalH();
            RectF crop;
            if (nw > mAsp) {// Crop W
                crop = new RectF(0, 0, mAsp / nw, 1f);
            } else {// Crop H
                crop = new RectF(0, 0, 1f, nw / mAsp);
            }
            mDataModel.setCrop(crop);
        }
        mCropView.refresh(0);

    }

    @Override
    public void onRotate() {
        setViewVisibility(R.id.menu_background, false);
        // Each tap turns the picture 90 degrees counter-clockwise in canvas terms. The angle is
        // not wrapped, so it keeps falling: -90, -180, -270, -360 and so on.
        mDataModel.setAngle(mDataModel.getAngle() - 90);
        mCropView.refresh(2);
    }


    @Override
    public void onScale() {
        setViewVisibility(R.id.menu_background, false);
        String[] crop_scale = getResources().getStringArray(R.array.crop_scale);

        // In cover mode the proportion prompt may show before the list; see mToast.
        if (mIsCover) {
            if (mToast != -1 && mToast != 2) {
                if (mToast == 1) {
                    mToast = -1;
                } else {
                    mToast = 2;
                }
                onToast(getString(R.string.cover_prompt_proportion));
            }
        }

        SysAlertDialog.showListviewAlertMenu(this, getString(R.string.compress_size_constrain), crop_scale, (dialog, which) -> {
            // Scale
            float nw = mDataModel.getOriginalW() * 1.f / mDataModel.getOriginalH();
            // 1 1 16:9 9:16 4:3 3:4
            float asp = nw;
            // Indices 0 to 4 set a fixed ratio; any other index leaves asp equal to nw, so the
            // crop covers the whole image.
            switch (which) {
                case 0:
                    asp = 1;
                    break;
                case 1:
                    asp = 16 * 1.f / 9;
                    break;
                case 2:
                    asp = 9 * 1.f / 16;
                    break;
                case 3:
                    asp = 4 * 1.f / 3;
                    break;
                case 4:
                    asp = 3 * 1.f / 4;
                    break;
            }
            RectF crop;
            // A 1200x900 source (nw 1.333) with 16:9 chosen (1.778) takes the else branch: full
            // width and 0.75 of the height.
            if (nw > asp) {// Crop W
                crop = new RectF(0, 0, asp / nw, 1f);
            } else {// Crop H
                crop = new RectF(0, 0, 1f, nw / asp);
            }
            mDataModel.setCrop(crop);
            mCropView.refresh(3);
        });
    }

    /**
     * exit
     */
    public void onShowAlert() {
        // Cancel does nothing. Confirming first discards the crop view's pending edits when in
        // crop mode, then returns to the main view.
        SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips), getString(R.string.cancel_all_changed),
                getString(R.string.cancel), R.color.sub_menu_bgcolor, (dialog, which) -> {
                }, getString(R.string.sure), R.color.sub_menu_bgcolor, (dialog, which) -> {
                    // 1: crop menu
                    if (mMenuFragment.getCheckedId() == EditMenuFragment.CROP) {
                        mCropView.restoreData();
                    }
                    backHome();
                    dialog.dismiss();
                }, false, null).show();
    }

    /**
     * Keluar 2
     */
    public void onShowAlertFinish() {
        // Confirming closes the editor without saving and without setting a result.
        SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips), getString(R.string.cancel_all_changed),
                getString(R.string.cancel), R.color.sub_menu_bgcolor, (dialog, which) -> {
                }, getString(R.string.sure), R.color.sub_menu_bgcolor, (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                }, false, null).show();
    }

    private void onSure() {
        int id = mMenuFragment.getCheckedId();
        // 0: main menu, 1: crop menu, 2: doodle menu
        if (id == EditMenuFragment.DEFAULT) {
            SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
            // Saving re-decodes the file through MiscUtils rather than reusing the sampled copy.
            // The model's original size stays the sampled size, so doodle, text and sticker layers
            // are scaled by the ratio of the two widths. Example: sampled 960 wide and decoded
            // 1920 wide gives a scale of 2.
            mBitmap = MiscUtils.decodeFile(this, mPicturePath, null);
            // Every cached layer is recycled so loadImage(false) rebuilds them from the newly
            // decoded bitmap.
            if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
                mDoodleBitmap.recycle();
                mDoodleBitmap = null;
            }
            if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
                mStickerBitmap.recycle();
                mStickerBitmap = null;
            }
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            // Rendering and writing run on the single worker thread; dialog and finish calls go
            // back through runOnUiThread.
            getThreadPool().execute(() -> {
                Bitmap bitmap = loadImage(false);
                Uri path = BitmapUtil.saveBitmap(this, bitmap);
                // If BitmapUtil.saveBitmap returns null, the bitmap is written to a cover_ file
                // under the download path instead. If that throws too, path stays null and the
                // failure toast is shown.
                if (path == null) {
                    String savePath = PathUtils.getDownloadPath("cover_" + Utils.getId() + ".png");
                    try {
                        BitmapUtils.saveBitmapToFile(bitmap, true, 100, savePath);
                        path = Uri.parse(savePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (path == null) {
                    runOnUiThread(() -> {
                        SysAlertDialog.cancelLoadingDialog();
                        onToast(getString(R.string.photo_save_fail));
                    });
                    return;
                }
                Uri finalPath = path;
                runOnUiThread(() -> {
                    SysAlertDialog.cancelLoadingDialog();
                    // Only the cover flow returns the saved Uri; otherwise the activity just
                    // finishes.
                    if (mIsCover) {
                        Intent intent = new Intent();
                        intent.putExtra(PICTURE_PATH, finalPath.toString());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                });
            });
        } else if (id == EditMenuFragment.DOODLE) {
            // In doodle mode, save passes true to the subtitle handler; its onLeft and onRight
            // callbacks both lead back to backHome.
            mSubtitleHandler.end(true);
        } else if (id == EditMenuFragment.CROP) {
            // Recycling the transformed source makes the render in backHome rebuild it from the
            // crop edits now stored in the model.
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            backHome();
        }
    }

    /**
     * Title: Drawing doodles plus text adjustment size
     *
     * @param width
     * @param height
     * @return
     */
    private Bitmap doodleAndText(int width, int height) {
        ArrayList<DoodleInfo> doodleInfos = mDataModel.getDoodleInfos();
        ArrayList<SubtitleInfo> subtitleInfos = mDataModel.getSubtitleInfos();
        // Returns null when there are neither doodles nor subtitles, so loadImage draws no layer.
        if (doodleInfos.size() <= 0 && subtitleInfos.size() <= 0)
            return null;

        // Doodle paths and text sizes are in the model's original coordinates; scale maps them to
        // the target width, for example 960 to 1920 gives 2. The height is scaled by the same
        // factor.
        float scale = width * 1.f / (0.f + mDataModel.getOriginalW());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas gCanvas = new Canvas(bitmap);
        gCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Paths are first drawn at the original size, then the whole layer is scaled by the matrix
        // and drawn at the origin.
        Bitmap doodle = Bitmap.createBitmap(mDataModel.getOriginalW(), mDataModel.getOriginalH(), Bitmap.Config.ARGB_8888);
        Canvas doodleCanvas = new Canvas(doodle);
        //Scribble
        for (int i = 0; i < doodleInfos.size(); i++) {
            DoodleInfo item = doodleInfos.get(i);
            doodleCanvas.drawPath(item.getPath(), item.getPaint());
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledDoodle = Bitmap.createBitmap(doodle, 0, 0, doodle.getWidth(), doodle.getHeight(), matrix, false);
        gCanvas.drawBitmap(scaledDoodle, 0, 0, null);
        //文字
        Bitmap subTitleBit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas subTitleCanvas = new Canvas(subTitleBit);
        ArrayList<String> subtitles = new ArrayList<>();
        for (int i = 0; i < subtitleInfos.size(); i++) {
            //Text
            String subtitle = subtitleInfos.get(i).getContent();
            String[] split = subtitle.split("\n");
            subtitles.clear();
            for (String line : split) {
                // Each newline-separated line is wrapped into chunks of MAX_TEXT characters, and
                // all chunks are drawn as one block centred on the subtitle centre. For example, a
                // 30-character line becomes chunks of 12, 12 and 6.
                if (line.length() < MAX_TEXT) {
                    subtitles.add(line);
                } else {
                    // A line of exactly 24 characters gives j = 2 and no remainder chunk. An empty
                    // line stays as one empty entry and still takes a line slot in drawText.
                    int j = line.length() / MAX_TEXT;
                    for (int k = 0; k < j; k++) {
                        subtitles.add(line.substring(k * MAX_TEXT, (k + 1) * MAX_TEXT));
                    }
                    if (line.length() % MAX_TEXT != 0) {
                        subtitles.add(line.substring(j * MAX_TEXT));
                    }
                }
            }
            // The subtitles list is cleared for each subtitle, so drawText only sees the current
            // subtitle's lines.
            drawText(subTitleCanvas, subtitleInfos.get(i), subtitles, width, height, scale);
        }
        gCanvas.drawBitmap(subTitleBit, 0, 0, null);

        return bitmap;
    }

    /**
     * Draws the source image with mirror, scale, rotation and translation applied
     */
    private Bitmap drawOriginal(Bitmap source) {
        // Mirroring pivots on mBitmap's centre while scaling pivots on the source's centre; from
        // loadImage both are the same bitmap.
        if (source == null || source.isRecycled() || mBitmap == null || mBitmap.isRecycled())
            return null;
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The post* calls apply in order: mirror, scale about the centre, rotate about the crop
        // centre, then translate by the centre offset.
        Matrix m = new Matrix();
        boolean mirrorH = mDataModel.isMirrorH();//Mirror Top and Bottom
        if (mDataModel.isMirrorV()) {
            m.postScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        if (mirrorH) {
            m.postScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        // Scale
        m.postScale(mDataModel.getScale(), mDataModel.getScale(), source.getWidth() / 2f, source.getHeight() / 2f);

        RectF crop = mDataModel.getCrop();
        m.postRotate(mDataModel.getAngle(), source.getWidth() * crop.centerX(), source.getHeight() * crop.centerY());//Rotation
        // Example: a centerX of 0.6 on a 1000-pixel-wide source shifts the image 100 pixels right.
        m.postTranslate((mDataModel.getCenterX() - 0.5f) * source.getWidth(), (mDataModel.getCenterY() - 0.5f) * source.getHeight());//Translation
        canvas.drawBitmap(source, m, null);
        return bitmap;
    }

    /**
     * Sticker
     *
     * @param width
     * @param height
     * @return
     */
    private Bitmap doodleSticker(int width, int height) {
        ArrayList<StickerInfo> stickerInfos = mDataModel.getStickerInfos();
        // Returns null when there are no stickers.
        if (stickerInfos.size() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas gCanvas = new Canvas(bitmap);
        gCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        paint.setStrokeWidth(2f);
        for (int i = 0; i < stickerInfos.size(); i++) {
            StickerInfo info = stickerInfos.get(i);
            // Uses the same scale rule as doodleAndText, target width over the model's original
            // width. Each sticker's matrix is copied before drawing.
            float scale = width * 1.0f / mDataModel.getOriginalW();
            Matrix matrix = new Matrix(info.getMatrix(scale));
            gCanvas.drawBitmap(info.getStickerBitmap(), matrix, paint);
        }
        return bitmap;
    }

    /**
     * @param subTitleCanvas
     * @param info
     * @param subtitles
     * @param width
     * @param height
     * @param scale
     */
    private void drawText(Canvas subTitleCanvas, SubtitleInfo info, ArrayList<String> subtitles, int width, int height, float scale) {
        // Nothing is drawn for an empty line list.
        if (subtitles == null || subtitles.size() <= 0)
            return;
        //Text
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // Text size is scaled like the doodles, so text keeps its size relative to the picture.
        paint.setTextSize(info.getSize() * scale);//Picture resolution adjustment
        paint.setColor(info.getColor());
        // Font style from the bold and italic flags
        Typeface font = Typeface.DEFAULT;
        if (info.isBold() && info.isItalic()) {
            font = Typeface.create(font, Typeface.BOLD_ITALIC);
        } else if (info.isBold() && !info.isItalic()) {
            font = Typeface.create(font, Typeface.BOLD);
        } else if (!info.isBold() && info.isItalic()) {
            font = Typeface.create(font, Typeface.ITALIC);
        } else {
            font = Typeface.create(font, Typeface.NORMAL);
        }
        paint.setTypeface(font);
        Rect bound = new Rect();
        Rect tempBound = new Rect();

        tempBound.set(0, 0, 0, 0);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // font_interval is the full font height from the top metric to the bottom metric; every
        // line slot is at least this tall, even when its glyphs are shorter.
        int font_interval = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
        int interval = 0;
        for (int i = 0; i < subtitles.size(); i++) {
            String text = subtitles.get(i);
            int len = text.length();
            paint.getTextBounds(text, 0, len, bound);//Get the original rect
            int lineHeight = Math.max(font_interval, bound.height());//Highest line
            // Lines with no visible glyphs, such as an empty line, get a slot of lineHeight.
            if (bound.height() <= 0)
                bound.set(0, 0, 0, lineHeight);
            // Grows tempBound downward by each line and widens it to the widest line, giving the
            // unrotated size of the whole block.
            rectAddV(tempBound, bound, interval, font_interval);
        }

        //Align your coordinates
        tempBound.offset((int) (info.getCenterX() * width - tempBound.width() / 2), (int) (info.getCenterY() * height - tempBound.height() / 2));

        // The block is centred on the subtitle's fractional centre and rotated about its own
        // centre; save/restore keeps this rotation from reaching later subtitles.
        subTitleCanvas.save();
        subTitleCanvas.rotate(info.getAngle(), tempBound.centerX(), tempBound.centerY());//Rotation
        // Adjust the painting coordinates (painting the center of a line)
        float textY = font_interval / 2.0f - fontMetrics.bottom;
        // Each line gets an equal slot. Adding font_interval/2 - bottom to the baseline puts the
        // middle of the font's top-to-bottom box on the middle of its slot. Example: a 3-line
        // block 120 high gives 40-pixel slots centred at top+20, top+60 and top+100.
        float cutHeight = tempBound.height() / (subtitles.size() + 0.f);
        //Starting point
        textY += cutHeight / 2 + tempBound.top;
        for (int i = 0; i < subtitles.size(); i++) {
            subTitleCanvas.drawText(subtitles.get(i), tempBound.centerX(), textY, paint);
            textY += cutHeight;
        }
        subTitleCanvas.restore();
    }

    private ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {
            // One worker with a one-slot queue. When the queue is full the oldest waiting task is
            // dropped, so repeated save taps leave at most one render waiting.
            mThreadPool = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return mThreadPool;
    }

    /**
     * Adds a line of height max(rect height, fontHeight) plus interval to the bottom and widens
     * dstRect to rect's width when that is wider; the top-left corner never moves.
     */
    private void rectAddV(Rect dstRect, Rect rect, int interval, int fontHeight) {
        if (dstRect != null && rect != null) {
            int left = dstRect.left;
            int top = dstRect.top;
            int right = dstRect.right;
            int bottom = dstRect.bottom;
            bottom += interval + Math.max(rect.height(), fontHeight);// The second line and the subsequent line are larger than the width and height
            if (dstRect.width() <= rect.width())
                right = left + rect.width();
            dstRect.set(left, top, right, bottom);
        }
    }


    /**
     * Reset display interface
     */
    private void resetUI() {
        mPvShow.setVisibility(View.VISIBLE);
        mCropView.setVisibility(View.GONE);
        setViewVisibility(R.id.rl_menu_crop, false);
        setViewVisibility(R.id.rl_menu_doodle, false);
    }

    /**
     * Copy of the source bitmap for the crop view
     *
     * @return
     */
    private Bitmap cropBitmap() {
        return Bitmap.createBitmap(mBitmap);
    }

    /**
     * Renders the edited picture
     *
     * @return
     */
    private Bitmap loadImage(boolean isShowToast) {
        // Decodes again when mBitmap was never loaded; the canvas always matches mBitmap's size.
        if (mBitmap == null)
            mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, MAX_HEIGHT, MAX_HEIGHT);

        Bitmap bitmap = null;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // When no source can be decoded, a failure toast is shown and null is returned.
        if (bitmap == null) {
            onToast(getString(R.string.photo_save_fail));
            return null;
        }

        // The background colour fills whatever the transformed source leaves uncovered after
        // rotation, scaling or translation.
        bitmap.eraseColor(mDataModel.getBgColor());

        Canvas gCanvas = new Canvas(bitmap);
        gCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The transformed source is reused until something recycles it, so model edits only appear
        // after this cache is cleared.
        if (mOriginalBitmap == null || mOriginalBitmap.isRecycled())
            mOriginalBitmap = drawOriginal(mBitmap);
        gCanvas.drawBitmap(mOriginalBitmap, 0, 0, null);
        // Doodles, text and stickers are only drawn outside the doodle (2) and crop (1) menus
        if (mMenuFragment.getCheckedId() == EditMenuFragment.DOODLE
                || mMenuFragment.getCheckedId() == EditMenuFragment.CROP) {
        } else {

            // The layer caches are built lazily at the canvas size and kept until recycled.
            if (mDoodleBitmap == null || mDoodleBitmap.isRecycled())
                mDoodleBitmap = doodleAndText(bitmap.getWidth(), bitmap.getHeight());
            if (mStickerBitmap == null || mStickerBitmap.isRecycled())
                mStickerBitmap = doodleSticker(bitmap.getWidth(), bitmap.getHeight());
            if (mDoodleBitmap != null) {
                gCanvas.drawBitmap(mDoodleBitmap, 0, 0, null);
            }
            if (mStickerBitmap != null) {
                //Sticker
                gCanvas.drawBitmap(mStickerBitmap, 0, 0, null);
            }
        }

        //Clipping
        RectF crop = mDataModel.getCrop();
        // Only the crop's width and height fractions are used, and the cut always starts at the
        // canvas's top-left corner. Example: a 960x540 canvas with a 0.5625 x 1 crop gives a
        // 540x540 result.
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * crop.width()), (int) (bitmap.getHeight() * crop.height()));
        // When isShowToast is true, the result is also set on mPvShow. The save path passes false
        // and runs on a worker thread, where views must not be touched.
        if (isShowToast) {
            mPvShow.setImageDrawable(new BitmapDrawable(getResources(), scaleBitmap));
        }
        return scaleBitmap;
    }

}
