/*
 * Runs the voice-changer editing panel. It has a pitch seek bar and a list of sound-filter
 * presets. Both write to one audio target, chosen by the handler's edit mode: the first media of
 * the current scene (mode 1), the music or the handler's own music settings (mode 4), or a
 * collage's media object (mode 5). The host must implement VideoHandlerListener, which supplies
 * the edit mode, undo steps, drafts and preview playback. mIsChange lets each editing session
 * record a single undo step before its first change, and onBackPressed then saves a draft.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.VoiceChangerAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class VoiceChangerFragment extends BaseFragment {

    private View mViewPitch;
    private View mViewEffect;
    private RecyclerView mRecyclerView;
    private ExtSeekBar2 mSbar;

    private final ArrayList<MusicEffectInfo> mList = new ArrayList<>();

    private VoiceChangerAdapter mAdapter;
    private View mMask;

    private VideoHandlerListener mListener;
    private Scene mScene;

    /**
     * Pitch last read from the target. It is used only to position the seek bar, at one hundred
     * steps per unit, so a pitch of 1.5 shows as 150.
     */
    private float mPitchBackup = 0.0f;     //音调
    /**
     * True once an undo step has been saved in the current session. It stops a step being saved
     * for every drag or click, and on back it triggers a draft save.
     */
    private boolean mIsChange = false;//是否调整过

    /**
     * Read on each view creation. It picks the pad layout and a five-column preset grid instead of
     * a horizontal strip.
     */
    private boolean isPad = false;

    public static VoiceChangerFragment newInstance() {
        VoiceChangerFragment fragment = new VoiceChangerFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host; an activity that does not implement VideoHandlerListener fails here with
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if(isPad){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_voice_changer, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_voice_changer, container, false);
        }
        // Confirm takes the same path as the back key, so it saves the draft and, from the pitch
        // panel, first returns to the preset list.
        $(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();//点击确认返回上级
            }
        });
        TextView tv_title = (TextView) $(R.id.tvTitle);
        tv_title.setText(R.string.edit_menu_voice_changer);
        // initView must run before init, which uses the seek bar, recycler and mask that initView
        // looks up.
        initView();
        init();
        return mRoot;
    }

    private void init() {
        // Reads the starting pitch from whichever target the edit mode selects; any other mode
        // leaves the previous backup in place.
        int editMode = mListener.getParamHandler().getEditMode();
        if(editMode==1) {
            // With no scene yet, switchScene fetches one. Its reset call returns early here
            // because the adapter is only created later in this method.
            if (mScene == null) {
                switchScene();
            }
            // Expects the scene to hold at least one media object; only the first is edited, and a
            // scene already held is not refreshed.
            mPitchBackup = mScene.getAllMedia().get(0).getPitch();
        }else if(editMode==4){
            if(mMusic!=null)
                mPitchBackup = mMusic.getPitch();
            else
                mPitchBackup = mListener.getParamHandler().getMusicPitch();
        }else if(editMode==5){
            if (mCollageInfo != null)
                mPitchBackup = mCollageInfo.getMediaObject().getPitch();
        }
        // A NaN pitch shows as 0. Otherwise the value is truncated, e.g. pitch 0.8 gives progress
        // 80 and 0.809 also gives 80.
        int position = Float.isNaN(mPitchBackup) ? 0 : (int) (mPitchBackup * 100);
        mSbar.setProgress(position);

        mSbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Shared by the three callbacks. It is set when tracking starts and on each user
            // change, then read on release to pick the preview range.
            public int type;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores programmatic setProgress calls from init and setPosition, so restoring
                // the bar never writes back to the target.
                if (fromUser) {
                    // Inverse of the display mapping: progress 125 becomes pitch 1.25, which is
                    // applied as a custom filter.
                    float pitch = progress / 100.f;
                    type = mListener.getParamHandler().getEditMode();
                    if(type==1){
                        if (mScene == null) {
                            switchScene();
                        }
                        MediaObject mediaObject = mScene.getAllMedia().get(0);
                        mediaObject.setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, pitch);//音乐处理
                    } else if (type == 4) {
                        if (mMusic != null) {
                            mMusic.setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, pitch);
                        } else {
                            mListener.getParamHandler().setMusicPitch(pitch);
                        }
                    } else {
                        // This branch covers every mode other than 1 and 4, not just 5, and does
                        // nothing without a collage.
                        if (mCollageInfo != null) {
                            mCollageInfo.getMediaObject().setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, pitch);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses playback before any value changes. The undo step is taken once per
                // session, before the first pitch is written.
                mListener.onVideoPause();
                type = mListener.getParamHandler().getEditMode();
                if (!mIsChange) {
                    mIsChange = true;
                    if(type==1) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), 1);
                    }else if(type==4){
                        // Without a SoundInfo the handler's own music settings are edited and code
                        // 61 is passed; otherwise the music's mode is passed.
                        if(mMusic==null)
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 61);
                        else
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), mMusic.getMode());
                    }else if(type==5) {
                        if(mCollageInfo!=null)
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), 5);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(type==1) {
                    // Plays the current index range trimmed by 50 at each end, e.g. [1000, 4000]
                    // previews 1050 to 3950.
                    int[] indexs = mListener.getIndexTime();//优化预览 ，不从头开始播放
                    mListener.onPreview(-1, indexs[0] + 50, indexs[1] - 50);
                }else if(type == 4){
                    // In mode 4 without a SoundInfo, no preview is started.
                    if(mMusic!=null)
                        mListener.onPreview(-1, mMusic.getStart(), mMusic.getEnd());
                }else if(type == 5){
                    if(mCollageInfo!=null)
                        mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                }
            }
        });

        if(isPad){
            // On pads the presets show in five vertical columns; on phones they show in one
            // horizontal row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),5,RecyclerView.VERTICAL,false));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new VoiceChangerAdapter(getContext());
        mAdapter.setEnableRepeatClick(true);//开启可重复点击
        mAdapter.setOnItemClickListener(new OnItemClickListener<MusicEffectInfo>() {
            @Override
            public void onItemClick(int position, MusicEffectInfo data) {//点击切换
                // Starts playback on every click, including repeat clicks on the item already
                // checked.
                mListener.onVideoStart();
                int type = mListener.getParamHandler().getEditMode();
                if(type==1) {
                    if(!mIsChange){
                        mIsChange = true;
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect),1);
                    }
                    if(mScene==null){
                        switchScene();
                    }
                    // The preset is applied only after the undo step above has been saved, so the
                    // step holds the previous state.
                    mScene.getAllMedia().get(0).setMusicFilterType(MusicFilterType.valueOf(data.getTypeId()));

                    // Position 0 is the custom entry from initData. It opens the pitch panel and
                    // clears mIsChange, so the next drag records its own undo step; any other
                    // preset is previewed at once.
                    if(position == 0){
                        mIsChange = false;
                        mViewPitch.setVisibility(View.VISIBLE);
                        mViewEffect.setVisibility(View.GONE);
                    }else {
                        int[] indexs = mListener.getIndexTime();//优化预览 ，不从头开始播放
                        mListener.onPreview(-1, indexs[0]+50, indexs[1]-50);
                    }
                }else if(type == 4){
                    if(mMusic==null){
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 62);
                        }
                        // Without a SoundInfo, the chosen preset is stored as an id on the
                        // handler, which reset reads back through getSoundEffectId.
                        mListener.getParamHandler().setSoundEffectId(data.getTypeId());
                    }else { if (!mIsChange) {
                        mIsChange = true;
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), mMusic.getMode());
                    }
                        mMusic.setMusicFilterType(MusicFilterType.valueOf(data.getTypeId()));
                    }
                    if(position == 0){
                        mIsChange = false;
                        mViewPitch.setVisibility(View.VISIBLE);
                        mViewEffect.setVisibility(View.GONE);
                    }else {
                        if(mMusic!=null)
                            mListener.onPreview(-1, mMusic.getStart(), mMusic.getEnd());
                    }
                }else if(type == 5){//画中画
                    if (mCollageInfo != null) {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_sound_effect), 5);
                        }
                        mCollageInfo.getMediaObject().setMusicFilterType(MusicFilterType.valueOf(data.getTypeId()));
                        if(position == 0){
                            mIsChange = false;
                            mViewPitch.setVisibility(View.VISIBLE);
                            mViewEffect.setVisibility(View.GONE);
                        }else {
                            mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Rebuilds mList from resources on each view creation; reset then checks the target's
        // current preset.
        ArrayList<MusicEffectInfo> data = initData();
        mList.clear();
        if(data.size()>0){
            mList.addAll(data);
        }
        mAdapter.addData(mList, 1);
        reset();
    }

    private ArrayList<MusicEffectInfo> initData() {
        ArrayList<MusicEffectInfo> list = new ArrayList<>();
        // The string array must hold at least 14 titles, which are matched by position to the
        // filter types below.
        String[] titles = getResources().getStringArray(R.array.music_filter_titles);
        // Index 0 is the custom pitch entry and index 1 the normal one. Item clicks and reset rely
        // on these positions.
        list.add(new MusicEffectInfo(titles[0], MusicFilterType.MUSIC_FILTER_CUSTOM.ordinal()));
        list.add(new MusicEffectInfo(titles[1], MusicFilterType.MUSIC_FILTER_NORMAL.ordinal()));
        list.add(new MusicEffectInfo(titles[2], MusicFilterType.MUSIC_FILTER_BOY.ordinal()));
        list.add(new MusicEffectInfo(titles[3], MusicFilterType.MUSIC_FILTER_GIRL.ordinal()));
        list.add(new MusicEffectInfo(titles[4], MusicFilterType.MUSIC_FILTER_MONSTER.ordinal()));
        list.add(new MusicEffectInfo(titles[5], MusicFilterType.MUSIC_FILTER_CARTOON.ordinal()));

        list.add(new MusicEffectInfo(titles[6], MusicFilterType.MUSIC_FILTER_REVERB.ordinal()));
        list.add(new MusicEffectInfo(titles[7], MusicFilterType.MUSIC_FILTER_ECHO.ordinal()));
        list.add(new MusicEffectInfo(titles[8], MusicFilterType.MUSIC_FILTER_ROOM.ordinal()));
        list.add(new MusicEffectInfo(titles[9], MusicFilterType.MUSIC_FILTER_DANCE.ordinal()));
        list.add(new MusicEffectInfo(titles[10], MusicFilterType.MUSIC_FILTER_KTV.ordinal()));
        list.add(new MusicEffectInfo(titles[11], MusicFilterType.MUSIC_FILTER_FACTORY.ordinal()));
        list.add(new MusicEffectInfo(titles[12], MusicFilterType.MUSIC_FILTER_ARENA.ordinal()));
        list.add(new MusicEffectInfo(titles[13], MusicFilterType.MUSIC_FILTER_ELECTRI.ordinal()));

        return list;
    }

    private void initView() {
        mViewPitch = $(R.id.pitchParent);
        mViewEffect = $(R.id.effectParent);
        mRecyclerView = (RecyclerView) $(R.id.recyclerViewFilter);
        mSbar = (ExtSeekBar2) $(R.id.sbarPitch);
        mSbar.setHidePrompt();
        // The mask is made visible by switchScene when the scene's first media is an image.
        mMask = $(R.id.mask);
    }

    /**
     * Checks the preset that matches the target's current filter type, then scrolls to it. A null
     * filter type maps to index 1, the normal entry.
     */
    private void reset() {
        // Returns early when reached through switchScene before init has built the adapter.
        if (mAdapter == null)
            return;
        int type = mListener.getParamHandler().getEditMode();
        if(type==1){
            if(mScene==null){
                switchScene();
            }
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            MusicFilterType musicFilterType = mediaObject.getMusicFilterType();
            if(musicFilterType == null){
                mAdapter.setChecked(1);
            }else {
                int effect= musicFilterType.ordinal();
                mAdapter.setChecked(getCheckIndex(mList, effect));
            }
        }else if(type==4){
            if(mMusic==null){
                // The stored id is looked up like an ordinal; an id that is not in the list falls
                // back to index 0.
                int check = mListener.getParamHandler().getSoundEffectId();
                mAdapter.setChecked(getCheckIndex(mList, check));
            }else {
                if (mMusic.getMusicFilterType() != null) {
                    int effect = mMusic.getMusicFilterType().ordinal();
                    mAdapter.setChecked(getCheckIndex(mList, effect));
                } else
                    mAdapter.setChecked(1);
            }
        } else if (5 == type) {//画中画
            if (mCollageInfo != null) {
                MusicFilterType musicFilterType = mCollageInfo.getMediaObject().getMusicFilterType();
                if(musicFilterType == null){
                    mAdapter.setChecked(1);
                }else {
                    int effect= musicFilterType.ordinal();
                    mAdapter.setChecked(getCheckIndex(mList, effect));
                }
            }
        }

        // Scrolls to whatever the adapter reports as checked, even in mode 5 with no collage,
        // where nothing was set above.
        mRecyclerView.scrollToPosition(mAdapter.getChecked());
    }

    private CollageInfo mCollageInfo;//画中画
    private SoundInfo mMusic;//配乐

    /**
     * The setters may run before the fragment is attached. setPosition then does nothing, and init
     * reads the target later.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        setPosition();
    }

    public void setMusic(SoundInfo music) {
        mMusic = music;
        setPosition();
    }

    /**
     * Uses the same pitch-to-progress mapping as init but never creates the scene. In mode 1 it
     * waits until switchScene has set mScene.
     */
    private void setPosition() {
        if (mListener == null)
            return;
        int type = mListener.getParamHandler().getEditMode();
        if(type==1) {
            if (mScene == null)
                return;
            mPitchBackup = mScene.getAllMedia().get(0).getPitch();
        }
        else if(type==4){
            if(mMusic!=null)
                mPitchBackup = mMusic.getPitch();
            else
                mPitchBackup = mListener.getParamHandler().getMusicPitch();
        }else if (5 == type) {
            if (mCollageInfo != null)
                mPitchBackup = mCollageInfo.getMediaObject().getPitch();
        }

        int position = Float.isNaN(mPitchBackup) ? 0 : (int) (mPitchBackup * 100);
        mSbar.setProgress(position);
    }

    /**
     * Linear search by type id. It returns 0, the custom entry, when no preset matches.
     */
    private int getCheckIndex(ArrayList<MusicEffectInfo> list, int id) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getTypeId() == id) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int onBackPressed() {//关闭保存
        // Saves a draft only if an undo step was recorded in this session.
        if (mIsChange) {
            int mode = mListener.getParamHandler().getEditMode();
            if (mode == 5)//画中画
                mListener.getParamHandler().onSaveDraft(5);
            else if (mode == 4)//配乐
                mListener.getParamHandler().onSaveDraft(4);
            else if (mode == 1)
                mListener.getParamHandler().onSaveDraft(1);
        }
        // From the pitch panel, back returns to the preset list and stays in this fragment. The
        // draft is already saved, so the flag is cleared to start a fresh session.
        if (mViewPitch.getVisibility() == View.VISIBLE) {
            mIsChange = false;
            mViewPitch.setVisibility(View.GONE);
            mViewEffect.setVisibility(View.VISIBLE);
            return -1;
        }
        // From the preset list, control is handed back to the host.
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void switchScene() {
        // Mode 1 fetches mScene from the host every time, so a change of current scene is picked
        // up.
        int type=mListener.getParamHandler().getEditMode();
        if(type==1) {
            mScene = mListener.getCurrentScene();
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            MediaType mediaType = mediaObject.getMediaType();
            // For an image, the mask is shown and the seek bar and selection are left unrefreshed.
            if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mMask.setVisibility(View.GONE);
                setPosition();
                reset();
            }
        }else {
            // The other modes keep the targets given through setMusic or setCollageInfo and
            // refresh only the selection, not the seek bar.
            reset();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown again, a new session starts. The flag and mask are cleared,
        // then switchScene may show the mask again for an image.
        if (!hidden) {
            mIsChange = false;
            mMask.setVisibility(View.GONE);
            switchScene();
        }
    }
}
