/*
 * Keeps a bounded undo/redo history for the editor and drives the two toolbar buttons from it. Two
 * deques hold the entries with the newest at the head, each limited to 30. Two name lists mirror
 * them oldest-first for the history popup. addUndo records a step and clears the redo side. A tap
 * on either button moves one entry to the other deque through OnUndoListener, which carries out
 * the change and returns the entry to store. A long press opens a popup for jumping several steps,
 * and every change ends with judgeEnabled updating the buttons.
 */
package com.pelvovik.handler.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.StepAdapter;
import com.pelvovik.listener.VideoUndoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.UndoInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 撤销控制
 */

@SuppressLint("ClickableViewAccessibility")
public class EditUndoHandler implements VideoUndoHandlerListener {

    private final Context mContext;
    private final OnUndoListener mListener;

    /**
     * Capacity of both deques. Once the undo deque holds this many entries, addUndo drops the
     * oldest before adding.
     */
    private final int MAX_STEP = 30;
    /**
     * The deque heads are the newest entries. mUndoInfos and mReductionInfos hold the matching
     * names with the newest last, so every move must update a deque and its name list together.
     */
    private final Deque<UndoInfo> mUndoInfoList = new LinkedBlockingDeque<>(MAX_STEP);
    private final Deque<UndoInfo> mReductionInfoList = new LinkedBlockingDeque<>(MAX_STEP);

    //撤销、还原步骤
    private final ArrayList<String> mUndoInfos = new ArrayList<>();
    private final ArrayList<String> mReductionInfos = new ArrayList<>();

    private final ImageView mBtnUndo;
    private final ImageView mBtnReduction;
    private final GestureDetector mGestureDetectorUndo;
    private final GestureDetector mGestureDetectorReduction;
    private StepAdapter mStepAdapter;

    /**
     * onUndoReduction performs one undo or redo and returns the entry to push onto the opposite
     * deque; a null return pushes nothing. getUndoReduction handles the intermediate steps of a
     * multi-step jump from the popup. isCanUndo gates every action.
     */
    public interface OnUndoListener {
        boolean isCanUndo();

        UndoInfo onUndoReduction(boolean isUndo, UndoInfo undoReductionInfo, boolean popup);

        UndoInfo getUndoReduction(UndoInfo undoReductionInfo);
    }


    public EditUndoHandler(Context context, View undoView, View reductionView, OnUndoListener listener) {
        mBtnUndo = (ImageView) undoView;
        mBtnReduction = (ImageView) reductionView;
        this.mListener = listener;
        mContext = context;
        mGestureDetectorUndo = new GestureDetector(context, new UndoGestureDetector());
        mGestureDetectorReduction = new GestureDetector(context, new ReductionGestureDetector());

        // Every touch event is forwarded because a detector needs the whole event stream to tell a
        // tap from a long press.
        mBtnUndo.setOnTouchListener((v, event) -> mGestureDetectorUndo.onTouchEvent(event));
        mBtnReduction.setOnTouchListener((v, event) -> mGestureDetectorReduction.onTouchEvent(event));

        // Both deques start empty, so both buttons begin disabled and faded.
        judgeEnabled();

    }

    /**
     * 通过mode和name返回撤销名称
     */
    private String getName(UndoInfo info) {
        // Builds the label, a tab and the entry name. Several modes share one label, for example
        // 14 and 15 both give the ending label. A mode not listed here yields only the tab and the
        // name.
        int mode = info.getMode();
        StringBuilder builder = new StringBuilder();
        if (mode == 1
                || mode == 36
                || mode == 37
                || mode == 39) {
            builder.append(mContext.getString(R.string.media));
        } else if (mode == 30) {
            builder.append(mContext.getString(R.string.edit_menu_text));

        } else if (mode == 3001) {
            builder.append(mContext.getString(R.string.edit_menu_subtitle_template));

        } else if (mode == 31) {
            builder.append(mContext.getString(R.string.edit_menu_sticker));

        } else if (mode == 32) {
            builder.append(mContext.getString(R.string.edit_menu_music));

        } else if (mode == 33) {
            builder.append(mContext.getString(R.string.edit_menu_sound_effects));

        } else if (mode == 300) {
            builder.append(mContext.getString(R.string.sub_menu_text_to_speech));

        } else if (mode == 34) {
            builder.append(mContext.getString(R.string.edit_menu_audio));

        } else if (mode == 5
                || mode == 38) {
            builder.append(mContext.getString(R.string.edit_menu_pip));

        } else if (mode == 12) {
            builder.append(mContext.getString(R.string.edit_menu_doodle));

        } else if (mode == 9
                || mode == 999) {
            builder.append(mContext.getString(R.string.edit_menu_mosaic));

        } else if (mode == 6) {
            builder.append(mContext.getString(R.string.edit_menu_effect));

        } else if (mode == 35) {
            builder.append(mContext.getString(R.string.edit_menu_adjust));

        } else if (mode == 7) {
            builder.append(mContext.getString(R.string.edit_menu_filter));

        } else if (mode == 13) {
            builder.append(mContext.getString(R.string.edit_menu_cover));

        } else if (mode == 14) {
            builder.append(mContext.getString(R.string.edit_menu_ending));

        } else if (mode == 15) {
            builder.append(mContext.getString(R.string.edit_menu_ending));

        } else if (mode == 10) {
            builder.append(mContext.getString(R.string.edit_menu_watermark_add));

        } else if (mode == 60) {
            builder.append(mContext.getString(R.string.volume));

        } else if (mode == 2) {
            builder.append(mContext.getString(R.string.edit_menu_proportion));
        } else if (mode == 61) {
            builder.append(mContext.getString(R.string.edit_menu_voice_changer));
        } else if (mode == 62) {
            builder.append(mContext.getString(R.string.edit_menu_voice_changer));
        }
        builder.append("\t").append(info.getName());

        return builder.toString();
    }

