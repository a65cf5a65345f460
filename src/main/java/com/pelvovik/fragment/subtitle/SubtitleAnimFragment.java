/*
 * Lets the user pick a caption's in, out and looping animations, their duration and the karaoke
 * colour, previewing each change through an AnimListener. setInfo copies the caption's three
 * current animations. onCreateView builds the colour chips, the kind switch and the time bar, and
 * asks AnimationModel for the current kind's list, which arrives as chips. A picked animation is
 * fetched as a zip and unpacked if needed, registered with the model, stored in the current kind's
 * slot and previewed with all three slots. The model lives from onCreateView to onDestroyView.
 */
package com.pelvovik.fragment.subtitle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.mvp.model.AnimationModel;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The caption's animations: the in, out and group (looping) animations of the catalogue, how long
 * one lasts, and the karaoke colour. A picked animation is downloaded if it is not on the device
 * yet, registered with the engine and shown on the preview through the {@link AnimListener}.
 */
public class SubtitleAnimFragment extends BaseFragment {

    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    /**
     * Fixed karaoke colours, one chip each, in this order.
     */
    private static final int[] KOK_COLORS = {Color.YELLOW, Color.RED, Color.GREEN, Color.CYAN, 0xFFFF9800};

    private AnimListener mListener;
    private WordInfoExt mInfo;
    private AnimationModel mModel;
    /**
     * The kind that the list, the picks and the time bar apply to; every model reply and finished
     * download is checked against it.
     */
    private int mType = AnimationModel.ANIM_TYPE_IN;
    /**
     * One pick per kind; preview always sends all three, so switching kind keeps the other two.
     */
    private AnimInfo mIn, mOut, mGroup;
    private LinearLayout mLlList;
    private SeekBar mSbTime;

