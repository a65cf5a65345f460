/*
 * Shows aspect-ratio choices as an icon plus a label and highlights the row at lastCheck. Two
 * parallel lists supply each row: a drawable resource id for the icon and a string resource id for
 * the name at the same index. mProportion sets the row count, so mNames needs at least as many
 * entries. Clicking an icon selects it, reports its position and redraws every row.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * 画面比例选择列表
 */
public class ProportionAdapter extends BaseRVAdapter<ProportionAdapter.ViewHolder> {

    public ArrayList<Integer> mProportion = new ArrayList<>();
    public ArrayList<Integer> mNames = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;


    public ProportionAdapter(Context context, ArrayList<Integer> arrayList, ArrayList<Integer> names) {
        mContext = context;
        // The initial empty lists are cleared and then replaced by the caller's lists, so from
        // here on the adapter reads the caller's lists directly.
        mProportion.clear();
        mNames.clear();
        mProportion = arrayList;
        mNames = names;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mIcon.setBackgroundResource(mProportion.get(position));
        holder.mName.setText(mContext.getResources().getString(mNames.get(position)));
        holder.mIcon.setSelected(lastCheck==position);
        // The selected label uses main_orange and the others use pad_btn_text_color, matching the
        // icon's selected state.
        holder.mName.setTextColor((lastCheck == position) ? mContext.getResources().getColor(R.color.main_orange) : mContext.getResources().getColor(R.color.pad_btn_text_color));
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCheck = position;
                if (mOnItemClickListener !=null){
                    // Reports null as the data, so the receiver gets only the index.
                    mOnItemClickListener.onItemClick(lastCheck,null);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_proportion,parent,false);
        return new ProportionAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mProportion.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Stores the listener in this class's own field, which the icon click handler reads.
        this.mOnItemClickListener=listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView  mName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon =  itemView.findViewById(R.id.icon);
            mName =  itemView.findViewById(R.id.name);
        }
    }
}
