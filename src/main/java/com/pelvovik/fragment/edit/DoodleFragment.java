/*
 * Runs a drawing layer over the video. Sliders set the paint's transparency and stroke width,
 * radio buttons switch between freehand and shape drawing, a horizontal color list sets the paint
 * color, and an icon toggles erasing. The DoodleView comes from outside through setDoodleView and
 * must be set before the view is created, because initView uses it directly. Each finished stroke
 * saves the canvas to a temporary PNG and adds or updates one GraffitiInfo through the host's
 * parameter handler. onBackPressed either saves a final image or deletes an empty entry, then
 * clears and hides the canvas.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.ColorAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;

/**
 * 描述：涂鸦fragment
 */
public class DoodleFragment extends BaseFragment {
    /**
     * The slider's 0–100 progress maps linearly onto 0 to this width, e.g. progress 40 gives 25 *
     * 40 / 100 = 10.
     */
    private final float MAX_STROKE_WIDTH = 25f; // 最大线宽
    private DoodleView mDoodleView;
    private VideoHandlerListener mListener;
    private TextView mTvAlpha;
    private RecyclerView mRecyclerView;
    private ColorAdapter mColorAdapter;
    private RadioButton rbRect, rbTriangle, rbFree;
    private ImageView mEraser;
    private TextView mTvReset;
    /**
     * Read from the SDK UI config at view creation. It picks the layout, decides whether the undo
     * button is forced visible, and decides whether the graffiti is selected after confirming.
     */
    private boolean isPad = false;
    /**
     * Set once the current GraffitiInfo has been handed to addGraffiti, so later strokes call
     * updateGraffiti instead of adding a duplicate.
     */
    private boolean isAdd = false;
    /**
     * Created lazily by the first recorded stroke and set back to null by onBackPressed.
     */
    private GraffitiInfo mGraffitiInfo;

    public DoodleFragment() {
    }