    public static SubtitleAnimFragment newInstance(String typeUrl, String subUrl) {
        SubtitleAnimFragment fragment = new SubtitleAnimFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, typeUrl);
        bundle.putString(PARAM_SUB_URL, subUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setAnimListener(AnimListener listener) {
        mListener = listener;
    }

    /**
     * The caption whose animations the panel shows and changes.
     */
    public void setInfo(WordInfoExt info) {
        // A null caption clears all three slots, so the preview then shows none.
        mInfo = info;
        mIn = info == null ? null : info.getAnimIn();
        mOut = info == null ? null : info.getAnimOut();
        mGroup = info == null ? null : info.getAnimGroup();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_anim, container, false);
        mLlList = $(R.id.anim_list);
        mSbTime = $(R.id.anim_time);
        // Starts at 10, which is one second in the tenths that preview uses.
        mSbTime.setProgress(10);
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Duration changes reach the preview only on release, and only when the current kind
            // has an animation; without one there is nothing to time.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AnimInfo current = getCurrent();
                if (current != null) {
                    preview();
                }
            }
        });
        LinearLayout kok = $(R.id.anim_kok_colors);
        for (int color : KOK_COLORS) {
            TextView chip = chip("", color);
            // The listener is used without a check, so it must be set before the chips are tapped.
            chip.setOnClickListener(v -> mListener.changKokColor(color));
            kok.addView(chip);
        }
        RadioGroup types = $(R.id.anim_type);
        // Any id other than the out and group buttons maps to the in kind.
        types.setOnCheckedChangeListener((group, id) -> {
            mType = id == R.id.anim_out ? AnimationModel.ANIM_TYPE_OUT
                    : id == R.id.anim_group ? AnimationModel.ANIM_TYPE_GROUP : AnimationModel.ANIM_TYPE_IN;
            // The list of the kind left is not picked from while the new kind's list loads.
            mLlList.removeAllViews();
            mModel.getAnim(mType);
        });
        mModel = new AnimationModel(getContext());
        mModel.initNewAnim(requireArguments().getString(PARAM_TYPE_URL), requireArguments().getString(PARAM_SUB_URL),
                new AnimationModel.CallBackData() {
                    @Override
                    public void onData(ArrayList<AnimInfo> data, int type) {
                        // A reply for a kind the user has since left is dropped, as is any reply
                        // after destruction; failures leave the list as it is.
                        if (isRunning && type == mType) {
                            showList(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
        mModel.getAnim(mType);
        return mRoot;
    }

    private void showList(ArrayList<AnimInfo> list) {
        mLlList.removeAllViews();
        // The first chip always removes the current kind's animation.
        TextView none = chip(getString(R.string.anim_none), Color.DKGRAY);
        none.setOnClickListener(v -> onPick(null));
        mLlList.addView(none);
        for (AnimInfo info : list) {
            TextView chip = chip(info.getName(), Color.DKGRAY);
            chip.setOnClickListener(v -> onPick(info));
            mLlList.addView(chip);
        }
    }

    private void onPick(AnimInfo info) {
        // The video is paused on every pick, even a pick of none.
        mListener.onVideoPause();
        if (info == null || info.isDownloaded()) {
            apply(info);
            return;
        }
        // Captured so that a download finishing after a kind switch does not land in another
        // kind's slot.
        final int type = mType;
        // Downloads to the animation path of the remote file with .zip appended; the zip is
        // removed once unpacked.
        String zip = PathUtils.getAnimPath(info.getInternetFile()) + ".zip";
        new DownLoadUtils(getContext(), info.getCode(), info.getInternetFile(), zip).DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String path) {
                try {
                    // If unzipping throws, isDownloaded stays false, the zip is still deleted and
                    // nothing is applied, so a later tap downloads again.
                    FileUtils.unzip(path, info.getLocalFilePath());
                    info.setDownloaded(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileUtils.deleteAll(path);
                if (isRunning && info.isDownloaded() && type == mType) {
                    apply(info);
                }
            }

            @Override
            public void Canceled(long id) {
            }

            // Only failures are shown; a cancel leaves things as they were.
            @Override
            public void onFailed(long id, int error) {
                if (isRunning) {
                    Utils.autoToastNormal(getContext(), R.string.please_check_network);
                }
            }
        });
    }

    /**
     * Puts the animation in the place of its kind (null: none of the current kind) and shows it.
     */
    private void apply(AnimInfo info) {
        if (info != null) {
            // Each apply registers the animation again, including one that was picked before.
            mModel.registered(info);
        }
        if (mType == AnimationModel.ANIM_TYPE_IN) {
            mIn = info;
        } else if (mType == AnimationModel.ANIM_TYPE_OUT) {
            mOut = info;
        } else {
            mGroup = info;
        }
        preview();
    }

    /**
     * The current kind's animation lasts what the time bar says (tenths of a second); the preview
     * starts where the caption starts.
     */
    private void preview() {
        // Worked example: progress 25 gives 2.5 s, and progress 0 is raised to 1, giving 0.1 s, so
        // the duration is never zero.
        float seconds = Math.max(1, mSbTime.getProgress()) / 10f;
        AnimInfo current = getCurrent();
        if (current != null) {
            // Only the current kind's animation gets the new duration; the other two keep theirs.
            current.setAnimDuration(seconds);
        }
        VirtualVideoView editor = mListener.getEditor();
        if (editor != null && mInfo != null) {
            // Without an editor or a caption, the preview starts from wherever the player is.
            editor.seekTo(Utils.ms2s(mInfo.getStart()));
        }
        // The duration is sent in milliseconds through Utils.s2ms, with the slots in the order in,
        // group, out.
        mListener.previewAnim(Utils.s2ms(seconds), mIn, mGroup, mOut);
    }

    private AnimInfo getCurrent() {
        return mType == AnimationModel.ANIM_TYPE_IN ? mIn : mType == AnimationModel.ANIM_TYPE_OUT ? mOut : mGroup;
    }

    private TextView chip(String text, int background) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setTextColor(Color.WHITE);
        chip.setBackgroundColor(background);
        // Sizes are in pixels and are not scaled for density.
        chip.setMinWidth(80);
        chip.setMinHeight(80);
        chip.setPadding(12, 12, 12, 12);
        return chip;
    }

    @Override
    public void onDestroyView() {
        // Resets the model when the view goes; onCreateView makes a new one.
        mModel.reset();
        super.onDestroyView();
    }

    @Override
    public int onBackPressed() {
        // Returns -1, not the base's 0, which lets the host go on with its own back handling.
        return -1;
    }

    public interface AnimListener {
        /**
         * @param times how long the picked animation lasts (ms)
         * @param in    the in animation, null for none
         * @param loop  the group (looping) animation, null for none
         * @param out   the out animation, null for none
         */
        void previewAnim(int times, AnimInfo in, AnimInfo loop, AnimInfo out);

        void changKokColor(int color);

        void onVideoPause();

        VirtualVideoView getEditor();
    }
}
