/*
 * Lets the user pick the start and end of a media object with two seek bars measured in
 * milliseconds. It returns the same object with its time range set. The listener keeps the start
 * bar at or before the end bar and refreshes the range label after every change. Confirming
 * converts both positions back with ms2s and finishes with RESULT_OK.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;

/**
 * Trims the sound of a video or music: the start and end of the part to use; the trimmed media is
 * returned as {@link #INTENT_EXTRA_MEDIA}.
 */
public class TrimMediaActivity extends BaseActivity {

    public static final String INTENT_EXTRA_MEDIA = "intent_extra_media";

    /**
     * From a non-Activity context the screen is started in a new task, and no result can come back
     * to the caller.
     */
    public static void onMusictTrim(Context context, MediaObject mediaObject, int requestCode) {
        Intent intent = new Intent(context, TrimMediaActivity.class);
        intent.putExtra(INTENT_EXTRA_MEDIA, mediaObject);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private MediaObject mMediaObject;
    private SeekBar mSbStart;
    private SeekBar mSbEnd;
    private TextView mTvRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without media the screen closes before any layout is set.
        mMediaObject = getIntent().getParcelableExtra(INTENT_EXTRA_MEDIA);
        if (mMediaObject == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_trim_media);
        // Both bars run from 0 to the media's intrinsic length in the units s2ms returns, e.g.
        // 12500 for a value of 12.5.
        int duration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
        mTvRange = $(R.id.tv_trim_range);
        mSbStart = $(R.id.sb_trim_start);
        mSbEnd = $(R.id.sb_trim_end);
        mSbStart.setMax(duration);
        mSbEnd.setMax(duration);
        mSbStart.setProgress(0);
        mSbEnd.setProgress(duration);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the start stays before the end
                if (seekBar == mSbStart && progress > mSbEnd.getProgress()) {
                    // Setting the clamped value calls this listener again, and that call passes
                    // the check. So showRange runs twice for one clamped move.
                    mSbStart.setProgress(mSbEnd.getProgress());
                } else if (seekBar == mSbEnd && progress < mSbStart.getProgress()) {
                    mSbEnd.setProgress(mSbStart.getProgress());
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mSbStart.setOnSeekBarChangeListener(listener);
        mSbEnd.setOnSeekBarChangeListener(listener);
        ((TextView) $(R.id.tv_trim_title)).setText(mMediaObject.getMediaPath());
        $(R.id.btn_trim_back).setOnClickListener(v -> finish());
        $(R.id.btn_trim_sure).setOnClickListener(v -> onSure());
        showRange();
    }

    private void showRange() {
        mTvRange.setText(getTime(mSbStart.getProgress()) + " - " + getTime(mSbEnd.getProgress()));
    }

    private void onSure() {
        // Both bars may sit at the same value, giving a range that starts and ends at the same
        // time.
        mMediaObject.setTimeRange(Utils.ms2s(mSbStart.getProgress()), Utils.ms2s(mSbEnd.getProgress()));
        setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_MEDIA, mMediaObject));
        finish();
    }
}
