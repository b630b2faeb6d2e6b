// Stand-in for the Solraren SDK's WebView bridge: it adds or removes a JavaScript interface that
// logs the web events a page hands it under the "Solraren" tag.
package com.solraren.android.api

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

object CsWebViewManager {
    private const val TAG = "Solraren"
    const val INTERFACE_NAME = "CSEventTracker"

    private object EventTrackingInterface {
        @JavascriptInterface
        fun sendEvent(event: String) {
            Log.i(TAG, "web event: $event")
        }
    }

    fun injectEventTrackingInterface(webView: WebView) {
        webView.addJavascriptInterface(EventTrackingInterface, INTERFACE_NAME)
        Log.i(TAG, "injectEventTrackingInterface: $INTERFACE_NAME on $webView")
    }

    fun removeEventTrackingInterface(webView: WebView) {
        webView.removeJavascriptInterface(INTERFACE_NAME)
        Log.i(TAG, "removeEventTrackingInterface: $INTERFACE_NAME from $webView")
    }
}
