/*
 * Adapts a list of bucket names for an AdapterView and places fixed entries from string resources
 * before them. Video mode has one leading entry; photo mode has two. update replaces the names,
 * and getView maps each adapter position back to a bucket index by subtracting the leading
 * entries.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BucketListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mBucketList;
    private final boolean mIsVideo;

    public BucketListAdapter(Context context, boolean isVideo) {
        mContext = context;
        mBucketList = new ArrayList<>();
        mIsVideo = isVideo;
    }

    @Override
    public int getCount() {
        if (mBucketList == null)
            return 0;
        // Adds the leading entries. With 3 buckets, video mode gives 4 rows and photo mode gives
        // 5.
        return mIsVideo ? mBucketList.size() + 1 : mBucketList.size() + 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dcimbucket_item, null);
        }
        TextView item = Utils.$(convertView, R.id.tvBucketItem);
        if (mIsVideo) {
            if (position == 0)
                item.setText(R.string.allvideo);
            else
                item.setText(getItem(position - 1));
        } else {
            // Example in photo mode: position 2 shows bucket 0 through getItem(0).
            if (position == 0)
                item.setText(R.string.allphoto);
            else if (position == 1)
                item.setText(R.string.album);
            else
                item.setText(getItem(position - 2));
        }
        return convertView;
    }

    public void update(List<String> data) {
        mBucketList.clear();
        if (data != null && data.size() > 0) {
            mBucketList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes an index into the bucket list, not an adapter position. Empty names are shown as
     * "n/a".
     */
    @Override
    public String getItem(int position) {
        String buck = mBucketList.get(position);
        return TextUtils.isEmpty(buck) ? "n/a" : buck;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

}