    public static DoodleFragment newInstance() {
        return new DoodleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad)
            mRoot = inflater.inflate(R.layout.vemultitrack_fragment_edit_pad_doodle, container, false);
        else
            mRoot = inflater.inflate(R.layout.vemultitrack_fragment_edit_doodle, container, false);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_doodle);
        // initView must run before init, and both need mDoodleView to be set already.
        initView();
        init();
        return mRoot;
    }

    private void initView() {
        mTvAlpha = $(R.id.tvColorAlphaPercent);

        ExtSeekBar2 alphaBar = $(R.id.sbSubtitleColorAlpha);
        alphaBar.setHideBackground(false);
        alphaBar.setHidePrompt();
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        alphaBar.setProgress(10);
        // The explicit call makes the label and the canvas alpha match the slider even if
        // setProgress fires no change callback for an unchanged value.
        setAlpha(10);

        // 线条粗细
        ExtSeekBar2 strokeWidthBar = $(R.id.sbStrokeWdith);
        strokeWidthBar.setHideBackground(false);
        strokeWidthBar.setHidePrompt();
        int max = (int) MAX_STROKE_WIDTH;
        // The slider position is derived back from the current width, e.g. width 5 gives 5 * 100 /
        // 25 = 20.
        strokeWidthBar.setProgress((int) (mDoodleView.getPaintWidth() * 100 / max));
        strokeWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mDoodleView != null)
                    mDoodleView.setPaintWidth(MAX_STROKE_WIDTH * progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        rbRect = $(R.id.rb_doodle_rect);
        // Shape modes turn erasing off on both the canvas and the icon, so shapes are drawn with
        // paint.
        rbRect.setOnClickListener(v -> {
            mDoodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            mDoodleView.setGraphType(DoodleView.GRAPH_TYPE.RECT);
            mEraser.setSelected(false);
            mDoodleView.setEraser(false);
        });
        rbTriangle = $(R.id.rb_doodle_triangle);
        rbTriangle.setOnClickListener(v -> {
            mDoodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            mDoodleView.setGraphType(DoodleView.GRAPH_TYPE.ARROW);
            mEraser.setSelected(false);
            mDoodleView.setEraser(false);
        });
        rbFree = $(R.id.rb_doodle_free);
        // Freehand only changes the mode and leaves any active eraser as it is.
        rbFree.setOnClickListener(v -> mDoodleView.setMode(DoodleView.MODE.DOODLE_MODE));

        mDoodleView.setMode(DoodleView.MODE.DOODLE_MODE);
        mDoodleView.setEditable(true);

        mRecyclerView = $(R.id.rvColor);
        mColorAdapter = new ColorAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mColorAdapter);
        // The clicked item's Integer is passed straight to the canvas as the paint color.
        mColorAdapter.setOnItemClickListener((OnItemClickListener<Integer>) (position, var) -> mDoodleView.setPaintColor(var));
        mEraser = $(R.id.iv_eraser);
        // The toggle follows the icon's selected state, which the shape buttons also clear, so
        // after a shape click the next eraser tap turns the eraser on.
        mEraser.setOnClickListener(new View.OnClickListener() {
            public boolean isEraser = false;

            @Override
            public void onClick(View v) {
                // isEraser is recomputed from the icon on every click, so the field only holds the
                // value last applied.
                if (!mEraser.isSelected())
                    isEraser = true;
                else
                    isEraser = false;
                mDoodleView.setEraser(isEraser);
                mEraser.setSelected(isEraser);
            }
        });

        mTvReset = $(R.id.btnApplyAll);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first. A null drawable leaves the button without an icon.
        Drawable leftDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.btn_graffiti_revoke, null);
        if (leftDrawable != null)
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
        mTvReset.setCompoundDrawables(leftDrawable, null, null, null);
        mTvReset.setText(getResources().getString(R.string.edit_undo));
        // On pad layouts the visibility from the XML is left unchanged.
        if (!isPad)
            mTvReset.setVisibility(View.VISIBLE);
        mTvReset.setOnClickListener(v -> {
            mDoodleView.revoke();
            // With nothing left to revoke the button is disabled. The next onDraw enables it
            // again.
            if (mDoodleView.getRevokeSize() == 0)
                mTvReset.setEnabled(false);
        });
    }

    /**
     * Starts a fresh session: a blank, editable, visible canvas with the added flag cleared. It
     * runs at creation and every time the fragment is shown again.
     */
    private void init() {
        isAdd = false;
        mDoodleView.reset();
        mDoodleView.setEditable(true);
        mDoodleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            init();
        }
    }

    /**
     * Progress is a transparency percentage. Alpha is 1 - progress / 100, so 10 gives 0.9 and 100
     * makes the canvas fully transparent. Nothing happens if the label or the canvas is missing.
     */
    private void setAlpha(int progress) {
        String text = progress + "%";
        if (mTvAlpha != null && mDoodleView != null) {
            mTvAlpha.setText(text);
            mDoodleView.setAlpha(1 - progress / 100f);
        }
    }

    @Override
    public int onBackPressed() {
        // Without a host listener, confirming changes nothing and only returns -1.
        if (mListener != null) {
            // A non-empty canvas is written to a new temp file, and the graffiti's object is
            // rebuilt from that file.
            if (!mDoodleView.isEmpty()) {// 是否为空内容
                if (mGraffitiInfo != null) {
                    String outputPath = PathUtils.getTempFileNameForSdcard("temp_graffiti_", "png");
                    mDoodleView.save(outputPath);
                    mGraffitiInfo.setPath(outputPath);
                    mGraffitiInfo.createObject();

                    ArrayList<GraffitiInfo> graffitiInfos = mListener.getParamHandler().getGraffitiList();
                    // The editor object is updated only if a graffiti with the same id is still in
                    // the handler's list. The loop stops at the first match.
                    for (int i = 0; i < graffitiInfos.size(); i++) {
                        if (graffitiInfos.get(i).getId() == mGraffitiInfo.getId()) {
                            mListener.getEditorVideo().updateSubtitleObject(mGraffitiInfo.getLiteObject());
                            break;
                        }
                    }
                }
            } else {
                // For an empty canvas, any graffiti added during this session is removed, together
                // with its undo step.
                if (mGraffitiInfo != null) {
                    mListener.getParamHandler().deleteGraffiti(mGraffitiInfo);
                    mListener.getParamHandler().onDeleteStep(); // 删除统一步骤添加状态
                }
                mGraffitiInfo = null;
            }
            // The canvas is hidden and cleared before the host is told that editing finished.
            mDoodleView.setVisibility(View.GONE);
            mDoodleView.reset();
            mListener.onSure(true);
            if (!isPad) {
                // On phone layouts the saved graffiti is selected by id. For an empty canvas
                // mGraffitiInfo is already null, so nothing is selected.
                if (mGraffitiInfo != null)
                    mListener.onSelectData(mGraffitiInfo.getId());
            }
            mGraffitiInfo = null;
            isAdd = false;
        }
        return -1;
    }

    public void setDoodleView(DoodleView doodleView) {
        // If the color list already exists, the new canvas takes the currently checked color.
        // mTvReset must exist before the first onDraw arrives.
        this.mDoodleView = doodleView;
        if (mColorAdapter != null) {
            int position = mColorAdapter.getChecked();
            int color = mColorAdapter.getItem(position);
            mDoodleView.setPaintColor(color);
        }
        mDoodleView.setOnDrawClick(new DoodleView.OnDrawClick() {
            @Override
            public void onDraw() {
                mTvReset.setEnabled(true);
                addDoodle();
            }
        });

    }

    /**
     * Records the current canvas after each stroke as graffiti that starts at the playhead.
     */
    private void addDoodle() {
        int time = mListener.getCurrentPosition();
        // If the host refuses this time, the stroke stays on the canvas but nothing is recorded.
        if (!mListener.isCanAdd(time))
            return;
        // The second time is 3000 after the playhead, capped at the duration minus the theme's
        // tail. For example, time 8000, duration 10000 and tail 1000 give min(11000, 9000) = 9000.
        int startTime = Math.min(time + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast());
        // The timing is fixed by the first stroke. Later strokes keep it and only replace the
        // image.
        if (mGraffitiInfo == null) {
            mGraffitiInfo = new GraffitiInfo(time, startTime);
            mGraffitiInfo.setTimelineTo(startTime);
        }
        // Each stroke writes a new temp file instead of overwriting the previous one.
        String outputPath = PathUtils.getTempFileNameForSdcard("temp_graffiti_", "png");
        mDoodleView.save(outputPath);
        mGraffitiInfo.setPath(outputPath);
        mGraffitiInfo.createObject();
        if (!isAdd) {
            isAdd = true;
            mListener.getParamHandler().addGraffiti(mGraffitiInfo, true);
        } else {
            mListener.getParamHandler().updateGraffiti(mGraffitiInfo);
        }
    }

}
