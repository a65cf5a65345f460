/*
 * Shows the export settings (resolution, frame rate, codec and encoder profile), keeps an
 * ExportInfo in step with them, and reports each change to an ExportSettingListener. onCreateView
 * picks a pad or phone layout and makes sure an ExportInfo exists. initView then wires the
 * controls and calls showData, which pushes the current ExportInfo values into the controls.
 * Resolution and frame-rate choices look up a bitrate in EditValueUtils.BIT_RATE by [size
 * index][fps index] and show an estimated file size computed from the listener's duration.
 * setListener (and setExportInfo, if used) must run before the view is created, because showData
 * calls mListener.getDuration() without a null check.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.ExportSettingListener;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.ui.SlideContentLayout;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.pelvovik.utils.EditValueUtils;

import java.util.ArrayList;

public class SettingFragment extends BaseFragment {

    /**
     * Shared settings model that every handler writes into. If none was supplied through
     * setExportInfo, an empty one is created when the view is built.
     */
    private ExportInfo mExportInfo;
    private ListSeekBarView mLsbFps;
    private ListSeekBarView mLsbSize;

    private RadioButton mRb480;
    private RadioButton mRb720;
    private RadioButton mRb1080;
    private RadioButton mRb4K;

    private RadioButton mRbFormat264;
    private RadioButton mRbFormat265;

    private RadioButton mRbProfile1;
    private RadioButton mRbProfile2;
    private RadioButton mRbProfile3;

    private TextView mTvSize;

    /**
     * Set in onCreateView before initView runs. The four resolution buttons, close, tips and reset
     * views are only looked up when this is true, so those fields stay null on the phone layout.
     */
    private boolean isPad = false;
    private ExportSettingListener mListener;

    /**
     * This is the only place the listener is null-checked; other handlers call mListener directly.
     */
    private void changeData() {
        if(mListener != null) mListener.onChange(mExportInfo);
    }

    private void initView() {
        SlideContentLayout slide = (SlideContentLayout) $(R.id.slide);
        // Never intercepts touches; hiding the slide layout is forwarded to the listener.
        slide.setInterceptChecker(new SlideContentLayout.IInterceptChecker() {
            @Override
            public boolean checkIfIntercept() {
                return false;
            }

            @Override
            public void onHide() {
                mListener.onHide();
            }
        });

        mRbProfile1 = (RadioButton) $(R.id.rb_profile_baseline);
        mRbProfile2 = (RadioButton) $(R.id.rb_profile_main);
        mRbProfile3 = (RadioButton) $(R.id.rb_profile_high);

        mRbFormat264 = (RadioButton) $(R.id.rb_format_264);
        mRbFormat265 = (RadioButton) $(R.id.rb_format_265);

        if(isPad) {
            $(R.id.close).setOnClickListener(v->{
                mListener.onHide();
            });

            mRb480 = (RadioButton) $(R.id.rb_480);
            mRb720 = (RadioButton) $(R.id.rb_720);
            mRb1080 = (RadioButton) $(R.id.rb_1080);
            mRb4K = (RadioButton) $(R.id.rb_4k);
            // The four pad resolution buttons act as one exclusive group by unchecking the others
            // by hand. Each passes an index from 0 to 3 that follows the same order as minSides in
            // onResolution.
            mRb480.setOnClickListener(v->{
                mRb480.setChecked(true);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
                onResolution(0);
            });
            mRb720.setOnClickListener(v->{
                mRb480.setChecked(false);
                mRb720.setChecked(true);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
                onResolution(1);
            });
            mRb1080.setOnClickListener(v->{
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(true);
                mRb4K.setChecked(false);
                onResolution(2);
            });
            mRb4K.setOnClickListener(v->{
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(true);
                onResolution(3);
            });

            $(R.id.iv_size_tips).setOnClickListener(v->{
                $(R.id.ll_setting_tips).setVisibility(View.VISIBLE);
            });

            $(R.id.tv_tips_close).setOnClickListener(v->{
                $(R.id.ll_setting_tips).setVisibility(View.GONE);
            });
            // Restores 720p, 24 fps and H.264 profile 1. The fps index is set to 0 before
            // onResolution(1) runs, so the bitrate lookup reads BIT_RATE[1][0].
            $(R.id.tv_reset).setOnClickListener(v->{
                mRb480.setChecked(false);
                mRb720.setChecked(true);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
                mExportInfo.setFps(24);
                mLsbFps.setIndex(0);
                onResolution(1);
                setFormat264();
                mRbProfile1.setChecked(true);
                mRbProfile2.setChecked(false);
                mRbProfile3.setChecked(false);
                mExportInfo.setEncoderProfile(1);
                changeData();
            });
        }

        mRbFormat264.setOnClickListener(v -> setFormat264());
        // Choosing H.265 sets encoder type 2 and disables the profile buttons. The stored profile
        // is left as is, so setFormat264 can re-select it later.
        mRbFormat265.setOnClickListener(v -> {
            mExportInfo.setEncoderType(2);
            mRbProfile1.setEnabled(false);
            mRbProfile2.setEnabled(false);
            mRbProfile3.setEnabled(false);
            mRbFormat264.setChecked(false);
            mRbFormat265.setChecked(true);
            changeData();
        });

        // Profiles are stored as 1, 2 and 3, the only values setFormat264 and showData keep
        // without resetting them to 1.
        mRbProfile1.setOnClickListener(v -> {
            mRbProfile1.setChecked(true);
            mRbProfile2.setChecked(false);
            mRbProfile3.setChecked(false);
            mExportInfo.setEncoderProfile(1);
            changeData();
        });
        mRbProfile2.setOnClickListener(v -> {
            mRbProfile1.setChecked(false);
            mRbProfile2.setChecked(true);
            mRbProfile3.setChecked(false);
            mExportInfo.setEncoderProfile(2);
            changeData();
        });
        mRbProfile3.setOnClickListener(v -> {
            mRbProfile1.setChecked(false);
            mRbProfile2.setChecked(false);
            mRbProfile3.setChecked(true);
            mExportInfo.setEncoderProfile(3);
            changeData();
        });

        mLsbSize = (ListSeekBarView) $(R.id.lsb_size);
        mLsbFps = (ListSeekBarView) $(R.id.lsb_fps);

        // The slider index is passed straight to onResolution, so its four entries must stay in
        // minSides order.
        mLsbSize.setListener((index, data) -> onResolution(index));
        // Uses the current resolution index from getSizeIndex together with the new fps index. The
        // selected label is parsed as an integer and stored as fps; this works because every fps
        // label is numeric. Example: a duration of 10000 with bitRate 8000 shows 10000*8000/1000/8
        // = 10000.
        mLsbFps.setListener((index, data) -> {
            float bitRate = EditValueUtils.BIT_RATE[getSizeIndex()][mLsbFps.getIndex()];
            int angle = Integer.parseInt(mLsbFps.getData());
            int size = (int) (mListener.getDuration() * bitRate / 1000.0F / 8.0F);
            mTvSize.setText(getString(R.string.export_file_size, size));
            mExportInfo.setBitRate(bitRate);
            mExportInfo.setFps(angle);
            changeData();
        });
        // Assigned before showData, which writes the size text. The listeners above only read this
        // field later, when the user interacts.
        mTvSize = (TextView) $(R.id.tv_size);
        showData();
    }

    /**
     * Maps the stored min side back to an index from 0 to 3, for example 1080 gives 2. If no value
     * matches, it falls back to the size slider's index.
     */
    private int getSizeIndex() {
        int[] minSides = {480, 720, 1080, 2160};
        for (int i = 0; i < minSides.length; i++) {
            if (minSides[i] == mExportInfo.getMinSide()) return i;
        }
        return mLsbSize.getIndex();
    }

    /**
     * index must be between 0 and 3, or the minSides and BIT_RATE lookups go out of range. It
     * recomputes the bitrate against the current fps index and the file size, for example index 2
     * gives min side 1080 and BIT_RATE[2][fpsIndex].
     */
    private void onResolution(int index){
        if(isPad) setSizeTipsText(index);
        // the size index maps to the min side in pixels, as read back in showData()
        int[] minSides = {480, 720, 1080, 2160};
        mExportInfo.setMinSide(minSides[index]);
        float bitRate = EditValueUtils.BIT_RATE[index][mLsbFps.getIndex()];
        int size = (int) (mListener.getDuration() * bitRate / 1000.0F / 8.0F);
        mTvSize.setText(getString(R.string.export_file_size, size));
        mExportInfo.setBitRate(bitRate);
        changeData();
    }

    /**
     * Re-enables the profile buttons and re-checks the stored profile. Any stored value other than
     * 2 or 3 is rewritten to 1.
     */
    private void setFormat264(){
        mExportInfo.setEncoderType(1);
        mRbProfile1.setEnabled(true);
        mRbProfile2.setEnabled(true);
        mRbProfile3.setEnabled(true);
        mRbFormat264.setChecked(true);
        mRbFormat265.setChecked(false);
        int profile = mExportInfo.getEncoderProfile();
        switch (profile) {
            case 2:
                mRbProfile2.setChecked(true);
                break;
            case 3:
                mRbProfile3.setChecked(true);
                break;
            default:
                mExportInfo.setEncoderProfile(1);
                mRbProfile1.setChecked(true);
                break;
        }
        changeData();
    }

    /**
     * Creates an ExportInfo if needed, but does nothing else until initView has looked up the
     * sliders. Unknown values are normalized back into ExportInfo: min side becomes 720, fps
     * becomes 24, profile becomes 1 and encoder type becomes 2.
     */
    private void showData() {
        if (mExportInfo == null) mExportInfo = new ExportInfo();
        if (mLsbSize == null) return;
        ArrayList<String> size = new ArrayList<>();
        size.add("480P");
        size.add("720P");
        size.add("1080P");
        size.add("2K/4K");

        ArrayList<String> fps = new ArrayList<>();
        fps.add("24");
        fps.add("25");
        fps.add("30");
        fps.add("50");
        fps.add("60");

        // Fills both sliders with their labels; the indexes are then overridden below from the
        // stored values.
        mLsbSize.setData(size, 1);
        mLsbFps.setData(fps, 0);

        int sizeValue = mExportInfo.getMinSide();
        if(sizeValue == 1080){
            mLsbSize.setIndex(2);
            if(isPad){
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(true);
                mRb4K.setChecked(false);
            }
        }else if(sizeValue == 480){
            mLsbSize.setIndex(0);
            if(isPad){
                mRb480.setChecked(true);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
            }
        }else if(sizeValue == 2160){
            mLsbSize.setIndex(3);
            if(isPad){
                mRb480.setChecked(false);
                mRb720.setChecked(false);
                mRb1080.setChecked(false);
                mRb4K.setChecked(true);
            }
        }else{
            mExportInfo.setMinSide(720);
            mLsbSize.setIndex(1);
            if(isPad){
                mRb480.setChecked(false);
                mRb720.setChecked(true);
                mRb1080.setChecked(false);
                mRb4K.setChecked(false);
            }
        }

        int fpsValue = mExportInfo.getFps();
        if(fpsValue == 30){
            mLsbFps.setIndex(2);
        }else if(fpsValue == 25){
            mLsbFps.setIndex(1);
        }else if(fpsValue == 50){
            mLsbFps.setIndex(3);
        }else if(fpsValue == 60){
            mLsbFps.setIndex(4);
        }else{
            mExportInfo.setFps(24);
            mLsbFps.setIndex(0);
        }

        // The same formula as onResolution, but it uses the bitrate already stored in ExportInfo
        // rather than a new BIT_RATE lookup.
        int fileSize = (int) (mExportInfo.getBitRate() * mListener.getDuration() / 1000.0F / 8.0F);
        mTvSize.setText(getString(R.string.export_file_size, fileSize));
        mRbProfile1.setEnabled(true);
        mRbProfile2.setEnabled(true);
        mRbProfile3.setEnabled(true);
        int profile = mExportInfo.getEncoderProfile();
        switch (profile) {
            case 2:
                mRbProfile2.setChecked(true);
                break;
            case 3:
                mRbProfile3.setChecked(true);
                break;
            default:
                mExportInfo.setEncoderProfile(1);
                mRbProfile1.setChecked(true);
                break;
        }

        // Encoder type 1 is the one setFormat264 writes. The profile buttons were enabled just
        // above and are disabled again for any other type.
        if(mExportInfo.getEncoderType() == 1){
            mRbFormat264.setChecked(true);
            mRbFormat265.setChecked(false);
        }else{
            mExportInfo.setEncoderType(2);
            mRbFormat264.setChecked(false);
            mRbFormat265.setChecked(true);
            mRbProfile1.setEnabled(false);
            mRbProfile2.setEnabled(false);
            mRbProfile3.setEnabled(false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // isPad is decided before inflating so that initView wires the matching set of views.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if(isPad){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_setting, container, false);
        }else{
            mRoot = inflater.inflate(R.layout.fragment_edit_setting, container, false);
        }
        // initView and showData read mExportInfo, so it must exist before they run.
        if (mExportInfo == null) mExportInfo = new ExportInfo();
        initView();
        return mRoot;
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Stores the reference itself, so every later edit in this fragment writes into the caller's
     * object.
     */
    public void setExportInfo(ExportInfo exportInfo) {
        mExportInfo = exportInfo;
    }

    public void setListener(ExportSettingListener listener){
        mListener = listener;
    }

    /**
     * Fills tv_fps_tips for fps indexes 0 to 4, with indexes 3 and 4 sharing one text. Any other
     * value sets null.
     */
    private void setFpsTipsText(int type){
        String content = null;

        if(type == 0){
            content = "带给你更流畅的播放体验";
        }else if(type == 1){
            content = "标准清晰度，大多数抖音视频分辨率";
        }else if(type == 2){
            content = "高清视频，观感更好";
        }else if(type == 3 || type == 4){
            content = "完美还原你的高清视频，但会占用更大内存";
        }
        TextView tvFpsTips = (TextView) $(R.id.tv_fps_tips);
        tvFpsTips.setText(content);
    }

    /**
     * Called from onResolution only on the pad layout, where tv_size_tips exists. It takes
     * resolution indexes 0 to 3.
     */
    private void setSizeTipsText(int type){
        String content = null;

        if(type == 0){
            content = "普通清晰度，内存占用小，适合分享";
        }else if(type == 1){
            content = "标准清晰度，大多数抖音视频分辨率";
        }else if(type == 2){
            content = "高清视频，观感更好";
        }else if(type == 3){
            content = "完美还原你的高清视频，但会占用更大内存";
        }

        TextView tvFpsTips = (TextView) $(R.id.tv_size_tips);
        tvFpsTips.setText(content);
    }
}
