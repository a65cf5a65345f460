/*
 * Keeps its own copy of the preset list and an index mSelected, where -1 means nothing chosen.
 * refresh writes the chosen preset's name into the single TextView, or empty text when the index
 * is out of range. A tap on the layout builds a fresh scrollable list in a PopupWindow below it;
 * picking a row dismisses the popup, updates the selection and only then notifies the listener.
 * setSelected and setSelectedId change the display without notifying.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.model.equalizer.EqualizerResponse;

import java.util.ArrayList;

/**
 * The equalizer's preset picker: shows the chosen preset's name; a tap drops down the list of
 * presets, and picking one reports it.
 */
public class EqualizerPopLayout extends LinearLayout {

    private final TextView mTvSelected;
    private final ArrayList<EqualizerResponse> mItems = new ArrayList<>();
    private int mSelected = -1;
    private OnClickItemListener mListener;
    private PopupWindow mPopupWindow;

    public EqualizerPopLayout(Context context) {
        this(context, null);
    }

    public EqualizerPopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTvSelected = new TextView(context);
        mTvSelected.setGravity(Gravity.CENTER);
        addView(mTvSelected, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> showList());
    }

    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

    public void setItemsData(ArrayList<EqualizerResponse> list) {
        mItems.clear();
        if (list != null) {
            // The list is copied, so later changes to the caller's list do not show here.
            mItems.addAll(list);
        }
        // An index past the new end is dropped; a lower index is kept even if it now points at
        // another preset.
        if (mSelected >= mItems.size()) {
            mSelected = -1;
        }
        refresh();
    }

    /**
     * Shows the preset at position as chosen (without reporting it).
     */
    public void setSelected(int position) {
        // Not range checked: an out-of-range index shows empty text, and showList then marks no
        // row.
        mSelected = position;
        refresh();
    }

    /**
     * Shows the preset of that resource id as chosen (without reporting it).
     */
    public void setSelectedId(String resourceId) {
        mSelected = -1;
        // The first match wins; an unknown id leaves nothing chosen, and TextUtils.equals treats
        // two nulls as equal.
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(mItems.get(i).getResourceId(), resourceId)) {
                mSelected = i;
                break;
            }
        }
        refresh();
    }

    private void refresh() {
        mTvSelected.setText(mSelected >= 0 && mSelected < mItems.size() ? mItems.get(mSelected).getName() : "");
    }

    private void showList() {
        // With no presets, a tap does nothing.
        if (mItems.isEmpty()) {
            return;
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(mItems.get(i).getName());
            item.setSelected(i == mSelected);
            // Padding is raw px, not dp.
            item.setPadding(0, 16, 0, 16);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> onPick(position));
            list.addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        // Matches the picker's width once laid out; before layout it wraps its content.
        mPopupWindow = new PopupWindow(scrollView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(this);
    }

    private void onPick(int position) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        // The selection is set and shown before the listener runs, so the listener sees the new
        // name already displayed.
        mSelected = position;
        refresh();
        if (mListener != null) {
            mListener.onClickItem(mItems.get(position), position);
        }
    }

    public interface OnClickItemListener {
        void onClickItem(EqualizerResponse response, int position);
    }
}
