/*
 * Shows one web page under a title bar, with the English or Arabic layout chosen from the stored
 * language. The caller must pass the title and URL as intent extras, and onCreate reads them,
 * loads the URL and sets up the WebView. The inner MyWebViewClient shows the progress bar when a
 * page starts and hides it when the page finishes. It also keeps only http and https navigation
 * inside the WebView. Both the back button and system back close the activity.
 */
package com.cs.oregano.Activities

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

class WebViewActivity : AppCompatActivity() {

    /**
     * Title shown in header_name, filled from the "str_header" extra in onCreate.
     */
    var str_header:String=""
    var str_url:String=""

    //Layout
    lateinit var back_btn: ImageView
    lateinit var header_name: TextView
    lateinit var progress_bar: ProgressBar

    /**
     * Read from the "setting_fragment" extra; both back paths call finish() whatever its value.
     */
    var setting_fragment = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact string "En" selects the English layout, and any other value falls to the
        // Arabic one. Both layouts must define the view ids looked up below.
        if ((LanguagePreferences(this).Language().equals("En"))) {
            setContentView(R.layout.activity_webview)
        } else {
            setContentView(R.layout.activity_webview_ar)
        }

        // Both extras are required: if one is missing, !! throws NullPointerException and the
        // activity crashes while it is being created.
        str_header = intent.getStringExtra("str_header")!!
        str_url = intent.getStringExtra("str_url")!!
        try {
            // getBooleanExtra returns false when the extra is absent.
            setting_fragment = intent.getBooleanExtra("setting_fragment", false)
        } catch (e: Exception) {
        }

        back_btn = findViewById(R.id.back_btn)
        header_name = findViewById(R.id.header_name)
        val webview: WebView = findViewById(R.id.webview)
        progress_bar = findViewById(R.id.progress_bar)
        // Visible from the start; MyWebViewClient hides it once a page finishes.
        progress_bar.visibility = View.VISIBLE

        header_name.text = "" + str_header
        webview.loadUrl(str_url)
        webview.webViewClient = MyWebViewClient()
        webview.settings.loadsImagesAutomatically = true
        webview.settings.javaScriptEnabled = true
        webview.settings.pluginState = WebSettings.PluginState.ON

        webview.settings.allowFileAccess = true
        webview.settings.javaScriptCanOpenWindowsAutomatically=true
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        back_btn.setOnClickListener {
            if (setting_fragment) {

                finish()


            } else {
                finish()

            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        if (setting_fragment) {

            finish()


        } else {
            finish()

        }
    }

    /**
     * Inner so it can reach progress_bar of the enclosing activity.
     */
    private inner class MyWebViewClient :
        WebViewClient() {
        /**
         * Returning true for other schemes, such as mailto: or tel:, cancels that navigation, and
         * nothing else here opens it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Only http and https links are loaded inside the WebView
            return if (url.startsWith("http:") || url.startsWith("https:")) {
                false
            } else true
        }

        override fun onPageFinished(view: WebView, url: String) {
            progress_bar.setVisibility(View.GONE)
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Each link click or redirect starts a new page, so the bar shows again for each one.
            progress_bar.setVisibility(View.VISIBLE)
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Only logs under tag "TAG"; the user sees no message.
            Log.i("TAG", "onReceivedError: " + error!!.description)
            super.onReceivedError(view, request, error)
        }
    }
}
