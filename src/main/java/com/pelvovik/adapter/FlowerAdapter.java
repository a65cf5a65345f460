/*
 * A tap sets lastCheck first, then reports the item straight away when isReady says its file is
 * present, or else calls startDown. The download callbacks clear the row's downloading mark and,
 * on failure, add a failed mark. onBindViewHolder turns these marks into the spinner and the retry
 * icon. Both lists key rows by their position written as a string. The downloader's id is that
 * same position, so these marks and ids only match rows while mList keeps its order.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

/**
 * Grid of word-art styles (flowers). An item whose file is not on disk yet is downloaded first;
 * once it arrives it is applied if it is still the checked item. Item 0 may be a placeholder
 * with only an icon id ("none"), which is applied at once.
 */
public class FlowerAdapter extends BaseRVAdapter<FlowerAdapter.ViewHolder> {

    /**
     * The same radius is given to the border view and the loading view so their corners line up.
     */
    private static final int ROUNDED_CORNER = 3;

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<Flower> mList = new ArrayList<>();
    /**
     * Positions downloading, and positions whose last download failed, as strings.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * A position leaves this list when its download is started again, so the retry icon goes as
     * the spinner appears.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();

    public FlowerAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * A null list empties the grid. mDownPosition and mDownFailList are not cleared here and stay
     * keyed by position.
     */
    public void addAll(ArrayList<Flower> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // lastCheck is set directly rather than through setChecked, so only the one full refresh
        // below happens.
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public void setIndex(int index) {
        setChecked(index);
    }

    /**
     * Checks the item with this id (nothing when no item has it).
     */
    public void setCheckItem(String id) {
        // Starts at -1 so a null or unmatched id unchecks every row. Example: ids a, b, c with id
        // "b" give 1, and id "x" gives -1.
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (id != null && id.equals(mList.get(i).getId())) {
                index = i;
                break;
            }
        }
        setChecked(index);
    }

    /**
     * The downloading marks are cleared before cancelling, so any cancel callback that reaches
     * endDown finds nothing left to remove. mDownFailList is kept, so retry icons remain.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * An item with no url counts as ready, which is how the icon-only placeholder is applied at
     * once. Any other item needs its file at getLocalPath() to exist.
     */
    private boolean isReady(Flower flower) {
        return flower.getUrl() == null || FileUtils.isExist(flower.getLocalPath());
    }

    private void startDown(int position) {
        String idStr = String.valueOf(position);
        // A second tap on a position that is already downloading starts nothing new.
        if (mDownPosition.contains(idStr)) {
            return;
        }
        mDownPosition.add(idStr);
        mDownFailList.remove(idStr);
        // The row is redrawn before the download begins, so its spinner shows and its retry icon
        // goes.
        notifyItemChanged(position);
        Flower flower = mList.get(position);
        // The position is handed to the downloader as its id, and the callbacks cast it back to
        // int to find the row.
        DownLoadUtils downTask = new DownLoadUtils(mContext, position, flower.getUrl(), flower.getLocalPath());
        downTask.setConfig(0, 50, 100);
        downTask.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int code) {
                // The failed mark is added before endDown, so the full refresh in endDown already
                // shows the retry icon.
                mDownFailList.add(String.valueOf(id));
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Canceled(long id) {
                // A cancel leaves no failed mark, so the row returns to its plain look.
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                // The id is the position passed in startDown.
                int index = (int) id;
                endDown(index);
                // applied only if the user still has it checked and the row still holds it
                if (index == lastCheck && index < mList.size() && TextUtils.equals(mList.get(index).getUrl(), flower.getUrl())
                        && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index, mList.get(index));
                }
            }
        });
    }

    /**
     * Every row is rebound, not just this one, which also redraws the retry icons of any failed
     * positions.
     */
    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is stored as the view's tag so that onBindViewHolder can give it the row's
        // current position each time the reused holder is bound to another row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sticker, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Tapping the checked row does nothing unless enableRepeatClick is set. With it
                // set, a tap on a checked row that is still downloading reaches startDown, which
                // ignores it.
                if (lastCheck == position && !enableRepeatClick) {
                    return;
                }
                // The check moves before the download starts, so Finished sees this position as
                // lastCheck. A later tap on another row changes lastCheck, and then Finished does
                // not report this one.
                setChecked(position);
                Flower flower = mList.get(position);
                if (!isReady(flower)) {
                    startDown(position);
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, flower);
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
        Flower flower = mList.get(position);
        // A non-zero icon id is loaded in preference to getIcon(); the placeholder item has only
        // the id.
        if (flower.getIconId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mIcon, flower.getIconId());
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIcon, flower.getIcon());
        }
        holder.mBorderView.setSelected(lastCheck == position);
        // Positions are looked up as strings, the same form that startDown and the callbacks
        // store.
        String idStr = String.valueOf(position);
        holder.mLoadingView.setVisibility(mDownPosition.contains(idStr) ? View.VISIBLE : View.GONE);
        holder.mIvFailAgain.setVisibility(mDownFailList.contains(idStr) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This holder is an inner, non-static class because its constructor reads the adapter's
     * mContext for the background colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ExtListItemStyle mBorderView;
        final ImageView mIcon;
        final LoadingView mLoadingView;
        final ImageView mIvFailAgain;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBorderView = itemView.findViewById(R.id.item_border);
            mIcon = itemView.findViewById(R.id.icon);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = itemView.findViewById(R.id.iv_fail_again);
            mBorderView.setRoundRadius(ROUNDED_CORNER);
            mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }
}
