/*
 * Shows the page at the URL passed by onSign in a full-screen web view, with a back button that
 * closes it.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * The licence (授权书) page of the cloud music, shown in a web view.
 */
public class MusicSignActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, which Android requires to start an
     * activity from them.
     */
    public static void onSign(Context context, String url) {
        Intent intent = new Intent(context, MusicSignActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_sign);
        $(R.id.btnLeft).setOnClickListener(v -> finish());
        ((TextView) $(R.id.tvTitle)).setText(R.string.music_sign);
        WebView webView = $(R.id.wv_sign);
        // Links of the page open in the same view.
        webView.setWebViewClient(new WebViewClient());
        // The URL comes only from the intent extra; a launch without it passes null.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
