/*
 * Saves the edit currently held by DraftManager's listener as a template, then exports that edit's
 * video into the template's folder. Export settings arrive as Intent extras; a missing extra keeps
 * the ExportInfo default. onMake checks the name and the edit, then builds the TemplateInfo on the
 * calling thread. writeInfo runs through ThreadPoolUtils, and only when it reports no error does
 * exportVideo start. mMaking blocks repeated taps for the whole sequence. The result Intent
 * carrying the template path is set only once the export ends, whether or not the export
 * succeeded.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 制作模板: the edit on the editor's screen (the one its drafts are kept from) is saved as a
 * template under the name the user gives, each clip a place the template's user fills, and its
 * video is exported with the export settings given. The result carries the template's folder.
 */
public class TemplateMakeActivity extends BaseActivity {
    public static final String RESULT_PATH = "template_path";
    private static final String EXTRA_MIN_SIDE = "min_side";
    private static final String EXTRA_BIT_RATE = "bit_rate";
    private static final String EXTRA_FPS = "fps";
    private static final String EXTRA_ENCODER = "encoder";
    private static final String EXTRA_PROFILE = "profile";

    /**
     * Each getter supplies the default for its own extra, so absent extras leave the field as
     * ExportInfo built it.
     */
    private final ExportInfo mExportInfo = new ExportInfo();
    private DraftManager.OnDraftListener mEdit;
    private TextView mTvState;
    /**
     * Set for the whole write-then-export sequence; cleared on a write error or at export end.
     */
    private boolean mMaking;

