/*
 * Shows the layers (collages) that are active at the current playback time and lets the user move
 * the selected layer to another layer's place. onCreateView registers the fragment for position
 * updates, fetches the collage list from the host's param handler and builds the list. Each
 * position tick, each return from hidden and each new selection runs onGetPosition, which rebuilds
 * the visible id list and, if it changed, hands it to the adapter through loadVideo. A click
 * reorders mCollageInfos, writes it back through DataManager and forces a refresh. The host
 * context must implement VideoHandlerListener.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LevelAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 层级碎片
 */
public class LevelFragment extends BaseFragment implements PreviewPositionListener {

    private RecyclerView mRvLevel;

    private VideoHandlerListener mListener;
    //数据集合
    private ArrayList<CollageInfo> mCollageInfos = new ArrayList<>();
    /**
     * Layer being edited; while it is null, onGetPosition keeps the mask visible and clicks do
     * nothing.
     */
    private CollageInfo mCollageInfo;
    private LevelAdapter mLevelAdapter;
    /**
     * Ids of the collages active at the last checked time, ordered from the end of mCollageInfos
     * to its start, as last given to the adapter.
     */
    private ArrayList<Integer> mIdList = new ArrayList<>();

    private boolean mIsShow = false;

    /**
     * One-based position of mCollageInfo within mIdList. Because a computed index is at least 1,
     * setting this to 0 or -1 makes the next onGetPosition reload the list.
     */
    private int mCurrentLevel = 0;


    private boolean isPad = false;

    private void initView() {
        mRvLevel = $(R.id.rv_level);

        mMask = $(R.id.mask);

        Context context = getContext();

        // Without a context the adapter is never created or attached, and the first refresh is
        // skipped.
        if (null == context) {
            return;
        }
        mRvLevel.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        mLevelAdapter = new LevelAdapter(context);
        mLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {

                // Items are layer ids, so the click payload must be an Integer.
                int id = (int) item;

                if (null == mCollageInfos || null == mCollageInfo) {
                    return;
                }
                //保存操作步
                mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_level), 5);

                int idx1 = -1;
                int idx2 = -1;

                // One pass finds idx1 (the selected layer) and idx2 (the clicked one) and stops
                // once both are known. If the clicked id is the selected id, the continue skips
                // the idx1 branch, so idx1 stays -1 and nothing moves.
                for (int i = 0; i < mCollageInfos.size(); i++) {
                    CollageInfo info = mCollageInfos.get(i);
                    if (info.getId() == id) {
                        idx2 = i;
                        if (idx1 == -1) {
                            continue;
                        }
                        break;
                    }
                    if (mCollageInfo.getId() == info.getId()) {
                        if (idx2 != -1) {
                            idx1 = i;
                            break;
                        }
                        idx1 = i;
                    }
                }
                if (idx1 == -1 || idx2 == -1) {
                    return;
                }

                // Moves the selected layer into the clicked layer's slot and shifts the layers
                // between them.
                swap(mCollageInfos, idx1, idx2);

                // The reordered list is passed to removeCollage and then to updateCollage for the
                // editor video, in that order.
                DataManager.removeCollage(mListener.getEditorVideo(), mCollageInfos);
                DataManager.updateCollage(mListener.getEditorVideo(), mCollageInfos);

                // Zero differs from any index onGetPosition can compute, so the list is reloaded
                // after the move.
                mCurrentLevel = 0;

