/*
 * A settings panel for a noise-suppression level, applied to exactly one target: a SoundInfo, a
 * CollageInfo's media object, or the first media object of the current scene. onCreateView
 * inflates a pad or phone layout, builds a five-step seek bar, then init picks the target;
 * setSoundInfo, setCollageInfo and switchScene each leave only one target set. Every seek bar
 * change runs onSwitch, which saves a step through the host's param handler once per showing and
 * then writes the level. onBackPressed confirms through the host and clears all targets. The
 * hosting Context must implement VideoHandlerListener.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class NoiseFragment extends BaseFragment {

    private VideoHandlerListener mListener;
    private ListSeekBarView mLsbNoise;
    private View mMask;
    private MediaObject mMediaObject;
    private CollageInfo mCollageInfo;
    private SoundInfo mSoundInfo;
    /**
     * True after the first change while shown, so onSaveStep runs only once per showing;
     * onHiddenChanged resets it when the panel reappears.
     */
    private boolean mIsChange = false;

    public NoiseFragment() {
    }

    private boolean isPad = false;


    /**
     * A sound target wins over a collage target; only with neither set does the scene's media
     * become the target.
     */
    private void init() {
        if (mSoundInfo != null) {
            setSoundInfo(mSoundInfo);
            return;
        } else if (mCollageInfo != null) {
            setCollageInfo(mCollageInfo);
            return;
        }
        switchScene();
    }

    private void initView() {
        mMask = $(R.id.mask);
        mLsbNoise = (ListSeekBarView) $(R.id.lsb_noise);
        ArrayList<String> levels = new ArrayList<String>();
        levels.add("1");
        levels.add("2");
        levels.add("3");
        levels.add("4");
        levels.add("5");
        // The stored level is the list index, not the label: the default index 2 shows "3", and
        // picking "4" passes 3 to onSwitch and on to setMusicNsLevel.
        mLsbNoise.setData(levels, 2);
        mLsbNoise.setTextSize(CoreUtils.dpToPixel(16.0F));
        mLsbNoise.setSeparation(10);
        mLsbNoise.setListener(new ListSeekBarView.OnListSeekBarListener() {
            @Override
            public void onChange(int index, String text) {
                onSwitch(index);
            }
        });
    }

    private void onSwitch(int value) {
        if (!mIsChange) {
            mIsChange = true;
            if (mMediaObject != null) {
                // The same prompt is saved for all targets; only the second argument differs by
                // target type.
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_noise), 1);
            } else if (mCollageInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_noise), 5);
            } else if (mSoundInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_noise), 34);
            }
        }
        // Media and collage objects are refreshed after the level is set, while a SoundInfo only
        // receives the value.
        if (mMediaObject != null) {
            mMediaObject.setMusicNsLevel(value);
            mMediaObject.refresh();
        } else if (mCollageInfo != null) {
            mCollageInfo.getMediaObject().setMusicNsLevel(value);
            mCollageInfo.getMediaObject().refresh();
        } else if (mSoundInfo != null) {
            mSoundInfo.setMusicNsLevel(value);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onBackPressed also depends on it.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_noise, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_noise, container, false);
        }
        $(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_noise);
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again allows a new saved step and re-syncs the seek bar from whichever target is
        // still set.
        if (!hidden) {
            mIsChange = false;
            if (mSoundInfo != null) {
                setSoundInfo(mSoundInfo);
                return;
            } else if (mCollageInfo != null) {
                setCollageInfo(mCollageInfo);
                return;
            }
            switchScene();
        }
    }


    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // On pad layouts the host is not asked to select the sound or collage again.
        if (mSoundInfo != null && !isPad) {
            mListener.onSelectData(mSoundInfo.getId());
        } else if (mCollageInfo != null && !isPad) {
            mListener.onSelectData(mCollageInfo.getId());
        }
        // Clearing all targets lets the next switchScene fall back to the scene's media.
        mMediaObject = null;
        mSoundInfo = null;
        mCollageInfo = null;
        return -1;
    }

    public void setCollageInfo(CollageInfo mCollageInfo) {
        this.mCollageInfo = mCollageInfo;
        mMediaObject = null;
        mSoundInfo = null;
        // Before the view exists only the target is stored; init applies it once onCreateView
        // runs.
        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mCollageInfo.getMediaObject().getMusicNsLevel());
        }
    }

    public void setSoundInfo(SoundInfo mSoundInfo) {
        this.mSoundInfo = mSoundInfo;
        mMediaObject = null;
        mCollageInfo = null;
        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mSoundInfo.getMusicNsLevel());
        }
    }

    @Override
    public void switchScene() {
        // Keeps an explicit sound or collage target from being replaced by the scene's media.
        if (mSoundInfo != null || mCollageInfo != null) {
            return;
        }
        mMediaObject = null;
        Scene scene = mListener.getCurrentScene();
        if (scene != null && mLsbNoise != null) {

            // Expects at least one media object; an empty list makes get(0) throw.
            mMediaObject = scene.getAllMedia().get(0);
            // For image media the mask is shown and the seek bar keeps its previous index.
            if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mMask.setVisibility(View.GONE);
                mLsbNoise.setIndex(mMediaObject.getMusicNsLevel());
            }
        }


    }


    public static NoiseFragment newInstance() {

        return new NoiseFragment();
    }

}
