/*
 * Adjusts the playback speed of one edit target, chosen by the listener's edit mode: a
 * picture-in-picture collage in mode 5, a sound track in mode 4, and otherwise the first media
 * object of the current scene. Dragging the ruler applies the speed live without committing it.
 * Releasing the ruler, toggling hold pitch or pressing reset commits the speed through the editor
 * and refreshes the preview over the target's time range. The first drag of a session saves one
 * undo step and sets mIsChange; a back press then deletes that step and writes back the speed and
 * curve captured in mOldSpeed and mOldCurveInfo. The host supplies the target through
 * setPIPObject, setSound or switchScene, which may run before or after the view exists, so each
 * one checks its views for null.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.RulerSeekbar;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement VideoHandlerListener, and every editor call goes through
 * mListener.
 */
public class SpeedFragment extends BaseFragment {

    private TextView mTvSpeed;
    private RulerSeekbar mRsSpeed;

    /**
     * Duration read from the target in setDuration; its product with the target's speed is what
     * the mDuration label shows.
     */
    private float mDurationTime;
    /**
     * Duration last shown in the speed-duration label, read again from the target after every
     * speed change.
     */
    private float mSpeedDurationTime;
    /**
     * Speed the ruler currently shows; it starts at 1 and is replaced by mOldSpeed once the view
     * is built or a target is set.
     */
    private float mNewSpeed = 1f;
    /**
     * Target speed when the panel was built or last shown; a back press writes it back only if
     * mIsChange is set.
     */
    private float mOldSpeed;
    private Scene mScene;
    private VideoHandlerListener mListener;

    /**
     * True once the first drag of this session has saved an undo step; it gates both the single
     * onSaveStep call and the undo in onBackPressed, and is cleared when the panel is shown again
     * or the scene switches.
     */
    private boolean mIsChange = false;
    private CheckBox mCbHoldPitch;
    private TextView mDuration;//当前选择媒体的总时长
    private TextView mSpeedDuration;
    private TextView mReset;

