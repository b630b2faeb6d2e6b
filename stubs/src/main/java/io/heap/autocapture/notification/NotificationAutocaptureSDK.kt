// Stand-in for the Heap SDK's push notification autocapture: it only logs under the "Heap" tag.
package io.heap.autocapture.notification

import android.util.Log

object NotificationAutocaptureSDK {
    fun register(captureTitle: Boolean, captureBody: Boolean) {
        Log.i("Heap", "NotificationAutocaptureSDK.register: title=$captureTitle body=$captureBody")
    }
}
