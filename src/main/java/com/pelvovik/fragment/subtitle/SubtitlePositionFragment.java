/*
 * Offers nine alignment buttons and four nudge buttons for placing a subtitle box. The buttons
 * move nothing themselves. Alignment clicks pass the button id to
 * PositionListener.onChangePosition, and the caller can turn that id into a new box with
 * getFixCenter. Nudge clicks pass a fixed step of 0.01 on one axis to onMove. getFixCenter places
 * boxes inside a square running from 0 to 1 on both axes.
 */
package com.pelvovik.fragment.subtitle;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;

public class SubtitlePositionFragment extends BaseFragment {

    private PositionListener mListener;
    private boolean isPad = false;

    private void init() {
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);

        $(R.id.btn_move_top).setOnClickListener(mMoveListener);
        $(R.id.btn_move_bottom).setOnClickListener(mMoveListener);
        $(R.id.btn_move_left).setOnClickListener(mMoveListener);
        $(R.id.btn_move_right).setOnClickListener(mMoveListener);
    }

    /**
     * @param rect   当前区域
     * @param viewId 对齐类型
     * @return 返回新的对齐框
     */
    public RectF getFixCenter(RectF rect, int viewId) {
        RectF rectF = new RectF();
        if (viewId == R.id.btn_left_top) {
            rectF.set(0, 0, rect.width(), rect.height());
        } else if (viewId == R.id.btn_right_top) {
            rectF.set(1 - rect.width(), 0, 1, rect.height());
        } else if (viewId == R.id.btn_left_bottom) {
            rectF.set(0, 1 - rect.height(), rect.width(), 1);
        } else if (viewId == R.id.btn_right_bottom) {
            rectF.set(1 - rect.width(), 1 - rect.height(), 1, 1);
        } else if (viewId == R.id.btn_center_bottom) {
            rectF.set(0.5f - rect.width() / 2, 1 - rect.height(), 0.5f + rect.width() / 2, 1);
        } else if (viewId == R.id.btn_center_top) {
            rectF.set(0.5f - rect.width() / 2, 0, 0.5f + rect.width() / 2, rect.height());
        } else if (viewId == R.id.btn_center) {
            rectF.set(0.5f - rect.width() / 2, 0.5f - rect.height() / 2, 0.5f + rect.width() / 2, 0.5f + rect.height() / 2);
        } else if (viewId == R.id.btn_left_center) {
            rectF.set(0, 0.5f - rect.height() / 2, rect.width(), 0.5f + rect.height() / 2);
        } else if (viewId == R.id.btn_right_center) {
            rectF.set(1 - rect.width(), 0.5f - rect.height() / 2, 1, 0.5f + rect.height() / 2);
        } else {
            return rect;
        }
        return rectF;
    }

    /**
     * Sends only the button id; turning it into a box is left to the listener, for example through
     * getFixCenter. Clicks do nothing while no listener is set.
     */
    private final View.OnClickListener mAlignedListener = v -> {
        if (mListener != null) {
            mListener.onChangePosition(v.getId());
        }
    };

    /**
     * Each tap moves the box by 0.01 on one axis. Left and up are negative, so y grows downward;
     * ten taps on the right button add 0.1 to x in total.
     */
    private final View.OnClickListener mMoveListener = v -> {
        if (mListener != null) {
            if (v.getId() == R.id.btn_move_left) {
                mListener.onMove(-0.01f, 0);
            } else if (v.getId() == R.id.btn_move_right) {
                mListener.onMove(0.01f, 0);
            } else if (v.getId() == R.id.btn_move_top) {
                mListener.onMove(0, -0.01f);
            } else if (v.getId() == R.id.btn_move_bottom) {
                mListener.onMove(0, 0.01f);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_position, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_position, container, false);
        }
        init();
        return mRoot;
    }

    public static SubtitlePositionFragment newInstance() {
        return new SubtitlePositionFragment();
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    public void setListener(PositionListener listener) {
        mListener = listener;
    }

    /**
     * onChangePosition gets the id of the alignment button tapped, and onMove gets the offset for
     * one nudge.
     */
    public interface PositionListener {
        void onChangePosition(int type);

        void onMove(float x, float y);
    }
}
