/*
 * Shows templates in a staggered grid followed by a single footer row, so the adapter always has
 * mList.size() + 1 rows and the row at mList.size() is the footer. setList and addList replace or
 * append a page and set the footer state inherited from BasePageAdapter. onBindViewHolder draws
 * the footer from that state and sizes each cover from the template's width and height. Cells are
 * built in code, with each click listener kept as the view's tag so every bind gives it the
 * current position. Taps go to this adapter's own OnItemClickListener.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Staggered grid of templates: each cell shows the cover at the template's own aspect ratio and
 * its name (hidden for books); the last row is the paging footer across the whole width.
 */
public class TemplateAdapter extends BasePageAdapter<RecyclerView.ViewHolder> {

    /**
     * The footer is told apart by its position alone, as decided in getItemViewType.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final List<TemplateShowInfo> mList = new ArrayList<>();
    /**
     * Takes effect on the next bind; the setter does not redraw anything.
     */
    private boolean mHideName = false;
    private OnItemClickListener mListener;

    public TemplateAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void setHideName(boolean hideName) {
        mHideName = hideName;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list itself, so changes made through it are not notified to the grid.
     */
    public List<TemplateShowInfo> getList() {
        return mList;
    }

    /**
     * Replaces the list (first page).
     */
    public void setList(List<TemplateShowInfo> list, FootLoading loading) {
        // list must not be null, because addAll would throw NullPointerException on it.
        mList.clear();
        mList.addAll(list);
        mLoadingStatue = loading;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addList(List<TemplateShowInfo> list, FootLoading loading) {
        // start is the old size, which is also where the footer sat, so the inserted rows push the
        // footer down.
        int start = mList.size();
        mList.addAll(list);
        mLoadingStatue = loading;
        notifyItemRangeInserted(start, list.size());
        // This is the footer's new position, redrawn so its prompt matches the new state. Example:
        // 20 items plus a page of 10 give 31 rows, with the footer at 30.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 templates, positions 0 to 4 are items and 5 is the footer; with none,
        // position 0 is the footer alone.
        return position == mList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, present even for an empty list, so the count is never 0 and
        // setLoadingStatue always finds a row to refresh.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 4 dp in pixels: a density of 3.0 gives 12 px of padding around each cell.
        int padding = (int) (4 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(mContext);
        cell.setPadding(padding, padding, padding, padding);
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == TYPE_FOOTER) {
            // Full span makes the footer cross every column of the staggered grid instead of
            // filling one cell.
            lp.setFullSpan(true);
            cell.setLayoutParams(lp);
            cell.setGravity(Gravity.CENTER);
            ProgressBar progressBar = new ProgressBar(mContext);
            // The spinner is a square five times the padding: 60 px at a density of 3.0, which is
            // 20 dp.
            cell.addView(progressBar, new LinearLayout.LayoutParams(padding * 5, padding * 5));
            TextView prompt = new TextView(mContext);
            prompt.setTextColor(0xFF9E9E9E);
            cell.addView(prompt);
            return new FootHolder(cell, progressBar, prompt);
        }
        // Item cells fill the width of their column and take their height from the cover and the
        // name.
        cell.setLayoutParams(lp);
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(mContext);
        name.setTextColor(0xFFCCCCCC);
        name.setSingleLine(true);
        cell.addView(name);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mListener != null) {
                    // position is the one set at the last bind.
                    mListener.onItemClick(position, mList.get(position));
                }
            }
        };
        cell.setOnClickListener(listener);
        cell.setTag(listener);
        return new ItemHolder(cell, cover, name);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer is handled first because it has no listener tag, and the cast below would
        // fail on it.
        if (holder instanceof FootHolder) {
            FootHolder foot = (FootHolder) holder;
            // The spinner hides only for LOADING_NO. The prompt asks to load more for LOADING,
            // says loading for LOADING_ING, and says the bottom is reached for anything else.
            foot.mLoading.setVisibility(mLoadingStatue == FootLoading.LOADING_NO ? View.GONE : View.VISIBLE);
            foot.mTvPrompt.setText(mLoadingStatue == FootLoading.LOADING ? R.string.up_load_more
                    : mLoadingStatue == FootLoading.LOADING_ING ? R.string.loading : R.string.already_bottom);
            return;
        }
        ItemHolder item = (ItemHolder) holder;
        ((BaseItemClickListener) item.itemView.getTag()).setPosition(position);
        TemplateShowInfo info = mList.get(position);
        // the cover keeps the template's shape: height = width * height / width of the template
        int width = item.itemView.getWidth() > 0 ? item.itemView.getWidth() : item.mIvCover.getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup.LayoutParams lp = item.mIvCover.getLayoutParams();
        // Example: width 540 and a 720 x 1280 template give 540 * 1280 / 720 = 960 px. A template
        // width of 0 gives a square cover and avoids dividing by zero.
        lp.height = info.getWidth() > 0 ? (int) (width * info.getHeight() / info.getWidth()) : width;
        item.mIvCover.setLayoutParams(lp);
        GlideUtils.setCover(mRequestManager, item.mIvCover, info.getCover());
        item.mTvName.setText(info.getName());
        // Set on every bind because holders are reused across setHideName changes.
        item.mTvName.setVisibility(mHideName ? View.GONE : View.VISIBLE);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView mIvCover;
        final TextView mTvName;

        ItemHolder(View itemView, ImageView cover, TextView name) {
            super(itemView);
            mIvCover = cover;
            mTvName = name;
        }
    }

    static class FootHolder extends RecyclerView.ViewHolder {
        final ProgressBar mLoading;
        final TextView mTvPrompt;

        FootHolder(View itemView, ProgressBar loading, TextView prompt) {
            super(itemView);
            mLoading = loading;
            mTvPrompt = prompt;
        }
    }

    /**
     * This click callback belongs to the adapter and is typed to TemplateShowInfo; it is separate
     * from the OnItemClickListener that BaseRVAdapter holds.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TemplateShowInfo item);

        void onDelete(int position);
    }
}
