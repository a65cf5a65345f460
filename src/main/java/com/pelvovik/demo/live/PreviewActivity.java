/*
 * Plays back a recorded video whose path arrives in the launching intent, then reports the user's
 * choice to the caller as an activity result. onCreate checks that the file exists and pads the
 * player frame when a navigation bar is showing. init then wires the player, seek bar and buttons,
 * and finally calls build, which loads the file into a one-scene VirtualVideo bound to the view.
 * The player listener and the seek bar share one integer timeline: playback moves the bar, and
 * user drags seek the player. Export, edit and remake each set a result and finish; the caller
 * tells them apart by the KEY extra (SIGN_OUT or IMPORT_EDIT) or by its absence.
 */
package com.pelvovik.demo.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;

public class PreviewActivity extends BaseActivity {

    /**
     * Composition that holds the single scene built from mSrcPath; it is released in onDestroy.
     */
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private ExtSeekBar2 mSeekBar2;
    /**
     * Path of the recorded video taken from the RECORDER_PATH extra; preview, share, edit and
     * gallery insert all use it.
     */
    private String mSrcPath;
    private TextView mTvStart;
    private TextView mTvEnd;
    /**
     * Values of the KEY result extra: SIGN_OUT after export, IMPORT_EDIT when the user picks edit.
     */
    public static final int SIGN_OUT = 88;
    public static final int IMPORT_EDIT = 89;
    public static final String KEY = "value";
    /**
     * Extra name for the source video; onCreate reads it and newInstance writes it.
     */
    public static final String RECORDER_PATH = "recorderPath";
    /**
     * Result extra carrying the gallery path on export or the source path on edit.
     */
    public static final String TEMPLATE_PATH = "templatePath";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_preview);
        Intent intent = getIntent();
        mSrcPath = intent.getStringExtra(RECORDER_PATH);

        // A missing file ends the activity before any view is wired, so init and build never run
        // without a source.
        if (!FileUtils.isExist(mSrcPath)) {
            finish();
            return;
        }
        setMargins();
        init();
    }

    /**
     * Returns the system navigation_bar_height dimension only when the device reports a virtual
     * bar and it is currently showing; otherwise it returns 0, including when the resource id
     * lookup fails.
     */
    private int getNavigationBarHeights(Context context) {

        int navigationBarHeights = 0;

        if (hasNavBar(context)) {
            if (isNavigationBarShow()) {
                Resources rs = context.getResources();
                int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
                if (id > 0) {
                    navigationBarHeights = rs.getDimensionPixelSize(id);
                }
            }
        }
        return navigationBarHeights;
    }

    /**
     * Compares the usable display height with the real full-screen height; any difference is taken
     * as a visible navigation bar. Example: real 2340 and usable 2214 give true.
     */
    private boolean isNavigationBarShow() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y;
    }

    private void setMargins() {
        int bottom = getNavigationBarHeights(this);
        View view = findViewById(R.id.fl_recorder);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Bars taller than 80 pixels get equal top and bottom margins, keeping the frame
        // vertically symmetric; smaller values reset both margins to 0.
        if (bottom > 80) {
            marginLayoutParams.topMargin = bottom;
            marginLayoutParams.bottomMargin = bottom;
        } else {
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.bottomMargin = 0;
        }
        view.setLayoutParams(marginLayoutParams);
    }

    private void init() {

        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = $(R.id.epvPreview);
        mTvStart = $(R.id.tv_start);
        mTvEnd = $(R.id.tv_end);
        // Registered before build starts preparation, so onPlayerPrepared can set the bar range
        // and start playback automatically.
        mVirtualVideoView.setOnPlaybackListener(new com.alvaza.PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // The duration is converted with Utils.s2ms into the integer units the seek bar
                // uses; the same value feeds the end-time label.
                int duration = Utils.s2ms(mVirtualVideo.getDuration());
                mSeekBar2.setMax(duration);
                mVirtualVideoView.start();
                mTvEnd.setText(getTime(duration));
            }

            @Override
            public void onPlayerCompletion() {
                // On completion playback rewinds to 0 and stays paused, and the bar and start
                // label are reset, so the next tap on the preview replays from the start.
                mVirtualVideoView.pause();
                mVirtualVideoView.seekTo(0);
                mSeekBar2.setProgress(0);
                mTvStart.setText(getTime(0));
            }

            @Override
            public void onGetCurrentPosition(float currentPosition) {
                // Converted the same way as the duration, so progress and the start label stay in
                // the range set in onPlayerPrepared.
                int position = Utils.s2ms(currentPosition);
                mSeekBar2.setProgress(position);
                mTvStart.setText(getTime(position));
            }
        });
        // Assigned after the playback listener is registered; that listener reads it only in
        // callbacks that follow build at the end of init, so it is set by then.
        mSeekBar2 = $(R.id.sb_time);
        mSeekBar2.setHidePrompt();
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Records whether playback was running when a drag began, so onStopTrackingTouch
            // resumes only in that case.
            public  boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags seek. setProgress calls from the player listener arrive with fromUser
                // false and are ignored here, which avoids seeking back into the player.
                if (fromUser) {
                    // Progress is converted back with Utils.ms2s before seeking, mirroring the
                    // s2ms conversion used to fill the bar.
                    mVirtualVideoView.seekTo(Utils.ms2s(progress));
                    mTvStart.setText(getTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Read before pausing, because after pause isPlaying would report false.
                play = mVirtualVideoView.isPlaying();
                mVirtualVideoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play)
                    mVirtualVideoView.start();
            }
        });


        // Tapping the preview area toggles between play and pause.
        $(R.id.rl_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVirtualVideoView.isPlaying()) {
                    mVirtualVideoView.pause();
                } else {
                    mVirtualVideoView.start();
                }
            }
        });

        $(R.id.btn_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inserts the source into the gallery first; the returned path picks the toast and
                // is passed back in the result.
                onExport(insert2Gallery());
            }
        });

        // Edit returns the original source path, not a gallery copy.
        $(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEdit(mSrcPath);
            }
        });

        $(R.id.btnFulfillBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBackMenu();
            }
        });

        $(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare(new File(mSrcPath));
            }
        });


        build();
    }

    /**
     * 分享视频
     */
    private void onShare(File file) {
        // A missing file does nothing. Any exception while building or launching the chooser shows
        // a loading-error toast instead of propagating.
        if (!file.exists()) return;
        try {
            Intent share_intent = new Intent();//实例化Intent
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);//路径
            }
            share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read the content URI.
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
            share_intent.setType("video/*");//分享文件元格式，此处为视频
            share_intent = Intent.createChooser(share_intent, "Share");//选择分享策略
            startActivity(share_intent);
        } catch (Exception e) {
            onToast(R.string.loading_error);
            e.printStackTrace();
        }
    }


    /**
     * build 预览
     */
    private void build() {
        // Builds a composition whose only scene holds the source file as its only media; reset
        // clears any earlier scene first. Argument or state exceptions are only logged, which
        // leaves the preview empty without closing the screen.
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(new MediaObject(mSrcPath));
            mVirtualVideo.reset();
            mVirtualVideo.addScene(scene);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加返回菜单
     */
    private void addBackMenu() {
        // Item 0 exports the same way as the export button. Item 1 passes the source to
        // Utils.cleanTempFile and then returns RESULT_OK with no data. Any other index does
        // nothing here.
        final String[] items = getResources().getStringArray(R.array.vemultitrack_recorder_save);
        SysAlertDialog.showListviewAlertMenu(PreviewActivity.this, getString(R.string.reload_exit_message),
                items, (dlg, which) -> {
                    if (which == 0) {//输出
                        onExport(insert2Gallery());

                    } else if (which == 1) {// 重新制作
                        Utils.cleanTempFile(mSrcPath);
                        onRemake();
                    }
                });
    }

    /**
     * Back never finishes directly; it opens the same menu as the back button in the layout.
     */
    @Override
    public void onBackPressed() {
        addBackMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is stopped and cleaned up before the VirtualVideo is released. The null checks
        // matter because onCreate can finish before init assigns either field.
        if (null != mVirtualVideoView) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }

        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }


    }

    /**
     * Returns the InsertToGalleryUtils result for copying the source under the app name and
     * relative path; onExport treats an empty value as failure.
     */
    private String insert2Gallery() {
        return InsertToGalleryUtils.insert2Gallery(this, mSrcPath, getString(R.string.app_name), PathUtils.getRerativePath());
    }

    /**
     * 判断设备是否有底部虚拟键盘
     */
    private boolean hasNavBar(Context context) {
        return CoreUtils.checkDeviceVirtualBar(context);
    }

    /**
     * 重新制作或者退出编辑
     */
    private void onRemake() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 输出视频
     */
    private void onExport(String templatePath) {
        // Both outcomes finish with SIGN_OUT. On failure the TEMPLATE_PATH extra carries the empty
        // or null value.
        if (TextUtils.isEmpty(templatePath))
            onToast(getString(R.string.export_failed));
        else
            onToast(templatePath);
        Intent intent = new Intent();
        intent.putExtra(KEY, SIGN_OUT);
        intent.putExtra(TEMPLATE_PATH, templatePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 导入到编辑模式
     */
    private void onEdit(String templatePath) {
        // Same result shape as export, but with IMPORT_EDIT, so the caller can tell the two apart
        // by KEY.
        Intent intent = new Intent();
        intent.putExtra(KEY, IMPORT_EDIT);
        intent.putExtra(TEMPLATE_PATH, templatePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 生成intent
     */
    public static Intent newInstance(Activity context, String templatePath) {
        // Stores only the source path. The caller should start this activity for a result, because
        // its exits report through setResult.
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(RECORDER_PATH, templatePath);
        return intent;
    }
}
