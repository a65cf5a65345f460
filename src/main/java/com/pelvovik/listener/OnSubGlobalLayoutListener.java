/*
 * Registered as a global-layout listener, it measures the window's visible frame on every layout
 * pass. It compares the frame's bottom with a default bottom: a drop of more than KEYBOARD_MIN
 * means the keyboard is up. While the keyboard is up, it lifts the text bar (and the move view by
 * the same amount) to sit above the keyboard, and it reports onShow once and then onChange on each
 * height change. When the frame returns, it calls resetUI and reports onHide.
 */
package com.pelvovik.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Follows the soft keyboard of a caption editor through the window's visible frame: the text bar
 * rides on top of the keyboard, and the listener hears when the keyboard shows, changes height or
 * hides.
 */
public class OnSubGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A visible frame this much shorter than the default means the keyboard is up.
     */
    private static final int KEYBOARD_MIN = 100;

    private final View mTreeView;
    private final LinearLayout mTextBar;
    private final View mWordEditor;
    private final View mMoveView;
    private final Rect mRect = new Rect();
    private KeyboardListener mListener;
    private int mDefaultY;
    private int mCurrentY;
    private int mEditHeight;
    private boolean mNoSetY;
    private boolean mHideWordEditer;
    private boolean mShow;
    /**
     * NaN means no pre-keyboard Y is saved. The first keyboard-up pass saves it, and resetUI
     * restores it and sets NaN again, so several height changes still return the bar to its
     * original place.
     */
    private float mTextBarY = Float.NaN;

    /**
     * @param treeView   the window's content, whose visible frame shrinks when the keyboard shows
     * @param textBar    the input bar put on top of the keyboard
     * @param wordEditor the editor panel hidden while typing (see {@link #setHideWordEditer})
     * @param moveView   a view moved up with the text bar, or null
     */
    public OnSubGlobalLayoutListener(View treeView, LinearLayout textBar, View wordEditor, View moveView) {
        mTreeView = treeView;
        mTextBar = textBar;
        mWordEditor = wordEditor;
        mMoveView = moveView;
        // The default bottom is read once here. Build the listener while the keyboard is hidden,
        // or call setDefaultY later; otherwise the drop is measured from a keyboard-up frame.
        mTreeView.getWindowVisibleDisplayFrame(mRect);
        mDefaultY = mRect.bottom;
    }

    public void setListener(KeyboardListener listener) {
        mListener = listener;
    }

    /**
     * The bottom of the visible frame without a keyboard.
     */
    public int getDefaultY() {
        return mDefaultY;
    }

    public void setDefaultY(int defaultY) {
        mDefaultY = defaultY;
    }

    /**
     * The top of the keyboard (bottom of the visible frame) while it shows, else 0.
     */
    public int getCurrentY() {
        return mCurrentY;
    }

    /**
     * Height kept free above the keyboard for the input itself.
     */
    public void setEditHeight(int editHeight) {
        mEditHeight = editHeight;
    }

    /**
     * Whether the text bar keeps its place (the host moves it).
     */
    public void setNoSetY(boolean noSetY) {
        mNoSetY = noSetY;
    }

    public void setHideWordEditer(boolean hide) {
        mHideWordEditer = hide;
    }

    @Override
    public void onGlobalLayout() {
        mTreeView.getWindowVisibleDisplayFrame(mRect);
        int bottom = mRect.bottom;
        // Example: with a default bottom of 2000, a bottom of 1200 gives 800 > 100, so the
        // keyboard is up. A bottom of 1950 (a 50 px drop) counts as no keyboard.
        if (mDefaultY - bottom > KEYBOARD_MIN) {
            // This is computed before mCurrentY is overwritten. It is true only when the keyboard
            // was already shown and its top moved, so a first show reports onShow, not onChange.
            boolean changed = mShow && bottom != mCurrentY;
            mCurrentY = bottom;
            if (!mNoSetY) {
                if (Float.isNaN(mTextBarY)) {
                    mTextBarY = mTextBar.getY();
                }
                // Example: bottom 1200, bar height 120 and edit height 80 give y = 1000.
                float y = bottom - mTextBar.getHeight() - mEditHeight;
                if (mMoveView != null) {
                    // This must run before mTextBar.setY, because the shift is taken from the
                    // bar's old Y to its new Y.
                    mMoveView.setY(mMoveView.getY() + y - mTextBar.getY());
                }
                mTextBar.setY(y);
            }
            if (mHideWordEditer && mWordEditor != null) {
                mWordEditor.setVisibility(View.GONE);
            }
            if (!mShow) {
                mShow = true;
                if (mListener != null) {
                    mListener.onShow();
                }
            } else if (changed && mListener != null) {
                mListener.onChange();
            }
        } else if (mShow) {
            mShow = false;
            mCurrentY = 0;
            resetUI();
            if (mListener != null) {
                mListener.onHide();
            }
        }
    }

    /**
     * Puts the text bar and the editor panel back as they were before the keyboard.
     */
    public void resetUI() {
        // With mNoSetY set, nothing was saved, so the bar is not moved. The offset is read before
        // the bar moves back, so the move view follows it by the same amount.
        if (!Float.isNaN(mTextBarY)) {
            float offset = mTextBarY - mTextBar.getY();
            mTextBar.setY(mTextBarY);
            if (mMoveView != null) {
                mMoveView.setY(mMoveView.getY() + offset);
            }
            mTextBarY = Float.NaN;
        }
        if (mWordEditor != null) {
            mWordEditor.setVisibility(View.VISIBLE);
        }
    }
}
