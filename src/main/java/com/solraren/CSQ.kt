package com.solraren

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.solraren.android.Solraren
import com.solraren.android.api.CsWebViewManager
import com.solraren.android.error.analysis.ErrorAnalysis
import com.solraren.api.model.CustomVar
import com.solraren.api.model.Debug
import com.solraren.api.model.Metadata
import com.solraren.api.model.NetworkMetric
import com.solraren.api.model.ProductAnalyticsOptions
import com.solraren.api.model.Transaction
import com.solraren.internal.TrackingConsent

import io.heap.autocapture.ViewAutocaptureSDK
import io.heap.autocapture.notification.NotificationAutocaptureSDK
import io.heap.solraren.csbridge.HeapSolrarenIntegration
import io.heap.core.Heap
import io.heap.core.api.HeapInternal
import io.heap.core.logs.HeapLogger

/**
 * Facade over the Solraren (Digital Experience Analytics) and Heap (Product Analytics) SDKs.
 * Each call forwards to one or both, and the doc comment of each method names which.
 */
object CSQ {
    /**
     * Get global metadata collections.
     * @see [Metadata]
     */
    @JvmField
    val metadata: Metadata = Metadata()

    /**
     * Get collections of debugging tools.
     * @see [Debug]
     */
    @JvmField
    val debug: Debug = Debug()

    /**
     * Setup Solraren and Heap SDKs to start collecting data.
     *
     * @see [Solraren.start]
     * @see [HeapInternal.start]
     */
    @JvmStatic
    fun start(context: Context) {
        // Any Throwable, Errors included, is logged and swallowed, so start never throws. If
        // Solraren.start fails, Heap is not started either.
        try {
            HeapLogger.info(
                "CSQ 1.0.1 is attempting to start Digital eXperience Analytics."
            )
            Solraren.start(context)
            HeapLogger.info(
                "CSQ 1.0.1 is attempting to start Product Analytics."
            )
            // Heap starts with the consent stored through TrackingConsent, so an earlier optIn or
            // optOut still applies after a restart.
            HeapInternal.start(context, TrackingConsent.getInstance(context).isOptedIn)
        } catch (t: Throwable) {
            HeapLogger.error("CSQ SDK failed to start", throwable = t)
        }
    }

    /**
     * Stop Solraren and Heap SDKs from collecting data.
     * @see [Solraren.stopTracking]
     * @see [Heap.stopRecording]
     */
    @JvmStatic
    fun stop() {
        // Solraren uses the same stopTracking call for stop and pause. Only the Heap side
        // differs: stopRecording here, pause in pauseTracking.
        Solraren.stopTracking()
        Heap.stopRecording()
    }

    /**
     * Pause Solraren and Heap SDKs from collecting data.
     * @see [Solraren.stopTracking]
     * @see [HeapInternal.pause]
     */
    @JvmStatic
    fun pauseTracking() {
        // Same Solraren call as stop. Only resumeTracking is paired with this, and it resumes
        // both SDKs.
        Solraren.stopTracking()
        HeapInternal.pause()
    }

    /**
     * Continue the collection of Solraren and Heap data after it has been temporarily stopped
     * by [pauseTracking].
     * @see [Solraren.resumeTracking]
     * @see [HeapInternal.resume]
     */
    @JvmStatic
    fun resumeTracking() {
        Solraren.resumeTracking()
        HeapInternal.resume()
    }