                onGetPosition(mListener.getCurrentPosition());
            }
        });


        mRvLevel.setAdapter(mLevelAdapter);
        onGetPosition(mListener.getCurrentPosition());
    }

    private void loadVideo() {

        // Fills the list only while the fragment is shown and the selected layer is active. The
        // adapter takes a zero-based index, hence the minus one.
        if (mIsShow && mMask.getVisibility() == View.GONE) {
            if (null != mLevelAdapter) {
                mLevelAdapter.addAll(mIdList, mCurrentLevel - 1);
            }
        }

    }


    /**
     * Moves the item at idx1 to idx2 rather than exchanging the two. For [A,B,C,D] with idx1 0 and
     * idx2 2, B and C shift down and the result is [B,C,A,D]. Equal indices change nothing, and a
     * null list throws.
     */
    private void swap(List<CollageInfo> list, int idx1, int idx2) {
        if (null == list) {
            throw new IllegalStateException("The list can not be empty...");
        }

        CollageInfo tempIndex = list.get(idx1);
        if (idx1 < idx2) {
            for (int j = idx1; j < idx2; j++) {
                list.set(j, list.get(j + 1));
            }
            list.set(idx2, tempIndex);
        }
        if (idx1 > idx2) {
            for (int j = idx1; j > idx2; j--) {
                list.set(j, list.get(j - 1));
            }
            list.set(idx2, tempIndex);
        }
    }


    private LevelListener mLevelListener;

    public interface LevelListener {
        void onSwap(int id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
        mIsShow = true;

    }

    @Override
    public int onBackPressed() {
        // Reports the edited layer's id to the listener, then clears mIsShow and calls
        // onSure(false) on the host.
        if (null != mLevelListener && null != mCollageInfo) {
            mLevelListener.onSwap(mCollageInfo.getId());
        }
        mIsShow = false;
        mListener.onSure(false);
        return -1;
    }

    private View mMask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        isPad = SdkEntry.getSdkService().getUIConfig().isPad();

        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_level, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_level, container, false);
        }

        $(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_levels);


        // Registering lets the host drive onGetPosition as playback moves; onDestroy unregisters.
        if (null != mListener) {
            mListener.registerPositionListener(this);
            //获取所有图层
            mCollageInfos = mListener.getParamHandler().getCollageList();
        }
        initView();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mListener) {
            mListener.unregisterPositionListener(this);
        }
    }

    @Override
    public void onGetPosition(int msec) {

        // isRunning comes from BaseFragment. Updates are ignored before the view exists or while
        // the fragment is not running.
        if (null == mMask || !isRunning) {
            return;
        }

        if (null == mCollageInfo) {
            mMask.setVisibility(View.VISIBLE);
            return;
        }
        mMask.setVisibility(View.GONE);
        ArrayList<Integer> tmpId = new ArrayList<>();
        int currentIndex = 1;
        boolean isAdd = false;

        // Walks from the last collage to the first and collects the ids active strictly inside
        // (start, end). isAdd records whether any of those ids is missing from mIdList.
        for (int i = mCollageInfos.size() - 1; i >= 0; i--) {
            CollageInfo info = mCollageInfos.get(i);
            if (info.getStart() < msec && info.getEnd() > msec) {
                tmpId.add(info.getId());
                if (!isAdd && !mIdList.contains(info.getId())) {
                    isAdd = true;
                }
            }
            // currentIndex is the selected layer's one-based place among the ids gathered so far.
            // With A, B and C all active and B selected, the walk adds C then B, so currentIndex
            // is 2 and mIdList becomes [C, B, A]. If the selected layer is not active, the mask is
            // shown and the list stays as it was.
            if (info.getId() == mCollageInfo.getId()) {
                if (info.getStart() < msec && info.getEnd() > msec) {
                    currentIndex = tmpId.size();
                } else {
                    mMask.setVisibility(View.VISIBLE);
                    return;
                }

            }
        }
        // Reloads only when the selected position, the set of ids or their count has changed.
        if (currentIndex != mCurrentLevel || isAdd || mIdList.size() != tmpId.size()) {
            mCurrentLevel = currentIndex;
            mIdList.clear();
            mIdList.addAll(tmpId);
            loadVideo();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // -1 forces onGetPosition to reload, and the collage list is fetched again from the
            // param handler.
            mCurrentLevel = -1;
            mIsShow = true;
            mCollageInfos = mListener.getParamHandler().getCollageList();
            onGetPosition(mListener.getCurrentPosition());
        }
    }

    public void setCollageInfo(CollageInfo info) {
        mCollageInfo = info;
        // A non-null mask means the view exists, so the list is refreshed at once; otherwise
        // initView's refresh picks up the new layer.
        if (null != mMask) {
            onGetPosition(mListener.getCurrentPosition());
        }
    }

    public static LevelFragment newInstance() {
        LevelFragment fragment = new LevelFragment();
        return fragment;
    }

    public void setLevelListener(LevelListener levelListener) {
        this.mLevelListener = levelListener;
    }
}
