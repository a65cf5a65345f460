/*
 * Lets the user pick a blend mode and an opacity for a MediaObject supplied through
 * setMediaObject. init builds the list, fills two parallel lists through getData and highlights
 * the mode the object already has. Item clicks and seek bar moves write straight to the
 * MediaObject. The adapter has one more entry than mBlendParameters because position 0 is "none",
 * so adapter position p maps to mBlendParameters index p - 1. onBackPressed saves a draft and
 * calls back to the host, which must implement VideoHandlerListener.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.ImageTextAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class MixedModeFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private MediaObject mMediaObject;

    private RecyclerView mRvData;
    private ExtSeekBar2 mSbOpacity;

    /**
     * Eleven covers: "none" first, then one for each blend mode in the same order as
     * mBlendParameters.
     */
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();
    private final ArrayList<BlendParameters> mBlendParameters = new ArrayList<>();

    private ImageTextAdapter mAdapter;

    private void getData() {
        mCoverList.clear();
        mCoverList.add(new CoverInfo(getIcon("none.jpg"), mContext.getString(R.string.vemultitrack_none)));
        mCoverList.add(new CoverInfo(getIcon("blend_screen.jpg"), mContext.getString(R.string.blend_screen)));
        mCoverList.add(new CoverInfo(getIcon("blend_darken.jpg"), mContext.getString(R.string.blend_darken)));
        mCoverList.add(new CoverInfo(getIcon("blend_overlay.jpg"), mContext.getString(R.string.blend_overlay)));
        mCoverList.add(new CoverInfo(getIcon("blend_multiplay.jpg"), mContext.getString(R.string.blend_multiplay)));
        mCoverList.add(new CoverInfo(getIcon("blend_lighten.jpg"), mContext.getString(R.string.blend_lighten)));
        mCoverList.add(new CoverInfo(getIcon("blend_hardlight.jpg"), mContext.getString(R.string.blend_hardlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_softlight.jpg"), mContext.getString(R.string.blend_softlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_linearburn.jpg"), mContext.getString(R.string.blend_linearburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colorburn.jpg"), mContext.getString(R.string.blend_colorburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colordodge.jpg"), mContext.getString(R.string.blend_colordodge)));
        mAdapter.addCoverData(mCoverList, 0);

        // The ten modes must stay in the same order as covers 1 to 10, because clicks and
        // selection sync map between the two lists by index.
        mBlendParameters.clear();
        mBlendParameters.add(new BlendParameters.Screen());
        mBlendParameters.add(new BlendParameters.Darken());
        mBlendParameters.add(new BlendParameters.Overlay());
        mBlendParameters.add(new BlendParameters.Multiply());
        mBlendParameters.add(new BlendParameters.Lighten());
        mBlendParameters.add(new BlendParameters.HardLight());
        mBlendParameters.add(new BlendParameters.SoftLight());
        mBlendParameters.add(new BlendParameters.LinearBurn());
        mBlendParameters.add(new BlendParameters.ColorBurn());
        mBlendParameters.add(new BlendParameters.ColorDodge());
    }

    private void init() {
        mRvData = $(R.id.rv_data);

        // Pads get a five-column vertical grid; other devices get a single horizontal row.
        if (isPad) {
            mRvData.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false));
        } else {
            mRvData.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        mAdapter = new ImageTextAdapter(Glide.with(this));
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, item) -> {
            BlendParameters blendParameters = null;
            // Position 0, or any position past the list, leaves blendParameters null and so clears
            // the blend mode. Position 3, for example, picks index 2, Overlay.
            if (position > 0 && position <= mBlendParameters.size()) {
                blendParameters = mBlendParameters.get(position - 1);
            }
            if (mMediaObject != null) {
                mMediaObject.setBlendParameters(blendParameters);
                mMediaObject.refresh();
            }
        });
        getData();
        // mMediaObject must already be set here, because it is read without a null check. The
        // match is found with equals and selected at index plus one to allow for the leading
        // "none".
        if (mMediaObject.getBlendMode() != null) {
            int i = 0;
            for (i = 0; i < mBlendParameters.size(); i++) {
                if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(i + 1);
                    mRvData.scrollToPosition(i + 1);
                    break;
                }
            }
        }

        mSbOpacity = $(R.id.sb_volume);
        mSbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress onto 0 to 1, so progress 50 with a max of 100 gives alpha 0.5.
                    // Only drags by the user are applied, not progress set in code.
                    float alpha = progress * 1.0F / mSbOpacity.getMax();
                    mMediaObject.setAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private boolean isPad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_mixed_mode, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_mixed_mode, container, false);
        }
        // Confirm does the same as back: it saves a draft and notifies the host through
        // onBackPressed.
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_mixed_mode);
        init();
        return mRoot;
    }

    @Override
    public int onBackPressed() {
        mListener.getParamHandler().onSaveDraft(5);
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-syncs the highlight with the object's blend parameters whenever the fragment is
            // shown again; with none set, -1 clears the selection.
            if (mMediaObject.getBlendParameters() != null) {
                for (int i = 0; i < mBlendParameters.size(); i++) {
                    if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                        // The pre-increment turns the list index into the adapter position, which
                        // is one higher.
                        mAdapter.setChecked(++i);
                        mRvData.scrollToPosition(i);
                    }
                }
            } else {
                mAdapter.setChecked(-1);
            }
        }
    }

    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        // Before the view exists the adapter is null and init does the selection instead; with no
        // match, the current highlight is kept.
        if (mAdapter != null) {
            for (int i = 0; i < mBlendParameters.size(); i++) {
                if (mBlendParameters.get(i).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(i + 1);
                    mRvData.scrollToPosition(i + 1);
                    break;
                }
            }
        }
    }

    private String getIcon(String fileName) {
        return "file:///android_asset/mixed_mode/" + fileName;
    }

    public static MixedModeFragment newInstance() {
        return new MixedModeFragment();
    }
}
