/*
 * Drives on-screen editing of one caption: it opens the soft keyboard, copies typed text into a
 * WordInfoExt, and places the input row just above the keyboard. editWordExt is the entry point.
 * It unregisters the previous caption receiver, installs a global layout listener, fills the
 * EditText, attaches a TextWatcher, then registers for caption updates. The layout listener infers
 * keyboard visibility from the gap between the root view height and the visible window frame, and
 * toggles the input row and notifies the listener on each change. mTy, the keyboard's top edge, is
 * computed when the keyboard appears and read by setInputHeight to position the row.
 */
package com.pelvovik.demo.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.Arrays;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

/**
 * 处理字幕编辑的工具类，监听输入法高度，以及弹出输入法界面
 */

public class SubtitleHandler {

    /**
     * SubtitleHandler 回调
     */
    public interface SubtitleHandlerListener {
        /**
         * 显示键盘
         */
        void onShowKeyboard();

        /**
         * 隐藏键盘
         */
        void onHideKeyboard();

        /**
         * 刷新外围控制
         */
        void freshOuterFrame();
    }

    /**
     * Top edge of the keyboard, computed as the content view's visible bottom minus the keyboard
     * gap; setInputHeight places the row above it.
     */
    private int mTy;

    private final Rect mTreeRect = new Rect();

    /**
     * True while the keyboard is considered hidden. It flips only on transitions, so show and hide
     * callbacks fire once per change.
     */
    private boolean mIsHide = true;

    private EditText mEtInput;

    private View mTreeView;
    private View mLlWordEdit;
    private final Context mContext;

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    private final SubtitleHandlerListener mListener;


    private WordInfoExt mWordInfoExt;

    private CaptionBroadcastReceiver mReceiver;

    /**
     * Cleared around the programmatic setText in editWordExt, so TextWatcher callbacks ignore that
     * change.
     */
    private boolean mIsChangedByInputManager = true;

    /**
     * Height of one text line in the input box, 20dp in pixels; it is also part of the row offset
     * in setInputHeight.
     */
    private final int mInputHeight;


    public SubtitleHandler(Activity context, View view, SubtitleHandlerListener listener) {
        mContext = context;
        mListener = listener;
        // With a null view only the context, listener and line height are set; the views stay null
        // and controlKeyboardLayout attaches nothing.
        if (view != null) {
            mTreeView = context.findViewById(android.R.id.content);
            mLlWordEdit = view.findViewById(R.id.ll_input);
            mEtInput = view.findViewById(R.id.et_subtitle);


            //监听清空按钮
            view.findViewById(R.id.iv_clear).setOnClickListener(v -> mEtInput.setText(""));

            //栏目按钮点击后，默认隐藏输入法
            view.findViewById(R.id.input_save).setOnClickListener(v -> InputUtls.hideKeyboard(mEtInput));

        }

        mInputHeight = CoreUtils.dip2px(context, 20);
    }

