/*
 * Times a network call from construction until stopAndSend, then passes url, method and the
 * elapsed wall-clock milliseconds to ErrorAnalysis; each further stopAndSend sends another, longer
 * duration from the same start.
 */
package com.solraren.api.model

import com.solraren.android.error.analysis.ErrorAnalysis

/**
 * A network call to [url] with [httpMethod], measured from when the metric is made.
 */
class NetworkMetric(val url: String, val httpMethod: String) {
    private val startTime = System.currentTimeMillis()

    /**
     * Ends the measurement and hands the metric to error analysis.
     */
    fun stopAndSend() {
        val stopTime = System.currentTimeMillis()
        ErrorAnalysis.sendNetworkMetric(url, httpMethod, stopTime - startTime)
    }
}
