/*
 * Drives the picture editor's overlay layer, where the user adds text subtitles, freehand doodles
 * and stickers on top of the image, each shown in a SubtitleView or a StickerView laid over the
 * display area. The host calls start() with the display rectangle to load existing items from the
 * EditDataModel, then calls the onAdd methods to switch between text, doodle and sticker menus,
 * and finally calls end() to write the items back or discard them. Text editing goes through a
 * bottom edit frame whose position follows the soft keyboard through a global layout listener;
 * mCurrentInfo and mIndex hold the subtitle being edited and are cleared by removeInputListener().
 * Sticker styles are fetched through SortModelEx into a grid adapter. Two seconds after
 * construction, a background task measures the largest emoji size the canvas can draw and passes
 * it to the subtitle view.
 */
package com.pelvovik.demo.picture.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.StickerDataAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;
import com.pelvovik.demo.picture.view.StickerView;
import com.pelvovik.demo.picture.view.SubtitleView;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragScrollView;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 字幕信息预览
 */
public class SubtitleHandler {
    /**
     * Must be an Activity, because the constructor casts it to find the content view.
     */
    private final Context mContext;
    private final View mRoot;
    /**
     * Shared edit state: source of the crop rectangle and original size, and where end(true)
     * stores subtitles, doodles and stickers.
     */
    private final EditDataModel mDataModel;
    /**
     * The Activity's content view, used to detect the soft keyboard from its visible frame.
     */
    private final View mTreeView;
    /**
     * Copy of the rectangle given to start(); both overlay views are sized to its width and
     * height.
     */
    private RectF mDisplayRect;

    private final int MSG_EMOJI = 10;

    private SubtitleView mSubtitleView;
    private StickerView mStickerView;

    private ImageView mBtnEraser;

    private LinearLayout mRlText;
    private TextView mTvShow;
    private EditText mEtSubtitle;

    private ColorDragScrollView mDoodleColor;
    private SeekBar mSbAlpha, mSbWidth;
    private TextView mTvAlpha;

    private CustomLoadingView mLoadingView;
    private SortModelEx mModelEx;
    private StickerDataAdapter mStickerAdapter;
    private final ArrayList<StyleInfo> mStickerList = new ArrayList<>();

    private SubtitleInfo mCurrentInfo;
    /**
     * -1 means the text editor is creating a new subtitle; any other value is the position of the
     * subtitle being edited in mSubtitleView.
     */
    private int mIndex = -1;
    /**
     * True while the doodle menu was opened by onAddDoodle(); the touch callbacks then hide the
     * menu during a stroke and show it again on release.
     */
    private boolean mIsHideDoodle = false;
    // 输入法监听
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Last keyboard state seen by possiblyResizeChildOfContent(): true means hidden, so the edit
     * frame is moved only once each time the keyboard appears.
     */
    private boolean mIsHide = true;

    /**
     * Reused bounds of the content view; read again when the keyboard opens to place the edit
     * frame.
     */
    private final Rect mTreeRect = new Rect();
    private final Handler mHandler;

    public SubtitleHandler(Context context, View root, EditDataModel dataModel) {
        // The callback returns false, so the Handler's own handleMessage still runs after it; only
        // MSG_EMOJI is acted on.
        mHandler = new Handler(msg -> {
            if (msg.what == MSG_EMOJI) {
                maxEmoji();
            }
            return false;
        });
        mRoot = root;
        mContext = context;
        mDataModel = dataModel;
        mTreeView = ((Activity) context).findViewById(android.R.id.content);
        // Reads the content view bounds now; this may be empty if layout has not happened yet, and
        // it is read again when the keyboard appears.
        mTreeView.getGlobalVisibleRect(mTreeRect);
        initView();
        // Drops any pending emoji request so only one measurement is queued, delayed 2000 ms after
        // construction.
        mHandler.removeMessages(MSG_EMOJI);
        mHandler.sendEmptyMessageDelayed(MSG_EMOJI, 2000);
    }

    private float getMaxEmojiFontSize() {
        // Searches sizes from 50 to 2000 with a precision of 1 using a fresh Paint.
        return getMaxEmojiFontSize(new Paint(), 50, 2000, 1);
    }

