/*
 * Lists groups as rows, each with a title, an optional narrator switch and a horizontal strip of
 * fragment covers. Each strip is driven by an inner adapter reading the holder's copy of the
 * group's fragments. mWriteGroup chooses between two modes. In the editable mode the switch is
 * shown, titles are numbered by position, and tapping a cover makes it the default fragment. In
 * the read-only mode rows are titled by group number. Scroll offsets are saved into one
 * adapter-wide field when a row detaches and replayed on a row's first scroll event.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.template.group.GroupFragment;
import com.pelvovik.model.template.group.GroupInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.SwitchButton;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class GroupAdapter extends BaseRVAdapter<GroupAdapter.GroupHolder> {


    /**
     * One saved horizontal offset shared by all rows. The most recently detached row overwrites
     * it, and a row scrolls by it on its first scroll event after a detach or on creation.
     */
    private int HORIZONTAL_VIEW_X = 0;

    private final ArrayList<GroupInfo> mGroupInfoList = new ArrayList<>();
    private final Context mContext;
    private final boolean mWriteGroup;

    public GroupAdapter(Context context, boolean writeGroup) {
        mContext = context;
        mWriteGroup = writeGroup;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_info, parent, false);
        final BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                setChecked(position);
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.refreshData(mGroupInfoList.get(position), position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GroupHolder holder) {
        // Detaching stores this row's accumulated offset and resets the row so it replays the
        // saved offset again later.
        holder.saveStateWhenDestroy();
    }

    /**
     * Copies the list references, so later changes to the argument list are not seen, but the
     * GroupInfo objects themselves are shared.
     */
    public void addAll(@NonNull ArrayList<GroupInfo> groupInfoList) {
        mGroupInfoList.clear();
        mGroupInfoList.addAll(groupInfoList);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so switch and default-fragment edits made in the rows show
     * up in the objects it holds.
     */
    public ArrayList<GroupInfo> getGroupList() {
        return mGroupInfoList;
    }

    @Override
    public int getItemCount() {
        return mGroupInfoList.size();
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        private final SwitchButton mSwNarrator;
        private final TextView mTvGroup;
        private final RecyclerView mRvMedia;
        private final View mBorder;

        /**
         * Holder-local copy of the bound group's fragments that HorizontalAdapter reads from.
         */
        private final ArrayList<GroupFragment> dataList = new ArrayList<>();
        /**
         * Sum of horizontal scroll deltas since the last detach.
         */
        private int scrollX;
        private boolean isLoadLastState = false;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            mSwNarrator = itemView.findViewById(R.id.sw_narrator);
            mTvGroup = itemView.findViewById(R.id.tv_group);
            mRvMedia = itemView.findViewById(R.id.rv_media);
            mBorder = itemView.findViewById(R.id.border);

            mRvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The first scroll event replays the saved offset once. isLoadLastState stops
                    // it from repeating until the next detach.
                    if (!isLoadLastState) {
                        isLoadLastState = true;
                        mRvMedia.scrollBy(HORIZONTAL_VIEW_X, 0);
                    }
                    scrollX += dx;
                }
            });
            mSwNarrator.toggle(true);
            mSwNarrator.setShadowEffect(false);
            mSwNarrator.setEnableEffect(true);
            if (!mWriteGroup) {
                mSwNarrator.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        public void refreshData(@NonNull GroupInfo groupInfo, int position) {
            // In write mode, position 2 with isNarrator 0 shows the character string followed by
            // 3. In read mode, groupId 4 uses group_num with 4, and a groupId of 0 or less uses
            // group_none.
            String title = mWriteGroup ? mContext.getString(groupInfo.isNarrator == 0 ? R.string.character : R.string.narrator) : groupInfo.groupId > 0
                    ? mContext.getString(R.string.group_num, groupInfo.groupId)
                    : mContext.getString(R.string.group_none);
            if (mWriteGroup) {
                // A checked switch means character (isNarrator 0). Toggling writes 0 or 1 back
                // into the GroupInfo and rebuilds the title with the same position suffix.
                mSwNarrator.setChecked(groupInfo.isNarrator == 0);
                mSwNarrator.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    groupInfo.setIsNarrator(isChecked ? 0 : 1);
                    mTvGroup.setText(mContext.getString(groupInfo.isNarrator == 0 ? R.string.character : R.string.narrator) + (position + 1));
                });
                title += (position + 1);
            }
            mTvGroup.setText(title);

            dataList.clear();
            dataList.addAll(groupInfo.fragmentList);

            // A new layout manager and HorizontalAdapter are created on every bind, so the strip
            // always shows the freshly copied dataList.
            mRvMedia.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRvMedia.setAdapter(new HorizontalAdapter(Glide.with(mContext)));
            // The bottom divider is hidden only on the last row.
            mBorder.setVisibility(position < mGroupInfoList.size() - 1 ? View.VISIBLE : View.GONE);
        }

        public void saveStateWhenDestroy() {
            HORIZONTAL_VIEW_X = scrollX;
            isLoadLastState = false;
            scrollX = 0;
        }

        public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.GroupFragmentHolder> {
            private final int ROUNDED_CORNER;
            private final int size;
            private RequestManager mRequestManager;

            public HorizontalAdapter(RequestManager requestManager) {
                mRequestManager = requestManager;
                // Corner radius of 3dp and a square thumbnail side of 48dp, both converted to
                // pixels once per adapter.
                ROUNDED_CORNER = CoreUtils.dip2px(mContext, 3);
                size = CoreUtils.dip2px(mContext, 48);
            }

            @Override
            public void onBindViewHolder(@NonNull GroupFragmentHolder holder, int position) {
                GroupFragment groupFragment = dataList.get(position);
                GlideUtils.setCover(mRequestManager, holder.mIvIcon, groupFragment.coverPath, false, size, size, ROUNDED_CORNER);
                // Only write mode shows the border, and only on the default fragment.
                holder.mBorder.setSelected(mWriteGroup && groupFragment.isDefaultFragment);
                holder.mBorder.setVisibility(mWriteGroup && groupFragment.isDefaultFragment ? View.VISIBLE : View.GONE);

                if (mWriteGroup) {
                    // Tapping a cover leaves it as the only default fragment in this group,
                    // clearing the flag on every other one, then redraws the strip.
                    holder.itemView.setOnClickListener(v -> {
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setDefaultFragment(position == i);
                            notifyDataSetChanged();
                        }
                    });
                }
            }

            @NonNull
            @Override
            public GroupFragmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                View view = LayoutInflater.from(context).inflate(R.layout.item_group_info_2, parent, false);
                return new GroupFragmentHolder(view);
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }

            public class GroupFragmentHolder extends RecyclerView.ViewHolder {
                private final ImageView mIvIcon;
                private final ExtListItemStyle mBorder;

                public GroupFragmentHolder(@NonNull View itemView) {
                    super(itemView);
                    mIvIcon = itemView.findViewById(R.id.icon);
                    mBorder = itemView.findViewById(R.id.item_border);
                    mBorder.setBackColor(ContextCompat.getColor(mContext, R.color.transparent_black));
                }
            }
        }
    }

}
