/*
 * Shows ISortApi categories as a text label, an icon, or a special none entry, and tracks the
 * selected row in the inherited lastCheck index. addAll, setCurrent and setLastCheck set the
 * selection from outside, and getCurrent and getItem read it back. A row click moves the
 * selection, except on row 0 after setNone(true), then redraws and reports the row's id through
 * the inherited item click listener. The flags set by setIdZero, setNone, setSelectNone, setIsSub
 * and setPoint change how rows are drawn or clicked and apply on the next bind.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final RequestManager mRequestManager;
    /**
     * Text colors for unselected and selected label rows; 0 means unset, and onCreateViewHolder
     * then fills in defaults.
     */
    private int mColorNormal;
    private int mColorP;
    private boolean mIsPoint = false;
    private boolean mIsNone = false;
    private boolean mIsSelectNone = false;
    private boolean mIdZero = true;//id为0 特效
    private boolean mIsSub = false;//二级特效

    public SortAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public SortAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        // -1 as an ARGB int is opaque white, and being non-zero it is kept by the fallback in
        // onCreateViewHolder.
        mColorP = -1;
        mColorNormal = ContextCompat.getColor(context, R.color.pad_tips_small_text_color);
    }

    /**
     * Returns the id string, not the ISortApi; the click handler passes this id to the item click
     * listener.
     */
    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    public void addAll(ArrayList<ISortApi> sorts, int position) {
        mISortApis.clear();
        if (sorts != null && sorts.size() > 0) {
            mISortApis.addAll(sorts);
        }
        // position is an index, stored as-is without a range check; getCurrent and getItem
        // guard against out-of-range values.
        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing for an out-of-range index.
     */
    public ISortApi get(int position) {
        if (position >= 0 && position < mISortApis.size()) {
            return mISortApis.get(position);
        }
        return null;
    }

    public String getCurrent() {
        if (mISortApis.size() > 0) {
            // With no valid selection (-1 or past the end) the first item's id is returned; an
            // empty list gives null.
            if (lastCheck == -1 || lastCheck >= mISortApis.size()) {
                return mISortApis.get(0).getId();
            }
            return mISortApis.get(lastCheck).getId();
        }
        return null;
    }

    public void setCurrent(String sortId) {
        // An empty or null id changes nothing and triggers no refresh; an id not in the list keeps
        // the old selection but still redraws.
        if (!TextUtils.isEmpty(sortId)) {
            for (int i = 0; i < mISortApis.size(); i++) {
                if (sortId.equals(mISortApis.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setLastCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    public void setIdZero(boolean idZero) {
        mIdZero = idZero;
    }

    /**
     * This takes effect only after setNone(true); otherwise the call is ignored, so setNone must
     * come first.
     */
    public void setSelectNone(boolean selectNone) {
        if (mIsNone) {
            mIsSelectNone = selectNone;
            notifyDataSetChanged();
        }
    }


    public void setNone(boolean none) {
        mIsNone = none;
    }

    /**
     * Returns the selected ISortApi, or null when lastCheck is not a valid index.
     */
    public ISortApi getItem() {
        if (lastCheck < 0 || lastCheck >= mISortApis.size()) {
            return null;
        }
        return mISortApis.get(lastCheck);
    }

    @Override
    public void onBindViewHolder(final SortHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        ISortApi info = mISortApis.get(position);
        // Rows of a sub-level list use a 12 dip label.
        if (mIsSub) {
            holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        // The none icon is used when id-zero handling is on and either the id is "0" or
        // select-none is set and this is row 0; && binds tighter than ||.
        if (mIdZero && ("0".equals(info.getId()) || mIsSelectNone && position == 0)) {
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);
            try {
                String resId;
                // With select-none set, the checked icon shows even when another row is selected.
                if (lastCheck == position || mIsSelectNone) {
                    resId = info.getIconChecked();
                } else {
                    resId = info.getIconUnchecked();
                }
                // Here the icon fields hold a resource id as a string; a non-numeric value throws
                // NumberFormatException, which is caught and logged so binding continues.
                GlideUtils.setCover(mRequestManager, holder.mNone, Integer.parseInt(resId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(info.getIconChecked())) {
            // Entries without a checked icon are drawn as trimmed text, colored by whether they
            // are selected.
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mNone.setVisibility(View.GONE);
            holder.mTvName.setText(info.getName().trim());
            if (lastCheck == position) {
                holder.mTvName.setTextColor(mColorP);
            } else {
                holder.mTvName.setTextColor(mColorNormal);
            }
        } else {
            holder.mTvName.setVisibility(View.GONE);
            holder.mFlIcon.setVisibility(View.VISIBLE);
            holder.mNone.setVisibility(View.GONE);
            holder.mSrc.setVisibility(View.VISIBLE);
            if (lastCheck == position) {
                // The point marker appears only on the selected row and only after setPoint().
                if(mIsPoint){
                    holder.mIvPoint.setVisibility(View.VISIBLE);
                }
                GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconChecked());
            } else {
                holder.mIvPoint.setVisibility(View.GONE);
                GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconUnchecked());
            }
        }
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The row layout depends on whether the SDK UI config reports a pad.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pad_sort_layout, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_layout, parent, false);
        }
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (lastCheck != position) {
                    // After setNone(true), clicking row 0 never makes it the selection but still
                    // redraws and fires the callback; since lastCheck does not change, every
                    // repeated click on row 0 fires it again.
                    if (!mIsNone || position != 0)
                        lastCheck = position;

                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, SortAdapter.this.getItem(position));
                    }
                }
            }
        };
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        // Defaults for the one-argument constructor, which leaves both colors at 0:
        // transparent_white for normal text and a fixed parsed color for selected text.
        if (mColorNormal == 0) {
            mColorNormal = ContextCompat.getColor(parent.getContext(), R.color.transparent_white);
        }
        if (mColorP == 0) {
            mColorP = Color.parseColor("#ffd500");
        }
        return new SortHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    public void setIsSub(boolean isSub) {
        mIsSub = isSub;
    }

    public void setPoint(){
        mIsPoint = true;
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        private final ImageView mSrc;
        private final ImageView mNone;
        private final TextView mTvName;
        private final FrameLayout mFlIcon;
        private final ImageView mIvPoint;


        public SortHolder(View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.sdv_src);
            mNone = itemView.findViewById(R.id.sdv_none);
            mTvName = itemView.findViewById(R.id.tv_name);
            mFlIcon = itemView.findViewById(R.id.fl_icon);
            mIvPoint = itemView.findViewById(R.id.point);
        }
    }
}
