/*
 * Lets the user choose whether an effect applies to the main media or to one picture-in-picture
 * collage visible at the current playback position. loadVideo builds the cover list: first the
 * current scene's first media, then each collage whose time span contains the position. It shows
 * the mask when no effect is set or when the position is outside the effect's time, and it checks
 * the item that matches the effect's current target. Choosing an item sets the effect's apply
 * range and PIP media object and asks the host to re-apply the effect. The fragment is also
 * registered as a position listener and closes itself on a position report while isRunning is set.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.RoleAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.List;

public class RoleFragment extends BaseFragment implements PreviewPositionListener {


    private RoleAdapter mRoleAdapter;
    private VideoHandlerListener mListener;
    /**
     * The effect whose target is edited, given through setEffectInfo. While it is null the mask
     * stays visible and item clicks do nothing.
     */
    private EffectInfo mEffectInfo;

    private View mMask;
    private boolean isPad = false;


    public static RoleFragment newInstance() {
        RoleFragment fragment = new RoleFragment();
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (SdkEntry.getSdkService().getUIConfig().isPad()){
            isPad = true;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_role, container, false);
        }else{
            isPad = false;
            mRoot = inflater.inflate(R.layout.fragment_edit_role, container, false);
        }

        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_role);
        // Registered here and unregistered in onDestroy.
        if (mListener != null)
            mListener.registerPositionListener(this);
        initView();
        return mRoot;
    }

    private void initView() {
        RecyclerView rvCoverPicker = $(R.id.rv_role);
        mMask = $(R.id.mask);

        Context context = getContext();
        // Without a context the adapter is never created and the list stays empty.
        if (context == null)
            return;
        rvCoverPicker.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRoleAdapter = new RoleAdapter(Glide.with(this));
        // An id of 0 selects the main media with apply range 1. Any other id is looked up among
        // the collages, and the match becomes the PIP target with apply range 0. If nothing
        // matches, the PIP object stays cleared.
        mRoleAdapter.setOnItemClickListener((OnItemClickListener<CoverInfo>) (position, coverInfo) -> {
            if ( mEffectInfo != null&&coverInfo!=null) {
                mEffectInfo.setPIPMediaobject(null);

                if (coverInfo.getId() == 0) {
                    mEffectInfo.setApplyRange(1);
                    mListener.onChangeEffectFilter();
                } else {
                    mEffectInfo.setApplyRange(0);
                    List<CollageInfo> collageList = mListener.getParamHandler().getCollageList();
                    if (collageList != null && collageList.size() > 0) {
                        for (CollageInfo collageInfo : collageList) {
                            if (collageInfo.getId() == coverInfo.getId()) {
                                // The tag is created when missing so the chosen collage id is
                                // stored on the effect; loadVideo prefers this id over comparing
                                // media ids.
                                EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
                                if (effectsTag == null) {
                                    effectsTag = new EffectsTag();
                                    mEffectInfo.setTag(effectsTag);
                                }
                                effectsTag.setPipId(collageInfo.getId());
                                mEffectInfo.setPIPMediaobject(collageInfo.getMediaObject());
                                mListener.onChangeEffectFilter();
                                break;
                            }
                        }
                    }

                }
            }
        });


        rvCoverPicker.setAdapter(mRoleAdapter);
        // Clears the PIP target with apply range 0 and unchecks every item by passing -1.
        $(R.id.btn_role).setOnClickListener(v -> {
            if (mEffectInfo != null) {
                mEffectInfo.setApplyRange(0);
                mEffectInfo.setPIPMediaobject(null);
                mListener.onChangeEffectFilter();
                mRoleAdapter.setChecked(-1);
            }
        });
        loadVideo();
    }

    private void loadVideo() {
        // Milliseconds. It is compared directly with collage start and end, and converted to
        // seconds for the effect's times.
        int currentPosition =mListener. getCurrentPosition();

        ArrayList<CoverInfo> imageList = new ArrayList<>();

        List<MediaObject> allMedia = mListener.getCurrentScene().getAllMedia();
        MediaObject mediaObject = allMedia.get(0);

        imageList.add(new CoverInfo(getCoverPath(mediaObject, false), getString(R.string.primary_medias)));

        List<CollageInfo> list = mListener.getParamHandler().getCollageList();
        if (list != null && list.size() > 0) {
            for (CollageInfo collageInfo : list) {
                // Strict comparisons exclude a collage that starts or ends exactly at the
                // position. The same test is repeated below so the checked index lines up with
                // this list.
                if (collageInfo.getStart() < currentPosition && collageInfo.getEnd() > currentPosition) {
                    CoverInfo coverInfo = new CoverInfo(getCoverPath(collageInfo.getMediaObject(), true), getString(R.string.edit_menu_pip));
                    coverInfo.setId(collageInfo.getId());
                    imageList.add(coverInfo);
                }
            }
        }

        mRoleAdapter.addAdd(imageList);

        if (mEffectInfo == null)
            mMask.setVisibility(View.VISIBLE);
        else {
            // For example, an effect from 2 to 5 s at position 3500 ms, which is 3.5 s, hides the
            // mask.
            if (mEffectInfo.getStartTime() <= Utils.ms2s(currentPosition) &&
                    mEffectInfo.getEndTime() >= Utils.ms2s(currentPosition)) {
                mMask.setVisibility(View.GONE);
            } else
                mMask.setVisibility(View.VISIBLE);

            int applyRange = mEffectInfo.getApplyRange();
            if (applyRange == 0) {
                MediaObject pipMediaobject = mEffectInfo.getPIPMediaobject();
                if (pipMediaobject != null && list != null && list.size() > 0) {
                    // Counts only the collages that were listed. It starts at 1 after the first
                    // match because item 0 is the main media, so the count equals the adapter
                    // position.
                    int index = 0;
                    for (int i = 0; i < list.size(); i++) {
                        CollageInfo collageInfo = list.get(i);
                        if (!(collageInfo.getStart() < currentPosition && collageInfo.getEnd() > currentPosition))
                            continue;
                        index++;
                        EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
                        if (effectsTag == null) {
                            // Without a tag, falls back to matching the PIP media object's id
                            // against the collage media's id.
                            if (pipMediaobject.getId() == collageInfo.getMediaObject().getId()) {
                                // 有一致数据
                                mRoleAdapter.setChecked(index);
                                break;
                            }
                        } else {
                            if (effectsTag.getPipId() == collageInfo.getId()) {
                                mRoleAdapter.setChecked(index);
                                break;
                            }
                        }
                    }

                }
            }else
                mRoleAdapter.setChecked(0);
        }
    }

    /**
     * Returns the thumbnail file path for the media. If the file is missing, it probes
     * ThumbNailCache at steps through the media's unsped duration and saves the first bitmap
     * found. The main media is probed every 1000 ms from 100 ms; a PIP is probed every 1000 ×
     * PIP_WIDTH/THUMB_WIDTH ms, starting at half that step. The path is returned even if nothing
     * was found.
     */
    private String getCoverPath(MediaObject mediaObject, boolean isPip) {
        String thumbPath = PathUtils.getMediaNail(mediaObject.getMediaPath());
        if (!PathUtils.fileExists(thumbPath)) {
            Bitmap cache = null;
            int startTime = 100;
            int duration = 1000;
            if (isPip) {
                duration = (int) (Utils.s2ms(1.0f) * (EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH));
                startTime = duration / 2;
            }
            while (startTime < Utils.s2ms(mediaObject.getDurationNoneSpeed())) {
                // The cache key is the MD5 of the media path joined with the millisecond time, so
                // the probe times must match the times the thumbnails were cached under.
                String md5 = MD5.getMD5(mediaObject.getMediaPath() + startTime);
                cache = ThumbNailCache.getInstance().getCache(md5);
                if (cache != null)
                    break;
                startTime += duration;
            }
            if (cache != null)
                BitmapUtils.saveBitmapToFile(cache, thumbPath, true);
        }
        return thumbPath;
    }

    public void setEffectInfo(EffectInfo effectInfo) {
        mEffectInfo = effectInfo;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rebuilds the list and the mask each time the panel is shown, since the playback
            // position may have changed.
            loadVideo();
        }
    }

    @Override
    public int onBackPressed() {
        // Clearing isRunning first means later position reports do not close the panel again.
        isRunning = false;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListener != null)
            mListener.unregisterPositionListener(this);
    }

    @Override
    public void onGetPosition(int position) {
        // Any position report while running closes the panel.
        if (isRunning) {
            onBackPressed();
        }
    }
}