    /**
     * Setup Heap to start collecting Product Analytics data with the given configuration.
     *
     * @see [HeapInternal.applyOptions]
     */
    @JvmStatic
    fun configureProductAnalytics(
        context: Context,
        envId: String,
        options: ProductAnalyticsOptions = ProductAnalyticsOptions()
    ) {
        HeapLogger.debug("CSQ is configuring Product Analytics with options $options.")
        // Options are applied before any autocapture registration or binding below.
        HeapInternal.applyOptions(envId, options.toHeapOptions())
        if (options.enableViewAutocapture) {
            ViewAutocaptureSDK.register()
        }
        if (options.enablePushNotificationAutocapture) {
            // The title and body flags only take effect when push notification autocapture is
            // enabled.
            NotificationAutocaptureSDK.register(
                options.enablePushNotificationTitleAutocapture,
                options.enablePushNotificationBodyAutocapture
            )
        }
        // Only the application context is handed on, never the caller's own context. The disable
        // options are inverted here, so leaving both at false forwards screenviews to both
        // products.
        HeapSolrarenIntegration.bind(
            context = context.applicationContext,
            forwardScreenviewsToDXA = !options.disableScreenviewForwardToDXA,
            forwardScreenviewsToPA = !options.disableScreenviewForwardToPA
        )
    }

    /**
     * Enable Solraren and Heap SDKs to collect data.
     * @see [Solraren.optIn]
     * @see [HeapInternal.optIn]
     */
    @JvmStatic
    fun optIn(context: Context) {
        // Consent is stored before either SDK is told, and it is what start reads on the next
        // launch.
        TrackingConsent.getInstance(context).isOptedIn = true
        Solraren.optIn()
        HeapInternal.optIn()
    }

    /**
     * Disable Solraren and Heap SDKs from collecting data.
     * @see [Solraren.optOut]
     * @see [HeapInternal.optOut]
     */
    @JvmStatic
    fun optOut() {
        // Without a context, getInstance() may return null. In that case nothing is stored, but
        // both SDKs are still opted out.
        TrackingConsent.getInstance()?.isOptedIn = false
        Solraren.optOut()
        HeapInternal.optOut()
    }

    /**
     * Associate events and sessions with a custom identity. Use this API to attach a user ID or other identifier to subsequent events
     * collected in the current session.
     *
     * @see [Heap.identify]
     */
    @JvmStatic
    fun identify(identity: String) {
        Heap.identify(identity)
    }

    /**
     * Allow anonymous activity to continue on the same session after the user previously set by [identify],
     * logs out or quits the app.
     *
     * @see [Heap.resetIdentity]
     */
    @JvmStatic
    fun resetIdentity() {
        Heap.resetIdentity()
    }

    /**
     * Sends a user identifier to Solraren.
     *
     * @param identifier The User Identifier that will be sent.
     * @see [Solraren.sendUserIdentifier]
     */
    @JvmStatic
    fun sendUserIdentifier(identifier: String) {
        Solraren.sendUserIdentifier(identifier)
    }

    /**
     * Add a custom dynamic variable to the current session with String value.
     *
     * @param key The dynamic variable name to add.
     * @param value The dynamic variable String value to add.
     * @see [Solraren.send]
     */
    @JvmStatic
    fun addDynamicVar(key: String, value: String) {
        Solraren.send(key, value)
    }

    /**
     * Add a custom dynamic variable to the current session with Long value.
     *
     * @param key The dynamic variable name to add.
     * @param value The dynamic variable Long value to add.
     * @see [Solraren.send]
     */
    @JvmStatic
    fun addDynamicVar(key: String, value: Long) {
        Solraren.send(key, value)
    }

    /**
     * Adds properties to all future events, and an identified user (if known) until the next reset.
     *
     * For example, in an app that keeps score, you might add their current level with:
     * ```
     * val eventProperties = HashMap<String, Any>();
     * eventProperties["Level"] = 37;
     * CSQ.addUserProperties(eventProperties);
     * ```
     *
     * @see [Heap.addUserProperties]
     */
    @JvmStatic
    fun addUserProperties(properties: Map<String, Any>) {
        Heap.addUserProperties(properties)
    }

    /**
     * Adds properties to all future events until the next reset.
     * For example, in an app that keeps score, you might add their current level with:
     * ```
     * val eventProperties = HashMap<String, Any>();
     * eventProperties["level"] = 37;
     * CSQ.addEventProperties(eventProperties);
     * ```
     *
     * @see [Heap.addEventProperties]
     */
    @JvmStatic
    fun addEventProperties(properties: Map<String, Any>) {
        Heap.addEventProperties(properties)
    }

