/*
 * ListAdapter holds the items and compares each list passed to submitList against the current one
 * using the given DiffUtil callback. Click listeners are attached once, when a holder is created,
 * and look up the holder's position only when the tap happens. That way a tap follows rows that
 * have moved and is dropped for rows being removed. Subclasses choose the layout for each view
 * type and fill each binding in onBindItem.
 */
package com.bellelin.cut.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are data bindings: each row's binding is inflated from the row layout
 * and handed to onBindItem with its item. A tap on a row goes to the item click listener; a tap on
 * one of the views named by addChildClickViewIds goes to the child click listener instead.
 */
public abstract class BaseDataBindingAdapter<M, B extends ViewDataBinding> extends ListAdapter<M, RecyclerView.ViewHolder> {

    protected Context mContext;
    protected OnItemClickListener2<M> mOnItemClickListener;
    protected OnItemChildClickListener<M> mOnItemChildClickListener;
    private final List<Integer> childClickViewIds = new ArrayList<>();

    public BaseDataBindingAdapter(Context context, @NonNull DiffUtil.ItemCallback<M> diffCallback) {
        super(diffCallback);
        this.mContext = context;
    }

    /**
     * Listeners are read when a tap happens, so they can be set or replaced after rows already
     * exist.
     */
    public void setOnItemClickListener(OnItemClickListener2<M> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemClidListener(OnItemChildClickListener<M> onItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Ids must be added before any rows are created: the list is read only in onCreateViewHolder,
     * so holders that already exist never get later ids.
     */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutResId(viewType), parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass; the binding stays reachable
        // from the root view.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(binding.getRoot()) {};
        holder.itemView.setOnClickListener(v -> {
            // Gives NO_POSITION while the row is being removed or is not yet bound; such taps are
            // ignored instead of reading a stale item.
            int position = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, getItem(position), position);
            }
        });
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            // A row layout without one of the listed ids is skipped, so one id list can serve
            // layouts with different child views.
            if (child == null) {
                continue;
            }
            child.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemChildClickListener.onItemChildClick(holder.itemView, v, getItem(position), position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The binding was attached to the root view when it was inflated in onCreateViewHolder, so
        // getBinding finds it on recycled holders too.
        B binding = DataBindingUtil.getBinding(holder.itemView);
        onBindItem(binding, getItem(position), holder, position);
        // Applies the bound values at once rather than on the next frame, so a recycled row never
        // shows the previous item's data for a frame.
        binding.executePendingBindings();
    }

    protected abstract int getLayoutResId(int viewType);

    protected abstract void onBindItem(B binding, M item, RecyclerView.ViewHolder holder, int position);

    /** A tap on a row: the row's view, its item and position. */
    public interface OnItemClickListener2<M> {
        void onItemClick(View view, M item, int position);
    }

    /** A tap on a child view of a row: the row's view, the tapped view, the item and position. */
    public interface OnItemChildClickListener<M> {
        void onItemChildClick(View itemView, View view, M item, int position);
    }
}
