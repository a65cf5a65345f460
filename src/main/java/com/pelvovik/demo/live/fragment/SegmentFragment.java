/*
 * Lets the user pick one segmentation mode (off, green screen or AI) and writes the choice to the
 * LiveRoomViewModel shared with the activity. Each option is drawn as selected with an orange
 * stroke and selected text. recovery clears all three first, so only one option looks selected at
 * a time. The confirm button and back press both report to the host through
 * OnRecorderFragmentListener.onSure.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;

public class SegmentFragment extends BaseFragment {
    private OnRecorderFragmentListener mListener;
    private LinearLayout llClose;
    private LinearLayout llGreenScreen;
    private LinearLayout llAi;
    private LiveRoomViewModel mViewModel;
    private TextView tvAi;
    private TextView tvClose;
    private TextView tvGreenScreen;
    private ShapeableImageView ivAi;
    private ShapeableImageView ivClose;
    private ShapeableImageView ivGreenScreen;

    /**
     * Sets every option's stroke to transparent and clears its text selection. The click handlers
     * call it before marking their own option.
     */
    private void recovery() {
        ivClose.setStrokeColor(AppCompatResources.getColorStateList(getContext(),R.color.transparent));
        tvClose.setSelected(false);
        ivGreenScreen.setStrokeColor(AppCompatResources.getColorStateList(getContext(),R.color.transparent));
        tvGreenScreen.setSelected(false);
        ivAi.setStrokeColor(AppCompatResources.getColorStateList(getContext(),R.color.transparent));
        tvAi.setSelected(false);
    }

    public static SegmentFragment newInstance() {
        return new SegmentFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_segment;
    }

    @Override
    public void initView(View view) {
        // Views, view model and handlers are set up only when a listener is attached.
        if (mListener != null) {
            $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
            ViewModelStoreOwner activity = getActivity();
            mViewModel = new ViewModelProvider(activity == null ? this : activity, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
            llClose = $(R.id.ll_close);
            ivClose = $(R.id.iv_close);
            tvClose = $(R.id.tv_close);
            llGreenScreen = $(R.id.ll_green_screen);
            ivGreenScreen = $(R.id.iv_green_screen);
            tvGreenScreen = $(R.id.tv_green_screen);
            llAi = $(R.id.ll_ai);
            ivAi = $(R.id.iv_ai);
            tvAi = $(R.id.tv_ai);
            recovery();
            // The AI option is marked on each initView, without reading the current state from the
            // view model.
            ivAi.setStrokeColor(AppCompatResources.getColorStateList(getContext(),R.color.main_orange));
            tvAi.setSelected(true);
            llClose.setOnClickListener(v -> {
                recovery();
                // Turning off only clears segment; the green-screen flag keeps its last value.
                mViewModel.setSegment(false);
                ivClose.setStrokeColor(AppCompatResources.getColorStateList(getContext(),R.color.main_orange));
                tvClose.setSelected(true);
            });
            llGreenScreen.setOnClickListener(v -> {
                recovery();
                ivGreenScreen.setStrokeColor(AppCompatResources.getColorStateList(getContext(),R.color.main_orange));
                tvGreenScreen.setSelected(true);
                mViewModel.setGreenScreen(true);
                mViewModel.setSegment(true);
            });
            llAi.setOnClickListener(v -> {
                recovery();
                ivAi.setStrokeColor(AppCompatResources.getColorStateList(getContext(),R.color.main_orange));
                tvAi.setSelected(true);
                mViewModel.setGreenScreen(false);
                mViewModel.setSegment(true);
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement OnRecorderFragmentListener, or this cast throws
        // ClassCastException.
        mListener = (OnRecorderFragmentListener) context;
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }
}
