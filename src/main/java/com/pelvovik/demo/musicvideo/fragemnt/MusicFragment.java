/*
 * Hosts the music picker's three tabs (recommended, video extraction and local) and swaps the
 * chosen tab's fragment into ll_data through the child fragment manager. Each tab fragment is
 * created on its first use and reused afterwards, and the tab buttons are reset so one shows as
 * selected. The fragment also answers the media selector and adapter callbacks. A picked video
 * item becomes a SoundInfo covering its full length, is sent to EditMusicVideoActivity, and the
 * host activity finishes.
 */
package com.pelvovik.demo.musicvideo.fragemnt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvovik.R;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.demo.musicvideo.activity.EditMusicVideoActivity;
import com.pelvovik.fragment.VideoSelectFragment;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.IMediaSelector;
import com.pelvovik.listener.IStateCallBack;
import com.pelvovik.model.ImageItem;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.AlbumThreadPoolUtils;

public class MusicFragment extends BaseFragment implements IMediaSelector, IStateCallBack,
        MediaListAdapter.IAdapterListener {
    private TextView mBtnRecommend;
    private TextView mBtnVideoExtraction;
    private TextView mBtnLocal;
    private LinearLayout mLlData;

    private FragmentManager mManager;
    private RecommendFragment mRecommendFragment;
    private VideoSelectFragment mVideoExtractionFragment;
    private LocalFragment mLocalFragment;

    /**
     * Null fragments are ignored. replace drops whatever tab was in ll_data, and
     * commitAllowingStateLoss lets the switch go through even after state has been saved, at the
     * cost of the change being lost if the activity is restored from that state.
     */
    private void changeFragment(Fragment fragment, boolean animation) {
        if (fragment == null)
            return;

        mManager.beginTransaction().replace(R.id.ll_data, fragment).show(fragment).commitAllowingStateLoss();
        mLlData.setVisibility(View.VISIBLE);

        // The slide-in from the bottom runs on the container only when it is asked for.
        if (animation) {
            Animation pushDownIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
            mLlData.startAnimation(pushDownIn);
        }
    }

    /**
     * Order matters: the container and the child fragment manager must be set before onRecommend,
     * because changeFragment uses both. The album thread pool is started before any tab can be
     * opened.
     */
    private void initView() {
        AlbumThreadPoolUtils.getInstance().init();
        mLlData = $(R.id.ll_data);
        mManager = getChildFragmentManager();
        mBtnRecommend = $(R.id.tv_recommend);
        mBtnVideoExtraction = $(R.id.tv_video_extraction);
        mBtnLocal = $(R.id.tv_local);
        onClick();
        // The recommended tab is shown by default.
        onRecommend();
    }

    private void onClick() {
        mBtnRecommend.setOnClickListener(v -> onRecommend());
        mBtnVideoExtraction.setOnClickListener(v -> onVideoExtraction());
        mBtnLocal.setOnClickListener(v -> onLocal());
    }

    private void onLocal() {
        if (mLocalFragment == null)
            mLocalFragment = LocalFragment.newInstance();
        setBtnSelectStatus();
        mBtnLocal.setSelected(true);
        changeFragment(mLocalFragment, false);
    }

    private void onRecommend() {
        if (mRecommendFragment == null)
            mRecommendFragment = RecommendFragment.newInstance();
        setBtnSelectStatus();
        mBtnRecommend.setSelected(true);
        changeFragment(mRecommendFragment, false);
    }

    private void onVideoExtraction() {
        if (mVideoExtractionFragment == null) {
            // loadMedias runs only when the extraction fragment is first created; later visits
            // reuse that instance without calling it again.
            mVideoExtractionFragment = new VideoSelectFragment();
            mVideoExtractionFragment.loadMedias();
        }
        setBtnSelectStatus();
        mBtnVideoExtraction.setSelected(true);
        changeFragment(mVideoExtractionFragment, false);
    }

    /**
     * Clears all three buttons; each tab handler then selects its own, so exactly one is marked
     * after any switch.
     */
    private void setBtnSelectStatus() {
        mBtnRecommend.setSelected(false);
        mBtnLocal.setSelected(false);
        mBtnVideoExtraction.setSelected(false);
    }

    /**
     * initView runs here rather than in onCreateView, so it works on a view that has already been
     * created.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_music, container, false);
        return mRoot;
    }

    /**
     * The video extraction tab's pick: the editor opens on the video's sound, the whole of it, and
     * the host activity finishes, as a picked song does.
     */
    @Override
    public void onAdd(ImageItem item, boolean isEdit) {
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setName(item.image.getTitle());
        soundInfo.setPath(item.image.getDataPath());
        soundInfo.setTrimTime(0, (int) item.image.getDuration());
        soundInfo.setLineTime(0, (int) item.image.getDuration());
        EditMusicVideoActivity.onMusic(mContext, soundInfo);
        ((Activity) mContext).finish();
    }

    /**
     * A click on an item takes the same path as onAdd and ignores fromClick; the returned 0 is
     * fixed.
     */
    @Override
    public int addMediaItem(ImageItem item, boolean fromClick) {
        onAdd(item, false);
        return 0;
    }

    /**
     * The remaining selector and adapter callbacks do nothing or give fixed answers: text hidden,
     * a count of 0, no appending and no add button.
     */
    @Override
    public void onImport(boolean fromClick) {
    }

    @Override
    public void onRefreshCount() {
    }

    @Override
    public boolean isHideText() {
        return true;
    }

    @Override
    public int getNum() {
        return 0;
    }

    @Override
    public boolean isAppend() {
        return false;
    }

    @Override
    public boolean isShowAddBtn() {
        return false;
    }

    @Override
    public void onLongView(ImageItem item, MotionEvent event, int[] location) {
    }

    @Override
    public void onEdit(int position) {
    }

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int onBackPressed() {
        return super.onBackPressed();
    }
}