    /**
     * Finds the largest text size at which canRenderEmoji still marks the single pixel. First it
     * doubles from minFontSize until a size fails or reaches maxFontSize, then bisects between the
     * last good size and the failing bound. Example: if 50, 100, 200 work and 400 fails, the bound
     * becomes 400 and bisection tests 300, 250 or 350, and so on until the gap is at most 1. If
     * every doubled size up to 1600 works, the search runs between 1600 and 2000. The result is
     * always a size that passed, or minFontSize.
     */
    private float getMaxEmojiFontSize(Paint paint, float minFontSize, float maxFontSize, float precision) {
        // A 1x1 bitmap is enough, as only whether the glyph covers pixel (0,0) is checked.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float size;
        float lastGood = minFontSize;
        for (size = minFontSize; size < maxFontSize; size *= 2.0f) {
            boolean canDraw = canRenderEmoji(bitmap, canvas, paint, size);
            if (!canDraw) {
                // The first failing size becomes the upper bound for the bisection below.
                maxFontSize = size;
                break;
            }

            lastGood = size;
        }

        while ((maxFontSize - lastGood) > precision) {
            size = (maxFontSize + lastGood) / 2f;
            boolean canDraw = canRenderEmoji(bitmap, canvas, paint, size);
            if (!canDraw) maxFontSize = size;
            else lastGood = size;
        }

        return lastGood;
    }

    /**
     * Clears the bitmap, draws the emoji centered on the one pixel, and reports whether anything
     * was drawn. Example: with ascent -40 and descent 10, the baseline is y = (40 + 10) / 2 + 0.5
     * - 10 = 15.5, so the glyph spans about -24.5 to 25.5 vertically and covers pixel row 0.
     */
    private boolean canRenderEmoji(Bitmap bitmap, Canvas canvas, Paint paint, float textSize) {
        // Clearing is needed because the same bitmap is reused across sizes, and a leftover pixel
        // would make a failing size look good.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setTextSize(textSize);
        float spaceStart = Math.abs(paint.ascent());
        float spaceLength = Math.abs(paint.descent());
        paint.setTextAlign(Paint.Align.CENTER);
        String emoji = "🌍";

        canvas.drawText(emoji, (0 + 1) / 2f, ((spaceStart + spaceLength) / 2f + 0.5f) - spaceLength, paint);

        // A fully transparent pixel reads as 0, so any drawn color gives true.
        return bitmap.getPixel(0, 0) != 0;
    }

