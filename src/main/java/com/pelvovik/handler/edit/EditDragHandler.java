/*
 * Lets the user drag, scale, rotate and retype one selected overlay on a video preview, working
 * with an EditDragView, an EditKeyframeHandler and the VideoHandlerListener host. The overlay can
 * be a plain word caption, a word-extension caption, a word template, a sticker, an MO overlay or
 * an ending text. edit() picks an edit method from a numeric type code. Each of these first calls
 * onSave() to commit the previous selection, then fills one selection field and sets up which
 * drag-view controls are active. Playback position updates arrive in onGetPosition, which shows
 * the drag view only while the position lies inside the selected item's start–end range and loads
 * the item's current geometry into it. Drag callbacks registered in setDragView write the view's
 * rectangle back into the item as container-relative fractions, and a global-layout listener
 * detects the soft keyboard to place the text input bar and save drafts.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.SubtitleListAdapter;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.listener.IDragHandlerListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditDragHandler implements PreviewPositionListener, IDragHandlerListener {

    private static final String TAG = "EditDragHandler";
    private final Context mContext;
    /**
     * Set only through setDragView. The edit methods dereference it without a null check, so
     * setDragView must be called before any edit() call.
     */
    public EditDragView mDragView;
    /**
     * The selection fields for the template, MO, word, word-extension, sticker and ending items.
     * onGetPosition checks them in a fixed order (template, word-extension, ending, MO, word,
     * sticker), and the first non-null one decides what the drag view shows.
     */
    public WordTemplateInfo mTemplateInfo;
    public MOInfo mMOInfo;
    /**
     * Created in the constructor when showEnding is false, or later in setListener. The keyframe
     * and progress paths rely on it being present.
     */
    private EditKeyframeHandler mKeyframeHandler;
    /**
     * While true, onGetPosition hides the drag view whatever the position.
     */
    private boolean mIsPreview = false;
    private DragBorderLineView mDragBorderView;
    private RecyclerView mRvSubtitle;
    private SubtitleListAdapter mListAdapter;
    /**
     * Cleared around each programmatic setText so that the TextWatcher ignores text the code
     * itself loads. It must be set back to true afterwards, or user typing would stop reaching the
     * caption.
     */
    private boolean mIsChangedByInputManager = true;
    /**
     * Rebuilt from the template's captions each time the keyboard opens, then handed to the
     * subtitle strip adapter.
     */
    private final ArrayList<String> mStringList = new ArrayList<>();
    /**
     * Index of the MO being edited in the parameter handler. It is used to fetch the stored
     * original in onGetPosition and onSaveOSD, while mMOInfo holds a working copy.
     */
    private int mIndex = -1;
    /**
     * Ensures onSaveAdjustStep runs at most once per edit session. Each edit method resets it to
     * false.
     */
    private boolean mIsChange = false;
    /**
     * Built by prepared() or setListener() from the container size; getMOModel searches it by
     * style id.
     */
    private List<MOFragmentModel.MOModel> mModelList;
    /**
     * Container size in pixels, captured in editOSD. fixClipPx multiplies fractional rectangles by
     * these values; until editOSD runs, the 1024 defaults apply.
     */
    private int mLayoutWidth = 1024;
    private int mLayoutHeight = 1024;
    private View mLlWordEdit;
    /**
     * Whether the keyboard is currently treated as hidden. It makes the open and close handling in
     * possiblyResizeChildOfContent run once per transition instead of on every layout pass.
     */
    private boolean mIsHide = true;
    private View mTreeView;
    private EditText mEtInput;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private final Rect mTreeRect = new Rect();
    /**
     * Window y of the keyboard's top edge, computed when the keyboard opens. setInputHeight places
     * the input bar relative to it.
     */
    private int keyboardTop;
    /**
     * 30dp in pixels. It is both the height of a one-line input and the gap kept between the input
     * and the keyboard.
     */
    private final int mInputHeight;
    private VideoHandlerListener mListener;
    private WordInfo mWordInfo;
    public WordInfoExt mWordInfoExt;
    public StickerInfo mStickerInfo;

    private WordInfo mEndingInfo;

    /**
     * Receiver registered with a non-auto-size caption so that label size updates refresh the drag
     * view.
     */
    private CaptionBroadcastReceiver mReceiver;

    private OnEditFrameListener mFrameListener;

    private OnKeyboardListener mKeyListener;
    /**
     * Static label for undo steps recorded when a keyframe is added by hand. Every constructor
     * call overwrites it.
     */
    private static String PROMPT_KEYFRAME;

    /**
     * Runs on every global layout pass while the keyboard listener is attached. It treats a gap of
     * more than 200 px between the root view height and the visible display frame as an open
     * keyboard. Example: root 2340 px and visible frame 1500 px give 840, so the keyboard counts
     * as shown. When the keyboard opens it shows and positions the input bar; when it closes it
     * saves a draft and hides the bar again.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        int displayHeight = r.height();
        int screenHeight = mTreeView.getRootView().getHeight();
        // The gap is the part of the screen covered by the keyboard (or other system UI). 200 px
        // is the threshold that separates a keyboard from smaller insets.
        int heightDifference = screenHeight - displayHeight;
        if (heightDifference > 200) {
            // The guard makes the open work happen only on the first layout pass after the
            // keyboard appears.
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // Converts the gap into a y position. Example: content bottom at 2340 with a gap
                // of 840 gives keyboardTop 1500.
                keyboardTop = mTreeRect.bottom - heightDifference;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
                // The caption picker strip appears only when the template has more than one
                // caption to choose between.
                if (mTemplateInfo != null && mTemplateInfo.getCaption().getCaptionAll().size() > 1) {
                    mRvSubtitle.setVisibility(View.VISIBLE);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());

                    mStringList.clear();
                    for (CaptionItem captionItem : mTemplateInfo.getCaption().getCaptionAll()) {
                        String name = captionItem.getTextContent();
                        // A caption with no text is listed by its hint, so no chip in the strip is
                        // blank.
                        if (TextUtils.isEmpty(name)) {
                            name = captionItem.getHintContent();
                        }
                        mStringList.add(name);
                    }
                    mListAdapter.addAll(mStringList);
                    mListAdapter.setChecked(mTemplateInfo.getCaption().getIndex());
                }
                if (mKeyListener != null) {
                    mKeyListener.onChange(true);
                }
            }
        } else {
            if (!mIsHide) {
                // Closing the keyboard ends ending-text editing. The ending selection is cleared
                // and its drag view hidden before the draft is saved with code 15; a template
                // saves with code 3001 instead.
                if (mEndingInfo != null) {
                    mEndingInfo = null;
                    mDragView.setVisibility(View.INVISIBLE);
                    mListener.getParamHandler().onSaveDraft(15);
                } else if (mTemplateInfo != null) {
                    mListener.getParamHandler().onSaveDraft(3001);
                }
                mLlWordEdit.setVisibility(View.GONE);
                mIsHide = true;
                mRvSubtitle.setVisibility(View.GONE);
                mDragView.setOtherIndex(-1);
                if (mKeyListener != null) {
                    mKeyListener.onChange(false);
                }
            }
        }
        // Requests another layout. This triggers the listener again, and mIsHide keeps that extra
        // pass from repeating the open or close work.
        mTreeView.requestLayout();
    }

    /**
     * Removes any earlier listener first, so at most one global-layout listener is attached to the
     * content root. When neither an ending nor a template is selected, the listener only keeps the
     * input bar hidden.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (mTreeView == null || mLlWordEdit == null) {
            return;
        }
        mGlobalLayoutListener = () -> {
            if (mEndingInfo == null && mTemplateInfo == null) {
                mLlWordEdit.setVisibility(View.GONE);
                return;
            }
            possiblyResizeChildOfContent();
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Without showEnding, the activity itself must implement VideoHandlerListener because of the
     * cast; with showEnding, mListener stays null until setListener is called. All input bar
     * wiring happens only when llWordEdit is given.
     */
    public EditDragHandler(Activity activity, View llWordEdit, boolean showEnding) {
        mContext = activity;
        if (!showEnding) {
            mListener = ((VideoHandlerListener) mContext);
            mKeyframeHandler = new EditKeyframeHandler(mListener);
            mListener.registerPositionListener(this);
            prepared();
        }
        // Stored in a static, so the last handler constructed decides the label for all instances.
        PROMPT_KEYFRAME = mContext.getString(R.string.edit_menu_keyframe);

        if (llWordEdit != null) {
            mTreeView = activity.findViewById(android.R.id.content);
            mLlWordEdit = llWordEdit;
            mEtInput = mLlWordEdit.findViewById(R.id.et_subtitle);

            View ivClear = mLlWordEdit.findViewById(R.id.iv_clear);
            // Clearing goes through the TextWatcher with the flag set, so the caption falls back
            // to the input's hint text.
            ivClear.setOnClickListener(v -> mEtInput.setText(""));

            View inputSave = mLlWordEdit.findViewById(R.id.input_save);
            // Hides the keyboard first. An ending is deselected and its drag view hidden right
            // away, while a template only asks the frame listener to refresh its data.
            inputSave.setOnClickListener(v -> {
                InputUtls.hideKeyboard(mEtInput);
                if (mEndingInfo != null) {
                    mEndingInfo = null;
                    mDragView.setVisibility(View.INVISIBLE);
                } else if (mTemplateInfo != null && mFrameListener != null) {
                    mFrameListener.onFreshData();
                }
            });
            mRvSubtitle = mLlWordEdit.findViewById(R.id.rv_subtitle);
            mListAdapter = new SubtitleListAdapter();
            mRvSubtitle.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            mRvSubtitle.setAdapter(mListAdapter);
            // Switches the template's active caption, then loads that caption's text into the
            // input with the watcher suppressed, so the switch itself is not written back as an
            // edit.
            mListAdapter.setOnItemClickListener((index, subtitle) -> {
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(index);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
                    mIsChangedByInputManager = false;
                    String text = mTemplateInfo.getCaption().getText();
                    mEtInput.setText(text);
                    if (!TextUtils.isEmpty(text)) {
                        // Moves the cursor to the end. This is skipped for empty text, where no
                        // selection adjustment is needed.
                        mEtInput.setSelection(text.length());
                    }
                    mIsChangedByInputManager = true;
                    String hintText = mTemplateInfo.getHintText();
                    if (hintText == null) {
                        mEtInput.setHint(activity.getString(R.string.please_sub_hint));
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
                    // Reacts only to user edits. Empty input is replaced by the hint text, so the
                    // caption shows its placeholder instead of nothing. A template gets new text,
                    // its strip chip is renamed and it is remeasured; an ending stores the text
                    // and is fully reapplied. The first change in each session records one adjust
                    // step.
                    if (mIsChangedByInputManager) {
                        String text = s.toString();
                        if (TextUtils.isEmpty(text)) {
                            text = mEtInput.getHint().toString();
                        }
                        if (mTemplateInfo != null) {
                            mTemplateInfo.setText(text);
                            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                                mListAdapter.modifyName(text);
                            }
                            mTemplateInfo.refreshMeasuring();
                            if (!mIsChange) {
                                mIsChange = true;
                                mListener.getParamHandler().onSaveAdjustStep(3001);
                            }
                        } else if (mEndingInfo != null) {
                            mEndingInfo.setInputText(text);
                            if (!mIsChange) {
                                mIsChange = true;
                                mListener.getParamHandler().onSaveAdjustStep(15);
                            }
                            freshWord(mEndingInfo, true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Line count can change with every edit, so the input height and bar position
                    // are recomputed each time.
                    if (mIsChangedByInputManager) {
                        setInputHeight();
                    }
                }
            });
        }

        mInputHeight = CoreUtils.dip2px(mContext, 30);
    }

    /**
     * Sizes the input by line count. One line (or zero) gives mInputHeight, 2 to 4 lines add 18dp
     * per extra line, and more than 4 lines are capped at 3 extra lines. Example at density 3:
     * dp18 = 54 and mInputHeight = 90, so 3 lines give 54*2+90 = 198 px.
     */
    private void setInputHeight() {
        int dp18 = CoreUtils.dip2px(mContext, 18);
        // Posted so that getLineCount reflects the text after layout, not before it.
        mEtInput.post(() -> {
            int lineNumber = mEtInput.getLineCount();
            int height;
            if (lineNumber > 4) {
                height = dp18 * 3 + mInputHeight;
            } else if (lineNumber <= 1) {
                height = mInputHeight;
            } else {
                height = dp18 * (lineNumber - 1) + mInputHeight;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            layoutParams.height = height;
            mEtInput.setLayoutParams(layoutParams);

            // Places the bar above the keyboard with a one-input-height gap. Example: 1500 - 198 -
            // 90 = 1212. When the subtitle strip is visible, 50dp more is subtracted so the strip
            // fits, giving 1062 at density 3.
            int inputBarY = keyboardTop - height - mInputHeight;
            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                inputBarY -= CoreUtils.dip2px(mContext, 50);
            }
            mLlWordEdit.setY(inputBarY);
        });
    }

    /**
     * Re-evaluates drag view visibility only when the preview flag actually changes, using the
     * current playback position.
     */
    @Override
    public void onPreview(boolean isPreview) {
        if (mIsPreview != isPreview) {
            mIsPreview = isPreview;
            onGetPosition(mListener.getCurrentPosition());
        }
    }

    /**
     * Stops position callbacks for this handler and resets the drag view if one was set.
     */
    @Override
    public void release() {
        mListener.unregisterPositionListener(this);
        if (mDragView != null) {
            mDragView.reset();
        }
    }

    /**
     * Both ends of each item's range are inclusive. Each branch returns, so only the first
     * selected item in the check order drives the view. For most item types,
     * onKeyframe(true/false) is sent only when visibility flips; the ending and MO branches never
     * send it.
     */
    @Override
    public void onGetPosition(final int position) {
        if (mDragView == null) {
            return;
        }
        if (mIsPreview) {
            mDragView.setVisibility(View.INVISIBLE);
            return;
        }
        if (mTemplateInfo != null) {
            if (mTemplateInfo.getStart() <= position && mTemplateInfo.getEnd() >= position) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                // The keyframe handler works out the template's geometry at this position and
                // loads it into the drag view.
                mKeyframeHandler.setWordTemplateProgress(position, mDragView, mTemplateInfo);
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
            return;
        }
        if (mWordInfoExt != null) {
            if (mWordInfoExt.getStart() <= position && mWordInfoExt.getEnd() >= position) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setWordExtProgress(position, mDragView, mWordInfoExt);
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
            return;
        }

        if (mEndingInfo != null) {
            if (mEndingInfo.getStart() <= position && mEndingInfo.getEnd() >= position) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                }
                // Builds rectangles from the caption's outline points. Each map entry is passed to
                // setData as rectangle and key, so when there are several entries the last one
                // iterated stays.
                Map<Float, RectF> map = Utils.point2RectF(mEndingInfo.getCaptionObject().getListPoint());
                if (map.size() > 0) {
                    for (Map.Entry<Float, RectF> entry : map.entrySet()) {
                        mDragView.setData(entry.getValue(), entry.getKey());
                    }
                }
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                }
            }
            return;
        }

        if (mMOInfo != null) {
            // mMOInfo is a working copy, so the stored item is re-read each time. If its timeline
            // range was changed elsewhere, the range is copied into the working copy and the
            // editor refreshed before the range test runs.
            MOInfo moInfo = mListener.getParamHandler().getMOInfo(mIndex);
            if (mMOInfo != null && moInfo != null) {
                if ((moInfo.getStart() != mMOInfo.getStart()) || (moInfo.getEnd() != mMOInfo.getEnd())) {
                    mMOInfo.setTimelineRange(moInfo.getStart(), moInfo.getEnd(), true);
                    mListener.getEditor().refresh();
                }
                if (moInfo.getStart() <= position && moInfo.getEnd() >= position) {
                    if (mDragView.getVisibility() == View.INVISIBLE) {
                        mDragView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mDragView.getVisibility() == View.VISIBLE) {
                        mDragView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            return;
        }

        // Reaching the word and sticker branches with both fields null hides the view. This
        // guarantees mStickerInfo is non-null in the final sticker branch.
        if (mWordInfo == null && mStickerInfo == null) {
            mDragView.setVisibility(View.INVISIBLE);
            return;
        }
        if (mWordInfo != null) {
            if (mWordInfo.getStart() <= position && mWordInfo.getEnd() >= position) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mDragView.setAlign(mWordInfo.getCaptionObject().getTextAlignment());
                // While the caption is in editing mode, its outline points are drawn directly;
                // otherwise the keyframe handler computes geometry for the position.
                if (mWordInfo.getCaptionObject().isEditing()) {
                    Map<Float, RectF> map = Utils.point2RectF(mWordInfo.getCaptionObject().getListPoint());
                    if (map.size() > 0) {
                        for (Map.Entry<Float, RectF> entry : map.entrySet()) {
                            mDragView.setData(entry.getValue(), entry.getKey());
                        }
                    }
                } else {
                    mKeyframeHandler.setWordProgress(position, mDragView, mWordInfo);
                }
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
            return;
        }
        // Unlike the other branches, outside the range this one hides the view and sends
        // onKeyframe(false) on every call, not only when visibility changes.
        if (mStickerInfo.getStart() <= position && mStickerInfo.getEnd() >= position) {
            if (mDragView.getVisibility() == View.INVISIBLE) {
                mDragView.setVisibility(View.VISIBLE);
                mFrameListener.onKeyframe(true);
            }
            mKeyframeHandler.setStickerProgress(position, mDragView, mStickerInfo);
        } else {
            mDragView.setVisibility(View.INVISIBLE);
            mFrameListener.onKeyframe(false);
        }
    }

    /**
     * Records an undo step labelled with the reset string, restores default geometry for the
     * selected item, then adds a refreshing keyframe and saves a draft under the same code. Word
     * captions are centred at fraction (0.5, 0.5) with rotation 0 and the value 1.5 passed to
     * setDisf; stickers are also resized.
     */
    @Override
    public void onReset() {
        if (mWordInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 30);
            mWordInfo.getCaptionObject().rotateCaption(0f);
            mWordInfo.setDisf(1.5f);
            mWordInfo.getCaptionObject().setCenter(new PointF(0.5f, 0.5f));
            mKeyframeHandler.addKeyframeText(mWordInfo, true);
            freshWord(mWordInfo, true);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
            mListener.getParamHandler().onSaveDraft(30);
        } else if (mStickerInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 31);
            mStickerInfo.setRotateAngle(0f);
            mStickerInfo.setCenterxy(new float[]{0.5f, 0.5f});

            // The sticker is resized only when it has an original rectangle of positive width. The
            // new box is a quarter of the container along one side, keeps the sticker's aspect
            // ratio and is centred.
            RectF clipRectF = mStickerInfo.getRectOriginal();
            if (clipRectF != null && clipRectF.width() > 0) {
                FrameLayout frameLayout = mListener.getContainer();
                int width = frameLayout.getWidth();
                int height = frameLayout.getHeight();
                float scaleW = clipRectF.width() / clipRectF.height();
                // When the container is relatively wider than the sticker, height is fixed at a
                // quarter; otherwise width is. Example: container 1080x1920 (ratio 0.5625) and
                // sticker 200x100 (ratio 2) take the width branch, giving 270x135 centred at (540,
                // 960), that is 405, 892.5, 675, 1027.5.
                if ((width * 1.0f / height) > scaleW) {
                    float newHeight = (float) height / 4;
                    float newWidth = (newHeight * scaleW);
                    mStickerInfo.setRectOriginal(new RectF(width / 2f - newWidth / 2, height / 2f - newHeight / 2,
                            width / 2f + newWidth / 2, height / 2f + newHeight / 2));
                } else {
                    float newWidth = (float) width / 4;
                    float newHeight = newWidth / scaleW;
                    mStickerInfo.setRectOriginal(new RectF(width / 2f - newWidth / 2, height / 2f - newHeight / 2,
                            width / 2f + newWidth / 2, height / 2f + newHeight / 2));
                }
            }
            mStickerInfo.setDisf(1f);
            mStickerInfo.setShadowColor(0);

            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(31);
        } else if (mWordInfoExt != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 3002);
            mWordInfoExt.onReset();
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(3002);
        } else if (mTemplateInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 3001);
            mTemplateInfo.onReset();
            addKeyframe(true);
            mListener.getParamHandler().onSaveDraft(3001);
        }
    }

    /**
     * refresh is forwarded to the keyframe handler. When it is false (a manual keyframe), the
     * sticker, word-extension and template branches first record an undo step labelled
     * PROMPT_KEYFRAME. The word branch records no step here and instead relies on freshWord's
     * one-time adjust step. Every branch then repushes the item to the editor, re-syncs the drag
     * view to the current position and asks the frame listener to refresh.
     */
    @Override
    public void addKeyframe(boolean refresh) {
        if (mWordInfo != null) {
            mKeyframeHandler.addKeyframeText(mWordInfo, refresh);
            freshWord(mWordInfo, false);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        } else if (mStickerInfo != null) {
            if (!refresh) {
                mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 31);
            }
            mKeyframeHandler.addKeyframeSticker(mStickerInfo, refresh);
            freshSticker(mStickerInfo);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        } else if (mWordInfoExt != null) {
            if (!refresh) {
                mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 3002);
            }
            mKeyframeHandler.addKeyframeWordExt(mWordInfoExt, refresh);
            freshWordExt(mWordInfoExt);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        } else if (mTemplateInfo != null) {
            if (!refresh) {
                mListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 3001);
            }
            mKeyframeHandler.addKeyframeWordTemplate(mTemplateInfo, refresh);
            freshWordTemplate(mTemplateInfo);
            onGetPosition(mListener.getCurrentPosition());
            mFrameListener.onFreshData();
        }
    }

    /**
     * Adds a refreshing keyframe for any given word caption. It does nothing when no keyframe
     * handler has been created yet.
     */
    public void addKeyframe(WordInfo wordInfo) {
        if (mKeyframeHandler != null) {
            mKeyframeHandler.addKeyframeText(wordInfo, true);
        }
    }

    /**
     * Commits the current selection. An MO is committed first through onSaveOSD, which nulls
     * mMOInfo, so hadOSD keeps that fact for the draft choice. Draft priority is sticker, word,
     * MO, template, word-extension. mEndingInfo is not touched here, while the other selection
     * fields and mReceiver are cleared in every case.
     */
    @Override
    public void onSave() {
        boolean hadOSD = mMOInfo != null;
        if (mMOInfo != null) {
            onSaveOSD();
        }
        if (mStickerInfo != null) {
            mListener.getParamHandler().onSaveDraft(31);
        } else if (mWordInfo != null) {
            mListener.getParamHandler().onSaveDraft(30);
        } else if (hadOSD) {
            mListener.getParamHandler().onSaveDraft(9);
        } else if (mTemplateInfo != null) {
            mListener.getParamHandler().onSaveDraft(3001);
        } else if (mWordInfoExt != null) {
            mListener.getParamHandler().onSaveDraft(3002);
            unRegisteredCaption();
        }
        mStickerInfo = null;
        mWordInfo = null;
        mTemplateInfo = null;
        mWordInfoExt = null;
        mReceiver = null;
        if (mDragView != null) {
            mDragView.setVisibility(View.INVISIBLE);
            mDragView.setOtherShow(false);
        }
    }

    /**
     * Detaches the keyboard listener and resets mIsHide before dispatching: 9 edits an MO, 30 a
     * word, 31 a sticker, 14 the ending, 3001 a template and 3002 a word-extension. Any other code
     * does nothing more.
     */
    @Override
    public void edit(final int index, final int type) {
        removeInputListener();
        if (type == 9) {
            editOSD(index);
        } else if (type == 30) {
            editWord(index);
        } else if (type == 31) {
            editSticker(index);
        } else if (type == 14) {
            editEnding();
        } else if (type == 3001) {
            editTemplate(index);
        } else if (type == 3002) {
            editWordNew(index);
        }
    }

    /**
     * Loads the ending text from the parameter handler; if there is none, editing ends after the
     * previous selection was saved. Rotation, delete, align and edit controls are turned off, and
     * the keyboard listener is attached before the input is shown so that the open transition is
     * caught.
     */
    private void editEnding() {
        onSave();

        WordInfo word = mListener.getParamHandler().getEndingText();
        if (word == null) {
            return;
        }
        mEndingInfo = word;
        mDragView.setCtrRotation(false);
        mDragView.setCtrDelete(false);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(false);

        controlKeyboardLayout();
        InputUtls.showInput(mEtInput);
        // Loads the existing ending text without triggering the watcher, with the cursor at its
        // end.
        mIsChangedByInputManager = false;
        mEtInput.setText(mEndingInfo.getInputText());
        mEtInput.setSelection(mEndingInfo.getInputText().length());
        mIsChangedByInputManager = true;

        this.onGetPosition(mListener.getCurrentPosition());
        mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
    }

    /**
     * Sticker editing allows rotation and delete but not text editing, and shows the item area.
     * The view is then synced to the current position.
     */
    private void editSticker(final int index) {
        onSave();
        StickerInfo stickerInfo = mListener.getParamHandler().getStickerInfo(index);
        if (stickerInfo == null) {
            return;
        }
        mIsChange = false;
        mStickerInfo = stickerInfo;
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setShowArea(true);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);

        this.onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * Binds the template to the editor before registering its caption receiver, since registration
     * uses the template's caption. The input hint falls back to a default string when the template
     * has none.
     */
    private void editTemplate(final int index) {
        onSave();

        WordTemplateInfo wordText = mListener.getParamHandler().getWordTemplateInfo(index);
        if (wordText == null) {
            return;
        }

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mIsChange = false;

        mTemplateInfo = wordText;
        mTemplateInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        registeredCaption();
        this.onGetPosition(mListener.getCurrentPosition());

        String hintText = mTemplateInfo.getHintText();
        if (hintText == null) {
            mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
        } else {
            mEtInput.setHint(hintText);
        }
    }

    /**
     * Short 40 ms buzz used when a drag snaps to a centre line. On API 26 and later it goes
     * through VibrationEffect at default amplitude. It does nothing without a context or vibrator
     * service.
     */
    private void vibration() {
        if (null == mContext) {
            return;
        }
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (null == vibrator) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //效果点
            VibrationEffect effect = VibrationEffect.createOneShot(40,
                    VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(effect);
        } else {
            vibrator.vibrate(40);
        }
    }

    /**
     * Resets mIsHide even when no listener is attached, so the next keyboard appearance is treated
     * as a new open.
     */
    private void removeInputListener() {
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * A receiver is registered only for captions that are not auto-sized, with the word-extension
     * preferred over the template. The action string returned by registration is stored on the
     * receiver.
     */
    public void registeredCaption() {
        if (mWordInfoExt != null && !mWordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mWordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        } else if (mTemplateInfo != null && !mTemplateInfo.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mTemplateInfo.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        }
    }

    /**
     * Unregisters from whichever of the two captions is selected, then drops the receiver in every
     * case.
     */
    public void unRegisteredCaption() {
        if (mReceiver != null) {
            if (mWordInfoExt != null) {
                mWordInfoExt.getCaption().unRegistered(mReceiver);
            } else if (mTemplateInfo != null) {
                mTemplateInfo.getCaption().unRegistered(mReceiver);
            }
        }
        mReceiver = null;
    }

    /**
     * When a word-extension or template is selected, any old receiver is unregistered and replaced
     * by a new one with no action set. Otherwise the current receiver, possibly null, is returned
     * unchanged.
     */
    public BroadcastReceiver getReceiver() {
        if (mWordInfoExt != null || mTemplateInfo != null) {
            if (mReceiver != null) {
                unRegisteredCaption();
            }
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }

    /**
     * Handles only LabelStatusUpdatedIntent: it refreshes the selected caption's size and re-syncs
     * the drag view. It does nothing when neither caption is selected, and other intents are
     * ignored.
     */
    public class CaptionBroadcastReceiver extends BroadcastReceiver {
        public void setAction(String action) {
            this.action = action;
        }

        public String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.refreshSize();
                } else if (mTemplateInfo != null) {
                    mTemplateInfo.refreshSize();
                } else {
                    return;
                }
                onGetPosition(mListener.getCurrentPosition());
            }
        }
    }


    /**
     * The first call in an edit session records one adjust step with code 30, even for captions in
     * editing mode, which are then left untouched. Otherwise the caption is rebound to the editor.
     * apply true does a full apply; false updates only the position. Binding or apply errors are
     * printed and the editor is refreshed anyway.
     */
    public void freshWord(WordInfo wordInfo, boolean apply) {
        if (wordInfo == null) {
            return;
        }

        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveAdjustStep(30);
        }

        if (wordInfo.getCaptionObject().isEditing()) {
            return;
        }
        try {
            wordInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (apply) {
            try {
                wordInfo.getCaptionObject().apply();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            wordInfo.getCaptionObject().applyPosition(true);
        }
        mListener.getEditor().refresh();
    }

    /**
     * Pauses playback before refreshing, so the preview does not advance while the caption is
     * rebuilt.
     */
    public void freshWordExt(WordInfoExt wordInfo) {
        if (wordInfo == null) {
            return;
        }
        mListener.onVideoPause();
        wordInfo.refresh(false);
    }

    public void freshWordTemplate(WordTemplateInfo wordInfo) {
        if (wordInfo == null) {
            return;
        }
        mListener.onVideoPause();
        wordInfo.refresh();
    }

    /**
     * A sticker without a lite caption list is exported through StickerExportHandler at container
     * size. Otherwise its pixel rectangle is turned into fractions and pushed to every lite
     * caption. Example: left 405 and right 675 in a 1080-wide container give 0.375 and 0.625.
     */
    private void freshSticker(StickerInfo stickerInfo) {
        if (stickerInfo == null) {
            return;
        }
        mListener.onVideoPause();

        final ArrayList<CaptionLiteObject> listCaption = stickerInfo.getList();

        FrameLayout frameLayout = mListener.getContainer();
        int width = frameLayout.getWidth();
        int height = frameLayout.getHeight();
        if (listCaption == null) {
            StickerExportHandler exportHandler = new StickerExportHandler(mContext, stickerInfo, width, height);
            exportHandler.export(mListener.getEditorVideo());
        } else {
            RectF rectF = stickerInfo.getRectOriginal();
            RectF sticker = new RectF(rectF.left / width, rectF.top / height,
                    rectF.right / width, rectF.bottom / height);
            for (CaptionLiteObject captionLiteObject : listCaption) {
                captionLiteObject.setShowRectF(new RectF(sticker));
                // The rotation is truncated to int and its sign inverted before being applied to
                // each lite caption.
                captionLiteObject.setAngle(-(int) stickerInfo.getRotateAngle());
                mListener.getEditorVideo().fastCaptionLite(captionLiteObject);
            }
            mListener.getEditor().refresh();
        }
    }

    public void setKeyListener(OnKeyboardListener keyListener) {
        mKeyListener = keyListener;
    }

    /**
     * Told whether the soft keyboard has just opened (true) or closed (false).
     */
    public interface OnKeyboardListener {
        void onChange(boolean isKeyboard);
    }

    /**
     * Callbacks from the drag session to the hosting screen: edit requests, deletion, whether a
     * keyframe can be added at the current position, data refreshes, and taps outside the item
     * given as positions.
     */
    public interface OnEditFrameListener {
        void onEdit(boolean hasAnim);

        void onDelete();

        void onKeyframe(boolean can);

        void onFreshData();

        void onClickPosition(float xP, float yP);
    }

    public void setFrameListener(OnEditFrameListener frameListener) {
        mFrameListener = frameListener;
    }

    /**
     * A non-empty saved rectangle is reused and only the model type is reapplied. An empty one
     * takes the model's default rectangle, which is also written to the object. The fractional
     * rectangle is converted to pixels, visibility is synced, and the view receives it with 0 as
     * the second setData argument.
     */
    private void setCommonStyleImp(MOFragmentModel.MOModel model, MOInfo mo) {
        RectF rectF;
        RectF savedRectF = mo.getShowRectF();
        if (savedRectF.isEmpty()) {
            rectF = new RectF(model.getRectF());
            try {
                mo.getObject().setMORectF(model.getType(), model.getRectF());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mo.getObject().setMOType(model.getType());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            rectF = new RectF(savedRectF);
        }
        fixClipPx(rectF);
        onGetPosition(mListener.getCurrentPosition());
        mDragView.setData(rectF, 0);
    }

    /**
     * Linear search for the model whose type ordinal equals the style id. When none matches, it
     * falls back to the first model, which requires the list to be non-empty.
     */
    private MOFragmentModel.MOModel getMOModel(int id) {

        MOFragmentModel.MOModel moModel = null;
        int size = mModelList.size();
        for (int i = 0; i < size; i++) {
            moModel = mModelList.get(i);
            if (moModel.getType().ordinal() == id) {
                break;
            }
            moModel = null;
        }

        return moModel == null ? mModelList.get(0) : moModel;
    }

    /**
     * Clears every selection, turns on proportional scaling and turns off angle changes, and
     * captures the container size used by fixClipPx. It removes the stored MO's object and edits a
     * new MOInfo built from it. If binding that copy to the editor fails, mMOInfo is reset to null
     * and editing stops.
     */
    private void editOSD(int index) {
        onSave();
        mEndingInfo = null;
        mWordInfo = null;
        mStickerInfo = null;
        mTemplateInfo = null;
        mWordInfoExt = null;
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(false);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(false);
        mDragView.setEnabledProportion(true);

        mDragView.setShowArea(false);
        mLayoutWidth = mListener.getContainer().getWidth();
        mLayoutHeight = mListener.getContainer().getHeight();
        if (mMOInfo != null) {
            onSaveOSD();
        }
        mIsChange = false;

        mIndex = index;
        mMOInfo = mListener.getParamHandler().getMOInfo(index);
        mMOInfo.getObject().remove();
        mMOInfo = new MOInfo(mMOInfo);
        try {
            mMOInfo.getObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            mMOInfo = null;
            return;
        }
        MOFragmentModel.MOModel model = getMOModel(mMOInfo.getStyleId());
        setCommonStyleImp(model, mMOInfo);
        // Leaves caption edit mode once the geometry is set, and the editor is refreshed so the
        // copy is drawn.
        mMOInfo.getObject().quitEditCaptionMode(true);
        mListener.getEditor().refresh();
    }

    @Override
    public MOInfo getOSDtInfo() {
        return mMOInfo;
    }

    /**
     * Initialises the listener-dependent parts for handlers built with showEnding, which skipped
     * that in the constructor. The container must already be measured, since its size seeds the MO
     * models.
     */
    public void setListener(VideoHandlerListener listener) {
        this.mListener = listener;
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        mListener.registerPositionListener(this);
        mModelList = new MOFragmentModel(mListener.getContainer().getWidth(), mListener.getContainer().getHeight()).getData();
    }

    /**
     * Rebuilds the MO model list from the container's current size.
     */
    public void prepared() {
        mModelList = new MOFragmentModel(mListener.getContainer().getWidth(), mListener.getContainer().getHeight()).getData();
    }

    /**
     * Scales a fractional rectangle in place to pixels. Example: left 0.25 with a width of 1080
     * becomes 270.
     */
    private void fixClipPx(RectF rectF) {
        rectF.left *= mLayoutWidth;
        rectF.top *= mLayoutHeight;
        rectF.right *= mLayoutWidth;
        rectF.bottom *= mLayoutHeight;
    }

    /**
     * Ends the MO session. The working copy leaves edit mode and is removed, its rectangle is
     * copied before recycle(), and then the copy is dropped. The stored MO at mIndex is rebound to
     * the editor and given that rectangle, so the dragged result survives in the stored item.
     */
    private void onSaveOSD() {
        if (mMOInfo != null) {
            mMOInfo.getObject().quitEditCaptionMode(true);
            mMOInfo.getObject().remove();
            RectF rectF = new RectF(mMOInfo.getShowRectF());
            mMOInfo.recycle();
            mMOInfo = null;
            MOInfo moInfo = mListener.getParamHandler().getMOInfo(mIndex);
            if (moInfo != null) {
                try {
                    moInfo.getObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                moInfo.setShowRectF(rectF);
                moInfo.getObject().quitEditCaptionMode(true);
                mListener.getEditor().refresh();
            }
        }

        mMOInfo = null;
    }

    /**
     * Binds the word caption and applies its position before the drag view is set up. Binding
     * errors are printed and setup continues. All four controls (rotation, delete, align, edit)
     * are enabled.
     */
    private void editWord(int index) {
        onSave();

        WordInfo word = mListener.getParamHandler().getWordInfo(index);
        if (word == null) {
            return;
        }
        mIsChange = false;
        mWordInfo = word;
        try {
            mWordInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            mWordInfo.getCaptionObject().applyPosition();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mListener.getEditor().refresh();
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(true);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);

        this.onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * Looks up the word-extension by index, then sets it up like editNewWord, including
     * registering its size receiver.
     */
    private void editWordNew(int index) {
        onSave();

        WordInfoExt word = mListener.getParamHandler().getWordNewInfo(index);
        if (word == null) {
            return;
        }
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mIsChange = false;

        mWordInfoExt = word;
        mWordInfoExt.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        registeredCaption();
        this.onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * Same setup as editWordNew, but takes the item directly instead of looking it up. A null item
     * ends after the previous selection is saved.
     */
    public void editNewWord(WordInfoExt word) {
        onSave();

        if (word == null) {
            return;
        }
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mIsChange = false;

        mWordInfoExt = word;
        mWordInfoExt.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        registeredCaption();
        onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * Opens the keyboard for the active template caption. The layout listener is attached right
     * after showing the input so the open transition is handled, and the text is loaded with the
     * watcher suppressed.
     */
    public void onTemplateInput() {
        if (mTemplateInfo == null) {
            return;
        }
        InputUtls.showInput(mEtInput);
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
     * Besides storing the views, it installs the drag listener that turns gestures into edits of
     * whichever item is selected. Per-gesture state, such as tap timing and snap timers, lives in
     * that anonymous listener.
     */
    public void setDragView(EditDragView view, DragBorderLineView lineView) {
        mDragView = view;
        mDragBorderView = lineView;
        mDragView.setListener(new EditDragView.OnDragListener() {
            private long time = 0;
            private int clickNum = 0;
            // Snap distance of 5dp between the drag centre and the view centre, and 1300 ms as the
            // time window for centre snapping.
            public final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(5);
            public final int TOLERANCE_TIME = 1300;
            private final RectF mShowRectF = new RectF();
            private long mHorTime = 0;
            private long mVerTime = 0;

            private boolean mDrawHor = false;
            private boolean mDrawVer = false;

            // Draws guide lines while the item centre is within TOLERANCE_PIXEL of the view centre
            // on either axis, and recentres the fractional rectangle on that axis. Snapping
            // applies while less than 1300 ms has passed since the timer was last reset. A frame
            // in the zone after that only resets the timer. Example: a rectangle 0.4 wide snaps to
            // left 0.3 and right 0.7.
            private void dragBorder() {
                if (mDragBorderView == null) {
                    return;
                }
                int width = mListener.getContainer().getWidth();
                int height = mListener.getContainer().getHeight();
                PointF pointF = mDragView.getCenter();
                // Compares the item centre with half the drag view's own width, not the
                // container's.
                boolean drawHor = Math.abs(pointF.x - mDragView.getWidth() / 2) < TOLERANCE_PIXEL;
                if (drawHor && System.currentTimeMillis() - mHorTime < TOLERANCE_TIME) {
                    mShowRectF.set((1 - mShowRectF.width()) / 2, mShowRectF.top, (1 + mShowRectF.width()) / 2, mShowRectF.bottom);
                    mDragView.setMoveShowRect(mShowRectF.left * width, mShowRectF.top * height, mShowRectF.right * width, mShowRectF.bottom * height);
                } else {
                    mHorTime = System.currentTimeMillis();
                }
                mDragBorderView.drawHorLine(drawHor);

                boolean drawVer = Math.abs(pointF.y - mDragView.getHeight() / 2) < TOLERANCE_PIXEL;
                if (drawVer && System.currentTimeMillis() - mVerTime < TOLERANCE_TIME) {
                    mShowRectF.set(mShowRectF.left, (1 - mShowRectF.height()) / 2, mShowRectF.right, (1 + mShowRectF.height()) / 2);
                    mDragView.setMoveShowRect(mShowRectF.left * width, mShowRectF.top * height, mShowRectF.right * width, mShowRectF.bottom * height);
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mDragBorderView.drawVerLine(drawVer);
                // Vibrates only when a line first appears, not on every frame it stays drawn.
                if ((drawHor && !mDrawHor) || (drawVer && !mDrawVer)) {
                    vibration();
                }
                mDrawHor = drawHor;
                mDrawVer = drawVer;
            }

            @Override
            public void onAlign(int align) {
                // A word caption gets the alignment and a position-only refresh, and a
                // word-extension sets it on its caption item. Other item types ignore alignment.
                if (mWordInfo != null) {
                    mWordInfo.getCaptionObject().setTextAlignment(align);
                    freshWord(mWordInfo, false);
                } else if (mWordInfoExt != null) {
                    mWordInfoExt.getCaptionItem().setAlignment(align, align);
                }
            }

            @Override
            public void onDelete() {
                mFrameListener.onDelete();
            }

            // Taps on the item count toward a double tap. A tap within 300 ms of the previous one,
            // or the first tap ever (time 0), increments the count, and two trigger onEdit.
            // Example: taps at 0 and 200 ms edit; a gap of 300 ms or more resets the count without
            // counting that tap. Taps outside the item are passed on as positions.
            @Override
            public void onClick(boolean isView, float xp, float yp) {
                if (isView) {
                    long timeMillis = System.currentTimeMillis();
                    if (((timeMillis - time) < 300) || time == 0) {
                        clickNum++;
                        if (clickNum >= 2) {
                            clickNum = 0;
                            onEdit();
                        }
                    } else {
                        clickNum = 0;
                    }
                    time = System.currentTimeMillis();
                } else {
                    mFrameListener.onClickPosition(xp, yp);
                }
            }

            @Override
            public void onClickOther(int index) {
                // Only templates have selectable sub-captions. The input text and strip are synced
                // only while the strip is visible; otherwise the drag view's highlight index is
                // cleared.
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(index);
                    String hintText = mTemplateInfo.getHintText();
                    if (hintText == null) {
                        mEtInput.setHint(mContext.getString(R.string.please_sub_hint));
                    } else {
                        mEtInput.setHint(hintText);
                    }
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
            public void onEdit() {
                // Word captions and word-extensions request editing with true and stickers with
                // false, while templates open the inline keyboard input instead.
                if (mWordInfo != null) {
                    mFrameListener.onEdit(true);
                } else if (mStickerInfo != null) {
                    mFrameListener.onEdit(false);
                } else if (mTemplateInfo != null) {
                    onTemplateInput();
                } else if (mWordInfoExt != null) {
                    mFrameListener.onEdit(true);
                }
            }

            // Converts the pixel rectangle into fractions of the container before snapping, so
            // dragBorder and the item setters work in 0–1 units. Example: left 270 in a 1080-wide
            // container is 0.25. It always returns true.
            @Override
            public boolean onRectChange(RectF rectF, float rotateAngle) {
                mShowRectF.set(rectF.left / getWidth(), rectF.top / getHeight(),
                        rectF.right / getWidth(), rectF.bottom / getHeight());
                dragBorder();
                if (mWordInfo != null) {
                    if (mWordInfo.getCaptionObject().isEditing()) {
                        mWordInfo.setRotateAngle(rotateAngle);
                        List<PointF> listPoint = mWordInfo.getCaptionObject().getListPoint();
                        Map<Float, RectF> map = Utils.point2RectF(listPoint);
                        if (map.size() > 0) {
                            for (Map.Entry<Float, RectF> entry : map.entrySet()) {
                                RectF temp = entry.getValue();
                                // Treats the midpoint of outline points 0 and 2 as the caption's
                                // current centre, so the outline needs at least three points. The
                                // move is applied as a fractional offset.
                                PointF pointF1 = listPoint.get(0);
                                PointF pointF2 = listPoint.get(2);
                                float centerX1 = (pointF2.x + pointF1.x) / 2f;
                                float centerY1 = (pointF2.y + pointF1.y) / 2f;
                                float centerOffsetX = rectF.centerX() - centerX1;
                                float centerOffsetY = rectF.centerY() - centerY1;
                                if (centerOffsetX != 0 || centerOffsetY != 0) {
                                    mWordInfo.getCaptionObject().offSetCenter(centerOffsetX / getWidth(),
                                            centerOffsetY / getHeight());
                                }

                                // Relative size change. Example: outline width 200 dragged to 220
                                // gives 0.1. Offsets of 0.001 or less, or 3 or more, are ignored.
                                float scaleOffset = (rectF.width() / temp.width()) - 1;
                                if (Math.abs(scaleOffset) > 0.001 && Math.abs(scaleOffset) < 3f) {
                                    mWordInfo.getCaptionObject().offSetScale(scaleOffset);
                                }
                            }
                        }
                        onGetPosition(mListener.getCurrentPosition());
                    } else {
                        mWordInfo.setRotateAngle(rotateAngle);
                        mWordInfo.getCaptionObject().setShowRectF(mShowRectF);
                        addKeyframe(true);
                    }
                } else if (mStickerInfo != null) {
                    mStickerInfo.setCenterxy(new float[]{mShowRectF.centerX(), mShowRectF.centerY()});
                    mStickerInfo.setRectOriginal(rectF);
                    mStickerInfo.setRotateAngle(rotateAngle);
                    addKeyframe(true);
                } else if (mMOInfo != null) {
                    mMOInfo.setShowRectF(mShowRectF);
                    mMOInfo.getObject().quitEditCaptionMode(true);
                } else if (mTemplateInfo != null) {
                    mTemplateInfo.setAngle(rotateAngle);
                    mTemplateInfo.refreshShow(mShowRectF);
                    List<AnimationObject> list = mTemplateInfo.getCaption().getKeyFrameAnimateList();
                    if (list != null && list.size() > 0) {
                        addKeyframe(true);
                    } else {
                        mTemplateInfo.refresh();
                    }
                } else if (mWordInfoExt != null) {
                    mWordInfoExt.setAngle(rotateAngle);
                    mWordInfoExt.refreshShow(mShowRectF);
                    List<AnimationObject> list = mWordInfoExt.getCaption().getKeyFrameAnimateList();
                    if (list != null && list.size() > 0) {
                        addKeyframe(true);
                    } else {
                        mWordInfoExt.refresh(false);
                    }
                }
                return true;
            }

            @Override
            public void onTouchDown() {
                // Pauses playback. A word caption with animations seeks to the middle of its range
                // (start 1000 and end 3000 give 2000). An adjust step is then recorded under the
                // selected item's code.
                mListener.onVideoPause();
                if (mWordInfo != null) {
                    if (mWordInfo.getAnimList() != null && mWordInfo.getAnimList().size() > 0) {
                        mListener.onSeekTo((mWordInfo.getEnd() + mWordInfo.getStart()) / 2, true);
                    }
                } else if (mMOInfo != null) {
                    if (!mIsChange) {
                        mIsChange = true;
                        mListener.getParamHandler().onSaveAdjustStep(9);
                    }
                }
                if (mWordInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(30);
                } else if (mWordInfoExt != null) {
                    mListener.getParamHandler().onSaveAdjustStep(3002);
                } else if (mStickerInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(31);
                } else if (mTemplateInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(3001);
                } else if (mMOInfo != null) {
                    mListener.getParamHandler().onSaveAdjustStep(9);
                }
            }

            @Override
            public void onTouchUp() {
                // An MO leaves caption edit mode. A word caption in editing mode stops here,
                // keeping the guide lines, while otherwise the caption is applied. All other cases
                // then add a refreshing keyframe.
                if (mMOInfo != null) {
                    mMOInfo.getObject().quitEditCaptionMode(true);
                } else {
                    if (mWordInfo != null) {
                        if (mWordInfo.getCaptionObject().isEditing()) {
                            return;
                        }
                        try {
                            mWordInfo.getCaptionObject().apply();
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                    addKeyframe(true);
                }
                // Guide lines are cleared when the gesture ends.
                if (mDragBorderView != null) {
                    mDragBorderView.drawHorLine(false);
                    mDragBorderView.drawVerLine(false);
                }
            }

            @Override
            public float getHeight() {
                return mListener.getContainer().getHeight();
            }

            @Override
            public float getWidth() {
                return mListener.getContainer().getWidth();
            }
        });
    }
}
