/*
 * Lets the user rotate and mirror the first media of one scene, then hands the scene back. The
 * static onCropEdit methods pack the scene and the title flag into the intent. onCreate unpacks
 * them, leaves at once when there is nothing to edit, and wires the buttons; each button changes
 * the media in place and redraws the state line. Only the confirm button sets RESULT_OK with the
 * scene, so leaving by back returns no data and the caller keeps its own scene.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * Turns and mirrors the media of a scene; the edited scene is returned as
 * {@link #INTENT_EXTRA_SCENE}.
 */
public class CropRotateMirrorActivity extends BaseActivity {

    /**
     * The scene's key both in the request and in the answer.
     */
    public static final String INTENT_EXTRA_SCENE = "intent_extra_scene";
    private static final String EXTRA_SHOW_TITLE = "extra_show_title";

    /**
     * @param showTitle whether the screen names the media it edits
     */
    /**
     * Asked by a fragment: the result comes back to the fragment's own onActivityResult.
     */
    public static void onCropEdit(Fragment fragment, Scene scene, boolean showTitle, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), CropRotateMirrorActivity.class);
        intent.putExtra(INTENT_EXTRA_SCENE, scene);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Started from the fragment, so the answer reaches the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void onCropEdit(Context context, Scene scene, boolean showTitle, int requestCode) {
        Intent intent = new Intent(context, CropRotateMirrorActivity.class);
        intent.putExtra(INTENT_EXTRA_SCENE, scene);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Only an Activity can start for a result; from any other context the screen opens in a
        // new task and no answer comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private Scene mScene;
    private MediaObject mMedia;
    private TextView mTvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScene = getIntent().getParcelableExtra(INTENT_EXTRA_SCENE);
        // A missing scene, or one with no media, finishes at once with no result set, so the
        // caller sees RESULT_CANCELED.
        if (mScene == null || mScene.getAllMedia().isEmpty()) {
            finish();
            return;
        }
        // Only the first media is edited; any other media of the scene are returned unchanged.
        mMedia = mScene.getAllMedia().get(0);
        setContentView(R.layout.activity_crop_rotate_mirror);
        TextView title = $(R.id.tv_crop_title);
        // The title is the media's path when the caller asked for it, and blank otherwise.
        title.setText(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false) ? mMedia.getMediaPath() : "");
        mTvState = $(R.id.tv_crop_state);
        $(R.id.btn_crop_back).setOnClickListener(v -> finish());
        $(R.id.btn_crop_sure).setOnClickListener(v -> onSure());
        $(R.id.btn_crop_rotate).setOnClickListener(v -> {
            // Adds a quarter turn: 0, 90, 180, 270 and then back to 0.
            mMedia.setAngle((mMedia.getAngle() + 90) % 360);
            showState();
        });
        $(R.id.btn_crop_mirror_h).setOnClickListener(v -> {
            mMedia.setFlipType(flip(mMedia.getFlipType(), true));
            showState();
        });
        $(R.id.btn_crop_mirror_v).setOnClickListener(v -> {
            mMedia.setFlipType(flip(mMedia.getFlipType(), false));
            showState();
        });
        showState();
    }

    /**
     * The flip after mirroring once more across one axis.
     */
    private static FlipType flip(FlipType type, boolean horizontal) {
        // The flip type is split into its two axes, one axis is toggled, and the pair is turned
        // back into a type.
        boolean h = type == FlipType.FLIP_TYPE_HORIZONTAL || type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        boolean v = type == FlipType.FLIP_TYPE_VERTICAL || type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        if (horizontal) {
            h = !h;
        } else {
            v = !v;
        }
        // Example: HORIZONTAL mirrored vertically makes both axes true, giving
        // VERTICAL_HORIZONTAL; HORIZONTAL mirrored horizontally again leaves neither, giving NONE.
        if (h && v) {
            return FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        } else if (h) {
            return FlipType.FLIP_TYPE_HORIZONTAL;
        } else if (v) {
            return FlipType.FLIP_TYPE_VERTICAL;
        }
        return FlipType.FLIP_TYPE_NONE;
    }

    private void showState() {
        // Shows the rotate label, the angle and the flip type's name, for example "… 90°
        // FLIP_TYPE_HORIZONTAL".
        mTvState.setText(getString(R.string.edit_menu_rotate) + " " + mMedia.getAngle() + "°  " + mMedia.getFlipType());
    }

    private void onSure() {
        // The scene goes back under the same key the caller sent it with.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_SCENE, mScene));
        finish();
    }
}