    public static void newInstance(Activity activity, ExportInfo info, int requestCode) {
        Intent intent = new Intent(activity, TemplateMakeActivity.class);
        intent.putExtra(EXTRA_MIN_SIDE, info.getMinSide());
        intent.putExtra(EXTRA_BIT_RATE, info.getBitRate());
        intent.putExtra(EXTRA_FPS, info.getFps());
        intent.putExtra(EXTRA_ENCODER, info.getEncoderType());
        intent.putExtra(EXTRA_PROFILE, info.getEncoderProfile());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_make);
        Intent intent = getIntent();
        mExportInfo.setMinSide(intent.getIntExtra(EXTRA_MIN_SIDE, mExportInfo.getMinSide()));
        mExportInfo.setBitRate(intent.getFloatExtra(EXTRA_BIT_RATE, mExportInfo.getBitRate()));
        mExportInfo.setFps(intent.getIntExtra(EXTRA_FPS, mExportInfo.getFps()));
        mExportInfo.setEncoderType(intent.getIntExtra(EXTRA_ENCODER, mExportInfo.getEncoderType()));
        mExportInfo.setEncoderProfile(intent.getIntExtra(EXTRA_PROFILE, mExportInfo.getEncoderProfile()));
        // May be null, in which case every make attempt stops at the edit check below.
        mEdit = DraftManager.getInstance().getListener();
        mTvState = $(R.id.tv_template_make_state);
        $(R.id.tv_template_make_back).setOnClickListener(v -> finish());
        $(R.id.btn_template_make).setOnClickListener(v -> onMake());
    }

    private void onMake() {
        String name = ((EditText) $(R.id.et_template_name)).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            onToast(R.string.template_make_name_empty);
            return;
        }
        // The name and the edit are checked before mMaking, so these toasts still show while a
        // template is being made.
        if (mEdit == null || mEdit.getScene() == null || mEdit.getScene().isEmpty()) {
            onToast(R.string.template_make_no_edit);
            return;
        }
        if (mMaking) {
            return;
        }
        mMaking = true;
        // The template is built here, before the background step, so the edit is read at the
        // moment of the tap.
        TemplateInfo template = toTemplate(name);
        mTvState.setText(R.string.template_make_saving);
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mError;

            @Override
            public void onBackground() {
                // A non-null return is treated as the failure message; null means the info was
                // written.
                mError = template.writeInfo();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (mError != null) {
                    // Clearing the flag lets the user try again after a failed write.
                    mMaking = false;
                    mTvState.setText(mError);
                    return;
                }
                exportVideo(template);
            }
        });
    }

    /**
     * The edit as a template: its sounds, captions, effects and pictures-in-picture as they are,
     * every clip and picture-in-picture a place to fill with a picture or a video as it is.
     */
    private TemplateInfo toTemplate(String name) {
        EditDataHandler handler = mEdit.getHandler();
        List<Scene> scenes = mEdit.getScene();
        ShortVideoInfoImp edit = new ShortVideoInfoImp();
        edit.setPreviewSize(mEdit.getWidth(), mEdit.getHeight());
        edit.setMusicInfos(handler.getMusicList());
        edit.setAudioInfoList(handler.getAudios());
        edit.setFictitiousCvInfos(handler.getFictitiousCvList());
        edit.setStickerList(handler.getStickerInfo());
        edit.setWordInfoList(handler.getWordList());
        edit.setWordNewList(handler.getWordNewList());
        edit.setWordTemplateList(handler.getWordTemplateList());
        edit.setFilterInfos(handler.getFilterList());
        edit.setEffectInfos(handler.getEffectList());
        edit.setGraffitiList(handler.getGraffitiList());
        edit.setMOInfos(handler.getMOList());
        ArrayList<ReplaceMedia> places = new ArrayList<>();
        // Running total of scene lengths: if s2ms gives 2500 and 3000 for two scenes, their starts
        // are 0 and 2500 and the total is 5500.
        int time = 0;
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            // Only each scene's first media becomes the place to fill.
            MediaObject media = scene.getAllMedia().get(0);
            // Scene places and picture-in-picture places each take their own list index as
            // position, so both series start at 0.
            ReplaceMedia place = place(new ReplaceMedia(scene.identifier, ReplaceType.TypeScene), media, i);
            place.setBackgroundMedia(scene.getBackground());
            place.setBackgroundColor(scene.getBackgroundColor());
            place.setTransitionInfo(scene.getTransition());
            place.setTimeLineStart(time);
            time += Utils.s2ms(scene.getTimeLineDuation());
            places.add(place);
        }
        edit.setDuration(Utils.ms2s(time));
        for (int i = 0; i < handler.getCollageList().size(); i++) {
            MediaObject media = handler.getCollageList().get(i).getMediaObject();
            ReplaceMedia place = place(new ReplaceMedia(handler.getCollageList().get(i).identifier, ReplaceType.TypePip), media, i);
            // A picture-in-picture place starts where its media already sits on the timeline, not
            // at a running total.
            place.setTimeLineStart(Utils.s2ms(media.getTimelineFrom()));
            places.add(place);
        }
        TemplateInfo template = new TemplateInfo(TemplateInfo.EXPORT_TEMPLATE);
        template.setShortVideo(edit);
        template.setReplaceList(places);
        TemplateBase base = template.getBase();
        base.mName = name;
        base.mWidth = mEdit.getWidth();
        base.mHeight = mEdit.getHeight();
        template.setDraft(false);
        return template;
    }

    /**
     * The place holds media.copy() rather than the edit's own object. It uses the media path as
     * its cover, the media's length as its duration, and the caller's index as its position.
     */
    private static ReplaceMedia place(ReplaceMedia place, MediaObject media, int position) {
        place.setMediaObject(media.copy());
        place.setCover(media.getMediaPath());
        place.setDuration(Utils.s2ms(media.getDuration()));
        place.setPosition(position);
        // Video media locks the place to video; every other media type locks it to a picture.
        place.setLockingType(media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE ? LockingType.LockingVideo : LockingType.LockingImage);
        return place;
    }

    /**
     * The template's own video (video.mp4 in its folder), as the templates list plays it.
     */
    private void exportVideo(TemplateInfo template) {
        // The export works on copies of the scenes, separate from the objects the editor holds.
        VirtualVideo video = new VirtualVideo();
        for (Scene scene : mEdit.getScene()) {
            video.addScene(scene.copy());
        }
        DataManager.loadPreview(video, mEdit.getHandler(), 0, true);
        // Width over height, e.g. 1080 by 1920 gives 0.5625; it is 0 when the height is not
        // positive.
        float asp = mEdit.getHeight() > 0 ? mEdit.getWidth() * 1f / mEdit.getHeight() : 0;
        mTvState.setText(R.string.template_make_exporting);
        video.export(this, template.getBase().getVideoPath(template.getPath()),
                mExportInfo.getVideoConfig(asp, Color.BLACK), new ExportListener() {
                    @Override
                    public void onExportStart() {
                    }

                    @Override
                    public boolean onExporting(int progress, int max) {
                        // Reports true while the screen is open and false once it is finishing.
                        return !isFinishing();
                    }

                    @Override
                    public void onExportEnd(int result, int extra, String message) {
                        // Everything that touches views and the result is posted to the main
                        // thread.
                        runOnUiThread(() -> {
                            video.cleanup();
                            mMaking = false;
                            // The template is kept without its video when the export fails.
                            mTvState.setText(result >= BaseVirtual.RESULT_SUCCESS ? getString(R.string.template_make_done) : message);
                            // The result is set on failure too, because the template info was
                            // already written to its folder.
                            setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, template.getPath()));
                        });
                    }
                });
    }
}
