package com.solraren.api.model

import io.heap.core.Options

/**
 * Product Analytics options. Every option is off by default.
 */
data class ProductAnalyticsOptions(
    val enableViewAutocapture: Boolean = false,
    val enablePushNotificationAutocapture: Boolean = false,
    val enablePushNotificationTitleAutocapture: Boolean = false,
    val enablePushNotificationBodyAutocapture: Boolean = false,
    val disableScreenviewForwardToDXA: Boolean = false,
    val disableScreenviewForwardToPA: Boolean = false
) {
    /**
     * The Heap options. The autocapture and forwarding options are applied by CSQ itself.
     */
    fun toHeapOptions() = Options()
}