    /**
     * 根据栈判断按钮是否可以点击
     */
    private void judgeEnabled() {
        // An alpha of 0x32 (50 of 255) fades a button with nothing to move; 0xff shows it fully.
        mBtnUndo.setEnabled(!mUndoInfoList.isEmpty());
        if (mBtnUndo.getBackground() != null) {
            mBtnUndo.getBackground().setAlpha(mUndoInfoList.isEmpty() ? 0x32 : 0xff);
        }

        mBtnReduction.setEnabled(!mReductionInfoList.isEmpty());
        if (mBtnReduction.getBackground() != null) {
            mBtnReduction.getBackground().setAlpha(mReductionInfoList.isEmpty() ? 0x32 : 0xff);
        }
    }

    /**
     * 点击还原，isPop是否为长按弹出点击
     */
    private void onClickReduction(boolean isPop) {
        if (mListener == null || !mListener.isCanUndo()) {
            return;
        }
        if (mReductionInfoList.isEmpty()) {
            return;
        }
        // Redo takes the head of the redo deque. The listener's return value becomes the newest
        // undo entry, and the last redo name is removed to match the head that was just polled.
        UndoInfo undoInfo = mReductionInfoList.pollFirst();
        undoInfo = mListener.onUndoReduction(false, undoInfo, isPop);
        if (mReductionInfos.size() > 0) {
            mReductionInfos.remove(mReductionInfos.size() - 1);
        }
        if (undoInfo != null && mUndoInfoList.offerFirst(undoInfo)) {
            mUndoInfos.add(getName(undoInfo));
        }
        judgeEnabled();
    }

    /**
     * 点击撤销，isPop是否为长按弹出点击
     */
    private void onClickUndo(boolean isPop) {
        if (mListener == null || !mListener.isCanUndo()) {
            return;
        }
        if (mUndoInfoList.isEmpty()) {
            return;
        }
        // Mirror of onClickReduction. The newest undo entry goes through the listener, and what it
        // returns becomes the newest redo entry.
        UndoInfo undoInfo = mUndoInfoList.pollFirst();
        undoInfo = mListener.onUndoReduction(true, undoInfo, isPop);
        if (mUndoInfos.size() > 0) {
            mUndoInfos.remove(mUndoInfos.size() - 1);
        }
        if (undoInfo != null && mReductionInfoList.offerFirst(undoInfo)) {
            mReductionInfos.add(getName(undoInfo));
        }
        judgeEnabled();
    }

