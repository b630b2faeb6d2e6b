/*
 * Drives the CSQ facade under Robolectric in the order an app would use it: start, opt in,
 * configure product analytics, identify, then tracking, masking and network metrics. Pointing
 * ShadowLog at standard output prints every message the SDKs log, interleaved with the view tags
 * read back here.
 */
package com.solraren

import android.view.View
import com.solraren.api.model.CustomVar
import com.solraren.api.model.NetworkMetric
import com.solraren.api.model.ProductAnalyticsOptions
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The app's part: starts CSQ and makes a few calls, printing what the SDKs were handed.
 */
@RunWith(RobolectricTestRunner::class)
class CSQExample {
    @Test
    fun usesTheFacade() {
        ShadowLog.stream = System.out
        val context = RuntimeEnvironment.getApplication()

        CSQ.start(context)
        CSQ.optIn(context)
        CSQ.configureProductAnalytics(
            context,
            "env-1234",
            ProductAnalyticsOptions(enableViewAutocapture = true, enablePushNotificationAutocapture = true)
        )
        CSQ.identify("user-42")
        CSQ.trackScreenview("Home", listOf(CustomVar(1, "plan", "gold")))
        CSQ.trackEvent("Checkout", mapOf("items" to 3))

        val view = View(context)
        CSQ.mask(view)
        // mask sets the heapRedactText tag to true, and unmask sets it to false, as
        // CSQTest.masking asserts.
        println("heapRedactText after mask: ${view.getTag(io.heap.autocapture.R.id.heapRedactText)}")
        CSQ.unmask(view)
        println("heapRedactText after unmask: ${view.getTag(io.heap.autocapture.R.id.heapRedactText)}")

        // Only the first URL's host matches this pattern, so that metric goes out with its host
        // masked and the second goes out unchanged.
        CSQ.setUrlMaskingPatterns(listOf("accounts\\.example\\.com"))
        CSQ.trackNetworkMetric(NetworkMetric("https://accounts.example.com/v1/profile", "GET"))
        CSQ.trackNetworkMetric(NetworkMetric("https://cdn.example.com/logo.png", "GET"))
    }
}
