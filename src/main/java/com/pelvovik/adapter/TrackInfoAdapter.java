/*
 * Backs a RecyclerView of template items for replacement, drawing each row by its ReplaceType and
 * letting the user lock items, set a picture or video limit, and build numbered groups. addStyles
 * copies the list in. The bind methods read it by position, and the click listeners they create
 * capture that position and read or change the same ReplaceMedia objects. The mGroup flag switches
 * between normal mode, where the limit, group and lock controls respond, and group-selection mode,
 * where selectable rows add their positions to mAddGroupList. groupSure stamps the selection with
 * a new group number, cancelGroup takes one item out of its group, and callers hear about limit
 * and group taps through TrackInfoListener.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 轨道列表（替换）
 */
public class TrackInfoAdapter extends BaseRVAdapter<TrackInfoAdapter.TrackInfoHolder> {
    private final Context mContext;
    /**
     * Rows in display order. Positions given to listeners and stored in mAddGroupList index into
     * this list, so it must stay unchanged between picking a selection and confirming it.
     */
    private final ArrayList<ReplaceMedia> mTemplateMediaList = new ArrayList<>();
    /**
     * Corner radius in pixels for thumbnails, converted from 3dp with the device density at
     * construction.
     */
    private final int ROUNDED_CORNER;
    /**
     * Thumbnail size in pixels, converted once from 48dp; every bind passes it as both width and
     * height.
     */
    private final int mSize;
    private RequestManager mRequestManager;
    private TrackInfoListener mListener;
    /**
     * True while in group-selection mode. The bind methods and the listeners branch on it, and
     * only setGroup changes it.
     */
    private boolean mGroup = false;
    /**
     * Positions picked in group-selection mode, stored as decimal strings and read back with
     * Integer.parseInt. The first entry is the reference that later picks must match in locking
     * type.
     */
    private final ArrayList<String> mAddGroupList = new ArrayList<>();
    /**
     * When true, groupSure also accepts a selection of one item; otherwise it needs at least two.
     */
    private final boolean mWriteGroup;

    /**
     * Callbacks that fire only outside group mode. LimitListener calls onLimit for ungrouped,
     * unlocked rows, and GroupListener calls onGroup for grouped, unlocked rows; in both cases the
     * view passed is the row's arrow image.
     */
    public interface TrackInfoListener {
        void onLimit(View view, ReplaceMedia media, int pos);
        void onGroup(View view, int pos);
    }