    /**
     * Looks up the views and wires the subtitle view callbacks, then sets up stickers, the text
     * editor and the doodle controls in that order.
     */
    private void initView() {
        mSubtitleView = byId(R.id.sv_subtitle);
        if (mDisplayRect != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
            layoutParams.width = (int) mDisplayRect.width();
            layoutParams.height = (int) mDisplayRect.height();
            mSubtitleView.setLayoutParams(layoutParams);
        }
        mSubtitleView.setListener(new SubtitleView.OnSubtitleListener() {
            @Override
            public void onDown() {
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.GONE);
                }
            }

            @Override
            public void onUp() {
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDouble() {
                // A double tap goes through the same path as the text menu button, so it opens the
                // editor only when the view is in text mode.
                onAddText();
            }

            @Override
            public void onMove() {

            }

            @Override
            public void onEdit(SubtitleInfo info, int index) {
                // Stores the tapped subtitle and its index before edit(), which returns early when
                // either is missing.
                mCurrentInfo = info;
                mIndex = index;
                edit();
            }
        });
        mStickerView = byId(R.id.sv_sticker);
        initStyle();
        initSubView();
        initDoodleView();
    }

    private void initStyle() {
        mLoadingView = byId(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Retry from the loading view reloads categories only once mModelEx exists, which
                // getStickerStyle() sets up only when the configuration has its URLs.
                if (mModelEx != null) {
                    mModelEx.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
            }
        });
        RecyclerView effectView = byId(R.id.rv_sticker);
        // Sticker styles are shown four per row.
        effectView.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        mStickerAdapter = new StickerDataAdapter(mContext, true, Glide.with(mContext));
        // Repeat clicks are enabled so the same sticker can be added several times.
        mStickerAdapter.setEnableRepeatClick(true);
        mStickerAdapter.setOnItemClickListener((OnItemClickListener<StyleInfo>) (position, data) -> {
            // The toast branch runs when data is null or the view already holds more than 50
            // stickers.
            if (data != null && mStickerView.getStickerList().size() <= 50) {
                if (data.isdownloaded) {
                    // A downloaded style is a folder; the first file in it that decodes as a
                    // bitmap becomes the sticker image.
                    File[] list = new File(data.mlocalpath).listFiles();
                    if (list != null) {
                        Bitmap bitmap = null;
                        for (File file : list) {
                            bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(file));
                            if (bitmap != null) {
                                break;
                            }
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The sticker is sized against the original image dimensions; if its
                            // center falls on or outside the crop rectangle on an axis, it is
                            // moved to the crop center on that axis so it stays visible.
                            StickerInfo info =
                                    new StickerInfo(bitmap, mDataModel.getOriginalW(), mDataModel.getOriginalH());
                            RectF orignRect = mDataModel.getCrop();
                            if (info.getCenterX() <= orignRect.left || info.getCenterX() >= orignRect.right) {
                                info.setCenterX(orignRect.centerX());
                            }
                            if (info.getCenterY() <= orignRect.top || info.getCenterY() >= orignRect.bottom) {
                                info.setCenterY(orignRect.centerY());
                            }
                            mStickerView.addSticker(info);
                        }
                    }
                } else {
                    // A style that is not yet downloaded starts its download instead of being
                    // added.
                    mStickerAdapter.startDown(position);
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.sticker_max, 50), Toast.LENGTH_SHORT).show();
            }
        });
        effectView.setAdapter(mStickerAdapter);
        getStickerStyle();
    }

    /**
     * Loads sticker styles in two steps: the category request, then, in onSort, the data for the
     * first category returned. If the UI configuration or its URLs are missing, the loading view
     * shows an error instead.
     */
    private void getStickerStyle() {
        UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        if (configuration == null || TextUtils.isEmpty(configuration.soundUrl)
                || TextUtils.isEmpty(configuration.stickerUrl)) {
            mLoadingView.loadError(mContext.getString(R.string.url_null), false);
            return;
        }
        mModelEx = new SortModelEx(mContext, configuration.soundTypeUrl, configuration.stickerUrl, "stickers",
                new SortModel.SortAndDataCallBack<StyleInfo>() {
                    @Override
                    public void onData(List<StyleInfo> data, String msg) {
                        if (data != null && data.size() > 0) {
                            // The list is replaced, not appended, so a reload does not duplicate
                            // entries; an empty or null result leaves the old list and keeps the
                            // loading view shown.
                            mStickerList.clear();
                            mStickerList.addAll(data);
                            mStickerAdapter.addStyles(mStickerList, -1);
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSort(ArrayList<ISortApi> arrayList) {
                        if (arrayList != null && arrayList.size() > 0) {
                            mModelEx.getStickerData(arrayList.get(0).getId());
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        mLoadingView.loadError(message);
                    }
                });
        mModelEx.getApiSort(146);
    }

    private void initSubView() {
        mTvShow = byId(R.id.edit_subtitle);
        mEtSubtitle = byId(R.id.subtitle_et);
        mRlText = byId(R.id.rl_edit_frame);
        // Mirrors each edit of the input into the preview text view, whose text, color and
        // typeface are read back when the edit is confirmed.
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvShow.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        byId(R.id.btn_cancel).setOnClickListener(v -> onCancelAddEdit());
        byId(R.id.btn_sure).setOnClickListener(v -> onSureAddEdit());
        // The save button in the text menu commits the same way as the confirm button.
        byId(R.id.subtitle_save).setOnClickListener(v -> onSureAddEdit());
        byId(R.id.ivClear).setOnClickListener(v -> mEtSubtitle.setText(""));

        // Toggles bold while keeping the italic state: bold italic becomes italic, bold becomes
        // normal, italic becomes bold italic, normal becomes bold. A null typeface is treated as
        // normal.
        byId(R.id.btn_bold).setOnClickListener(v -> {
            Typeface typeface = mTvShow.getTypeface();
            if (typeface == null) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                boolean bold = typeface.isBold();
                boolean italic = typeface.isItalic();
                if (bold) {
                    if (italic) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    }
                } else {
                    if (italic) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    }
                }
            }
            mTvShow.setTypeface(typeface);
        });
        // Toggles italic while keeping the bold state, mirroring the bold button.
        byId(R.id.btn_italic).setOnClickListener(v -> {
            Typeface typeface = mTvShow.getTypeface();
            if (typeface == null) {
                typeface = Typeface.create(Typeface.DEFAULT,Typeface.ITALIC);
            } else {
                boolean bold = typeface.isBold();
                boolean italic = typeface.isItalic();
                if (bold) {
                    if (italic) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    }
                } else {
                    if (italic) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    }
                }
            }
            mTvShow.setTypeface(typeface);
        });
        ColorDragView colorDragView = byId(R.id.color);
        colorDragView.setColorChangedListener((color, index) -> mTvShow.setTextColor(color));
    }

    /**
     * Wires the doodle controls; the seek bars are read as fractions of their maximum.
     */
    private void initDoodleView() {
        mSbAlpha = byId(R.id.sb_alpha);
        mTvAlpha = byId(R.id.tv_alpha);
        mSbWidth = byId(R.id.sb_width);
        mDoodleColor = byId(R.id.color_doodle);
        mBtnEraser = byId(R.id.btn_eraser);
        mBtnEraser.setOnClickListener(v -> {
            // The eraser is a selected-state toggle that the subtitle view follows; choosing a
            // doodle color turns it off again.
            mBtnEraser.setSelected(!mBtnEraser.isSelected());
            mSubtitleView.setEraser(mBtnEraser.isSelected());
        });
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 60 of max 100 gives alpha 0.6 and the label "60%". The label
                // is updated for any change, but the view only for user changes, since
                // onAddDoodle() pushes the current values itself.
                float alpha = (progress) / (mSbAlpha.getMax() + 0.0f);
                String msg = (int) (alpha * 100) + "%";
                mTvAlpha.setText(msg);
                if (fromUser) {
                    mSubtitleView.setDoodleAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Width is passed as a fraction of the bar, e.g. progress 25 of 100 gives
                    // 0.25.
                    float width = (progress) / (mSbWidth.getMax() + 0.0f);
                    mSubtitleView.setDoodleWidth(width);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mDoodleColor.setColorChangedListener((color, index) -> {
            mSubtitleView.setDoodleColor(color);
            mBtnEraser.setSelected(false);
        });
        byId(R.id.btn_revoke).setOnClickListener(v -> {
            mSubtitleView.revoke();
        });
        byId(R.id.btn_reduction).setOnClickListener(v -> {
            mSubtitleView.reduction();
        });
    }

    /**
     * Shows both overlay views, sizes them to a copy of displayRect, and loads subtitles, doodles
     * and stickers from the data model. Must run before the edit methods so the views hold the
     * current items.
     */
    public void start(RectF displayRect) {
        mSubtitleView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);
        mDisplayRect = new RectF(displayRect);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
        layoutParams.width = (int) mDisplayRect.width();
        layoutParams.height = (int) mDisplayRect.height();
        mSubtitleView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mStickerView.getLayoutParams();
        layoutParams.width = (int) mDisplayRect.width();
        layoutParams.height = (int) mDisplayRect.height();
        mStickerView.setLayoutParams(layoutParams);
        mSubtitleView.setInfos(mDataModel);
        mStickerView.restoreStickers(mDataModel, mDataModel.getStickerInfos());
    }

    /**
     * With isSave, copies subtitles, doodles and stickers into the data model before the views are
     * reset, since reset() and removeAllSticker() would clear what is read; then reports onRight.
     * Without isSave, asks for confirmation if either view reports changes, else tears down the
     * same way and reports onLeft.
     */
    public void end(boolean isSave) {
        if (isSave) {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            byId(R.id.menu_text).setVisibility(View.GONE);
            mDataModel.setSubtitleInfos(mSubtitleView.getSubtitleInfos());
            mDataModel.setDoodleInfos(mSubtitleView.getDoodleInfos());
            mDataModel.setStickerInfos(mStickerView.getStickerList());
            mSubtitleView.setVisibility(View.GONE);
            mSubtitleView.reset();
            mStickerView.setVisibility(View.GONE);
            mStickerView.removeAllSticker();
            removeInputListener();
            if (mListener != null) {
                mListener.onRight();
            }
        } else if (mSubtitleView.isChange() || mStickerView.isChange()) {
            onShowAlert();
        } else {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            byId(R.id.menu_text).setVisibility(View.GONE);
            mSubtitleView.setVisibility(View.GONE);
            mSubtitleView.reset();
            mStickerView.setVisibility(View.GONE);
            mStickerView.removeAllSticker();
            removeInputListener();
            if (mListener != null) {
                mListener.onLeft();
            }
        }
    }

    /**
     * Toggles the doodle menu and records its state in mIsHideDoodle. The view is put in doodle
     * mode and given the current color, alpha and width, because the seek bar listeners only
     * forward changes made by the user.
     */
    public void onAddDoodle() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        if (byId(R.id.menu_doodle).getVisibility() == View.GONE) {
            byId(R.id.menu_doodle).setVisibility(View.VISIBLE);
            mIsHideDoodle = true;
        } else {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            mIsHideDoodle = false;
        }
        byId(R.id.menu_sticker).setVisibility(View.GONE);
        mStickerView.clearAllFocus();
        mSubtitleView.setType(SubtitleView.TYPE_DOODLE);
        mSubtitleView.setDoodleColor(mDoodleColor.getColor());
        mSubtitleView.setDoodleAlpha(mSbAlpha.getProgress() / (mSbAlpha.getMax() + 0.0f));
        mSubtitleView.setDoodleWidth(mSbWidth.getProgress() / (mSbWidth.getMax() + 0.0f));
        mBtnEraser.setSelected(false);
    }

    /**
     * Toggles the sticker menu, closes the other menus and switches the subtitle view to its
     * initial type.
     */
    public void onAddSticker() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        if (byId(R.id.menu_sticker).getVisibility() == View.GONE) {
            byId(R.id.menu_sticker).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.menu_sticker).setVisibility(View.GONE);
        }
        mSubtitleView.setType(SubtitleView.TYPE_INITIAL);
        mStickerView.clearAllFocus();
    }

    /**
     * Opens the text editor only when the subtitle view is in text mode, otherwise closes the text
     * menu and ends editing. The keyboard listener is installed before the field is cleared and
     * the keyboard is shown, so the keyboard opening is caught; mIndex is -1 at that point, so
     * confirming adds a new subtitle.
     */
    public void onAddText() {
        if (mSubtitleView.getType() != SubtitleView.TYPE_TEXT) {
            byId(R.id.menu_text).setVisibility(View.GONE);
            mSubtitleView.setEditing(false);
        } else {
            byId(R.id.titlebar_layout).setVisibility(View.INVISIBLE);
            byId(R.id.menu_text).setVisibility(View.VISIBLE);
            mTvShow.setText("字幕");
            controlKeyboardLayout();
            mEtSubtitle.setText(null);
            mEtSubtitle.setHint("字幕");
            InputUtls.showInput(mEtSubtitle);
            mSubtitleView.setEditing(true);
        }
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_sticker).setVisibility(View.GONE);
        mStickerView.clearAllFocus();
    }

    /**
     * The cancel button only closes the dialog; confirming discards all changes with the same
     * teardown as end(false) without changes, then reports onLeft.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed), mContext.getString(R.string.cancel),
                R.color.sub_menu_bgcolor, (dialog, which) -> {
                }, mContext.getString(R.string.sure), R.color.sub_menu_bgcolor, (dialog, which) -> {
                    byId(R.id.menu_doodle).setVisibility(View.GONE);
                    byId(R.id.menu_text).setVisibility(View.GONE);
                    mSubtitleView.setVisibility(View.GONE);
                    mSubtitleView.reset();
                    mStickerView.setVisibility(View.GONE);
                    mStickerView.removeAllSticker();
                    removeInputListener();
                    if (mListener != null) {
                        mListener.onLeft();
                    }
                    dialog.dismiss();
                }, false, null).show();
    }

    /**
     * Releases the subtitle view, drops all stickers and removes pending handler messages,
     * including a queued emoji measurement.
     */
    public void recycler() {
        mSubtitleView.recycler();
        mStickerView.removeAllSticker();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Loads the tapped subtitle's text, color and bold and italic flags into the editor, and
     * places the cursor at the end of the text.
     */
    private void edit() {
        if (mCurrentInfo == null || mIndex < 0) {
            return;
        }
        byId(R.id.titlebar_layout).setVisibility(View.INVISIBLE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_text).setVisibility(View.VISIBLE);
        byId(R.id.menu_sticker).setVisibility(View.GONE);
        mTvShow.setText(mCurrentInfo.getContent());
        mTvShow.setTextColor(mCurrentInfo.getColor());
        Typeface typeface;
        if (mCurrentInfo.isBold() && mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (mCurrentInfo.isBold() && !mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!mCurrentInfo.isBold() && mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        mTvShow.setTypeface(typeface);
        mEtSubtitle.setText(mCurrentInfo.getContent());
        mEtSubtitle.setSelection(mCurrentInfo.getContent().length());
        // controlKeyboardLayout() calls removeInputListener(), which clears mCurrentInfo and
        // mIndex; they are saved here and restored after it, or confirming would add a new
        // subtitle instead of updating this one.
        SubtitleInfo info = mCurrentInfo;
        int index = mIndex;
        controlKeyboardLayout();
        mCurrentInfo = info;
        mIndex = index;
        InputUtls.showInput(mEtSubtitle);
    }

    /**
     * When editing an existing subtitle, the stored info is put back at its index before the edit
     * state is cleared.
     */
    private void onCancelAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.titlebar_layout).setVisibility(View.VISIBLE);
        if (mIndex != -1) {
            mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
        }
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * Commits the edit frame. Text is trimmed and nothing changes if it is empty, so clearing an
     * existing subtitle's text leaves it as it was. A new subtitle takes the preview's color and
     * style and is centered on the crop rectangle; an existing one is updated in place and set
     * back at mIndex.
     */
    private void onSureAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.titlebar_layout).setVisibility(View.VISIBLE);
        String content = mEtSubtitle.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (mIndex == -1) {
                SubtitleInfo info = new SubtitleInfo(content);
                info.setColor(mTvShow.getCurrentTextColor());
                Typeface typeface = mTvShow.getTypeface();
                if (typeface != null) {
                    info.setBold(typeface.isBold());
                    info.setItalic(typeface.isItalic());
                }
                RectF rectF = mDataModel.getCrop();
                info.setCenterX(rectF.centerX());
                info.setCenterY(rectF.centerY());
                mSubtitleView.addSub(info);
            } else {
                mCurrentInfo.setContent(content);
                mCurrentInfo.setColor(mTvShow.getCurrentTextColor());
                Typeface typeface = mTvShow.getTypeface();
                if (typeface != null) {
                    mCurrentInfo.setBold(typeface.isBold());
                    mCurrentInfo.setItalic(typeface.isItalic());
                }
                mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
            }
        }
        // The listener is removed before the keyboard is hidden, so the hide is not seen as a
        // keyboard close that would call this method again.
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    private void controlKeyboardLayout() {
        // Any previous listener is removed first, so only one is ever registered.
        removeInputListener();
        if (mTreeView == null || mRlText == null) {
            return;
        }
        mGlobalLayoutListener = this::possiblyResizeChildOfContent;
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Called on every global layout of the content view. When the keyboard shows, the edit frame
     * is moved once to sit above it; when the keyboard then closes, the text is committed through
     * onSureAddEdit().
     */
    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        //测量view视图变化，也可以说是键盘挡住的那部分
        mTreeView.getWindowVisibleDisplayFrame(r);

        // 当前页面的可见区域高度
        int visibleHeight = r.height();
        // 判断是否为键盘弹出之后的回调
        int heightDiff = mTreeView.getRootView().getHeight() - visibleHeight;
        // Differences of 200 pixels or less are treated as no keyboard.
        if (heightDiff > 200) {
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // Places the frame 100 dp above the keyboard top. Example: bottom 2000, keyboard
                // height 800 and 100 dp = 300 px give y = 2000 - 800 - 300 = 900.
                int lastValue = (mTreeRect.bottom - heightDiff - CoreUtils.dip2px(mContext, 100f));
                mRlText.setY(lastValue);
            }

        } else {
            if (!mIsHide) {
                mIsHide = true;
                // The keyboard closing without the confirm or cancel buttons counts as confirming
                // the text.
                onSureAddEdit();
            }
        }
        mTreeView.requestLayout();
    }

    /**
     * Always resets the edit state (editing flag, keyboard flag, index and current subtitle), even
     * when no listener is registered.
     */
    private void removeInputListener() {
        mSubtitleView.setEditing(false);
        mIsHide = true;
        mIndex = -1;
        mCurrentInfo = null;
        if (mTreeView == null || mGlobalLayoutListener == null) {
            return;
        }
        mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        mGlobalLayoutListener = null;
    }

    /**
     * The unchecked cast takes the type from the call site; a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T byId(int id) { //保证不同类型的View能完成强转
        return mRoot.findViewById(id);
    }

    /**
     * 尝试找到最大的emoji字体大小
     */
    private void maxEmoji() {
        // Runs the measurement on DraftManager's executor instead of the Handler thread, then
        // passes the size to the subtitle view from that task.
        DraftManager.getInstance().execute(new RunnablePriority(10, () -> {
            float size = getMaxEmojiFontSize();
            mSubtitleView.setMaxEmoji(size);
        }));
    }

    /**
     * Told onRight after a save and onLeft after a discard or an exit with no changes.
     */
    private OnSubtitleListener mListener;

    public void setListener(OnSubtitleListener listener) {
        mListener = listener;
    }

    public interface OnSubtitleListener {
        void onLeft();

        void onRight();
    }
}
