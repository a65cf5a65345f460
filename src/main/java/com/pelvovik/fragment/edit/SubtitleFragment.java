/*
 * Inflates the captions' text page and exposes one call that focuses its input and raises the
 * keyboard.
 */
package com.pelvovik.fragment.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.alvaza.base.lib.utils.InputUtls;
import com.pelvovik.R;

/**
 * The older captions' text page: the text typed in its input.
 */
public class SubtitleFragment extends BaseFragment {

    private EditText mEtText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_subtitle_new, container, false);
        mEtText = $(R.id.subtitle_new_text);
        return mRoot;
    }

    /**
     * Opens the input once the page is laid out (the keyboard needs its view shown).
     */
    public void postShowInput() {
        // Before onCreateView has run there is no input, and the request is dropped rather than
        // kept for later.
        if (mEtText != null) {
            mEtText.post(() -> {
                // Focus comes first, so the keyboard opens for this input.
                mEtText.requestFocus();
                InputUtls.showInput(mEtText);
            });
        }
    }
}