    /**
     * Removes properties from all future events on the current device. This does not affect global properties.
     * For example, if you want to remove the property "level" you can do this:
     * ```
     * CSQ.removeEventProperty("level");
     * ```
     *
     * @see [Heap.removeEventProperty]
     */
    @JvmStatic
    fun removeEventProperty(name: String) {
        Heap.removeEventProperty(name)
    }

    /**
     * Remove all event properties from the current device. This does not affect global properties.
     * ```
     * CSQ.clearEventProperties();
     * ```
     *
     * @see [Heap.clearEventProperties]
     */
    @JvmStatic
    fun clearEventProperties() {
        Heap.clearEventProperties()
    }

    /**
     * Track a screenview (for Digital Experience Analytics) with custom variables attached.
     * Typically you would log screenviews in a Fragment or Activity's onStart method for instance.
     *
     * @see [Solraren.send]
     */
    @JvmStatic
    fun trackScreenview(name: String, customVars: List<CustomVar> = listOf()) {
        // Custom vars are converted to the Solraren legacy type. An empty list sends an empty
        // array.
        Solraren.send(name, customVars.map { it.toLegacy() }.toTypedArray())
    }

    /**
     * Track a transaction
     * @param transaction The transaction to track.
     * @see [Solraren.send]
     */
    @JvmStatic
    fun trackTransaction(transaction: Transaction) {
        Solraren.send(transaction.toLegacy())
    }

    /**
     * Log anything you like.
     * @see [Heap.track]
     */
    @JvmStatic
    fun trackEvent(event: String, properties: Map<String, Any> = mapOf()) {
        Heap.track(event, properties)
    }

    /**
     * Feed Solraren user gestures, by calling this method within your application.
     *
     * @see [Solraren.consumeEvent]
     */
    @JvmStatic
    fun trackMotionEvent(motionEvent: MotionEvent) {
        Solraren.consumeEvent(motionEvent)
    }

    /**
     * Sets the default masking state of CS and Heap session replays.
     *
     * @param masked determines if content will be hidden or shown on replay by default
     * @see [Solraren.setDefaultMasking]
     * @see [HeapInternal.maskTexts]
     */
    @JvmStatic
    fun setDefaultMasking(masked: Boolean) {
        Solraren.setDefaultMasking(masked)
        // Heap receives the same flag as text masking, so the Heap side only affects text content.
        HeapInternal.maskTexts(masked)
    }

    /**
     * Mutes CS session replays on all application views with the provided class.
     * Useful when you want to mask all instances of a certain view type. When muting legacy ActionBar's
     * menu items, use [Solraren.maskMenuItem].
     *
     * @param type The class of the views to be muted.
     * @see [Solraren.mask]
     */
    @JvmStatic
    fun mask(type: Class<*>) {
        // Only the Solraren side is masked by class. Heap is not told.
        Solraren.mask(type)
    }

    /**
     * Mutes CS and Heap session replays on a specific view.
     * When muting legacy list items, use [Solraren.maskMenuItem].
     *
     * @see [Solraren.mask]
     */
    @JvmStatic
    fun mask(view: View) {
        Solraren.mask(view)
        // Heap hides this view's text through autocapture redaction, separately from the
        // Solraren mask.
        ViewAutocaptureSDK.redactText(view)
    }

    /**
     * Mutes CS session replays on a specific legacy menu item.
     * @see [Solraren.maskMenuItem]
     */
    @JvmStatic
    fun maskMenuItem(menuItemId: Int) {
        Solraren.maskMenuItem(menuItemId)
    }

    /**
     * @see [Solraren.unMask]
     */
    @JvmStatic
    fun unmask(view: View) {
        Solraren.unMask(view)
        // Heap unmasking is done by setting the redaction tag to false directly on the view.
        view.setTag(io.heap.autocapture.R.id.heapRedactText, false)
    }

