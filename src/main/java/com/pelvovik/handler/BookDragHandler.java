/*
 * Ties the on-screen drag overlay for text items to the editor's data: touches, moves, snaps and
 * edits on EditAllDragView are matched by id against two kinds of entries (word entries and
 * multi-caption templates) held by the listener's param handler. Moves are normalised to the
 * container size, snapped to the centre lines with a haptic tick, and either stored as keyframes
 * or applied directly. Editing a template opens an input panel that follows the soft keyboard
 * through a global-layout listener. setDragView must run before setData, setCheckedIndex or any
 * touch handling, and release should be called when done to unregister the position listener.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.SubtitleListAdapter;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.LocationInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditAllDragView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.List;

public class BookDragHandler implements PreviewPositionListener {
    private final VideoHandlerListener mListener;
    private final EditKeyframeHandler mKeyframeHandler;
    private final Context mContext;
    private EditAllDragView mDragView;
    private OnEditFrameListener mFrameListener;
    private DragBorderLineView mDragBorderView;
    private WordInfoExt mWordInfoExt;
    private WordTemplateInfo mTemplateInfo;
    //是否为输入保存监听，初始肯定要为true
    private boolean mIsChangedByInputManager = true;
    private EditText mEtInput;
    private View mLlWordEdit;
    private View mTreeView;
    /**
     * Reused buffer for the caption texts shown in the subtitle list; it is cleared before each
     * fill.
     */
    private final ArrayList<String> mStringList = new ArrayList<>();
    //是否改变值
    private boolean mIsChange = false;
    //是否隐藏布局
    private boolean mIsHide = true;
    private RecyclerView mRvSubtitle;
    private SubtitleListAdapter mListAdapter;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Screen y of the keyboard's top edge, measured once each time the keyboard appears;
     * setInputHeight places the panel relative to it.
     */
    private int mKeyboardTop;
    private final Rect mTreeRect = new Rect();
    /**
     * Base height of one input line in pixels (30dp), used both as the per-line height and as a
     * gap below the panel.
     */
    private final int mInputHeight;

    public interface OnEditFrameListener {
        void onClickPosition(float x, float y);

        void onEdit(int index);

        void onDelete(int index);
    }

    /**
     * The activity must implement VideoHandlerListener, because it is cast directly. When view is
     * null the input panel, list and text watcher are never set up, so template text editing has
     * no UI.
     */
    public BookDragHandler(Activity context, View view) {
        mContext = context;
        mListener = (VideoHandlerListener) mContext;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        mListener.registerPositionListener(this);


        if (view != null) {
            mTreeView = context.findViewById(android.R.id.content);
            mLlWordEdit = view;
            mEtInput = view.findViewById(R.id.et_subtitle);
            view.findViewById(R.id.iv_clear).setOnClickListener(v -> {
                mEtInput.setText("");
            });
            view.findViewById(R.id.input_save).setOnClickListener(v -> {
                InputUtls.hideKeyboard(mEtInput);
            });
            mRvSubtitle = view.findViewById(R.id.rv_subtitle);
            mListAdapter = new SubtitleListAdapter();
            mRvSubtitle.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mRvSubtitle.setAdapter(mListAdapter);
            // Tapping a caption in the list switches the template's active caption and loads its
            // text into the box with the cursor at the end; the flag is lowered so the watcher
            // does not write this text back or save a step.
            mListAdapter.setOnItemClickListener((index, subtitle) -> {
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(index);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
                    mIsChangedByInputManager = false;
                    String text = mTemplateInfo.getCaption().getText();
                    mEtInput.setText(text);
                    if (!TextUtils.isEmpty(text)) {
                        mEtInput.setSelection(text.length());
                    }
                    mIsChangedByInputManager = true;
                    String hintText = mTemplateInfo.getHintText();
                    if (hintText == null) {
                        mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
                    } else {
                        mEtInput.setHint(hintText);
                    }
                }
            });
            mEtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only user typing passes this guard; programmatic setText calls lower the
                    // flag first.
                    if (mIsChangedByInputManager) {
                        String name = s.toString();
                        // An emptied box stores the hint text rather than an empty string, so the
                        // caption keeps visible content.
                        if (TextUtils.isEmpty(name)) {
                            name = mEtInput.getHint().toString();
                        }
                        if (mTemplateInfo != null) {
                            mTemplateInfo.setText(name);
                            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                                mListAdapter.modifyName(name);
                            }
                            mTemplateInfo.refreshMeasuring();
                            // mIsChange latches after the first edit, so only the first change
                            // records an undo step through onSaveAdjustStep.
                            if (!mIsChange) {
                                mIsChange = true;
                                mListener.getParamHandler().onSaveAdjustStep(3001);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsChangedByInputManager) {
                        // Resizing after each user edit lets the box grow with new lines and stay
                        // above the keyboard.
                        setInputHeight();
                    }
                }
            });
        }
        mInputHeight = CoreUtils.dip2px(context, 30);
    }

    /**
     * Must be called before any other method that touches mDragView; the anonymous listener below
     * carries the snapping state and routes every gesture from the overlay.
     */
    public void setDragView(EditAllDragView dragView, DragBorderLineView dragBorderView) {
        mDragView = dragView;
        mDragBorderView = dragBorderView;

        mDragView.setListener(new EditAllDragView.OnDragListener() {

            @Override
            public float getWidth() {
                return mListener.getContainer().getWidth();
            }

            @Override
            public float getHeight() {
                return mListener.getContainer().getHeight();
            }

            @Override
            public void onAlign(int align) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.getCaption().getCaptionItem().setAlignment(align, align);
                }
            }

            @Override
            public void onTouchUp() {
                // A finished drag is stored as a keyframe, the guide lines are cleared, and the
                // selection is dropped so the next touch starts fresh.
                addKeyframe();
                if (mDragBorderView != null) {
                    mDragBorderView.drawHorLine(false);
                    mDragBorderView.drawVerLine(false);
                }
                mWordInfoExt = null;
                mTemplateInfo = null;
            }

            // Times at which each axis last stopped counting towards a snap; a snap is applied
            // only while less than TOLERANCE_TIME has passed since then.
            private long mHorTime = 0;
            private long mVerTime = 0;
            //距离容差
            private final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(5);
            //自动锁定时间
            private final static int TOLERANCE_TIME = 1300;

            // Alignment state from the previous move, used to vibrate only when an axis first
            // becomes aligned.
            private boolean mDrawHor = false;
            private boolean mDrawVer = false;
            // Current item rectangle as fractions of the container (0 to 1), written by
            // onRectChange and possibly adjusted here.
            private final RectF mShowRectF = new RectF();

            private void dragBorder() {
                if (mDragBorderView == null) return;
                int width = mListener.getContainer().getWidth();
                int height = mListener.getContainer().getHeight();
                PointF centre = mDragView.getCenter();

                // Horizontal alignment means the item's centre x lies within TOLERANCE_PIXEL of
                // the overlay's horizontal middle.
                boolean hor = Math.abs(centre.x - (mDragView.getWidth() / 2)) < TOLERANCE_PIXEL;//左右的view
                // When aligned and within the time window the rectangle is re-centred; otherwise
                // the timer restarts. Holding the item aligned past 1300 ms therefore skips one
                // snap and restarts the window.
                if (hor && System.currentTimeMillis() - mHorTime < TOLERANCE_TIME) {
                    // Keeps the width and centres it: a width of 0.4 gives left 0.3 and right 0.7,
                    // which on a 1000 px container becomes 300 to 700 px.
                    mShowRectF.set((1 - mShowRectF.width()) / 2, mShowRectF.top, (1 + mShowRectF.width()) / 2, mShowRectF.bottom);
                    mDragView.setMoveShowRect(mShowRectF.left * width, mShowRectF.top * height, mShowRectF.right * width, mShowRectF.bottom * height);
                } else {
                    mHorTime = System.currentTimeMillis();
                }
                mDragBorderView.drawHorLine(hor);

                // Same test and snap for the vertical axis, using the overlay's vertical middle
                // and the rectangle's height.
                boolean ver = Math.abs(centre.y - (mDragView.getHeight() / 2)) < TOLERANCE_PIXEL;//上下的view
                if (ver && System.currentTimeMillis() - mVerTime < TOLERANCE_TIME) {
                    mShowRectF.set(mShowRectF.left, (1 - mShowRectF.height()) / 2, mShowRectF.right, (1 + mShowRectF.height()) / 2);
                    mDragView.setMoveShowRect(mShowRectF.left * width, mShowRectF.top * height, mShowRectF.right * width, mShowRectF.bottom * height);
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mDragBorderView.drawVerLine(ver);

                // Edge trigger: vibrate on the move where an axis changes from not aligned to
                // aligned, not on every move while it stays aligned.
                boolean horVibration = hor && !mDrawHor;
                boolean verVibration = ver && !mDrawVer;
                if (horVibration || verVibration) {
                    vibration();
                }

                mDrawHor = hor;
                mDrawVer = ver;

            }

            @Override
            public boolean onRectChange(LocationInfo locationInfo) {
                RectF showRectF = locationInfo.getShowRectF();
                // Normalises the shown rectangle by container size; a left edge of 200 px on a
                // 1000 px wide container becomes 0.2.
                mShowRectF.set(
                        showRectF.left / getWidth(),
                        showRectF.top / getHeight(),
                        showRectF.right / getWidth(),
                        showRectF.bottom / getHeight()
                );
                // Snapping runs before the data is updated, so a snapped rectangle is what
                // refreshShow receives.
                dragBorder();
                // A selected template takes priority over a word entry. Items that already have
                // keyframes get a keyframe at the current position; items without keyframes are
                // just redrawn.
                if (mTemplateInfo != null) {
                    mTemplateInfo.setAngle(locationInfo.getShowAngle());
                    mTemplateInfo.refreshShow(mShowRectF);
                    List<AnimationObject> keyFrameAnimateList = mTemplateInfo.getCaption().getKeyFrameAnimateList();
                    if (keyFrameAnimateList != null && keyFrameAnimateList.size() > 0) {
                        addKeyframe();
                    } else {
                        mTemplateInfo.refresh();
                    }
                } else if (mWordInfoExt != null) {
                    mWordInfoExt.setAngle(locationInfo.getShowAngle());
                    mWordInfoExt.refreshShow(mShowRectF);
                    List<AnimationObject> keyFrameAnimateList = mWordInfoExt.getCaption().getKeyFrameAnimateList();
                    if (keyFrameAnimateList != null && keyFrameAnimateList.size() > 0) {
                        addKeyframe();
                    } else {
                        mWordInfoExt.refresh(false);
                    }
                }
                // Always reports the change as handled.
                return true;
            }

            /**
             * 震动
             */
            private void vibration() {
                // Sends a 40 ms pulse, using VibrationEffect on API 26 and later and the older
                // duration-only call below that.
                if (mContext == null) return;

                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator == null) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(40);
                }
            }

            @Override
            public void onTouchDown(int id) {
                // Resolves the touched id to a selection, searching word entries first and
                // templates only if none matched, then pauses playback so editing is done on a
                // still frame.
                mWordInfoExt = null;
                mTemplateInfo = null;
                ArrayList<WordInfoExt> wordNewList = mListener.getParamHandler().getWordNewList();
                for (int i = 0; i < wordNewList.size(); i++) {
                    WordInfoExt wordInfoExt = wordNewList.get(i);
                    if (wordInfoExt.getId() == id) {
                        mWordInfoExt = wordInfoExt;
                        break;
                    }
                }
                if (mWordInfoExt == null) {
                    for (WordTemplateInfo info : mListener.getParamHandler().getWordTemplateList()) {
                        if (info.getId() == id) {
                            mTemplateInfo = info;
                            break;
                        }
                    }
                }
                mListener.onVideoPause();
            }


            @Override
            public void onChangeShow(LocationInfo locationInfo) {
                {
                    // Visibility changes go to the word entry with the matching id; the early
                    // return skips the template search once it is found.
                    ArrayList<WordInfoExt> wordNewList = mListener.getParamHandler().getWordNewList();
                    boolean isOther = false;
                    for (int i = 0; i < wordNewList.size(); i++) {
                        WordInfoExt wordInfoExt = wordNewList.get(i);
                        if (wordInfoExt.getId() == locationInfo.getId()) {
                            wordInfoExt.setChecked(locationInfo.isShow());
                            isOther = true;
                            break;
                        }
                    }
                    if (isOther) return;
                }
                {
                    ArrayList<WordTemplateInfo> wordTemplateList = mListener.getParamHandler().getWordTemplateList();
                    for (int i = 0; i < wordTemplateList.size(); i++) {
                        WordTemplateInfo info = wordTemplateList.get(i);
                        if (info.getId() == locationInfo.getId()) {
                            info.setChecked(locationInfo.isShow());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onClickOther(int index, float x, float y) {
                // Non-negative coordinates mean a click on a position, which is forwarded as is;
                // negative values mean index names a caption inside the selected template.
                if (x >= 0 && y >= 0) {
                    mFrameListener.onClickPosition(x, y);
                    return;
                }
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(index);
                    String hintText = mTemplateInfo.getHintText();
                    if (hintText == null) {
                        mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
                    } else {
                        mEtInput.setHint(hintText);
                    }
                    // The caption text is loaded into the box and highlighted in the list only
                    // while the list is showing; otherwise the overlay clears its sub-caption
                    // highlight with -1.
                    if (mListAdapter != null && mRvSubtitle.getVisibility() == View.VISIBLE) {
                        mListAdapter.setChecked(index);
                        mIsChangedByInputManager = false;
                        String text = mTemplateInfo.getCaption().getText();
                        mEtInput.setText(text);
                        if (!TextUtils.isEmpty(text)) {
                            mEtInput.setSelection(text.length());
                        }
                        mIsChangedByInputManager = true;
                        mDragView.setOtherIndex(index);
                    } else {
                        mDragView.setOtherIndex(-1);
                    }
                }
            }

            @Override
            public void onDelete(int id) {
                // The id from the overlay is passed through unchanged to the frame listener.
                mFrameListener.onDelete(id);
            }

            @Override
            public void onEdit(int id) {
                // Unlike onTouchDown, templates are searched first. A template opens the inline
                // text input; a word entry is handed to the frame listener by its position in the
                // list, not its id.
                mWordInfoExt = null;
                mTemplateInfo = null;
                for (WordTemplateInfo info : mListener.getParamHandler().getWordTemplateList()) {
                    if (info.getId() == id) {
                        mTemplateInfo = info;
                        break;
                    }
                }
                if (mTemplateInfo == null) {
                    ArrayList<WordInfoExt> wordNewList = mListener.getParamHandler().getWordNewList();
                    for (int i = 0; i < wordNewList.size(); i++) {
                        WordInfoExt wordInfoExt = wordNewList.get(i);
                        if (wordInfoExt.getId() == id) {
                            mFrameListener.onEdit(i);
                            break;
                        }
                    }
                    return;
                }
                templateInput();
            }
        });
    }

    /**
     * 添加关键帧
     */
    private void addKeyframe() {
        // Records a keyframe for whichever item is selected, redraws it, and re-runs the
        // visibility check for the current playback position.
        if (mWordInfoExt != null) {
            mKeyframeHandler.addKeyframeWordExt(mWordInfoExt, true);
            freshWordExt(mWordInfoExt);
            onGetPosition(mListener.getCurrentPosition());
        } else if (mTemplateInfo != null) {
            mKeyframeHandler.addKeyframeWordTemplate(mTemplateInfo, true);
            freshWordTemplate(mTemplateInfo);
            onGetPosition(mListener.getCurrentPosition());
        }
    }

    @Override
    public void onGetPosition(int curPosition) {
        if (mDragView == null) return;
        // The overlay is hidden while the editor plays and shown when paused, so handles are not
        // drawn over moving video.
        if (mListener.getEditor().isPlaying()) {
            mDragView.setVisibility(View.INVISIBLE);
        } else {
            mDragView.setVisibility(View.VISIBLE);
        }
    }

    public void setFrameListener(OnEditFrameListener listener) {
        mFrameListener = listener;
    }

    /**
     * Any open keyboard listener is removed first. Type 3001 selects a template and 3002 a word
     * entry; other values only remove the listener.
     */
    public void setCheckedIndex(int index, int type) {
        removeInputListener();
        if (type == 3001) {
            editTemplate(index);
        } else if (type == 3002) {
            editWordNew(index);
        }
    }

    private void editTemplate(int index) {
        WordTemplateInfo wordTemplateInfo = mListener.getParamHandler().getWordTemplateInfo(index);
        // Maps a list index to the item's id for the overlay; an index with no item leaves the
        // overlay's selection unchanged.
        if (wordTemplateInfo == null) return;
        mDragView.setCheckedIndex(wordTemplateInfo.getId());
    }

    private void editWordNew(int index) {
        WordInfoExt wordInfoExt = mListener.getParamHandler().getWordNewInfo(index);
        if (wordInfoExt == null) return;
        mDragView.setCheckedIndex(wordInfoExt.getId());
    }

    /**
     * Rebuilds the overlay with every item whose start lies in the half-open range [start, end);
     * for start 1000 and end 2000, an item starting at 2000 is left out. Word entries are listed
     * before templates.
     */
    public void setData(int start, int end) {
        mWordInfoExt = null;
        mTemplateInfo = null;
        final int width = mListener.getContainer().getWidth();
        final int height = mListener.getContainer().getHeight();
        ArrayList<LocationInfo> listInfo = new ArrayList<>();


        for (WordInfoExt ext : mListener.getParamHandler().getWordNewList()) {
            if (ext.getStart() >= start && ext.getStart() < end) {
                LocationInfo locationInfo = new LocationInfo(ext, width, height);
                listInfo.add(locationInfo);
            }
        }

        for (WordTemplateInfo ext : mListener.getParamHandler().getWordTemplateList()) {
            if (ext.getStart() >= start && ext.getStart() < end) {
                LocationInfo locationInfo = new LocationInfo(ext, width, height);
                listInfo.add(locationInfo);
            }
        }
        mDragView.setData(listInfo);
    }

    /**
     * Unregisters from position updates and lets the overlay free its resources; the keyboard
     * layout listener is not removed here.
     */
    public void release() {
        mListener.unregisterPositionListener(this);
        if (mDragView != null) {
            mDragView.recycler();
        }
    }

    /**
     * 处理模板输入操作
     */
    private void templateInput() {
        // Opens the keyboard, starts watching for it, and fills the box with the template's active
        // caption text without triggering the watcher.
        if (mTemplateInfo == null) return;
        //显示输入法
        InputUtls.showInput(mEtInput);
        //监听输入法是否隐藏
        controlKeyboardLayout();
        mIsChangedByInputManager = false;
        String text = mTemplateInfo.getCaption().getText();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mEtInput.setSelection(text.length());
        }
        mIsChangedByInputManager = true;
    }

    /**
     * 监听输入法是否隐藏
     */
    private void controlKeyboardLayout() {
        // The previous listener is removed first so at most one stays registered. While no
        // template is selected, each layout pass simply hides the panel.
        removeInputListener();
        if (mTreeView != null && mLlWordEdit != null) {
            mGlobalLayoutListener = () -> {
                if (mTemplateInfo != null) {
                    possiblyResizeChildOfContent();
                } else {
                    mLlWordEdit.setVisibility(View.GONE);
                }
            };
            mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * Also resets mIsHide, so the next keyboard detection runs the full panel setup again.
     */
    private void removeInputListener() {
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * 判断键盘是否弹出
     */
    private void possiblyResizeChildOfContent() {
        // Keyboard height is estimated as the root view height minus the visible window frame; a
        // difference above 200 px counts as the keyboard being open.
        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.height();
        // Example: root height 2000 and visible frame 1200 give a difference of 800, so the
        // keyboard counts as open; with a content bottom of 2000, the keyboard top becomes 1200.
        int heightDifference = mTreeView.getRootView().getHeight() - usableHeightNow;

        if (heightDifference > 200) {
            // mIsHide makes setup run once per keyboard opening instead of on every layout pass.
            if (mIsHide) {
                mIsHide = false;
                //得到可视区域
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // The top edge of the keyboard on screen, the base that setInputHeight
                // positions the panel from.
                mKeyboardTop = mTreeRect.bottom - heightDifference;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
                // The caption list appears only for templates with more than one caption; empty
                // captions show their hint text in the list.
                if (mTemplateInfo != null && mTemplateInfo.getCaption().getCaptionAll().size() > 1) {
                    mRvSubtitle.setVisibility(View.VISIBLE);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
                    mStringList.clear();
                    for (CaptionItem captionItem : mTemplateInfo.getCaption().getCaptionAll()) {
                        String textContent = captionItem.getTextContent();
                        if (TextUtils.isEmpty(textContent)) {
                            textContent = captionItem.getHintContent();
                        }
                        mStringList.add(textContent);
                    }
                    mListAdapter.addAll(mStringList);
                    mListAdapter.setChecked(mTemplateInfo.getCaption().getIndex());
                }
            }
        } else {
            // When the keyboard closes after being open, the panel and list are hidden and the
            // template selection is dropped, which makes later layout passes only hide the panel.
            if (!mIsHide) {
                mLlWordEdit.setVisibility(View.GONE);
                mIsHide = true;
                mRvSubtitle.setVisibility(View.GONE);
                mDragView.setOtherIndex(-1);
                mTemplateInfo = null;
            }
        }
        // Requests a new layout after each pass so position changes take effect.
        mTreeView.requestLayout();
    }

    private void freshWordTemplate(WordTemplateInfo captionInfo) {
        if (captionInfo == null) return;
        mListener.onVideoPause();
        // Shares the mIsChange latch with the other save paths, so only the first change of any
        // kind saves a step.
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveAdjustStep(3002);
        }
        captionInfo.refresh();
    }

    private void freshWordExt(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null) return;
        mListener.onVideoPause();
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveAdjustStep(3001);
        }
        wordInfoExt.refresh(false);
    }

    /**
     * 设置输入框高度
     */
    private void setInputHeight() {
        // Posted so getLineCount reflects the text after layout. The box is 1 to 4 lines tall:
        // with 90 px per line, 3 lines give 270 px and 6 lines are capped at 360 px.
        mEtInput.post(() -> {
            int lineCount = mEtInput.getLineCount();
            int height;
            if (lineCount > 4) {
                height = mInputHeight * 4;
            } else if (lineCount > 1) {
                height = mInputHeight * lineCount;
            } else {
                height = mInputHeight;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            lp.height = height;
            mEtInput.setLayoutParams(lp);

            //计算Y轴位置
            int y = mKeyboardTop - height - mInputHeight;
            // Places the panel above the keyboard with one line-height gap, lifted another 50dp
            // when the caption list is showing; for example 1200 − 270 − 90 = 840, then 840 − 150
            // = 690 at 3 px per dp.
            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                y = y - CoreUtils.dip2px(mContext, 50);
            }
            mLlWordEdit.setY(y);
        });
    }
}
