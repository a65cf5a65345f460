/*
 * Edits a chroma-key cutout on one MediaObject. The key colour arrives through setColor, and three
 * seek bars give thresholds as fractions from 0 to 1. Modes 1 and 2 keep separate upper/lower
 * pairs, and the shared upper bar writes into the current mode's pair. Each user change builds a
 * new ChromaKey from these fields in cutout() and sets it on the media object; cancel and reset
 * remove it instead. init reloads the fields from the object's first ChromaKey filter whenever the
 * view is created or shown again, so setObject must be called before that.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.ui.CircleView;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.List;

public class CutoutFragment extends BaseFragment {
    
    private CircleView mCvColor;
    private TextView mTvColor, mTvCancel, mTvReset;
    private ExtSeekBar2 mSbUpper;
    private ExtSeekBar2 mMode1Lower;
    private ExtSeekBar2 mMode2Lower;
    private RadioButton mCutout1, mCutout2;
    private VideoHandlerListener mListener;
    private MediaObject mMediaObject;
    /**
     * Fractions from 0 to 1; init, cancel and reset all restore 0.5, and the fields ending in 2
     * belong to mode 2.
     */
    private float mUpperValue = 0.5f, mLowerValue = 0.5f, mUpperValue2 = 0.5f, mLowerValue2 = 0.5f;
    /**
     * mMode is 1 or 2. mColor is only overwritten by setColor or by a found ChromaKey, so init
     * keeps the previous colour when none exists.
     */
    private int mColor = 0x0, mMode = 1;
    private boolean isPad = false ;

    /**
     * Without a media object, the change is dropped silently.
     */
    private void changeFilter(VisualFilterConfig.ChromaKey chromaKey) {
        if (mMediaObject == null)
            return;
        mMediaObject.setChromaKey(chromaKey);
    }

    private void cutout() {

        // A new ChromaKey is built on each change rather than mutating the one already on the
        // media object.
        VisualFilterConfig.ChromaKey chromaKey = new VisualFilterConfig.ChromaKey(mColor);
        chromaKey.setMode(mMode);
        if (mMode == 1) {
            chromaKey.setThresholdUpper(mUpperValue);
            chromaKey.setThresholdLower(mLowerValue);
        } else {
            chromaKey.setThresholdUpper(mUpperValue2);
            chromaKey.setThresholdLower(mLowerValue2);
        }
        changeFilter(chromaKey);
    }

    public static CutoutFragment newInstance() {
        return new CutoutFragment();
    }

    public void setObject(MediaObject object) {
        this.mMediaObject = object;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad and phone layouts are interchangeable here, so both must contain every id that
        // initView looks up.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_cutout, container, false);
        }else {
            mRoot = inflater.inflate(R.layout.fragment_edit_cutout, container, false);
        }

        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_cutout);
        initView();
        init();
        return mRoot;
    }

    private void init() {
        mUpperValue = 0.5f;
        mLowerValue = 0.5f;
        mUpperValue2 = 0.5f;
        mLowerValue2 = 0.5f;
        mMode = 1;
        if (mMediaObject != null) {
            List<VisualFilterConfig> filterList = mMediaObject.getFilterList();
            // Only the first ChromaKey in the list is read; the break ignores any later ones.
            if (filterList != null && filterList.size() > 0) {
                for (VisualFilterConfig filterConfig : filterList) {
                    if (filterConfig instanceof VisualFilterConfig.ChromaKey) {
                        VisualFilterConfig.ChromaKey chromaKey = (VisualFilterConfig.ChromaKey) filterConfig;
                        mMode = chromaKey.getMode();
                        if (mMode == 1) {
                            mLowerValue = chromaKey.getThresholdLower();
                            mUpperValue = chromaKey.getThresholdUpper();
                        } else {
                            mUpperValue2 = chromaKey.getThresholdUpper();
                            mLowerValue2 = chromaKey.getThresholdLower();
                        }
                        mColor = chromaKey.getColor();
                        break;
                    }
                }
            }
        }
        // setProgress triggers each bar's listener with fromUser false. The listener writes back
        // the truncated fraction without applying it; with max 100, 0.337 → progress 33 → 0.33.
        setProgress();
        // Any stored mode other than 2 is normalized to 1.
        if (mMode == 2) {
            mCutout2.post(() -> mCutout2.setChecked(true));
            $(R.id.ll_mode1_lower).setVisibility(View.GONE);
            $(R.id.ll_mode2_lower).setVisibility(View.VISIBLE);
        } else {
            mMode = 1;
            mCutout1.post(() -> mCutout1.setChecked(true));
            $(R.id.ll_mode1_lower).setVisibility(View.VISIBLE);
            $(R.id.ll_mode2_lower).setVisibility(View.GONE);
        }
    }

    private void initView() {
        mCvColor = (CircleView) $(R.id.cv_color);
        mTvColor = (TextView) $(R.id.tv_color);
        mTvCancel = (TextView) $(R.id.tv_cancel);
        mCutout1 = (RadioButton) $(R.id.btn_cutout1);
        mCutout2 = (RadioButton) $(R.id.btn_cutout2);
        mCutout1.setOnClickListener(v -> {
            mMode = 1;
            $(R.id.ll_mode1_lower).setVisibility(View.VISIBLE);
            $(R.id.ll_mode2_lower).setVisibility(View.GONE);
            setProgress();
            cutout();
        });
        mCutout2.setOnClickListener(v -> {
            mMode = 2;
            $(R.id.ll_mode1_lower).setVisibility(View.GONE);
            $(R.id.ll_mode2_lower).setVisibility(View.VISIBLE);
            setProgress();
            cutout();
        });
        // setEnabled(false) comes after setProgress because the listener callbacks fired by
        // setProgress re-enable the cancel button.
        mTvCancel.setOnClickListener(v -> {
            removeCutout();
            mUpperValue = 0.5f;
            mLowerValue = 0.5f;
            mUpperValue2 = 0.5f;
            mLowerValue2 = 0.5f;
            setProgress();
            mTvCancel.setEnabled(false);
        });
        mSbUpper = (ExtSeekBar2) $(R.id.sb_degree_upper);
        mMode1Lower = (ExtSeekBar2) $(R.id.sb_mode1_lower);
        mMode2Lower = (ExtSeekBar2) $(R.id.sb_mode2_lower);
        mSbUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This single upper bar serves both modes, so the target field follows mMode at
                // the moment of the change.
                if (mMode == 1)
                    mUpperValue = progress / (seekBar.getMax() + 0.0f);
                else
                    mUpperValue2 = progress / (seekBar.getMax() + 0.0f);
                // Only touches apply the effect; programmatic setProgress calls just update the
                // fields.
                if (fromUser && mListener != null) {
                    cutout();
                }
                mTvCancel.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mMode1Lower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLowerValue = progress / (seekBar.getMax() + 0.0f);
                if (fromUser && mListener != null) {
                    cutout();
                }
                mTvCancel.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The mode-2 lower bar is reversed: the stored value is 1 - progress/max, so max 100 and
        // progress 30 give 0.7, and setProgress applies the inverse.
        mMode2Lower.setReverse();
        mMode2Lower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLowerValue2 = 1 - (progress / (seekBar.getMax() + 0.0f));
                if (fromUser && mListener != null) {
                    cutout();
                }
                mTvCancel.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mTvReset = (TextView) $(R.id.btnApplyAll);
        Drawable d = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (d != null)
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        //必须设置，不然不会显示
        mTvReset.setCompoundDrawables(d, null, null, null);
        mTvReset.setText(getResources().getString(R.string.reset));
        // The button is made visible only for the phone layout; on pad it keeps the visibility
        // from the layout.
        if (!isPad ){
            mTvReset.setVisibility(View.VISIBLE);
        }

        // Reset behaves exactly like cancel: it removes the key and restores 0.5 on both pairs.
        mTvReset.setOnClickListener(v -> {
            removeCutout();
            mUpperValue = 0.5f;
            mLowerValue = 0.5f;
            mUpperValue2 = 0.5f;
            mLowerValue2 = 0.5f;
            setProgress();
            mTvCancel.setEnabled(false);
        });
    }

    private void removeCutout() {
        if (mMediaObject == null)
            return;
        // Setting null removes the chroma key from the media object.
        mMediaObject.setChromaKey(null);
    }

    private void setProgress() {
        // Converts each fraction to integer progress by truncation; the upper bar shows the pair
        // of the current mode.
        mSbUpper.setProgress((int) ((mMode == 1 ? mUpperValue : mUpperValue2) * mSbUpper.getMax()));
        mMode1Lower.setProgress((int) (mLowerValue * mMode1Lower.getMax()));
        mMode2Lower.setProgress((int) ((1 - mLowerValue2) * mMode2Lower.getMax()));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws.
        mListener = (VideoHandlerListener) context;

    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads the fields from the media object, so slider positions not stored on it are
            // replaced each time the fragment is shown.
            init();
        }
    }

    public void setColor(@ColorInt int color) {
        mColor = color;
        // setColor may run before the views exist; the colour is still stored and applied, and
        // only the label update is skipped.
        if (mCvColor != null && mTvColor != null) {
            mCvColor.setColor(color);
            // Splits RGB and ignores alpha: 0xFF3366CC shows 51, 102, 204.
            mTvColor.setText(getString(R.string.cutout_color, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff)));
        }
        if (mTvCancel != null) {
            mTvCancel.setEnabled(true);
        }
        cutout();
    }
}
