/*
 * Shows a row of ThemeInfo covers, loaded with Glide, inside a rounded, grey-backed border view.
 * Each item's click listener lives in the view's tag and gets its position on every bind. A tap
 * checks that item and passes its theme to the item-click listener, and the checked item's border
 * is drawn selected.
 */
package com.pelvovik.demo.musicvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.musicvideo.mode.ThemeInfo;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * Row of music-video themes, each shown by its cover; a tap checks the theme and passes it on.
 */
public class ThemeAdapter extends BaseRVAdapter<ThemeAdapter.ViewHolder> {

    private static final int ROUNDED_CORNER = 3;

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<ThemeInfo> mList = new ArrayList<>();

    public ThemeAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Replaces the whole list; null leaves it empty.
     */
    public void andThemeList(ArrayList<ThemeInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scene, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A tap on the theme already checked is ignored unless repeat clicks are enabled,
                // so the listener does not fire again for it.
                if (lastCheck == position && !enableRepeatClick) {
                    return;
                }
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        // Covers load through mRequestManager, which ties the requests to the lifecycle of whoever
        // created that RequestManager.
        GlideUtils.setCover(mRequestManager, holder.mIcon, mList.get(position).getmCover());
        // Each bind resets the border state, so a recycled view cannot keep another item's
        // selection.
        holder.mBorderView.setSelected(lastCheck == position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Not static, because the constructor reads the adapter's mContext for the border colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ExtListItemStyle mBorderView;
        final ImageView mIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(R.id.item_border);
            mIcon = itemView.findViewById(R.id.iv_cover);
            // The corner radius and background are set once per view, since they are the same for
            // every theme.
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));
        }
    }
}