    public TrackInfoAdapter(Context context, boolean writeGroup, RequestManager requestManager) {
        mContext = context;
        mWriteGroup = writeGroup;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 3.0f);
        mSize = CoreUtils.dip2px(context, 48.0f);
        mRequestManager = requestManager;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addStyles(ArrayList<ReplaceMedia> list) {
        // Replaces the whole list. A null or empty argument leaves the list empty and still
        // refreshes.
        mTemplateMediaList.clear();
        if (null != list && list.size() > 0) {
            mTemplateMediaList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ReplaceMedia getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        if (position >= 0 && position < mTemplateMediaList.size()) {
            return mTemplateMediaList.get(position);
        }
        return null;
    }

    public int getPosition(String name) {
        // Finds a title row by exact name and returns its index. Rows of other types are skipped
        // even when their name matches; a null or empty name, or no match, gives -1.
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        for (int i = 0; i < mTemplateMediaList.size(); i++) {
            ReplaceMedia media = mTemplateMediaList.get(i);
            if (ReplaceType.TypeTitle != media.getMediaType()) {
                continue;
            }
            if (name.equals(media.getName())) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public boolean groupSure() {
        // Commits the current selection as a new group and returns whether it did so. The selected
        // items get the new number, and mAddGroupList itself is left as it is.
        if (mAddGroupList.size() > 1) {
            // The new number is one more than the highest group anywhere in the list, and at least
            // 1. For example, with existing groups 0, 2 and 1, the loop raises it from 1 to 3 at
            // the 2, then the 1 leaves it at 3.
            int group = 1;
            for (ReplaceMedia media : mTemplateMediaList) {
                if (media.getGroup() >= group) {
                    group = media.getGroup() + 1;
                }
            }
            for (String index : mAddGroupList) {
                int pos = Integer.parseInt(index);
                ReplaceMedia media = mTemplateMediaList.get(pos);
                media.setGroup(group);
            }
            notifyDataSetChanged();
            return true;
        } else if (mWriteGroup && mAddGroupList.size() == 1) {
            int group = 1;
            for (ReplaceMedia media : mTemplateMediaList) {
                if (media.getGroup() >= group) {
                    group = media.getGroup() + 1;
                }
            }
            int pos = Integer.parseInt(mAddGroupList.get(0));
            ReplaceMedia media = mTemplateMediaList.get(pos);
            media.setGroup(group);
            notifyDataSetChanged();
            return true;
        }
        // Either nothing is selected, or a single item is selected without mWriteGroup: nothing
        // changes and nothing is refreshed.
        return false;
    }

    /**
     * 判断分组选择是否合理
     * @return true 合理
     */
    public boolean isGroupReasonable() {
        // An empty selection counts as reasonable. Otherwise at least one selected row must be
        // TypeScene, so a selection made only of picture-in-picture or watermark rows gives false.
        if (mAddGroupList.size() > 0) {
            for (String index : mAddGroupList) {
                int pos = Integer.parseInt(index);
                ReplaceMedia media = mTemplateMediaList.get(pos);
                if (media.getMediaType() == ReplaceType.TypeScene) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setGroup(boolean mode) {
        // Entering group mode clears any earlier selection; leaving it keeps the selection until
        // the next entry. The full refresh redraws every row so that either the selection icons or
        // the normal controls appear.
        mGroup = mode;
        if (mGroup) {
            mAddGroupList.clear();
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void cancelGroup(int pos) {
        // Out-of-range positions are ignored. Otherwise the item leaves its group, and the items
        // still carrying that number are counted; if one or none remain, the group is dissolved.
        // For example, if group 2 holds A and B, cancelling A leaves a count of 1, so B is reset
        // to 0 as well, while a three-member group keeps its other two.
        if (pos >= 0 && pos < mTemplateMediaList.size()) {
            ReplaceMedia removeMedia = mTemplateMediaList.get(pos);
            // Read before clearing, so the old number is still known for the count.
            int group = removeMedia.getGroup();
            removeMedia.setGroup(0);
            int groupNum = 0;
            for (ReplaceMedia media : mTemplateMediaList) {
                if (media.getGroup() == group) {
                    groupNum++;
                }
            }
            if (groupNum <= 1) {
                for (ReplaceMedia media : mTemplateMediaList) {
                    if (media.getGroup() == group) {
                        media.setGroup(0);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLimitType(LockingType lockingType, int position) {
        // Stores the picture, video or no-limit choice for a row; out-of-range positions are
        // ignored.
        if (position >= 0 && position < mTemplateMediaList.size()) {
            ReplaceMedia media = mTemplateMediaList.get(position);
            media.setLockingType(lockingType);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TrackInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseItemClickListener itemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Reads the listener's own position field at click time rather than a value
                // captured here, marks that row checked, and reports it with getItem, which can be
                // null.
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_info, parent, false);
        view.setOnClickListener(itemClickListener);
        // The listener is kept as the view's tag so it can be fetched from the view later.
        view.setTag(itemClickListener);
        return new TrackInfoHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull TrackInfoHolder holder, int position) {
        // Reset first, because a recycled view may have been hidden by the unknown-type branch
        // below.
        holder.itemView.setVisibility(View.VISIBLE);
        ReplaceMedia media = mTemplateMediaList.get(position);
        ReplaceType type = media.getMediaType();
        if (type == ReplaceType.TypeTitle) {
            // Title rows show only the header with the name; the edit area is hidden.
            holder.mRlTitle.setVisibility(View.VISIBLE);
            holder.mRlEdit.setVisibility(View.GONE);
            holder.mTvWord.setVisibility(View.INVISIBLE);
            holder.mTvName.setText(media.getName());
        } else if (type == ReplaceType.TypeWord) {
            onBindWord(holder, media);
        } else if (type == ReplaceType.TypeWater) {
            onBindWater(holder, position, media);
        } else if (type == ReplaceType.TypeScene || type == ReplaceType.TypePip) {
            onBindMedia(holder, position, media);
        } else if (type == ReplaceType.TypeEnding) {
            onBindEnding(holder, media);
        } else if (type == ReplaceType.TypeCover) {
            onBindCover(holder, media);
        } else {
            // Any other type takes no space in the list.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 封面
     * @param holder
     * @param media 模板元素
     */
    private void onBindCover(@NonNull TrackInfoHolder holder, ReplaceMedia media) {
        // Cover rows are fixed. The lock-icon and group-text listeners are removed so a recycled
        // view cannot act on this row, the group reads as none, the limit controls are hidden, and
        // the row always gets the ic_locking_un icon with the mLocking badge shown.
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.INVISIBLE);
        holder.mIvLocking.setOnClickListener(null);
        holder.mBtnGroup.setOnClickListener(null);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, media.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));
        holder.mBtnGroup.setText(mContext.getString(R.string.group_none));
        holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        // In group mode the selection icon ends up hidden and has no listener, so cover rows
        // cannot be selected.
        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            holder.mIvGroup.setOnClickListener(null);
            GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
            holder.mIvGroup.setVisibility(View.GONE);
        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_un, 0);
        holder.mLocking.setVisibility(View.VISIBLE);
    }

    /**
     * 片尾
     * @param holder
     * @param media 模板元素
     */
    private void onBindEnding(@NonNull TrackInfoHolder holder, ReplaceMedia media) {
        // Ending rows are bound exactly like cover rows: ungrouped, not selectable, with the
        // ic_locking_un icon and the badge.
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.INVISIBLE);
        holder.mIvLocking.setOnClickListener(null);
        holder.mBtnGroup.setOnClickListener(null);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, media.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));
        holder.mBtnGroup.setText(mContext.getString(R.string.group_none));
        holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            holder.mIvGroup.setOnClickListener(null);
            GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
            holder.mIvGroup.setVisibility(View.GONE);
        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_un, 0);
        holder.mLocking.setVisibility(View.VISIBLE);
    }

    /**
     * 片段，画中画
     * @param holder
     * @param position
     * @param media 模板元素
     */
    private void onBindMedia(@NonNull TrackInfoHolder holder, int position, ReplaceMedia media) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.INVISIBLE);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, media.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));
        // Group 0 means ungrouped. Grouped rows show their number and the group arrow and hide the
        // limit arrow, matching LimitListener, which ignores grouped rows.
        if (media.getGroup() == 0) {
            holder.mBtnGroup.setText(mContext.getString(R.string.group_none));
            holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
            holder.mIvArrowLimit.setVisibility(View.VISIBLE);
        } else {
            // group_num is a format string filled in with the group number.
            holder.mBtnGroup.setText(mContext.getString(R.string.group_num, media.getGroup()));
            holder.mIvArrowGroup.setVisibility(View.VISIBLE);
            holder.mIvArrowLimit.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.VISIBLE);
        String limit;
        // Maps the locking type to its label. Any type other than image or video, including
        // Locking, reads as no limit.
        if (media.getLockingType() == LockingType.LockingImage) {
            limit = mContext.getString(R.string.limit_picture);
        } else if (media.getLockingType() == LockingType.LockingVideo) {
            limit = mContext.getString(R.string.limit_video);
        } else {
            limit = mContext.getString(R.string.limit_none);
        }
        holder.mBtnLimit.setText(limit);
        // Group-selection mode: the lock icon gives way to the selection icon, while the badge
        // still follows the locked flag or the Locking type.
        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                holder.mLocking.setVisibility(View.GONE);
            }
            // Only ungrouped, unlocked rows can be selected, and the icon shows whether this
            // position is already in mAddGroupList. Other rows lose any earlier listener and have
            // the icon hidden, so a recycled view cannot add them.
            if (media.getGroup() == 0 && !media.isLocking()) {
                AddGroupListener groupListener = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(groupListener);
                holder.mIvGroup.setVisibility(View.VISIBLE);
                if (mAddGroupList.contains(String.valueOf(position))) {
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_p, 0);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_n, 0);
                }
            } else {
                holder.mIvGroup.setOnClickListener(null);
                GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            }
        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
            // Normal mode. The three icon states are checked in this order: grouped rows get
            // ic_locking_enabled without the badge, then locked rows get ic_locking_un with the
            // badge, then all others get ic_locking.
            if (media.getGroup() > 0) {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_enabled, 0);
                holder.mLocking.setVisibility(View.GONE);
            } else if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_un, 0);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking, 0);
                holder.mLocking.setVisibility(View.GONE);
            }
            // The limit listener is only attached to ungrouped rows. A recycled grouped row has
            // any earlier listener removed; LimitListener also re-checks the group itself.
            if (media.getGroup() == 0) {
                LimitListener limitListener = new LimitListener(position, holder.mIvArrowLimit);
                holder.mBtnLimit.setOnClickListener(limitListener);
                holder.mIvArrowLimit.setOnClickListener(limitListener);
            } else {
                holder.mBtnLimit.setOnClickListener(null);
                holder.mIvArrowLimit.setOnClickListener(null);
            }
            // Group and lock listeners go on every row here. GroupListener and LockingListener
            // check the group and lock state themselves when tapped.
            GroupListener groupListener = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(groupListener);
            holder.mIvArrowGroup.setOnClickListener(groupListener);
            LockingListener lockingListener = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(lockingListener);
        }
    }

    /**
     * 水印
     * @param holder
     * @param position
     * @param media 模板元素
     */
    private void onBindWater(@NonNull TrackInfoHolder holder, int position, ReplaceMedia media) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.INVISIBLE);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, media.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));
        // Watermarks can be grouped like media rows, but the limit arrow stays hidden whichever
        // group branch runs.
        if (media.getGroup() == 0) {
            holder.mBtnGroup.setText(mContext.getString(R.string.group_none));
            holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        } else {
            holder.mBtnGroup.setText(mContext.getString(R.string.group_num, media.getGroup()));
            holder.mIvArrowGroup.setVisibility(View.VISIBLE);
        }
        // The limit is fixed to picture: the label is shown, but its listener is removed so it
        // cannot be changed.
        holder.mBtnLimit.setVisibility(View.VISIBLE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        holder.mBtnLimit.setOnClickListener(null);
        String limit = mContext.getString(R.string.limit_picture);
        holder.mBtnLimit.setText(limit);
        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            // Selection follows the media-row rule: only ungrouped, unlocked rows. Inside this
            // branch isLocking is false, so the badge depends only on the Locking type.
            if (media.getGroup() == 0 && !media.isLocking()) {
                AddGroupListener groupListener = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(groupListener);
                if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                    holder.mLocking.setVisibility(View.VISIBLE);
                } else {
                    holder.mLocking.setVisibility(View.GONE);
                }
                holder.mIvGroup.setVisibility(View.VISIBLE);
                if (mAddGroupList.contains(String.valueOf(position))) {
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_p, 0);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_n, 0);
                }
            } else {
                // Rows that cannot be selected lose any earlier listener and have the icon hidden.
                holder.mIvGroup.setOnClickListener(null);
                GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            }
        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
            // Lock icon states and their order are the same as for media rows.
            if (media.getGroup() > 0) {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_enabled, 0);
                holder.mLocking.setVisibility(View.GONE);
            } else if (media.isLocking() || media.getLockingType() == LockingType.Locking) {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_un, 0);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking, 0);
                holder.mLocking.setVisibility(View.GONE);
            }
            GroupListener groupListener = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(groupListener);
            holder.mIvArrowGroup.setOnClickListener(groupListener);
            LockingListener lockingListener = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(lockingListener);
        }
    }

    /**
     * 文字
     * @param holder
     * @param media 模板元素
     */
    private void onBindWord(@NonNull TrackInfoHolder holder, ReplaceMedia media) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        // Text rows also show their text; otherwise they are bound like cover rows, ungrouped and
        // not selectable, with the ic_locking_un icon and the badge.
        holder.mTvWord.setVisibility(View.VISIBLE);
        holder.mTvWord.setText(media.getText());
        holder.mIvLocking.setOnClickListener(null);
        holder.mBtnGroup.setOnClickListener(null);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, media.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(media.getDuration()));
        holder.mBtnGroup.setText(mContext.getString(R.string.group_none));
        holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            holder.mIvGroup.setOnClickListener(null);
            GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
            holder.mIvGroup.setVisibility(View.GONE);
        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_un, 0);
        holder.mLocking.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including title rows and rows of unknown type that are drawn hidden.
        return mTemplateMediaList.size();
    }

    /**
     * 毫秒数转换成时间
     *
     * @param time 毫秒
     * @return 字符串
     */
    public String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    /**
     * 限制
     */
    public class LimitListener implements View.OnClickListener {
        /**
         * Position captured at bind time. A tap on either the limit text or its arrow reports the
         * arrow as the anchor view.
         */
        private final int position;
        private final View mView;

        public LimitListener(int position, View view) {
            this.position = position;
            mView = view;
        }

        @Override
        public void onClick(View v) {
            // Ignored in group mode or when no listener is set. Grouped rows and locked rows are
            // ignored too, so only ungrouped, unlocked rows reach onLimit.
            if (mListener != null && !mGroup) {
                ReplaceMedia media = mTemplateMediaList.get(position);
                if (media.getGroup() > 0) {
                    return;
                }
                if (!media.isLocking()) {
                    mListener.onLimit(mView, media, position);
                }
            }
        }
    }

    /**
     * 分组
     */
    public class GroupListener implements View.OnClickListener {
        /**
         * The reverse of LimitListener: it reacts only for rows already in a group, only outside
         * group mode, and passes the arrow view to onGroup.
         */
        private final int position;
        private final View view;

        public GroupListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (mListener == null || mGroup) {
                return;
            }
            ReplaceMedia media = mTemplateMediaList.get(position);
            // Ungrouped or locked rows have no group to act on, so nothing is reported.
            if (media.getGroup() == 0 || media.isLocking()) {
                return;
            }
            mListener.onGroup(view, position);
        }
    }

    /**
     * 锁定
     */
    public class LockingListener implements View.OnClickListener {
        /**
         * Toggles an item's locked flag and repaints the captured holder's icon and badge
         * directly, without refreshing the list.
         */
        private final int position;
        private final TrackInfoHolder holder;

        public LockingListener(int position, TrackInfoHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (mGroup) {
                return;
            }
            ReplaceMedia media = mTemplateMediaList.get(position);
            // Grouped rows cannot be locked or unlocked; the tap does nothing.
            if (media.getGroup() > 0) {
                return;
            }
            media.setLocking(!media.isLocking());
            // Uses the same icon and badge choice as the normal-mode binding, so a later full
            // refresh draws the same state.
            if (media.isLocking()) {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking_un, 0);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvLocking, R.drawable.ic_locking, 0);
                holder.mLocking.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加入分组
     */
    public class AddGroupListener implements View.OnClickListener {
        /**
         * Toggles one position in the group selection, keyed by its decimal string.
         */
        private final int position;

        public AddGroupListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ReplaceMedia media = mTemplateMediaList.get(position);
            // Rows that became grouped or locked since they were bound are refused.
            if (media.getGroup() > 0 || media.isLocking()) {
                return;
            }
            if (mAddGroupList.size() > 0) {
                // A second tap on a selected row deselects it.
                if (mAddGroupList.contains(String.valueOf(position))) {
                    mAddGroupList.remove(String.valueOf(position));
                    notifyDataSetChanged();
                    return;
                }
                // The first selected row is the reference: a new row is added only if its locking
                // type equals the reference's, so picture-limited and video-limited rows cannot
                // share a selection. A mismatched tap changes nothing but still refreshes.
                int item = Integer.parseInt(mAddGroupList.get(0));
                ReplaceMedia itemMedia = mTemplateMediaList.get(item);
                if (media.getLockingType() == itemMedia.getLockingType()) {
                    mAddGroupList.add(String.valueOf(position));
                }
            } else {
                // The first pick sets the reference type.
                mAddGroupList.add(String.valueOf(position));
            }
            notifyDataSetChanged();
        }
    }

    public boolean isGroup() {
        return mGroup;
    }

    public void setListener(TrackInfoListener listener) {
        // May be null; limit and group taps are then ignored.
        mListener = listener;
    }

    /**
     * Looks up every child view once per inflated row. All rows use the same layout, and the bind
     * methods show or hide parts of it by type.
     */
    public static class TrackInfoHolder extends RecyclerView.ViewHolder {
        public LinearLayout mRlTitle;
        public TextView mTvName;
        public RelativeLayout mRlEdit;
        public ImageView mIvIcon;
        public ImageView mIvLocking;
        public TextView mTvTime;
        public TextView mBtnLimit;
        public TextView mBtnGroup;
        public ImageView mIvArrowLimit;
        public ImageView mIvArrowGroup;
        public ImageView mLocking;
        public ImageView mIvGroup;
        public TextView mTvWord;

        public TrackInfoHolder(View itemView) {
            super(itemView);
            mRlTitle = itemView.findViewById(R.id.rl_title);
            mTvName = itemView.findViewById(R.id.tv_name);
            mRlEdit = itemView.findViewById(R.id.rl_edit);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mIvLocking = itemView.findViewById(R.id.iv_locking);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mBtnLimit = itemView.findViewById(R.id.tv_limit);
            mBtnGroup = itemView.findViewById(R.id.tv_group);
            mIvArrowLimit = itemView.findViewById(R.id.iv_limit_arrow);
            mIvArrowGroup = itemView.findViewById(R.id.iv_group_arrow);
            mLocking = itemView.findViewById(R.id.iv_locking_2);
            mIvGroup = itemView.findViewById(R.id.iv_group);
            mTvWord = itemView.findViewById(R.id.tv_word);
        }
    }

}
