/*
 * Small helpers for the editor's activities: a typed findViewById, short toasts, time text and
 * visibility by id.
 */
package com.pelvovik.activity;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvovik.utils.DateTimeUtils;

/**
 * Base of the editor's activities: view lookup, toasts and the time text of the players.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * getClass() gives the running subclass, so each activity logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned, and an id missing from the layout gives null.
        return (T) findViewById(id);
    }

    public void onToast(int msgId) {
        onToast(getString(msgId));
    }

    public void onToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param ms 毫秒
     * @return 00:00 形式的时间
     */
    public String getTime(int ms) {
        return DateTimeUtils.stringForTime(ms);
    }

    public void setViewVisibility(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        $(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
