/*
 * Turns typed text into a picture file and returns its path to the caller. The confirm button runs
 * onSure, which draws the text centred in white on a black bitmap, saves it as PNG and returns a
 * one-path list under SelectMediaActivity's ALBUM_RESULT key, so callers read it like an album
 * pick.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.pelvovik.R;
import com.pelvovik.utils.PathUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The text picture: the typed text drawn on a plain background, saved as a picture and returned as
 * {@code album_result}.
 */
public class ExtPhotoActivity extends BaseActivity {

    /**
     * Pixel size of every picture; the text is anchored at its centre, 360 by 640.
     */
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    /**
     * A result reaches the caller only when context is an Activity; other contexts start a new
     * task with no request code.
     */
    public static void onTextPic(Context context, int requestCode) {
        Intent intent = new Intent(context, ExtPhotoActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private EditText mEtText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ext_photo);
        mEtText = $(R.id.et_ext_photo_text);
        $(R.id.btn_ext_photo_back).setOnClickListener(v -> finish());
        $(R.id.btn_ext_photo_sure).setOnClickListener(v -> onSure());
    }

    private void onSure() {
        String text = mEtText.getText().toString();
        // Empty text makes no picture and leaves the screen open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, WIDTH / 2f, HEIGHT / 2f, paint);
        String path = PathUtils.getTempFileNameForSdcard("text", "png");
        // If writing fails the message is toasted and no result is set; finally recycles the
        // bitmap after compress in both cases.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            onToast(e.getMessage());
            return;
        } finally {
            bitmap.recycle();
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, paths));
        finish();
    }
}
