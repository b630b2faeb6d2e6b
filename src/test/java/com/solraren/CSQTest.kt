/*
 * Checks how each CSQ facade call fans out to the two SDKs by reading, in order, the messages
 * logged under the Solraren and Heap tags. Consent is the one piece of state that crosses calls:
 * restart clears the cached TrackingConsent but leaves its stored preference, so a following start
 * shows what an earlier opt-in or opt-out kept.
 */
package com.solraren

import android.app.Activity
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.solraren.android.api.CsWebViewManager
import com.solraren.api.model.CustomVar
import com.solraren.api.model.NetworkMetric
import com.solraren.api.model.ProductAnalyticsOptions
import com.solraren.api.model.Transaction
import com.solraren.internal.TrackingConsent
import io.heap.autocapture.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CSQTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Message texts only, in logging order, so assertions can compare whole sequences.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** What a new process sees: no TrackingConsent made yet. */
    private fun restart() {
        // The preference file is left untouched, so the next CSQ call that builds TrackingConsent
        // reads back whatever was stored.
        TrackingConsent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Empties the log buffer so each assertion sees only messages logged after this point.
        ShadowLog.reset()
    }

    @Before
    fun startFresh() = restart()

    @Test
    fun startStartsBothSdksWithTheStoredConsent() {
        CSQ.start(context)
        assertEquals(listOf("start: ${context.packageName}"), logs("Solraren"))
        // No consent was stored, so start reads the default false; contains leaves any other Heap
        // messages unchecked.
        assertTrue(logs("Heap").contains("start: ${context.packageName} optedIn=false"))
    }

    @Test
    fun startSwallowsAFailureAndLeavesHeapStopped() {
        // A ContextWrapper around null throws NullPointerException when start calls into it; start
        // must log that failure with the exception under Heap and never reach the Heap start
        // message.
        CSQ.start(ContextWrapper(null))
        val heap = ShadowLog.getLogsForTag("Heap")
        assertTrue(heap.any { it.msg == "CSQ SDK failed to start" && it.throwable is NullPointerException })
        assertFalse(heap.any { it.msg.startsWith("start:") })
    }

    @Test
    fun stopPauseAndResume() {
        CSQ.stop()
        CSQ.pauseTracking()
        CSQ.resumeTracking()
        // stop and pauseTracking both become stopTracking on the Solraren side, while Heap tells
        // them apart as stopRecording and pause.
        assertEquals(listOf("stopTracking", "stopTracking", "resumeTracking"), logs("Solraren"))
        assertEquals(listOf("stopRecording", "pause", "resume"), logs("Heap"))
    }

    @Test
    fun configureProductAnalyticsWithDefaultsOnlyAppliesAndBinds() {
        CSQ.configureProductAnalytics(context, "env-1")
        // Default options give a default Heap Options and bind with both screenview forwards on;
        // drop(1) skips the first Heap message, which is not checked here.
        assertEquals(
            listOf("applyOptions: env-1 Options()", "bind: $context toDXA=true toPA=true"),
            logs("Heap").drop(1)
        )
    }

    @Test
    fun configureProductAnalyticsRegistersOnlyEnabledAutocaptureAndInvertsForwarding() {
        // An activity context is passed in, and bind receives its application instead.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        CSQ.configureProductAnalytics(
            activity,
            "env-2",
            ProductAnalyticsOptions(
                enableViewAutocapture = true,
                enablePushNotificationAutocapture = true,
                enablePushNotificationBodyAutocapture = true,
                disableScreenviewForwardToDXA = true
            )
        )
        // Only the enabled view and notification autocapture register. The notification body flag
        // is carried through while title stays false, and disableScreenviewForwardToDXA becomes
        // toDXA=false.
        assertEquals(
            listOf(
                "applyOptions: env-2 Options()",
                "ViewAutocaptureSDK.register",
                "NotificationAutocaptureSDK.register: title=false body=true",
                "bind: ${activity.application} toDXA=false toPA=true"
            ),
            logs("Heap").drop(1)
        )

        ShadowLog.reset()
        // Title capture alone registers nothing because enablePushNotificationAutocapture is off,
        // and disabling PA forwarding flips only toPA.
        CSQ.configureProductAnalytics(
            context,
            "env-3",
            ProductAnalyticsOptions(enablePushNotificationTitleAutocapture = true, disableScreenviewForwardToPA = true)
        )
        assertEquals(
            listOf("applyOptions: env-3 Options()", "bind: $context toDXA=true toPA=false"),
            logs("Heap").drop(1)
        )
    }

    @Test
    fun consentKeptByOptInOrOptOutIsWhatTheNextStartHandsHeap() {
        CSQ.optIn(context)
        assertEquals(listOf("optIn"), logs("Solraren"))
        assertEquals(listOf("optIn"), logs("Heap"))
        restart()
        CSQ.start(context)
        // optIn stored true, so after the simulated restart, start hands Heap the stored value.
        assertTrue(logs("Heap").contains("start: ${context.packageName} optedIn=true"))

        // optOut takes no context, so it can store false only because the start just above built
        // the instance.
        CSQ.optOut()
        restart()
        CSQ.start(context)
        assertTrue(logs("Heap").contains("start: ${context.packageName} optedIn=false"))
    }

    @Test
    fun optOutBeforeAnyContextStoresNothingButOptsOutBothSdks() {
        CSQ.optOut()
        // With no instance made, optOut leaves nothing to read back, yet it still reaches both
        // SDKs.
        assertNull(TrackingConsent.getInstance())
        assertEquals(listOf("optOut"), logs("Solraren"))
        assertEquals(listOf("optOut"), logs("Heap"))
    }

    @Test
    fun identities() {
        CSQ.identify("user-1")
        CSQ.resetIdentity()
        CSQ.sendUserIdentifier("customer-7")
        // identify and resetIdentity go to Heap only; sendUserIdentifier goes to Solraren only.
        assertEquals(listOf("identify: user-1", "resetIdentity"), logs("Heap"))
        assertEquals(listOf("sendUserIdentifier: customer-7"), logs("Solraren"))
    }

    @Test
    fun addDynamicVarSendsStringAndLongValues() {
        CSQ.addDynamicVar("plan", "gold")
        CSQ.addDynamicVar("visits", 12L)
        // Each overload keeps the value's type, so 12L arrives as a Long, not a String.
        assertEquals(listOf("send dynamic var: plan=gold (String)", "send dynamic var: visits=12 (Long)"), logs("Solraren"))
    }

    @Test
    fun properties() {
        CSQ.addUserProperties(mapOf("tier" to "gold"))
        CSQ.addEventProperties(mapOf("level" to 37))
        CSQ.removeEventProperty("level")
        CSQ.clearEventProperties()
        // All four property calls go to Heap, with maps shown in their toString form.
        assertEquals(
            listOf(
                "addUserProperties: {tier=gold}",
                "addEventProperties: {level=37}",
                "removeEventProperty: level",
                "clearEventProperties"
            ),
            logs("Heap")
        )
    }

    @Test
    fun tracking() {
        CSQ.trackScreenview("Home", listOf(CustomVar(1, "plan", "gold")))
        // Omitting the custom variables sends an empty list.
        CSQ.trackScreenview("Settings")
        CSQ.trackTransaction(Transaction(9.99f, "EUR"))
        CSQ.trackEvent("Checkout", mapOf("items" to 3))
        // obtain takes downTime, eventTime, action, x, y and metaState, so the event is
        // ACTION_DOWN at (10, 20).
        CSQ.trackMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        assertEquals(
            listOf(
                "send screenview: Home [CustomVar(index=1, name=plan, value=gold)]",
                "send screenview: Settings []",
                "send transaction: Transaction(value=9.99, currency=EUR)",
                "consumeEvent: ACTION_DOWN at 10.0,20.0"
            ),
            logs("Solraren")
        )
        // trackEvent is the only tracking call here that goes to Heap, and the only one absent
        // from the Solraren log.
        assertEquals(listOf("track: Checkout {items=3}"), logs("Heap"))
    }

    @Test
    fun masking() {
        val view = View(context)
        CSQ.setDefaultMasking(true)
        CSQ.mask(view)
        // mask marks the view for Heap through the heapRedactText tag; unmask sets the tag to
        // false rather than removing it.
        assertEquals(true, view.getTag(R.id.heapRedactText))
        CSQ.unmask(view)
        assertEquals(false, view.getTag(R.id.heapRedactText))
        CSQ.mask(WebView::class.java)
        CSQ.unmask(WebView::class.java)
        CSQ.maskMenuItem(7)
        CSQ.unmaskMenuItem(7)
        assertEquals(
            listOf(
                "setDefaultMasking: true",
                "mask view: $view",
                "unMask view: $view",
                "mask class: android.webkit.WebView",
                "unMask class: android.webkit.WebView",
                "maskMenuItem: 7",
                "unMaskMenuItem: 7"
            ),
            logs("Solraren")
        )
        // setDefaultMasking(true) reaches Heap as maskTexts, and mask(view) adds redactText, while
        // unmask adds no Heap message.
        assertEquals(listOf("maskTexts: true", "redactText: $view"), logs("Heap"))
    }

    @Test
    fun maskTextsGoesThroughMaskOrUnmaskOfTextView() {
        CSQ.maskTexts(true)
        CSQ.maskTexts(false)
        // maskTexts turns into masking or unmasking the whole TextView class on the Solraren side.
        assertEquals(listOf("mask class: android.widget.TextView", "unMask class: android.widget.TextView"), logs("Solraren"))
        assertEquals(listOf("maskTexts: true", "maskTexts: false"), logs("Heap"))
    }

    @Test
    fun ignoreInteractionsAndExcludeFromExposureMetric() {
        val view = View(context)
        CSQ.ignoreInteractions(view)
        CSQ.excludeFromExposureMetric(view)
        assertEquals(listOf("doNotTrack: $view", "excludeFromExposureMetric: $view"), logs("Solraren"))
        // ignoreInteractions reaches both SDKs; excludeFromExposureMetric reaches Solraren only.
        assertEquals(listOf("ignoreInteractions: $view"), logs("Heap"))
    }

    @Test
    fun registerAndUnregisterWebView() {
        val webView = WebView(context)
        CSQ.registerWebView(webView)
        // register adds a JavaScript interface under CsWebViewManager.INTERFACE_NAME, and
        // unregister removes it again.
        assertNotNull(shadowOf(webView).getJavascriptInterface(CsWebViewManager.INTERFACE_NAME))
        CSQ.unregisterWebView(webView)
        assertNull(shadowOf(webView).getJavascriptInterface(CsWebViewManager.INTERFACE_NAME))
    }

    @Test
    fun networkMetricsMaskTheHostOfMatchingUrls() {
        CSQ.setUrlMaskingPatterns(listOf("accounts\\.example\\.com"))
        CSQ.trackNetworkMetric(NetworkMetric("https://accounts.example.com/v1/me", "GET"))
        CSQ.trackNetworkMetric(NetworkMetric("https://cdn.example.com/logo.png", "POST"))
        // drop(1) skips the first Solraren message, leaving the two metrics in call order.
        val sent = logs("Solraren").drop(1)
        // The matching host becomes five asterisks while scheme and path stay. The measured
        // duration follows "in", so only the prefix is compared, with the message itself as the
        // failure text.
        assertTrue(sent[0], sent[0].startsWith("network metric: GET https://*****/v1/me in "))
        assertTrue(sent[1], sent[1].startsWith("network metric: POST https://cdn.example.com/logo.png in "))
    }

    @Test
    fun triggerSurvey() {
        CSQ.triggerSurvey("nps")
        // The survey id passes to Solraren unchanged.
        assertEquals(listOf("triggerSurvey: nps"), logs("Solraren"))
    }
}