    /**
     * 撤销历史
     *
     * @param isUndo 是否为撤销
     */
    private void showUndo(boolean isUndo) {
        //有步骤显示撤销历史
        if (mListener != null && this.mListener.isCanUndo()) {
            // Created once and reused, so each popup refills the same adapter from the name lists.
            if (null == mStepAdapter) mStepAdapter = new StepAdapter(mContext);

            PopupWindow popupWindow = new PopupWindow();
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_undo, null);
            RecyclerView undo_rv = view.findViewById(R.id.rv_undo);
            undo_rv.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            undo_rv.setAdapter(mStepAdapter);
            mStepAdapter.setOnItemClickListener((position, name) -> {
                // Positions below undoSize are undo entries, with the oldest at 0. Clicking
                // position p keeps entries 0..p. All newer entries but one move through
                // getUndoReduction, and the last one moves through onClickUndo. Example: with 5
                // entries and p 1, the loop moves 4 and 3 and leaves j at 2, then onClickUndo
                // moves 2. Clicking the newest entry changes nothing.
                int undoSize = mUndoInfoList.size();
                if (position < undoSize) {//点击撤销 指定位置
                    int j = undoSize - 1;
                    UndoInfo undoInfo;
                    for (int i = j; i > position + 1; i--) {
                        undoInfo = mListener.getUndoReduction(mUndoInfoList.pollFirst());
                        if (mUndoInfos.size() > 0) {
                            mUndoInfos.remove(mUndoInfos.size() - 1);
                        }
                        if (undoInfo != null && mReductionInfoList.offerFirst(undoInfo)) {
                            mReductionInfos.add(getName(undoInfo));
                        }
                        j--;
                    }
                    if (position < j) {
                        onClickUndo(true);
                    }
                } else {//点击还原 指定位置
                    UndoInfo undoInfo;
                    // Clicking redo position p moves p - undoSize + 1 entries: p - undoSize
                    // through getUndoReduction in the loop, then one through onClickReduction.
                    // Example: undoSize 2 and p 4 redoes three steps.
                    int j = undoSize;
                    for (int i = j; i < position; i++) {
                        undoInfo = mListener.getUndoReduction(mReductionInfoList.pollFirst());
                        if (mReductionInfos.size() > 0) {
                            mReductionInfos.remove(mReductionInfos.size() - 1);
                        }
                        if (undoInfo != null && mUndoInfoList.offerFirst(undoInfo)) {
                            mUndoInfos.add(getName(undoInfo));
                        }
                    }
                    onClickReduction(true);
                }
                judgeEnabled();
                // The adapter is refilled so its positions match the new undoSize.
                mStepAdapter.addAll(mUndoInfos, mReductionInfos);
            });
            mStepAdapter.addAll(mUndoInfos, mReductionInfos);
            view.findViewById(R.id.btn_history).setOnClickListener(v -> {
                // Undoes everything. All entries but one move through getUndoReduction, and the
                // last goes through onClickUndo so the listener applies it. Example: with 3
                // entries, the loop moves 2 and onClickUndo moves 1, leaving the undo deque empty.
                int undoSize = mUndoInfoList.size();
                for (int i = (undoSize - 1); 0 < i; i--) {
                    UndoInfo undoInfo = mListener.getUndoReduction(mUndoInfoList.pollFirst());
                    if (mUndoInfos.size() > 0) {
                        mUndoInfos.remove(mUndoInfos.size() - 1);
                    }
                    if (undoInfo != null && mReductionInfoList.offerFirst(undoInfo)) {
                        mReductionInfos.add(getName(undoInfo));
                    }
                }
                if (undoSize > 0) {
                    onClickUndo(true);
                }
                judgeEnabled();
                mStepAdapter.addAll(mUndoInfos, mReductionInfos);
                mStepAdapter.setChecked(-1);
            });

            popupWindow.setContentView(view);
            popupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
            popupWindow.setHeight(CoreUtils.dip2px(mContext, 200));
            popupWindow.setAnimationStyle(R.style.vemultitrack_popup);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // mContext must be an Activity. The window is dimmed to 0.6 while the popup is shown,
            // and the dismiss listener restores 1.0.
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 0.6F;
            window.setAttributes(layoutParams);

            popupWindow.setOnDismissListener(() -> {
                Window win = ((Activity) mContext).getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                params.alpha = 1.0f;
                win.setAttributes(params);
            });
            // With outside touches and focus enabled, a tap elsewhere or Back dismisses the popup,
            // which runs the restore above.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The negative offsets place the popup above and to the left of the pressed button.
            if (isUndo) popupWindow.showAsDropDown(mBtnUndo, -CoreUtils.dip2px(mContext, 95),
                    -CoreUtils.dip2px(mContext, 225));
            else popupWindow.showAsDropDown(mBtnReduction, -CoreUtils.dip2px(mContext, 95),
                    -CoreUtils.dip2px(mContext, 225));
        }
    }

    @Override
    public void addUndo(int mode, String name, ArrayList info) {
        if (info == null) {
            return;
        }
        mReductionInfoList.clear();
        mReductionInfos.clear();
        if (mUndoInfoList.size() >= MAX_STEP) {
            mUndoInfoList.pollLast();
            mUndoInfos.remove(0);
        }
        UndoInfo undoInfo = new UndoInfo(mode, name, info);
        if (!mUndoInfoList.offerFirst(undoInfo)) {
            mUndoInfoList.pollLast();
            mUndoInfos.remove(0);
            if (mUndoInfoList.offerFirst(undoInfo)) {
                mUndoInfos.add(getName(undoInfo));
            }
        } else {
            mUndoInfos.add(getName(undoInfo));
        }
        judgeEnabled();
    }

    @Override
    public void deleteUndo() {
        if (!mUndoInfoList.isEmpty()) {
            mUndoInfoList.pollFirst();
            if (mUndoInfos.size() > 0) {
                mUndoInfos.remove(mUndoInfos.size() - 1);
            }
        }
        judgeEnabled();
    }


    /**
     * 最近一步撤销的名称
     */
    @Override
    public String getSaveStepMode() {
        // Returns the newest undo entry's name, which is the last element of mUndoInfos, or null
        // when the deque is empty.
        if (mUndoInfoList.size() > 0) {
            return mUndoInfos.get(mUndoInfos.size() - 1);
        }
        return null;
    }

    /**
     * 监听撤销点击
     */
    public class UndoGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true here is what lets the detector go on to report the tap or long press.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Fires only once the tap cannot start a double tap, then undoes one step.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickUndo(false);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // Opens the history popup anchored to the undo button.
            showUndo(true);
        }
    }

    /**
     * 监听还原点击
     */
    public class ReductionGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Redoes one step after a confirmed single tap.
            onClickReduction(false);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // Opens the history popup anchored to the redo button.
            showUndo(false);
        }
    }

}