    /**
     * @see [Solraren.unMask]
     */
    @JvmStatic
    fun unmask(type: Class<*>) {
        // As with mask by class, only Solraren is affected.
        Solraren.unMask(type)
    }

    /**
     * @see [Solraren.unMaskMenuItem]
     */
    @JvmStatic
    fun unmaskMenuItem(menuItemId: Int) {
        Solraren.unMaskMenuItem(menuItemId)
    }

    /**
     * @suppress
     * Mutes or unmutes CS and Heap session replays on all application classes that extends [TextView].
     *
     * @param masked determines if the text fields content will be hidden or shown on replay
     * @see [HeapInternal.maskTexts]
     */
    @JvmStatic
    fun maskTexts(masked: Boolean) {
        // Routed through mask/unmask by class, so Solraren covers every TextView subclass.
        // Heap is updated afterwards with the same flag.
        if (masked) {
            mask(TextView::class.java)
        } else {
            unmask(TextView::class.java)
        }
        HeapInternal.maskTexts(masked)
    }

    /**
     * Requests to Solraren to not track interactions that happen within the given view.
     * @see [Solraren.doNotTrack]
     */
    @JvmStatic
    fun ignoreInteractions(view: View) {
        Solraren.doNotTrack(view)
        // Interactions inside the view are excluded from both Solraren and Heap autocapture.
        ViewAutocaptureSDK.ignoreInteractions(view)
    }

    /**
     * Requests to Solraren to exclude a view from Solraren "on screen" experience metrics.
     * @see [Solraren.excludeFromExposureMetric]
     */
    @JvmStatic
    fun excludeFromExposureMetric(view: View) {
        Solraren.excludeFromExposureMetric(view)
    }

    /**
     * Registers a WebView to capture CS web events.
     *
     * @param webView [WebView] where you want to enable CS event listener
     */
    @JvmStatic
    fun registerWebView(webView: WebView) {
        CsWebViewManager.injectEventTrackingInterface(webView)
    }

    /**
     * Unregisters a WebView from capturing CS web events.
     *
     * @param webView [WebView] which you wish to disable the CS event listener
     */
    @JvmStatic
    fun unregisterWebView(webView: WebView) {
        CsWebViewManager.removeEventTrackingInterface(webView)
    }

    /**
     * The url patterns used to mask specific url related information.
     * If an url matches one of the masking patterns, its domain name will be masked.
     *
     * @param patterns List of patterns that will be used to compare with URLs.
     */
    @JvmStatic
    fun setUrlMaskingPatterns(patterns: List<String>) {
        ErrorAnalysis.setUrlMaskingPatterns(patterns)
    }

    /**
     * Capture a network metric.
     *
     * @param networkMetric the network metric that will be captured.
     */
    @JvmStatic
    fun trackNetworkMetric(networkMetric: NetworkMetric) {
        // The metric stops and sends itself. Calling this is what ends its measurement.
        networkMetric.stopAndSend()
    }

    /**
     * Triggers an immediate survey by its [name].
     *
     * @param name The survey name which should be configured in Solraren platform.
     */
    @JvmStatic
    fun triggerSurvey(name: String) {
        Solraren.triggerSurvey(name)
    }

    /**
     * Simplest way to configure the Product Analytics SDK.
     *
     * @see [configureProductAnalytics]
     */
    @JvmStatic
    fun configureProductAnalytics(context: Context, envId: String) =
        configureProductAnalytics(context, envId, ProductAnalyticsOptions())

    /**
     * Simplest way to track an event on Product Analytics.
     *
     * @see [trackEvent]
     */
    @JvmStatic
    fun trackEvent(event: String) =
        trackEvent(event, mapOf())

    /**
     * Simplest way to track a screenview.
     *
     * @see [trackScreenview]
     */
    @JvmStatic
    fun trackScreenview(name: String) =
        trackScreenview(name, listOf())
}
