/*
 * Shows speed curves as selectable RecyclerView rows, each with a name, a cover image, an orange
 * outline when selected and an edit mask on the selected row unless it is the first row. addData
 * replaces the list with copies of the given items and sets the selected position. setCheck moves
 * the selection by curve id, and taps on a row move it by position and pass the item to the click
 * listener. The selection is the inherited lastCheck field, which onBindViewHolder compares
 * against each adapter position.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedCurveAdapter extends BaseRVAdapter<SpeedCurveAdapter.VoiceHolder> {

    /**
     * Filled by addData with each item's copy() result rather than the caller's own objects.
     */
    private final List<CurveInfo> mCurveInfoList = new ArrayList<>();
    private Context mContext;
    private RequestManager mRequestManager;

    /**
     * Left margin in pixels that VoiceHolder applies. It is 0 until onCreateViewHolder computes
     * it, and a value of 0 leaves the item's layout margins untouched.
     */
    private int mPadding = 0;

    public SpeedCurveAdapter(RequestManager mRequestManager, Context context) {
        this.mRequestManager = mRequestManager;
        mContext = context;
    }

    /**
     * 添加数据
     *
     * @param datas
     * @param typeId
     */
    public void addData(final ArrayList<CurveInfo> datas, int typeId) {
        // The old rows are cleared even when datas is null or empty, which leaves the adapter
        // empty.
        mCurveInfoList.clear();
        if (datas != null && datas.size() > 0) {
            for (CurveInfo curveInfo : datas) {
                mCurveInfoList.add(curveInfo.copy());
            }
        }
        // typeId is stored as the selected position itself, not looked up among the ids; setCheck
        // is the id-based way to select.
        lastCheck = typeId;
        notifyDataSetChanged();
    }


    /**
     * @param position 位置
     * @return CurveInfo
     */
    public CurveInfo getItem(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        if (position >= 0 && position < mCurveInfoList.size()) {
            return mCurveInfoList.get(position);
        }
        return null;
    }


    /**
     * Finds the first item whose id matches, makes its index the selection and redraws only if the
     * index changed; with no match nothing changes. Example: ids [5, 8, 9] and id 8 set lastCheck
     * to 1.
     */
    public void setCheck(int id) {
        int index = 0;
        for (CurveInfo data : mCurveInfoList) {
            if (data.getId() == id) {
                if (lastCheck != index) {
                    lastCheck = index;
                    notifyDataSetChanged();
                }
                return;
            }
            index++;
        }
    }

    /**
     * The tag listener's position is updated first because holders are reused and the click
     * handler reads that stored position.
     */
    @Override
    public void onBindViewHolder(@NonNull final VoiceHolder holder, final int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        CurveInfo curveInfo = mCurveInfoList.get(position);
        holder.tvName.setText(curveInfo.getName());

        // When getCoverId() is -1 the cover is loaded from getCover(), otherwise from the id; both
        // use a corner value of 20.
        if (curveInfo.getCoverId() == -1) {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, curveInfo.getCover(), 20);
        } else {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, curveInfo.getCoverId(), 20);
        }


        // Unselected rows get a transparent stroke rather than none, so a recycled holder always
        // has its outline color reset on rebind.
        holder.ivIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.main_orange : R.color.transparent));

        // The mask shows only on the selected row and never on position 0, so selecting the first
        // curve gives an outline without the mask.
        holder.ivMask.setVisibility(lastCheck == position && lastCheck != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * One listener is made per holder and kept as the view's tag so onBindViewHolder can update
     * its position. mPadding is computed before VoiceHolder is built because the holder's
     * constructor reads it to set the left margin.
     */
    @Override
    @NonNull
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView;
        // 使用Pad专属资源
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pad_speed_curve, parent, false);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speed_curve, parent, false);

        }
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap on the selected row is ignored unless enableRepeatClick is set. Otherwise
                // every row is redrawn to move the outline and mask, and the listener gets the
                // position and its item.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mCurveInfoList.get(position));
                    }
                }
            }
        };
        layoutView.setOnClickListener(listener);
        layoutView.setTag(listener);
        mPadding = Utils.increaseDistance(CoreUtils.dip2px(parent.getContext(), 56f));

        return new VoiceHolder(layoutView);
    }


    @Override
    public int getItemCount() {
        return mCurveInfoList.size();
    }

    /**
     * Non-static so its constructor can use the adapter's request manager and mPadding.
     */
    public class VoiceHolder extends RecyclerView.ViewHolder {

        public ExtTextView tvName;
        public ShapeableImageView ivIcon;
        public ImageView ivMask;

        public VoiceHolder(View itemView) {
            super(itemView);
            tvName = $(itemView, R.id.tv_name);
            ivIcon = $(itemView, R.id.iv_icon);
            ivMask = $(itemView, R.id.iv_mask);
            // The mask drawable is the same for every row, so it is loaded once per holder and
            // only its visibility changes on bind.
            GlideUtils.setCover(mRequestManager, ivMask, R.drawable.ic_curve_speed_edit, 15);
            if (mPadding != 0) {
                // The cast relies on the view having been inflated with the RecyclerView as parent
                // in onCreateViewHolder, which gives it RecyclerView layout params.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(mPadding, 0, 0, 0);
                itemView.setLayoutParams(layoutParams);
            }
        }


    }
}