    private boolean isPad = false;
    private CollageInfo mPIPInfo;
    private SoundInfo mSoundInfo;
    private View mMask;//图片的控制遮罩
    /**
     * Curve of the scene's video before editing, kept because a live drag clears it; stays null
     * when the media tag is not a VideoOb.
     */
    private CurveInfo mOldCurveInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        if (mIsChange) {
            // The saved undo step is removed first, then the old speed is written back along the
            // same path setSpeed uses to commit, so the preview refreshes over the restored range.
            mListener.getParamHandler().onDeleteStep();
            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPInfo != null) {
                    mPIPInfo.updateSpeed(mOldSpeed, mCbHoldPitch.isChecked());
                    // The refresh range is inset by 50 on each side, so a start of 1000 and an end
                    // of 5000 give {1050, 4950}.
                    int[] indexTime = {(int) (mPIPInfo.getStart() + 50L), (int) (mPIPInfo.getEnd() - 50L)};
                    DataManager.upInsertCollage(mListener.getEditorVideo(), mPIPInfo);
                    mListener.onSpeed(true, indexTime);
                }
            } else if (mListener.getParamHandler().getEditMode() == 4) {
                if (mSoundInfo != null) {
                    mSoundInfo.setSpeed(mOldSpeed);
                    int[] indexTime = {mSoundInfo.getStart() + 50, mSoundInfo.getEnd() - 50};
                    mListener.onRefresh(false);
                    mListener.onSpeed(true, indexTime);
                }
            } else {
                if (mScene != null) {
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    Object tag = mediaObject.getTag();
                    if (tag instanceof VideoOb) {
                        ((VideoOb) tag).setCurveInfo(mOldCurveInfo);
                    }
                    mediaObject.setSpeed(mOldSpeed, mCbHoldPitch.isChecked());
                    mListener.getEditorVideo().updateScene(mScene);
                    int[] indexTime = mListener.getIndexTime();
                    indexTime[0] += 50;
                    indexTime[1] -= 50;
                    mListener.onSpeed(false, indexTime);
                }
            }
        }
        // Calls onSure(false) whether or not a change was undone, the same call the Sure button
        // makes.
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout follows the SDK's pad flag, and both layouts must contain the view ids looked
        // up below.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_speed, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_speed, container, false);
        }
        $(R.id.btnSure).setOnClickListener(v -> {
            mListener.onSure(false);
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_speed);
        mRsSpeed = (RulerSeekbar) $(R.id.rs_speed);
        mTvSpeed = (TextView) $(R.id.tv_speed);
        mMask = $(R.id.mask);
        mCbHoldPitch = (CheckBox) $(R.id.holdPitch);
        // Reads the starting speed and hold-pitch state from the target that matches the mode;
        // setChecked runs here before the change listener is attached, so it does not trigger
        // setSpeed.
        if (mListener.getParamHandler().getEditMode() == 5) {
            mCbHoldPitch.setVisibility(View.VISIBLE);
            if (mPIPInfo != null) {
                MediaObject mediaObject = mPIPInfo.getMediaObject();
                mOldSpeed = mediaObject.getSpeed();
                mCbHoldPitch.setChecked(mediaObject.getSpeedHoldPitch());
            }
        } else if (mListener.getParamHandler().getEditMode() == 4) {
            mCbHoldPitch.setVisibility(View.GONE);
            if (mSoundInfo != null) {
                mOldSpeed = mSoundInfo.getSpeed();
            }
        } else {
            mCbHoldPitch.setVisibility(View.VISIBLE);
            // Scene mode falls back to the listener's current scene when switchScene has not set
            // one.
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            if (mScene != null) {
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                Object tag = mediaObject.getTag();
                if (tag instanceof VideoOb) {
                    mOldCurveInfo = ((VideoOb) tag).getCurveInfo();
                }
                mOldSpeed = mediaObject.getSpeed();
                mCbHoldPitch.setChecked(mediaObject.getSpeedHoldPitch());
            }
        }
        // Toggling hold pitch (once it shows the target's) re-applies the current speed as a committed change.
        mCbHoldPitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setSpeed(mNewSpeed, true);
        });
        // If no target was found, mOldSpeed keeps its earlier value, which is 0 on a fresh
        // instance.
        mNewSpeed = mOldSpeed;
        // Posted so it runs later on the UI thread, once the ruler is attached, rather than during
        // inflation.
        mRsSpeed.post(() -> {
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
        });
        mRsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            @Override
            public void onSeekStart(float value) {
                // Drag start only records the value and, on the first drag of a session, saves an
                // undo step; onSeek and onSeekEnd apply the speed itself.
                mNewSpeed = value;
                resetSpeedText();
                if (!mIsChange) {
                    if (mListener.getParamHandler().getEditMode() == 5) {
                        if (mPIPInfo != null) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 5);
                        }
                    } else if (mListener.getParamHandler().getEditMode() == 4) {
                        //声音分轨
                        if (mSoundInfo != null) {
                            // The undo step type follows the sound track's mode (32, 33 or 34);
                            // for any other mode no step is saved, yet mIsChange is still set
                            // below.
                            if (mSoundInfo.getMode() == 32) {
                                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 32);
                            } else if (mSoundInfo.getMode() == 33) {
                                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 33);
                            } else if (mSoundInfo.getMode() == 34) {
                                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 34);
                            }
                        }
                    } else {
                        // Scene edits use undo step type 1.
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 1);
                    }
                    mIsChange = true;
                }
            }

            @Override
            public void onSeek(float value) {
                mNewSpeed = value;
                resetSpeedText();
                // Live preview: false skips committing the change to the editor.
                setSpeed(mNewSpeed, false);
            }

            @Override
            public void onSeekEnd(float value) {
                mNewSpeed = value;
                resetSpeedText();
                // Release commits through the same setSpeed path that the hold-pitch toggle and
                // reset use.
                setSpeed(mNewSpeed, true);
            }
        });
        // Preview is paused while the panel is open; setSpeed pauses it again on every change.
        mListener.onVideoPause();

        mDuration = (TextView) $(R.id.duration);
        mSpeedDuration = (TextView) $(R.id.speed_duration);
        // The btnApplyAll view is reused as a reset button with its own icon and text.
        mReset = (TextView) $(R.id.btnApplyAll);
        mReset.setVisibility(View.VISIBLE);
        Drawable reset = ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.ic_phone_reset, null);
        if (reset != null) {
            // Bounds are set by hand because setCompoundDrawables, unlike
            // setCompoundDrawablesWithIntrinsicBounds, does not size the drawable; a null drawable
            // leaves the left slot empty.
            reset.setBounds(0, 0, reset.getMinimumWidth(), reset.getMinimumHeight());
        }
        mReset.setCompoundDrawables(reset, null, null, null);
        mReset.setText(getResources().getString(R.string.reset));
        mReset.setOnClickListener(v -> {
            // Reset returns to speed 1.0 and commits at once, but saves no undo step unless a drag
            // has already saved one.
            mNewSpeed = 1f;
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
            setSpeed(mNewSpeed, true);
        });
        setDuration();
        return mRoot;
    }

    /**
     * One decimal with at least one integer digit: 2f gives "2.0" and 0.5f gives "0.5".
     */
    private DecimalFormat format = new DecimalFormat("##0.0");

    private void resetSpeedText() {
        // Formats mNewSpeed, not the ruler's value, so callers must update mNewSpeed first.
        String value = format.format(mNewSpeed);
        mTvSpeed.setText(getString(R.string.speed_show, value));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each reveal starts a new session: mIsChange is cleared and the old speed and curve are
        // read again from the current target, so a later back press undoes only changes made after
        // this point.
        if (!hidden) {
            mIsChange = false;
            mOldCurveInfo = null;
            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPInfo != null) {
                    mOldSpeed = mPIPInfo.getMediaObject().getSpeed();
                }
            } else if (mListener.getParamHandler().getEditMode() == 4) {
                if (mSoundInfo != null) {
                    mOldSpeed = mSoundInfo.getSpeed();
                }
            } else if (mScene != null) {
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                Object tag = mediaObject.getTag();
                if (tag instanceof VideoOb) {
                    mOldCurveInfo = ((VideoOb) tag).getCurveInfo();
                }
                mOldSpeed = mediaObject.getSpeed();
            }
            // The mask is hidden on every reveal; only switchScene shows it, and only for image
            // media.
            mMask.setVisibility(View.GONE);
        }
    }

    /**
     * With isSet false, the live drag path sets the speed on the media object and refreshes with a
     * null range. With true, the speed is committed through updateSpeed, upInsertCollage or
     * updateScene, and the refresh gets an inset range. Both paths scale keyframes before changing
     * the speed.
     */
    private void setSpeed(float newSpeed, boolean isSet) {
        mListener.onVideoPause();
        if (isSet) {
            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPInfo != null) {
                    MediaObject mediaObject = mPIPInfo.getMediaObject();
                    // The ratio is taken against the speed already on the object, so it must be
                    // computed before the speed changes. Live steps compound: going from 1 to 1.5
                    // gives 1.5, then from 1.5 to 2 gives 4/3, so keyframe times end up scaled by
                    // 2 overall.
                    float ratio = mNewSpeed / mediaObject.getSpeed();
                    updateKeyframe(mediaObject, ratio);
                    mPIPInfo.updateSpeed(mNewSpeed, mCbHoldPitch.isChecked());
                    DataManager.upInsertCollage(mListener.getEditorVideo(), mPIPInfo);

                    int[] indexTime = {(int) (mPIPInfo.getStart() + 50L), (int) (mPIPInfo.getEnd() - 50L)};
                    mListener.onSpeed(true, indexTime);
                }
            } else if (mListener.getParamHandler().getEditMode() == 4) {
                if (mSoundInfo != null) {
                    mSoundInfo.setSpeed(mNewSpeed, mCbHoldPitch.isChecked());
                    int[] indexTime = {mSoundInfo.getStart() + 50, mSoundInfo.getEnd() - 50};
                    mListener.onRefresh(false);
                    mListener.onSpeed(true, indexTime);
                }
            } else {
                if (mScene == null) {
                    mScene = mListener.getCurrentScene();
                }
                MediaObject mediaObject = mScene.getAllMedia().get(0);

                float ratio = mNewSpeed / mediaObject.getSpeed();
                updateKeyframe(mediaObject, ratio);

                mediaObject.setSpeed(mNewSpeed, mCbHoldPitch.isChecked());
                mListener.getEditorVideo().updateScene(mScene);

                int[] indexTime = mListener.getIndexTime();
                indexTime[0] += 50;
                indexTime[1] -= 50;

                mListener.onSpeed(false, indexTime);
            }
        } else {
            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPInfo != null) {
                    MediaObject mediaObject = mPIPInfo.getMediaObject();
                    float ratio = mNewSpeed / mediaObject.getSpeed();
                    updateKeyframe(mediaObject, ratio);

                    mediaObject.setSpeed(newSpeed, mCbHoldPitch.isChecked());

                    mListener.onSpeed(true, null);
                }
            } else if (mListener.getParamHandler().getEditMode() == 4) {
                if (mSoundInfo != null) {
                    // The live sound preview sets the speed without a hold-pitch flag.
                    mSoundInfo.setSpeed(newSpeed);
                    mListener.onSpeed(true, null);
                }
            } else {
                if (mScene == null) {
                    mScene = mListener.getCurrentScene();
                }
                MediaObject mediaObject = mScene.getAllMedia().get(0);

                float ratio = mNewSpeed / mediaObject.getSpeed();
                updateKeyframe(mediaObject, ratio);

                mediaObject.setSpeed(newSpeed, mCbHoldPitch.isChecked());
                // A constant speed replaces any curve; a back press restores the curve from
                // mOldCurveInfo.
                Object tag = mediaObject.getTag();
                if (tag instanceof VideoOb) {
                    //清除曲线变速
                    ((VideoOb) tag).setCurveInfo(null);
                }

                int[] indexTime = mListener.getIndexTime();
                indexTime[0] += 50;
                indexTime[1] -= 50;
                // Keeps the playhead inside the range: {1000, 5000} is inset to {1050, 4950}, and
                // a position past 4900 is moved to 4900.
                if (mListener.getCurrentPosition() > indexTime[1] - 50) {
                    mListener.onSeekTo(indexTime[1] - 50, true);
                }

                mListener.onSpeed(false, null);
            }
        }
        // Runs after both paths, so the label shows the duration after the new speed.
        setSpeedDuration();
    }

    private void setSpeedDuration() {
        if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPIPInfo != null) {
                mSpeedDurationTime = mPIPInfo.getMediaObject().getDuration();
            }
        } else if (mListener.getParamHandler().getEditMode() == 4) {
            if (mSoundInfo != null) {
                mSpeedDurationTime = mSoundInfo.getDuration();
            }
        } else {
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            if (mScene != null) {
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                mSpeedDurationTime = mediaObject.getDuration();
            }
        }
        mSpeedDuration.setText(mContext.getString(R.string.vemultitrack_speed_duration_text, mSpeedDurationTime));
    }

    /**
     * The host can call this to refresh the labels; it returns early before onAttach has set
     * mListener.
     */
    public void setDuration() {
        if (mListener == null) {
            return;
        }
        float speed = 1f;
        if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPIPInfo != null) {
                MediaObject mediaObject = mPIPInfo.getMediaObject();

                speed = mediaObject.getSpeed();
                mDurationTime = mediaObject.getDuration();
            }
        } else if (mListener.getParamHandler().getEditMode() == 4) {
            if (mSoundInfo != null) {
                mDurationTime = mSoundInfo.getDuration();
                speed = mSoundInfo.getSpeed();
            }
        } else {
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            if (mScene != null) {
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                mDurationTime = mediaObject.getDuration();
                speed = mediaObject.getSpeed();
            }
        }
        // Multiplies the target's duration by its speed: a duration of 5 at speed 2 puts 10 in
        // mDuration, while mSpeedDuration shows the plain 5. Speed stays 1 when no target is
        // found.
        mSpeedDurationTime = mDurationTime * speed;
        mDuration.setText(mContext.getString(R.string.vemultitrack_duration_text, mSpeedDurationTime));
        mSpeedDuration.setText(mContext.getString(R.string.vemultitrack_speed_duration_text, mDurationTime));
    }

    public static SpeedFragment newInstance() {
        SpeedFragment fragment = new SpeedFragment();
        return fragment;
    }

    /**
     * Selecting a collage clears any sound target, because the mode decides which field is read; a
     * null argument clears only the collage.
     */
    public void setPIPObject(CollageInfo info) {
        if (info == null) {
            this.mPIPInfo = null;
            return;
        }
        mSoundInfo = null;
        mPIPInfo = info;
        mOldSpeed = mPIPInfo.getMediaObject().getSpeed();
        if (mRsSpeed != null) {
            mNewSpeed = mOldSpeed;
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
            resetSpeedText();
        }
        // If the state changes, setChecked fires the hold-pitch listener and commits mNewSpeed, so
        // mNewSpeed must already hold this collage's speed.
        if (mCbHoldPitch != null) {
            mCbHoldPitch.setVisibility(View.VISIBLE);
            mCbHoldPitch.setChecked(mPIPInfo.getMediaObject().getSpeedHoldPitch());
        }
    }

    /**
     * Works like setPIPObject but hides the hold-pitch box, which sound edits do not show.
     */
    public void setSound(SoundInfo mSoundInfo) {
        if (mSoundInfo == null) {
            this.mSoundInfo = null;
            return;
        }
        mPIPInfo = null;
        this.mSoundInfo = mSoundInfo;
        if (mCbHoldPitch != null) {
            mCbHoldPitch.setVisibility(View.GONE);
        }
        mOldSpeed = this.mSoundInfo.getSpeed();
        if (mRsSpeed != null) {
            mNewSpeed = mOldSpeed;
            mRsSpeed.setValue(mNewSpeed);
            resetSpeedText();
        }
    }

    @Override
    public void switchScene() {
        mScene = null;
        if (mRsSpeed != null && mListener.getParamHandler().getEditMode() == 1) {
            mIsChange = false;
            mScene = mListener.getCurrentScene();
            mOldCurveInfo = null;
            if (mCbHoldPitch != null) {
                mCbHoldPitch.setVisibility(View.VISIBLE);
            }
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            // Image media keep their speed and the mask covers the controls; mOldSpeed is not read
            // again in this case.
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mNewSpeed = mOldSpeed = mediaObject.getSpeed();
                Object tag = mediaObject.getTag();
                if (tag instanceof VideoOb) {
                    mOldCurveInfo = ((VideoOb) tag).getCurveInfo();
                }
                // May fire the hold-pitch listener and commit mNewSpeed, which already holds this
                // scene's speed.
                mCbHoldPitch.setChecked(mediaObject.getSpeedHoldPitch());
                mRsSpeed.setValue(mNewSpeed);
                resetSpeedText();
                mMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Multiplies the at-time of each keyframe in the first animation group by ratio and writes the
     * same objects back as a new list; other groups are left unchanged, and null media or an empty
     * group list does nothing. A ratio of 2 moves a keyframe at 3 to 6.
     */
    private void updateKeyframe(MediaObject mediaObject, float ratio) {
        if (mediaObject == null) {
            return;
        }

        List<AnimationGroup> animationGroupList = mediaObject.getAnimGroupList();
        if (animationGroupList != null && animationGroupList.size() > 0) {
            List<AnimationObject> list = animationGroupList.get(0).getAnimationObjectList();
            List<AnimationObject> listAnim = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AnimationObject animationObject = list.get(i);
                animationObject.setAtTime(animationObject.getAtTime() * ratio);
                listAnim.add(animationObject);
            }
            mediaObject.setAnimationList(listAnim);
        }
    }
}
