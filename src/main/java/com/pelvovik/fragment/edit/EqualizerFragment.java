/*
 * Edits equalizer bands for one target: a SoundInfo, a CollageInfo's media, or, when neither is
 * set, the first media of the current scene. setSoundInfo and setCollageInfo pick the target and
 * clear the others. A band drag in EqualizerAdapter or a preset picked in EqualizerPopLayout
 * rewrites mEqualizer, and changeEqualizer pushes it to the target and can preview that range. The
 * first change in a session saves one undo step, whose type code depends on the target.
 * onBackPressed may drop that step and clears all targets.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.EqualizerAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.equalizer.EqualizerManager;
import com.pelvovik.model.equalizer.EqualizerResponse;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.EqualizerPopLayout;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EqualizerFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private Scene mScene;
    private EqualizerPopLayout mSpinner;
    private RecyclerView mRecyclerView;
    private EqualizerAdapter mEqualizerAdapter;
    private Equalizer mEqualizer;
    /**
     * Whether this session's undo step has been attempted. It is reset only by init and
     * onBackPressed, not when the fragment is shown again.
     */
    private boolean mIsChange = false;
    /**
     * True when the step was recorded by picking a non-custom preset. A later drag clears it.
     */
    private boolean mPresetsChange = false;
    /**
     * Index of the last clicked preset item, -1 until the first click.
     */
    private int mSpinnerPosition = -1;
    private boolean isPad = false;

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad)
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_equalizer, container, false);
        else
            mRoot = inflater.inflate(R.layout.fragment_edit_equalizer, container, false);
        initView();
        // init needs the adapter and spinner that initView creates.
        init();
        return mRoot;
    }

    private void initView() {
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_equalizer);
        initRecycler();
        initPresets();
    }

    private void initRecycler() {
        mRecyclerView = $(R.id.rvEq);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mEqualizerAdapter = new EqualizerAdapter();
        mRecyclerView.setAdapter(mEqualizerAdapter);
        mEqualizerAdapter.setListener(new EqualizerAdapter.ChangeListener() {
            @Override
            public void onStart() {
                if (!mIsChange) { //未修改进行步骤添加
                    mIsChange = true;
                    // Type codes are 1 for a scene, 5 for a collage, and the sound's own mode for
                    // 32, 33, 34 or 300. Any other sound mode saves no step, yet mIsChange stays
                    // true.
                    if (mScene != null) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 1);
                    } else if (mCollageInfo != null) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 5);
                    } else if (mSoundInfo != null) {
                        if (mSoundInfo.getMode() == 32) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 32);
                        } else if (mSoundInfo.getMode() == 33) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 33);
                        } else if (mSoundInfo.getMode() == 34) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 34);
                        } else if (mSoundInfo.getMode() == 300) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 300);
                        }

                    }
                }
                // A drag changes the target, so the recorded step is kept on leaving.
                mPresetsChange = false;
                // Playback pauses and the spinner moves to index 0, the template entry. Resource
                // id "0" then marks the values as custom.
                mListener.onVideoPause();
                mSpinner.setSelected(0);
                //切换成自定义
                if (mEqualizer != null) {
                    mEqualizer.setResourceId("0");
                }
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onStop() {
                // When the drag ends, the adapter's band values are copied into mEqualizer and
                // applied without a preview.
                mEqualizer.setEq(mEqualizerAdapter.getData());
                changeEqualizer(false);
            }
        });
    }

    private void initPresets() {
        mSpinner = $(R.id.spPresets);
        mSpinner.setListener(new EqualizerPopLayout.OnClickItemListener() {
            @Override
            public void onClickItem(EqualizerResponse response, int position) {
                // The position is kept even when the preset later fails to apply.
                mSpinnerPosition = position;
                if (response.isDownload()) {
                    chooseEqualizer(response);
                } else {//未下载
                    try {
                        //文件不存在的话，进行下载操作
                        if (!PathUtils.fileExists(response.getLocalPath())) {
                            FileUtils.deleteAll(response.getLocalPath());
                            FileUtils.unzip(mContext, response.getUrl(), response.getLocalPath());
                            chooseEqualizer(response);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // A placeholder list holding only the template entry. It is replaced when the fetch
        // started in init returns.
        ArrayList<EqualizerResponse> list = new ArrayList<>();
        list.add(new EqualizerResponse(getString(R.string.vemultitrack_add_template)));
        mSpinner.setItemsData(list);
    }

    private void chooseEqualizer(EqualizerResponse data) {
        if (!mIsChange) {//未修改进行步骤添加
            //步骤未添加
            mPresetsChange = !data.isCustomize();
            mIsChange = true;
            if (mScene != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 1);
            } else if (mCollageInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 5);
            } else if (mSoundInfo != null) {
                if (mSoundInfo.getMode() == 32) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 32);
                } else if (mSoundInfo.getMode() == 33) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 33);
                } else if (mSoundInfo.getMode() == 34) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 34);
                } else if (mSoundInfo.getMode() == 300) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 300);
                }
            }
        }
        // The custom entry resets to a fresh Equalizer(1). If a preset fails to parse, the adapter
        // and mEqualizer keep their previous values, but they are still re-applied and previewed.
        if (data.isCustomize()) {
            mEqualizer = new Equalizer(1);
            mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        } else {
            Equalizer equalizer = EqualizerManager.getInstance().parsingConfig(data);
            if (equalizer != null) {
                mEqualizerAdapter.addDataAll(equalizer.getEq());
                mEqualizer = equalizer;
            }
        }
        changeEqualizer(true);
    }

    /**
     * A sound gets the Equalizer object itself. A collage or scene gets its sample and gain arrays
     * set on the media. For a scene the preview is trimmed by 50 at each end, e.g. a range of
     * 1000–5000 previews 1050–4950.
     */
    private void changeEqualizer(boolean isPreview) {
        if (mSoundInfo != null) {//音乐调整
            mSoundInfo.setEqualizer(mEqualizer);
            if (isPreview)
                mListener.onPreview(-1, mSoundInfo.getStart(), mSoundInfo.getEnd());
        } else if (mCollageInfo != null) {
            mCollageInfo.getMediaObject().setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
            if (isPreview)
                mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
        } else if (mScene != null) {
            mScene.getAllMedia().get(0).setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
            int[] times = mListener.getIndexTime();
            if (isPreview)
                mListener.onPreview(-1, times[0] + 50, times[1] - 50);
        }
    }

    /**
     * Reloads the band values from the current target into the adapter and the spinner. The scene
     * branch also refreshes mScene from the host.
     */
    private void restoreSelect() {
        if (mEqualizerAdapter == null) return;
        //恢复均衡器的数据
        if (mSoundInfo != null) {
            mEqualizer = mSoundInfo.getEqualizer();
        } else if (mCollageInfo != null) {
            mEqualizer = new Equalizer(1);
            MediaObject object = mCollageInfo.getMediaObject();
            mEqualizer.setMusicFilter(object.getSampleEQ(), object.getGainEQ());
        } else {
            mEqualizer = new Equalizer(1);
            mScene = mListener.getCurrentScene();
            MediaObject object = mScene.getAllMedia().get(0);
            mEqualizer.setMusicFilter(object.getSampleEQ(), object.getGainEQ());
        }
        // A sound without an equalizer falls back to the defaults.
        if (mEqualizer == null)
            mEqualizer = new Equalizer(1);
        mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        mSpinner.setSelectedId(mEqualizer.getResourceId());

    }

    private void init() {
        //初始化均衡器
        mIsChange = false;
        // Defaults are shown at once and then overwritten by restoreSelect with the target's
        // values.
        mEqualizer = new Equalizer(1);
        mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        SortModelEx model = new SortModelEx(getContext(), config.mResTypeUrl, config.backupUrl,
                "equalizer", new SortModel.DataCallBack() {
            @Override
            public void onData(List list, String catId) {
                // The callback's raw List is treated as a list of EqualizerResponse items.
                List<EqualizerResponse> responses = (List<EqualizerResponse>) list;
                ArrayList<EqualizerResponse> equalizer = new ArrayList<>();
                equalizer.addAll(responses);
                // Inserting the template entry at index 0 keeps spinner position 0 meaning the
                // template entry, as onStart and onBackPressed expect.
                equalizer.add(0, new EqualizerResponse(getString(R.string.vemultitrack_add_template)));
                mSpinner.setItemsData(equalizer);
            }

            @Override
            public void onFailed(String message) {
            }
        });
        // Starts the preset fetch. restoreSelect runs right after, without waiting for onData.
        model.getEqualizer();
        restoreSelect();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            restoreSelect();
        }
    }

    /**
     * Each setter makes its target the only one, so changeEqualizer and restoreSelect pick a
     * single branch.
     */
    public void setCollageInfo(CollageInfo info) {
        mCollageInfo = info;
        mSoundInfo = null;
        mScene = null;
    }

    public void setSoundInfo(SoundInfo info) {
        mSoundInfo = info;
        mCollageInfo = null;
        mScene = null;
    }

    @Override
    public void switchScene() {
        super.switchScene();
        mScene = null;
        if (mListener == null) return;
        if (mSoundInfo == null && mCollageInfo == null) {
            mScene = mListener.getCurrentScene();
            restoreSelect();
        }
    }

    @Override
    public int onBackPressed() {
        // The saved step is deleted only if it came from a non-custom preset with no drag since,
        // and the last clicked item is index 0.
        if (mPresetsChange && mSpinnerPosition == 0) {
            mListener.getParamHandler().onDeleteStep();
        }
        // Clearing the targets makes the next opening fall back to the scene unless a setter is
        // called first.
        mCollageInfo = null;
        mSoundInfo = null;
        mScene = null;
        mListener.onSure(false);
        mIsChange = false;
        mPresetsChange = false;
        return -1;
    }
}
