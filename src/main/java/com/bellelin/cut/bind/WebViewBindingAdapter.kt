/*
 * Binding adapters that configure a WebView and load a page: a bundled asset whose links open in
 * other apps, an arbitrary URL that stays in the view, or a PDF shown through a bundled viewer
 * page. Each applies JavaScript, pinch zoom without on-screen buttons and fit-to-width layout
 * before calling loadUrl, so the settings hold for the first load.
 */
package com.bellelin.cut.bind

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.BindingAdapter
import com.bellelin.cut.utils.Utils

class WebViewBindingAdapter {
    companion object {

        @JvmStatic
        @BindingAdapter(value = ["loadPageAssetPath"], requireAll = false)
        @SuppressLint("SetJavaScriptEnabled")
        fun loadAssetsPage(webView: WebView, assetPath: String) {
            // Every link navigation from the asset page is handed to the system as ACTION_VIEW,
            // and returning true stops the WebView from loading it itself.
            webView.webViewClient = object : WebViewClient() {

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val uri = request?.url
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK allows starting the activity from a context that is not an
                    // Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    Utils.getApp().startActivity(intent)
                    return true
                }

            }

            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

            webView.settings.apply {
                javaScriptEnabled = true
                defaultTextEncodingName = "UTF-8"
                //是否应显示支持缩放的内置缩放机制
                builtInZoomControls = true
                //是否应该显示屏幕缩放控制
                displayZoomControls = false
                //设置默认屏幕显示的方式
                useWideViewPort = true // 将图片调整到适合WebView的大小
                loadWithOverviewMode = true // 缩放至屏幕的大小
                //是否应该支持使用其屏幕缩放控件和手势缩放
                setSupportZoom(true)
            }
            webView.loadUrl("file:///android_asset/${assetPath}")

        }

        @JvmStatic
        @BindingAdapter(value = ["loadPage"], requireAll = false)
        @SuppressLint("SetJavaScriptEnabled")
        fun loadPage(webView: WebView, loadPage: String?) {
            if (loadPage == null) return
            // A plain WebViewClient makes links load inside this WebView rather than opening
            // another app.
            webView.webViewClient = WebViewClient()

            webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

            webView.settings.apply {
                javaScriptEnabled = true
                defaultTextEncodingName = "UTF-8"
                //是否应显示支持缩放的内置缩放机制
                builtInZoomControls = true
                //是否应该显示屏幕缩放控制
                displayZoomControls = false
                //设置默认屏幕显示的方式
                useWideViewPort = true // 将图片调整到适合WebView的大小
                loadWithOverviewMode = true // 缩放至屏幕的大小
                //是否应该支持使用其屏幕缩放控件和手势缩放
                setSupportZoom(true)
            }
            webView.loadUrl(loadPage)
        }


        @JvmStatic
        @BindingAdapter(value = ["loadPagePdf"], requireAll = false)
        @SuppressLint("SetJavaScriptEnabled")
        fun loadPagePdf(webView: WebView, loadPage: String?) {
            // A null path does nothing; no WebViewClient is set here, so the view keeps whatever
            // client it already had.
            if (loadPage == null) return
            webView.settings.apply {
                //是否应显示支持缩放的内置缩放机制
                builtInZoomControls = true
                //是否应该显示屏幕缩放控制
                displayZoomControls = false

                javaScriptEnabled = true
                // These file-access flags let the viewer page, itself loaded from a file URL,
                // fetch the document named in its file parameter.
                allowFileAccess = true
                allowFileAccessFromFileURLs = true
                allowUniversalAccessFromFileURLs = true
                //设置默认屏幕显示的方式
                useWideViewPort = true // 将图片调整到适合WebView的大小
                loadWithOverviewMode = true // 缩放至屏幕的大小

                //是否应该支持使用其屏幕缩放控件和手势缩放
                setSupportZoom(true)
            }

            // loadPage goes into the query unencoded, so a path containing & or # would change the
            // viewer's query string.
            webView.loadUrl("file:///android_asset/viewer.html?file=${loadPage}")
        }
    }
}
