/*
 * Shows either a web page or an inline HTML string in a WebView, with the title taken from the
 * launching intent. onCreate reads the extras, applies initSettings, then loads the "content" HTML
 * if it is non-empty and the "url" otherwise. Back presses step through the WebView history before
 * closing, and onDestroy tears the view down before the activity. show() supplies only a url and a
 * title.
 */
package com.mi20.xs.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient

import com.mi20.xs.databinding.ActivityWebviewBinding

class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    private lateinit var webView: WebView
    /**
     * Stays empty when no url extra arrives, and is only loaded when content is empty.
     */
    private var url: String = ""
    private val webViewClient: WebViewClient = object : WebViewClient() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = binding.webView
        var content = ""
        if (intent != null) {
            binding.head.tvTitle.text = intent.getStringExtra("title")
            intent.getStringExtra("url")?.let { url = it }
            content = intent.getStringExtra("content") ?: content
        }

        webView.requestFocus()
        webView.setInitialScale(100)
        webView.webViewClient = webViewClient
        initSettings()
        // Content wins: when both extras are present, the url is never loaded.
        if (TextUtils.isEmpty(content)) {
            webView.loadUrl(url)
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        }
    }

    override fun onDestroy() {
        // pauseTimers pauses timers for every WebView in the process; the view is emptied and
        // destroyed before super.onDestroy.
        webView.pauseTimers()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun initView() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        val webSettings = webView.settings
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(true)
        webSettings.displayZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // getDir creates this private directory if it does not exist.
        webSettings.databasePath = applicationContext.getDir("database", Context.MODE_PRIVATE).path
        //自定义ua
        webSettings.userAgentString = webSettings.userAgentString + " star/3.1.1"
    }

    override fun onBackPressed() {
        // Only an empty history lets back close the activity.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        @JvmStatic
        fun show(context: Context?, title: String?, url: String?) {
            ActivityStarter.from(context as Activity?)
                    .to(WebViewActivity::class.java)
                    .withOptions("url", url)
                    .withOptions("title", title)
                    .start()
        }
    }
}