    /**
     * 输入法界面显示，以及字幕TextWatcher监听
     *
     * @param wordInfoExt 显示的字幕
     */
    public void editWordExt(WordInfoExt wordInfoExt) {
        // A null caption returns before any state changes.
        if (wordInfoExt == null) {
            return;
        }

        // Runs before mWordInfoExt is replaced, because unRegisteredCaption unregisters from the
        // caption currently stored.
        unRegisteredCaption();
        this.mWordInfoExt = wordInfoExt;

        //监听布局高度
        controlKeyboardLayout();

        //弹出输入法界面
        InputUtls.showInput(mEtInput);

        //设置文本框文字
        mIsChangedByInputManager = false;
        String text = this.mWordInfoExt.getCaption().getText();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text)) {
            //设置光标最后位置
            mEtInput.setSelection(text.length());
        }
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //WordInfoEx 改变文本
                if (SubtitleHandler.this.mWordInfoExt != null && mIsChangedByInputManager) {
                    // An emptied box sets the caption text to the EditText hint, so the caption
                    // shows the hint instead of empty text.
                    if (charSequence.length() <= 0) {
                        //设置hint
                        SubtitleHandler.this.mWordInfoExt.setText(mEtInput.getHint().toString());
                    } else {
                        String newText = charSequence.toString();
                        int maxLines = mEtInput.getMaxLines();

                        //处理最大行数
                        String[] lines = newText.split("\n", -1);
                        if (maxLines > 0 && lines.length > maxLines) {
                            newText = TextUtils.join("\n", Arrays.copyOf(lines, maxLines));

                            SubtitleHandler.this.mWordInfoExt.setText(newText);
                        } else {
                            SubtitleHandler.this.mWordInfoExt.setText(newText);
                        }
                    }
                    //刷新文字大小，重绘
                    SubtitleHandler.this.mWordInfoExt.refreshMeasuring();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //非程序设置文本时才调整输入框高度
                if (mIsChangedByInputManager) {
                    setInputHeight();
                }
            }
        });

        mIsChangedByInputManager = true;
        registeredCaption();
    }

    /**
     * 获取广播接收者
     */
    public BroadcastReceiver getReceiver() {
        // Creates a fresh receiver only while a caption is being edited, unregistering the current
        // one first. Otherwise it returns the existing value, which may be null. The new receiver
        // is not registered with the caption here.
        if (mWordInfoExt != null) {
            if (mReceiver != null) {
                unRegisteredCaption();
            }
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }

    /**
     * 广播接收者
     */
    public class CaptionBroadcastReceiver extends BroadcastReceiver {

        /**
         * Action string returned by the caption when this receiver is registered.
         */
        public String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            //字幕发送变化
            if (intent instanceof LabelStatusUpdatedIntent) {

                //刷新字幕对象大小
                if (mWordInfoExt != null) {
                    mWordInfoExt.refreshSize();

                    //刷新控制
                    mListener.freshOuterFrame();
                }
            }
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * 监听键盘弹出与收起引起的布局变化
     */
    private void controlKeyboardLayout() {
        //移除监听
        removeInputListener();

        // Attached to the activity's content view. When no caption is set, each layout pass only
        // hides the input row.
        if (mTreeView != null && mLlWordEdit != null) {
            mGlobalLayoutListener = () -> {
                if (mWordInfoExt != null) {
                    possiblyResizeChildOfContent();
                } else {
                    mLlWordEdit.setVisibility(View.GONE);
                }
            };
            mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    private void possiblyResizeChildOfContent() {

        final Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        final int usableHeightNow = r.height();
        final int heightDifference = mTreeView.getRootView().getHeight() - usableHeightNow;
        // A gap of more than 200 pixels between the root height and the visible frame counts as an
        // open keyboard; smaller gaps count as closed.
        if (heightDifference > 200) {
            //展开
            if (mIsHide) {
                mIsHide = false;

                //计算输入法EditText位置
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // Example: a visible content bottom of 2200 and a gap of 900 give mTy 1300.
                mTy = mTreeRect.bottom - heightDifference;

                //显示键盘
                mLlWordEdit.setVisibility(View.VISIBLE);

                //重设置Edit高度
                setInputHeight();

                mListener.onShowKeyboard();
            }

        } else {
            // 收缩
            if (!mIsHide) {
                mIsHide = true;
                mLlWordEdit.setVisibility(View.GONE);

                mListener.onHideKeyboard();
            }
        }
        mTreeView.requestLayout();
    }

    /**
     * 监听显示字幕改变
     */
    private void registeredCaption() {
        // Auto-sized captions get no receiver, so mReceiver stays null after the earlier
        // unRegisteredCaption.
        if (mWordInfoExt != null && !mWordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mWordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        }
    }


    /**
     * 移除显示字幕改变监听
     */
    private void unRegisteredCaption() {
        // mReceiver is cleared even when no caption is set, so the old receiver is dropped either
        // way.
        if (mReceiver != null && mWordInfoExt != null) {
            mWordInfoExt.getCaption().unRegistered(mReceiver);
        }
        mReceiver = null;
    }


    /**
     * 移除键盘改变监听
     */
    private void removeInputListener() {
        // Resetting mIsHide makes the next layout pass with an open keyboard count as a new show,
        // which recomputes mTy.
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * 设置逐行编辑输入文本框大小
     */
    private void setInputHeight() {
        // Posted so that getLineCount reflects the text after layout.
        mEtInput.post(() -> {
            int restLine = mEtInput.getLineCount();
            int inputPadding = CoreUtils.dip2px(mContext, 10);
            // Box height is one line unit per text line, clamped to between 1 and 4 lines. With a
            // 60px unit, 3 lines give 180 and 6 lines give 240. The row then sits at mTy minus the
            // box height, one more unit and the 10dp padding: mTy 1300, 180 and padding 30 give
            // 1030.
            int ty = restLine > 4 ? (4 * mInputHeight) : (restLine > 1 ? (restLine * mInputHeight) : mInputHeight);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            layoutParams.height = ty + inputPadding;
            mEtInput.setLayoutParams(layoutParams);
            ty = mTy - ty - mInputHeight - inputPadding;
            mLlWordEdit.setY(ty);
        });
    }

    /**
     * 获取键盘状态
     */
    public boolean isKeyboard() {
        // True between a detected keyboard show and the next hide, or the next editWordExt, which
        // resets the state.
        return !this.mIsHide;
    }

}
