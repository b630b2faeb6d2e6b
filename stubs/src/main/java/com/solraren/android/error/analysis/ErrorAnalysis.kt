// Stand-in for the Solraren SDK's error analysis and the server it reports to: it keeps the URL
// masking patterns and logs each network metric under the "Solraren" tag, with the host of a URL
// that matches a pattern replaced by *****.
package com.solraren.android.error.analysis

import android.util.Log
import java.net.URI

object ErrorAnalysis {
    private const val TAG = "Solraren"
    private var urlMaskingPatterns: List<Regex> = listOf()

    fun setUrlMaskingPatterns(patterns: List<String>) {
        urlMaskingPatterns = patterns.map { Regex(it) }
        Log.i(TAG, "setUrlMaskingPatterns: $patterns")
    }

    fun sendNetworkMetric(url: String, httpMethod: String, durationMillis: Long) {
        val host = runCatching { URI(url).host }.getOrNull()
        val sentUrl = if (host != null && urlMaskingPatterns.any { it.containsMatchIn(url) }) {
            url.replaceFirst(host, "*****")
        } else {
            url
        }
        Log.i(TAG, "network metric: $httpMethod $sentUrl in $durationMillis ms")
    }
}
