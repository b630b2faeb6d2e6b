// Stand-in for the Heap SDK's view autocapture: it logs under the "Heap" tag, and redactText sets
// the view's heapRedactText tag, the flag that autocapture reads.
package io.heap.autocapture

import android.util.Log
import android.view.View

object ViewAutocaptureSDK {
    private const val TAG = "Heap"

    fun register() {
        Log.i(TAG, "ViewAutocaptureSDK.register")
    }

    fun redactText(view: View) {
        view.setTag(R.id.heapRedactText, true)
        Log.i(TAG, "redactText: $view")
    }

    /**
     * Only logs, unlike Heap, which stops capturing this view's interactions.
     */
    fun ignoreInteractions(view: View) {
        Log.i(TAG, "ignoreInteractions: $view")
    }
}
